/*
 * Shows search results as rows built from audio file paths: the name after the last slash, the
 * artist tag and the embedded cover art, read from each file on every bind. Tapping the cover or
 * the row starts MusicPlayActivity with the search result list and the tapped index, so playback
 * steps through the results. The like button only flips its icon, and the "more" button only shows
 * a toast.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnotra.mp3player.foldermusicplayernew.Activitys.MusicPlayActivity;
import com.pelnotra.mp3player.foldermusicplayernew.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.Myclass> {
        Context mContext;
        /**
         * Paths of the search results, stored as given; any index passed to the player refers to
         * this list.
         */
        ArrayList<String> searchname;
        /**
         * Per-bind scratch state, overwritten each time a row is bound.
         */
        MediaMetadataRetriever mr;
        byte[] picture;
        public SearchAdapter(Context mContext, ArrayList<String> searchname)
        {
            this.mContext=mContext;
            this.searchname=searchname;
        }


        public class Myclass extends RecyclerView.ViewHolder {
            ImageView searchsongimg,searchsongmore,searchsonglike;
            TextView searchsongname,searchsongartist;
            LinearLayout searchplay_sound;
            /**
             * This row's like flag: 0 means the next tap shows ic_likelight, and 1 means it shows
             * ic_likedark.
             */
            int i=0;

            public Myclass(@NonNull View itemView) {
                super(itemView);
                searchsongimg=itemView.findViewById(R.id.searchsong_img);
                searchsongname=itemView.findViewById(R.id.searchsong_name);
                searchsongartist=itemView.findViewById(R.id.searchsong_artist);
                searchsongmore=itemView.findViewById(R.id.searchmore_option);
                searchsonglike=itemView.findViewById(R.id.searchlike_song);
                searchplay_sound=itemView.findViewById(R.id.searchplay_sound);

            }
        }

        @NonNull
        @Override
        public Myclass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(mContext).inflate(R.layout.searchadapter,parent,false);
            Myclass myclass =new Myclass(view);
            return myclass;
        }

        @Override
        public void onBindViewHolder(@NonNull Myclass holder, final int position) {
            // For example, "/sdcard/Music/b.mp3" is shown as "b.mp3".
            String str[]=searchname.get(position).split("/");
            holder.searchsongname.setText(str[str.length-1]);
            // If the path can't be opened, the exception is swallowed and the lookups below still
            // run.
            try {
                mr=new MediaMetadataRetriever();
                mr.setDataSource(searchname.get(position));
            }catch (Exception e)
            {

            }
            // There is no "Unknown" fallback here. A missing artist tag leaves the field blank,
            // since a TextView shows null text as empty.
            holder.searchsongartist.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
            picture=mr.getEmbeddedPicture();
            // Setting the fallback explicitly stops a recycled row from keeping another song's
            // cover art.
            if(picture !=null)
            {
                Bitmap bitmap= BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
                holder.searchsongimg.setImageBitmap(bitmap);
            }else {
                holder.searchsongimg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_disk));
            }
            try {
                // Each bind's retriever is released once its tag and image have been read.
                mr.release();
            } catch (IOException e) {
            }
            // The like state only changes the icon and the row's flag; nothing is stored.
            holder.searchsonglike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag lives on the holder, and bind neither reads nor resets it, so a
                    // recycled holder starts from whatever state its earlier row left.
                    if(holder.i==0) {
                        holder.searchsonglike.setImageResource(R.drawable.ic_likelight);
                        holder.i=1;
                    }else {
                        holder.searchsonglike.setImageResource(R.drawable.ic_likedark);
                        holder.i=0;
                    }

                }
            });
            holder.searchsongmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This button opens no menu; a tap only shows a short "more" toast.
                    Toast.makeText(mContext,"more", Toast.LENGTH_SHORT).show();
                }
            });
            holder.searchsongimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing searchname with the bound position lets the player start at this
                    // result and move through the other results.
                    Intent intent=new Intent(mContext, MusicPlayActivity.class);
                    intent.putExtra("music",searchname);
                    intent.putExtra("pos",position);
                    mContext.startActivity(intent);
                }
            });
            holder.searchplay_sound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same launch as the cover tap, so tapping anywhere on the row starts
                    // playback.
                    Intent intent=new Intent(mContext, MusicPlayActivity.class);
                    intent.putExtra("music",searchname);
                    intent.putExtra("pos",position);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return searchname.size();
        }
}
