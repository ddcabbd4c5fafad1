/*
 * Fills artist-list rows from audio file paths. Each bind shows the file name, reads the artist
 * tag and embedded art with a MediaMetadataRetriever, and lights the heart by scanning the
 * "Favorites" table for that path. The heart and the popup menu both toggle that table by the same
 * query, scan, then delete or insert steps. Tapping the artwork or the row's play area opens
 * MusicPlayActivity with the whole list and the tapped index. The myDatabase field is only set in
 * onCreateViewHolder, so binds and clicks use the instance from the latest created holder.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnotra.mp3player.foldermusicplayernew.Activitys.MusicPlayActivity;
import com.pelnotra.mp3player.foldermusicplayernew.Database.MyDatabase;
import com.pelnotra.mp3player.foldermusicplayernew.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Binds each entry of artistlist, a full file path, to one row. The same path is the key in the
 * "Favorites" table and the file that gets shared, and the whole list goes to MusicPlayActivity.
 */
public class ArtistlistAdapter extends RecyclerView.Adapter<ArtistlistAdapter.Myclass> {

    /**
     * Used to inflate rows, show Toasts, load drawables and start activities.
     */
    Context context;
    /**
     * Held by reference, not copied. Position indexes it, and the whole list is handed to the
     * player, so the caller's later changes show up after a notify.
     */
    ArrayList<String> artistlist;
    /**
     * Replaced by a new retriever on every bind and released before that bind returns.
     */
    MediaMetadataRetriever mr;
    /**
     * Only checked for null. The bitmap is decoded from a second getEmbeddedPicture call.
     */
    byte b[];
    /**
     * A new MyDatabase is assigned each time a holder is created. Every listener reads this field
     * when it runs, not when it was set.
     */
    MyDatabase myDatabase;
    public ArtistlistAdapter(Context context, ArrayList<String> artistlist) {
        this.context = context;
        this.artistlist = artistlist;
    }

