/*
 * RecyclerView adapter that lists audio file paths and lets the user add any of them to the
 * playlist named by listname. Each bound row shows the file name, the artist tag and the embedded
 * cover art, all read from the path with a MediaMetadataRetriever. Tapping a row's add icon stores
 * the playlist name and path pair through MyDatabase.insertdata.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnotra.mp3player.foldermusicplayernew.Database.MyDatabase;
import com.pelnotra.mp3player.foldermusicplayernew.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AddtoAdapter extends RecyclerView.Adapter<AddtoAdapter.Myclass> {
    Context mContext;
    ArrayList<String> addtoList;
    String listname;
    /**
     * Scratch fields that each bind overwrites; they hold nothing between rows.
     */
    MediaMetadataRetriever mr;
    byte[] b;
    MyDatabase myDatabase;

    public AddtoAdapter(Context mContext, ArrayList<String> addtoList, String listname) {
        this.mContext = mContext;
        this.addtoList = addtoList;
        this.listname = listname;
    }

    @NonNull
    @Override
    public AddtoAdapter.Myclass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.addtolist,parent,false);
        Myclass myclass=new Myclass(view);
        // A new MyDatabase is built for each created holder and stored in the shared field; click
        // handlers read that field when the tap happens.
        myDatabase=new MyDatabase(mContext);


        return myclass;
    }

    @Override
    public void onBindViewHolder(@NonNull AddtoAdapter.Myclass holder, int position) {
        // Shows the text after the last "/": "/sdcard/Music/song.mp3" shows "song.mp3". A path
        // without "/" is shown whole.
        String[] songname=addtoList.get(position).split("/");
        holder.addsongname.setText(songname[songname.length-1]);
        try {
            mr=new MediaMetadataRetriever();
            mr.setDataSource(addtoList.get(position));

        }catch (Exception e){

        }
        // A file with no artist tag shows "Unknown" instead of an empty label.
        if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)==null){
            holder.addsongartist.setText("Unknown");
        }
        else {
            holder.addsongartist.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
        }
        // If the file has embedded art it is decoded into a bitmap; otherwise the ic_disk drawable
        // is shown. The retriever is released only after both the artist and the picture are read.
        b=mr.getEmbeddedPicture();
        if (b != null){
            Bitmap bitmap= BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
            holder.addsongimg.setImageBitmap(bitmap);
        }
        else {
            holder.addsongimg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_disk));
        }
        try {
            mr.release();
        } catch (IOException e) {
        }
        // The listener captures the position from bind time. Each tap inserts the pair again, so
        // tapping twice calls insertdata twice.
        holder.addsong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDatabase.insertdata(listname,addtoList.get(position));
                Toast.makeText(mContext, "Add to list", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return addtoList.size();
    }

    /**
     * Looks up the row's views once, so binding does not repeat the findViewById calls.
     */
    public class Myclass extends RecyclerView.ViewHolder {
        RoundedImageView addsongimg;
        TextView addsongname,addsongartist;
        ImageView addsong;
        public Myclass(@NonNull View itemView) {
            super(itemView);
            addsongimg=itemView.findViewById(R.id.add_song_img);
            addsongname=itemView.findViewById(R.id.add_song_name);
            addsongartist=itemView.findViewById(R.id.add_song_artist);
            addsong=itemView.findViewById(R.id.add_to_list);
        }
    }
}
