/*
 * Lists saved playlist names, each with a track count. A playlist's tracks are the rows that
 * MyDatabase.view_data returns for a table of the same name. Tapping a row opens the Playlist
 * activity with that name in the "playlistname" extra.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnotra.mp3player.foldermusicplayernew.Activitys.Playlist;
import com.pelnotra.mp3player.foldermusicplayernew.Database.MyDatabase;
import com.pelnotra.mp3player.foldermusicplayernew.R;

import java.util.ArrayList;

public class PopularAdapter extends RecyclerView.Adapter<PopularAdapter.Myclass> {
    Context context;
    ArrayList<String> playlist_name;
    ArrayList<String> playlist_tracks;
    MyDatabase myDatabase;

    public PopularAdapter(Context context, ArrayList<String> playlist_name)
    {
        this.context=context;
        this.playlist_name=playlist_name;
        // One database helper is made per adapter and shared by every bind, instead of being
        // created for each row.
        myDatabase=new MyDatabase(context);
    }

    @NonNull
    @Override
    public Myclass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.playlistadapter,parent,false);
        Myclass myclass=new Myclass(view);
        return myclass;
    }

    @Override
    public void onBindViewHolder(@NonNull Myclass holder, final int position) {
        holder.playlist_tx_name.setText(playlist_name.get(position));

        // The number of songs in the playlist's table, then "tracks" (no space).
        Cursor tracks = myDatabase.view_data(playlist_name.get(position));
        holder.playlist_tracks.setText(tracks.getCount()+"tracks");
        // The cursor is only needed for its row count, so it is closed right away rather than kept
        // for the row.
        tracks.close();
        holder.openlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, Playlist.class);
                // Only the playlist name is passed, not its tracks or the count shown here.
                intent.putExtra("playlistname",playlist_name.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per name. The list is held by reference, so changes made to it later show up
        // only after the adapter is notified.
        return playlist_name.size();
    }

    public class Myclass extends RecyclerView.ViewHolder {
        TextView playlist_tx_name,playlist_tracks;
        LinearLayout openlist;
        public Myclass(@NonNull View itemView) {
            super(itemView);
            playlist_tx_name=itemView.findViewById(R.id.playlist_name);
            openlist=itemView.findViewById(R.id.openlist);
            playlist_tracks=itemView.findViewById(R.id.playlist_tracks);
        }
    }
}
