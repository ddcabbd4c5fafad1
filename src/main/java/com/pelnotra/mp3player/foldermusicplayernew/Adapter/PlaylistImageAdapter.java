/*
 * Shows only the embedded cover art of each audio path, as a rounded image in the storyitem
 * layout, with the ic_disk drawable shown for files that carry no picture.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnotra.mp3player.foldermusicplayernew.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PlaylistImageAdapter extends RecyclerView.Adapter<PlaylistImageAdapter.myclass> {
    Context mContext;
    ArrayList<String> img;
    /**
     * Overwritten on every bind, so they only ever hold the last bound item's retriever and image
     * bytes.
     */
    MediaMetadataRetriever mr;
    byte[] picture;
    public PlaylistImageAdapter(Context mContext, ArrayList<String> img)
    {
        this.mContext=mContext;
        this.img=img;
    }

    @NonNull
    @Override
    public myclass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.storyitem,parent,false);
        myclass myclass=new myclass(view);
        return myclass;
    }



    @Override
    public void onBindViewHolder(@NonNull myclass holder, int position) {
        try {
            mr=new MediaMetadataRetriever();
            // A path that cannot be opened is ignored here, and the picture lookup below still
            // runs.
            mr.setDataSource(img.get(position));
        }catch (Exception e)
        {
        }
        picture=mr.getEmbeddedPicture();
        // The fallback is set explicitly so that a recycled item never shows the art of the item
        // it held before.
        if(picture !=null)
        {
            Bitmap bitmap= BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
            holder.mRoundedImageView.setImageBitmap(bitmap);
        }else {
            holder.mRoundedImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_disk));
        }
        try {
            // A new retriever is made for each bind, so each one is released once its picture has
            // been read.
            mr.release();
        } catch (IOException e) {
        }
    }

    @Override
    public int getItemCount() {
        return img.size();
    }

    class myclass extends RecyclerView.ViewHolder {
        RoundedImageView mRoundedImageView;
        public myclass(@NonNull View itemView) {
            super(itemView);
            mRoundedImageView=itemView.findViewById(R.id.song_img);
        }
    }
}
