/*
 * RecyclerView adapter showing one album name per row. Tapping a row opens the AlbumList activity,
 * which receives that album name under the "albumname" extra.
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

import com.pelnotra.mp3player.foldermusicplayernew.Activitys.AlbumList;
import com.pelnotra.mp3player.foldermusicplayernew.R;

import java.util.ArrayList;

public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.Myclass> {
    Context context;
    ArrayList<String> albumlist;
    byte[] b;
    MediaMetadataRetriever mr;
    public AlbumsAdapter(Context context, ArrayList<String> albumlist) {
        this.context = context;
        this.albumlist = albumlist;
    }

    @NonNull
    @Override
    public AlbumsAdapter.Myclass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view= LayoutInflater.from(context).inflate(R.layout.albumadapter,parent,false);
        AlbumsAdapter.Myclass myclass=new Myclass(view);

       return myclass;
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumsAdapter.Myclass holder, int position) {
        // The list holds album names directly, so the row text is the list entry unchanged.
        holder.albumname.setText(albumlist.get(position));
        holder.openalbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, AlbumList.class);
                // The name is read from the TextView when the row is tapped, which equals the
                // entry bound to this holder.
                intent.putExtra("albumname",holder.albumname.getText().toString());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumlist.size();
    }
    /**
     * Row views, looked up once per holder.
     */
    public  class Myclass extends RecyclerView.ViewHolder {
        TextView albumname;
        TextView albumtrack;
        LinearLayout openalbum;

        public Myclass(@NonNull View itemView) {
            super(itemView);
            albumname=itemView.findViewById(R.id.albumname);
            albumtrack=itemView.findViewById(R.id.albumtrack);
            openalbum=itemView.findViewById(R.id.openalbum);

        }
    }
}
