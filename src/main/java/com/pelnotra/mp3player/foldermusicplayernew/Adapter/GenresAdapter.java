/*
 * Lists genre names and opens a Genreslist screen for the tapped one. Each bind sets the row text
 * from the list and attaches a click listener to the row container, which sends that text under
 * the extra "genresname".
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

import com.pelnotra.mp3player.foldermusicplayernew.Activitys.Genreslist;
import com.pelnotra.mp3player.foldermusicplayernew.R;

import java.util.ArrayList;

public class GenresAdapter extends RecyclerView.Adapter<GenresAdapter.Myclass> {
    MediaMetadataRetriever mr;
    byte[] b;
    Context context;
    ArrayList<String> genreslist;

    public GenresAdapter(Context context, ArrayList<String> genreslist) {
        this.context = context;
        this.genreslist = genreslist;
    }

    @Override
    public Myclass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.genresadapter,parent,false);
        // Inflates a genre row without attaching it; RecyclerView attaches it.
        Myclass myclass=new Myclass(v);
        return myclass;
    }

    @Override
    public void onBindViewHolder(@NonNull Myclass holder, int position) {

        holder.genresname.setText(genreslist.get(position));

        holder.opengenres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context,Genreslist.class);
                // Reads the name from the row's TextView at click time. That text comes from the
                // latest bind, so a reused holder sends the genre it currently shows.
                intent.putExtra("genresname",holder.genresname.getText().toString());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // One row per genre name; an empty list shows no rows.
        return genreslist.size();
    }

    /**
     * Holds the row's text views and the clickable container, looked up once when the holder is
     * created.
     */
    public class Myclass extends RecyclerView.ViewHolder {

        TextView genresname,genrestrack;
        LinearLayout opengenres;
        public Myclass(@NonNull View itemView) {
            super(itemView);
            genresname=itemView.findViewById(R.id.genresname);
            genrestrack=itemView.findViewById(R.id.genrestrack);
            opengenres=itemView.findViewById(R.id.genreslist);
        }
    }
}
