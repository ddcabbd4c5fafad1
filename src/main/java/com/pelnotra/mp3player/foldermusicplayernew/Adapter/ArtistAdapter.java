/*
 * RecyclerView adapter showing one artist name per row. Tapping a row starts the Artistlist
 * activity and passes that name as the "artistname" extra.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnotra.mp3player.foldermusicplayernew.Activitys.Artistlist;
import com.pelnotra.mp3player.foldermusicplayernew.R;

import java.util.ArrayList;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.Myclass> {
    Context context;
    ArrayList<String> artistlist;
    byte[] b;
    MediaMetadataRetriever mr;

    public ArtistAdapter(Context context, ArrayList<String> artistlist) {
        this.context = context;
        this.artistlist = artistlist;
    }

    @NonNull
    @Override
    public ArtistAdapter.Myclass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.artistsadapter,parent,false);
        ArtistAdapter.Myclass myclass=new Myclass(view);

        return myclass;
    }

    @Override
    public void onBindViewHolder(@NonNull ArtistAdapter.Myclass holder, int position) {
        // Entries are artist names, shown exactly as stored in the list.
        holder.artistname.setText(artistlist.get(position));
        holder.openartist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, Artistlist.class);
                // The extra comes from the TextView text, so it is the name most recently bound
                // into this holder.
                intent.putExtra("artistname",holder.artistname.getText().toString());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return artistlist.size();
    }

    /**
     * Holds the row's name label, track label and tappable container, each found once per holder.
     */
    public  class Myclass extends RecyclerView.ViewHolder {
        TextView artistname;
        TextView artiststracks;
        LinearLayout openartist;

        public Myclass(@NonNull View itemView) {
            super(itemView);
            artistname=itemView.findViewById(R.id.artistname);
            artiststracks=itemView.findViewById(R.id.artisttrack);
            openartist=itemView.findViewById(R.id.openartist);

        }
    }
}