    @NonNull
    @Override
    public Myclass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with false takes its layout params without attaching the row;
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.artistlistadapter,parent,false);
        Myclass myclass = new Myclass(view);

         myDatabase = new MyDatabase(context);

        return myclass;
    }

    @Override
    public void onBindViewHolder(@NonNull final Myclass holder, final int position) {

        // The shown name is the last "/" segment, e.g. "/sdcard/Music/song.mp3" shows "song.mp3".
        // A path with no slash is shown whole.
        String a[] = artistlist.get(position).split("/");
        holder.arist_songname.setText(a[a.length-1]);

        // Any failure opening the file is swallowed, and the reads below still run on this
        // retriever.
        try {
            mr = new MediaMetadataRetriever();
            mr.setDataSource(artistlist.get(position));

        } catch (Exception e) {
        }

        // A missing artist tag shows "Unknown". Both branches set the text, so a recycled row
        // never keeps the previous song's artist.
        if(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) ==null){

            holder.arist_songartist.setText("Unknown");
        }else {
            holder.arist_songartist.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
        }

        // Both branches set an image for the same reason: a recycled holder would otherwise keep
        // the last song's art.
        b = mr.getEmbeddedPicture();
        if(b !=null){
            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
            holder.arist_songimg.setImageBitmap(bitmap);
        }else {
            holder.arist_songimg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_disk));
        }
        // In the SDK this builds against, release() is declared to throw IOException, so the call
        // must sit in a catch.
        try {
            mr.release();
        } catch (IOException e) {
        }


        // Column 0 is compared to the full path. The whole table is walked on every bind, so cost
        // grows with the number of favorites. The loop does not stop at a match, so duplicate rows
        // still just set the dark heart.
        Cursor view_data = myDatabase.view_data("Favorites");

        // recycled holders may still show the filled heart of a previous song
        holder.arist_songlike.setImageResource(R.drawable.ic_likelight);
        while (view_data.moveToNext()){

            if (view_data.getString(0).equals(artistlist.get(position))){
                holder.arist_songlike.setImageResource(R.drawable.ic_likedark);
            }
        }
        view_data.close();


        //like button on click
        holder.arist_songlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Queried fresh on each tap, so it reflects changes from other rows or the menu.
                // Example: with path P stored, a tap finds P, deletes it and shows the light
                // heart; the next tap finds nothing and inserts P.
                Cursor cursor = myDatabase.view_data("Favorites");

                // With no rows the path cannot be present, so it is inserted directly.
                if(cursor.getCount()==0){
                    holder.arist_songlike.setImageResource(R.drawable.ic_likedark);
                    myDatabase.insertdata("Favorites", artistlist.get(position));
                    Toast.makeText(context, "Add to Favorite", Toast.LENGTH_SHORT).show();
                }else {

                    boolean found = false;
                    while (cursor.moveToNext()){

                        if (cursor.getString(0).equals(artistlist.get(position))){

                            found = true;
                           // Deletes by path. The break stops the scan at the first match.
                           myDatabase.delete_fav("Favorites",artistlist.get(position));
                            holder.arist_songlike.setImageResource(R.drawable.ic_likelight);

                            Toast.makeText(context, "Remove to Favorite", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }

                    if (!found){

                        holder.arist_songlike.setImageResource(R.drawable.ic_likedark);
                        myDatabase.insertdata("Favorites", artistlist.get(position));
                        Toast.makeText(context, "Add to Favorite", Toast.LENGTH_SHORT).show();
                    }
                }
                // Closed after either branch, with or without a match.
                cursor.close();


            }
        });


        holder.arist_songmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Built fresh on each tap, so the label matches the table at that moment. Items
                // are added by title only, and the listener below matches on that exact text; the
                // strings here and in the listener must stay identical.
                PopupMenu popupMenu = new PopupMenu(context,v);

                Cursor cursor = myDatabase.view_data("Favorites");
                boolean flag = false;

                if(cursor.getCount()==0){

                    popupMenu.getMenu().add("Add to Favorite");
                }else {

                    while (cursor.moveToNext()){

                        if (cursor.getString(0).equals(artistlist.get(position))) {

                            flag = true;
                            popupMenu.getMenu().add("Remove to Favorite");
                            break;
                        }
                    }

                    if (!flag){

                        popupMenu.getMenu().add("Add to Favorite");
                    }
                }
                cursor.close();

                // Share is always added last.
                popupMenu.getMenu().add("Share");

                popupMenu.show();


                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {


                        // Both labels run the same toggle, so what happens depends on the table at
                        // click time, not on the label shown.
                        if (item.getTitle().equals("Add to Favorite") ||item.getTitle().equals("Remove to Favorite") ){

                            Cursor cursor = myDatabase.view_data("Favorites");

                            if(cursor.getCount()==0){
                                holder.arist_songlike.setImageResource(R.drawable.ic_likedark);
                                myDatabase.insertdata("Favorites", artistlist.get(position));
                                Toast.makeText(context, "Add to Favorite", Toast.LENGTH_SHORT).show();
                            }else {

                                boolean found = false;
                                while (cursor.moveToNext()){

                                    if (cursor.getString(0).equals(artistlist.get(position))){

                                        found = true;
                                        myDatabase.delete_fav("Favorites",artistlist.get(position));
                                        holder.arist_songlike.setImageResource(R.drawable.ic_likelight);

                                        Toast.makeText(context, "Remove to Favorite", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                }

                                if (!found){

                                    holder.arist_songlike.setImageResource(R.drawable.ic_likedark);
                                    myDatabase.insertdata("Favorites", artistlist.get(position));
                                    Toast.makeText(context, "Add to Favorite", Toast.LENGTH_SHORT).show();
                                }
                            }
                            cursor.close();

                        }

                        else if(item.getTitle().equals("Share")){


                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            String mes = "I am listeing so and so song \n https://play.google.com/store/apps/details?id=com.pelnotra.mp3player.foldermusicplayernew";
                            intent.putExtra(Intent.EXTRA_TEXT,mes);
                            intent.setType("text/plain");

                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,"com.pelnotra.mp3player.foldermusicplayernew.provider",new File(artistlist.get(position))));
                            intent.setType("audio/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            context.startActivity(Intent.createChooser(intent,"share"));


                        }
                        // Returns true for every item, marking the click as handled.
                        return true;
                    }
                });
            }
        });

        holder.arist_songimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The artwork and the play area both start the player the same way: "music"
                // carries the full path list and "pos" indexes into it.
                Intent i = new Intent(context,MusicPlayActivity.class);

                i.putExtra("music",artistlist);
                i.putExtra("pos",position);

                context.startActivity(i);
            }
        });

        holder.arist_play_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context,MusicPlayActivity.class);

                i.putExtra("music",artistlist);
                i.putExtra("pos",position);

                context.startActivity(i);
            }
        });

    }



    @Override
    public int getItemCount() {
        // Follows the size of the shared list.
        return artistlist.size();
    }

    /**
     * Holds the row's view references, looked up once per inflated row.
     */
    public class Myclass extends RecyclerView.ViewHolder {

        TextView arist_songname,arist_songartist;
        RoundedImageView arist_songimg;
        ImageView arist_songlike,arist_songmore;
        LinearLayout arist_play_sound;

        public Myclass(@NonNull View itemView) {
            super(itemView);

            arist_songimg = itemView.findViewById(R.id.arist_song_img);
            arist_songname = itemView.findViewById(R.id.arist_song_name);
            arist_songartist = itemView.findViewById(R.id.arist_song_artist);
            arist_songlike = itemView.findViewById(R.id.arist_like_song);
            arist_songmore = itemView.findViewById(R.id.arist_more_option);

            arist_play_sound = itemView.findViewById(R.id.arist_play_sound);
        }
    }
}
