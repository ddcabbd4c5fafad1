/*
 * Lists folder names, one per row, and a tap on a row opens FolderListActivity with the text that
 * row shows, passed under the "foldarname" key.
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

import com.pelnotra.mp3player.foldermusicplayernew.Activitys.FolderListActivity;
import com.pelnotra.mp3player.foldermusicplayernew.R;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.Myclass> {

    Context context;
    ArrayList<String> folder_name_list;
    MediaMetadataRetriever mr;


    public FolderAdapter(Context context, ArrayList<String> folder_name_list) {
        this.context = context;
        // Held by reference, so the caller's changes show after a notify.
        this.folder_name_list = folder_name_list;
    }

    @NonNull
    @Override
    public Myclass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.folderadapter,parent,false);

        return new Myclass(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Myclass holder, final int i) {

        // Shown exactly as stored. The click reads this same text back, so changing how it is
        // shown changes what FolderListActivity receives.
        holder.folder_name.setText(folder_name_list.get(i));

        // Any exception from the retriever is swallowed, so a name it cannot open does not stop
        // the bind.
        try {
            mr = new MediaMetadataRetriever();
            mr.setDataSource(folder_name_list.get(i));
            mr.release();

        } catch (Exception e) {
        }


        holder.folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context,FolderListActivity.class);
                // Read from the holder at tap time, not from the list at the bound index, so it
                // always matches what the row shows.
                intent.putExtra("foldarname",holder.folder_name.getText().toString());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {


        // One row per entry in the list.
        return folder_name_list.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row.
     */
    public class Myclass extends RecyclerView.ViewHolder {

        TextView folder_name,folder_tracks;
        LinearLayout folder;
        public Myclass(@NonNull View itemView) {
            super(itemView);

            folder_name = itemView.findViewById(R.id.folder_name);
            folder_tracks = itemView.findViewById(R.id.folder_tracks);
            folder = itemView.findViewById(R.id.folder);
        }
    }
}
