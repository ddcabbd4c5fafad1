/*
 * RecyclerView adapter for the songs of one album, given as a list of file paths. Each row shows
 * the file name, artist and cover art read from the file, plus a heart that reflects whether the
 * path is in the "Favorites" list of MyDatabase. The heart and the popup menu both toggle that
 * membership by re-reading "Favorites" and then calling insertdata or delete_fav. Tapping the
 * artwork or the row opens MusicPlayActivity with the whole list and the tapped index, and the
 * menu can also share the file.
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

public class AlbumlistAdapter extends RecyclerView.Adapter<AlbumlistAdapter.Myclass> {
    Context context;
    ArrayList<String> albumlist;
    /**
     * Per-bind scratch fields that the next bound row overwrites.
     */
    byte[] b;
    MediaMetadataRetriever mr;
    MyDatabase myDatabase;

    public AlbumlistAdapter(Context context, ArrayList<String> albumlist) {
        this.context = context;
        this.albumlist = albumlist;

    }

    @NonNull
    @Override
    public AlbumlistAdapter.Myclass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view= LayoutInflater.from(context).inflate(R.layout.albumlistadapter,parent,false);
       AlbumlistAdapter.Myclass myclass=new Myclass(view);
        // Each created holder replaces the shared database field with a new MyDatabase; every
        // listener below queries through it.
        myDatabase=new MyDatabase(context);

       return myclass;
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumlistAdapter.Myclass holder, int position) {
        // The row title is the last path segment: "/storage/Album/track1.mp3" shows "track1.mp3".
        String[] songname=albumlist.get(position).split("/");
        holder.album_songname.setText(songname[songname.length-1]);
        try {
            mr=new MediaMetadataRetriever();
            mr.setDataSource(albumlist.get(position));

        }catch (Exception e){

        }
        if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)==null){
            holder.album_songartist.setText("Unknown");
        }
        else {
            holder.album_songartist.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
        }
        // Embedded artwork is decoded if present; otherwise ic_disk is shown. The retriever is
        // released after use.
        b=mr.getEmbeddedPicture();
        if (b != null){
            Bitmap bitmap= BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
            holder.album_songimg.setImageBitmap(bitmap);
        }
        else {
            holder.album_songimg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_disk));
        }
        try {
            mr.release();
        } catch (IOException e) {
        }
        // Shows the dark heart when this row's path matches column 0 of any "Favorites" row.
        // A reused holder may still show the filled heart of the song it showed before.
        holder.album_songlike.setImageResource(R.drawable.ic_likelight);
        // A full scan of "Favorites" on every bind, comparing column 0 with this row's path.
        Cursor cursor = myDatabase.view_data("Favorites");

        while (cursor.moveToNext()) {
            if (cursor.getString(0).equals(albumlist.get(position))) {
                holder.album_songlike.setImageResource(R.drawable.ic_likedark);
            }
        }
        cursor.close();

            // Toggles favorite state. An empty table inserts directly. Otherwise it scans for the
            // path: a match deletes the entry and shows the light heart, and no match inserts it
            // and shows the dark heart. For example, with "Favorites" holding only "/a.mp3",
            // tapping the row for "/b.mp3" inserts it, and tapping again removes it.
            holder.album_songlike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Cursor cursor = myDatabase.view_data("Favorites");

                    if (cursor.getCount() == 0){
                        holder.album_songlike.setImageResource(R.drawable.ic_likedark);

                        myDatabase.insertdata("Favorites",albumlist.get(position));
                        Toast.makeText(context, "Add to Favorite", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        boolean found = false;
                        while(cursor.moveToNext()) {
                            if (cursor.getString(0).equals(albumlist.get(position))){
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            myDatabase.delete_fav("Favorites",albumlist.get(position));
                            holder.album_songlike.setImageResource(R.drawable.ic_likelight);
                            Toast.makeText(context, "Remove to Favorite", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            holder.album_songlike.setImageResource(R.drawable.ic_likedark);

                            myDatabase.insertdata("Favorites",albumlist.get(position));
                            Toast.makeText(context, "Add to Favorite", Toast.LENGTH_SHORT).show();

                        }

                    }
                    cursor.close();
                }

            });

            // The first menu title is chosen from current membership, using the same scan as the
            // heart, so the menu offers either adding or removing, followed by Share.
            holder.album_songmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    PopupMenu popup = new PopupMenu(context, view);
                    Cursor cursor = myDatabase.view_data("Favorites");
                    if (cursor.getCount() == 0){
                        popup.getMenu().add("Add to Favorite");

                    }
                    else {
                        boolean x = false;
                        while(cursor.moveToNext()) {
                            if (cursor.getString(0).equals(albumlist.get(position))){
                                x=true;
                                popup.getMenu().add("Remove to Favorite");
                                break;
                            }
                        }
                        if (!x){
                            popup.getMenu().add("Add to Favorite");

                        }
                    }
                    cursor.close();
                    popup.getMenu().add("Share");
                    popup.show();
                    // Items are told apart only by title text, so these strings must match the
                    // titles added above exactly.
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // "Favorites" is read again at selection time instead of trusting the
                            // title, so the toggle follows the current database state, exactly as
                            // the heart click does.
                            if (item.getTitle().equals("Add to Favorite")|| item.getTitle().equals("Remove to Favorite")){
                                Cursor cursor = myDatabase.view_data("Favorites");


                                if (cursor.getCount() == 0){
                                    holder.album_songlike.setImageResource(R.drawable.ic_likedark);

                                    myDatabase.insertdata("Favorites",albumlist.get(position));
                                    Toast.makeText(context, "Add to Favorite", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    boolean found = false;
                                    while(cursor.moveToNext()) {
                                        if (cursor.getString(0).equals(albumlist.get(position))){
                                            found = true;
                                            break;
                                        }
                                    }
                                    if (found) {
                                        myDatabase.delete_fav("Favorites",albumlist.get(position));
                                        holder.album_songlike.setImageResource(R.drawable.ic_likelight);
                                        Toast.makeText(context, "Remove to Favorite", Toast.LENGTH_SHORT).show();
                                    }
                                    else {
                                        holder.album_songlike.setImageResource(R.drawable.ic_likedark);

                                        myDatabase.insertdata("Favorites",albumlist.get(position));
                                        Toast.makeText(context, "Add to Favorite", Toast.LENGTH_SHORT).show();

                                    }

                                }
                                cursor.close();

                            }
                            if (item.getTitle().equals("Share")){
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_TEXT,"I am listeing so and so song \n "+"https://play.google.com/store/apps/details?id=com.pelnotra.mp3player.foldermusicplayernew");
                                intent.setType("text/plain");
                                // FileProvider.getUriForFile throws IllegalArgumentException if
                                // the path is outside the locations configured for this authority.
                                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,"com.pelnotra.mp3player.foldermusicplayernew.provider", new File(albumlist.get(position))));

                                intent.setType("audio/*");
                                // Lets the app the user picks read the content URI that the
                                // provider generated.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(intent, "share"));
                            }
                            // Returning true marks every item click as handled.
                            return true;
                        }
                    });



                }

            });




        // Passes the whole album list and the tapped index, so the player starts at this song and
        // can move through the others. The artwork and the row container start it the same way.
        holder.album_songimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,MusicPlayActivity.class);
                intent.putExtra("music",albumlist);
                intent.putExtra("pos",position);
                context.startActivity(intent);
            }
        });

        holder.album_play_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,MusicPlayActivity.class);
                intent.putExtra("music",albumlist);
                intent.putExtra("pos",position);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumlist.size();
    }
    /**
     * Caches the row's image, text, heart, menu and play-area views.
     */
    public  class Myclass extends RecyclerView.ViewHolder {
        RoundedImageView album_songimg;
        TextView album_songname;
        TextView album_songartist;
        ImageView album_songlike,album_songmore;
        LinearLayout album_play_sound;

        public Myclass(@NonNull View itemView) {
            super(itemView);
            album_songimg=itemView.findViewById(R.id.album_song_img);
            album_songname=itemView.findViewById(R.id.album_song_name);
            album_songartist=itemView.findViewById(R.id.album_song_artist);
            album_songlike=itemView.findViewById(R.id.album_like_song);
            album_songmore=itemView.findViewById(R.id.album_more_option);
            album_play_sound=itemView.findViewById(R.id.album_play_sound);

        }
    }
}
