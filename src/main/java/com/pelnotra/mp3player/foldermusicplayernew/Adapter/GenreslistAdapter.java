/*
 * Binds the track paths of one genre to rows. Each bind derives a title from the path, reads the
 * artist and embedded art with a fresh MediaMetadataRetriever, and sets the heart from the
 * Favorites table. Listeners capture the bound position. The heart and the popup both add or
 * remove the path in Favorites through a MyDatabase made in onCreateViewHolder. The art and the
 * play container start MusicPlayActivity with the whole list and the index, and Share sends the
 * file as an audio stream through the app's FileProvider.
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
 * Shows the tracks of one genre by full path. Rows work like FolderlistAdapter's.
 */
public class GenreslistAdapter extends RecyclerView.Adapter<GenreslistAdapter.Myclass> {

    /**
     * Used for inflating rows, loading drawables, showing toasts and popups, and starting
     * activities.
     */
    Context context;
    /**
     * Full paths for this genre. The same list object goes to MusicPlayActivity as the list to
     * play.
     */
    ArrayList<String> genreslist;
    /**
     * Assigned once per created holder, so it is null until the first onCreateViewHolder.
     * Listeners read the field when they fire and therefore use the latest instance.
     */
    MyDatabase myDatabase;
    /**
     * Recreated and released within each bind. Between binds the field keeps the last, already
     * released, retriever.
     */
    MediaMetadataRetriever mr;
    /**
     * Only tested for null; the decoded bitmap comes from a second getEmbeddedPicture call.
     */
    byte[] b;
    public GenreslistAdapter(Context context, ArrayList<String> genreslist) {
        this.context = context;
        this.genreslist = genreslist;
    }

    @Override
    public Myclass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the row with attachToRoot false, leaving attachment to RecyclerView.
        View v= LayoutInflater.from(context).inflate(R.layout.genreslistadapter,parent,false);
        Myclass myclass=new Myclass(v);
        myDatabase = new MyDatabase(context);
        return myclass;
    }

    @Override
    public void onBindViewHolder(@NonNull Myclass holder, final int position) {

        // The title is the last slash-separated segment, e.g. "/storage/Rock/b.mp3" shows "b.mp3".
        String[] ss=genreslist.get(position).split("/");
        holder.genres_songname.setText(ss[ss.length-1]);

        // Any exception from setting the source is caught and ignored, and the reads below still
        // run on this retriever.
        try {
            mr = new MediaMetadataRetriever();
            mr.setDataSource(genreslist.get(position));
        }catch (Exception e){

        }
        // A missing artist tag shows "Unknown"; otherwise the tag is read again for the text.
        if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)==null)
        {
            holder.genres_songartist.setText("Unknown");
        }else {

            holder.genres_songartist.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
        }

        // Embedded art is decoded into a bitmap. Otherwise ic_disk replaces whatever image a
        // reused holder had.
        b=mr.getEmbeddedPicture();
        if (b!=null){
            Bitmap bitmap=BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
            holder.genres_songimg.setImageBitmap(bitmap);

        }else{
            holder.genres_songimg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_disk));

        }
        try {
            // Releasing here frees the retriever's native resources before the next bind replaces
            // the field; an IOException is ignored.
            mr.release();
        } catch (IOException e) {
        }

        // Turns the heart dark only when column 0 holds exactly this path.
        // A reused holder may still show the filled heart of the song it showed before.
        holder.genres_songlike.setImageResource(R.drawable.ic_likelight);
        Cursor c=myDatabase.view_data("Favorites");
        while (c.moveToNext()){
            if (c.getString(0).equals(genreslist.get(position))){

                holder.genres_songlike.setImageResource(R.drawable.ic_likedark);
            }
        }
        c.close();
        holder.genres_songlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles this path in the Favorites table, as the popup menu item does.
                Cursor c=myDatabase.view_data("Favorites");
                boolean found=false;
                // No separate empty-table branch is needed: with zero rows the loop never runs,
                // found stays false, and the path is inserted.
                while (c.moveToNext()) {
                    if (c.getString(0).equals(genreslist.get(position))) {
                        found=true;
                        break;
                    }
                }
                // The cursor is closed before the write, so the insert or delete runs with no read
                // cursor left open by this listener.
                c.close();
                // E.g. if the table holds this path, a tap deletes it and shows the light heart. A
                // second tap finds nothing and inserts it again with the dark heart.
                if (found){
                    myDatabase.delete_fav("Favorites",genreslist.get(position));
                    holder.genres_songlike.setImageResource(R.drawable.ic_likelight);
                    Toast.makeText(context, "Remove to Favorite", Toast.LENGTH_SHORT).show();

                }else {
                    holder.genres_songlike.setImageResource(R.drawable.ic_likedark);
                    myDatabase.insertdata("Favorites",genreslist.get(position));
                    Toast.makeText(context, "Add to Favorite", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The menu is rebuilt on each tap. Its first item is "Remove to Favorite" if the path is
        // listed now, else "Add to Favorite", followed by "Share".
        holder.genres_songmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu=new PopupMenu(context,v);
                boolean b=false;

                Cursor c=myDatabase.view_data("Favorites");
                if (c.getCount()==0){

                    popupMenu.getMenu().add("Add to Favorite");
                }else {
                    while (c.moveToNext()) {
                        if (c.getString(0).equals(genreslist.get(position))) {

                            popupMenu.getMenu().add("Remove to Favorite");
                            b = true;
                            break;
                        }
                    }
                    if (!b) {
                        popupMenu.getMenu().add("Add to Favorite");
                    }
                }
                c.close();
                popupMenu.getMenu().add("Share");
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Either favorite title runs one toggle that rescans the table, so the
                        // outcome depends on the table at click time, not on which title was
                        // shown.
                        if (item.getTitle().equals("Add to Favorite")||item.getTitle().equals("Remove to Favorite")){

                            Cursor c=myDatabase.view_data("Favorites");
                            if (c.getCount()==0){

                                holder.genres_songlike.setImageResource(R.drawable.ic_likedark);
                                myDatabase.insertdata("Favorites",genreslist.get(position));
                                Toast.makeText(context, "Add to Favorite", Toast.LENGTH_SHORT).show();
                            }else {
                                boolean found=false;
                                while (c.moveToNext()) {
                                    if (c.getString(0).equals(genreslist.get(position))) {
                                        found=true;
                                        break;
                                    }
                                }
                                if (found) {
                                    myDatabase.delete_fav("Favorites",genreslist.get(position));
                                    holder.genres_songlike.setImageResource(R.drawable.ic_likelight);
                                    Toast.makeText(context, "Remove to Favorite", Toast.LENGTH_SHORT).show();

                                } else {
                                    holder.genres_songlike.setImageResource(R.drawable.ic_likedark);
                                    myDatabase.insertdata("Favorites",genreslist.get(position));
                                    Toast.makeText(context, "Add to Favorite", Toast.LENGTH_SHORT).show();
                                }
                            }
                            c.close();
                        } else if (item.getTitle().equals("Share")){

                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_TEXT, "I am listeing so and so song \n https://play.google.com/store/apps/details?id=com.pelnotra.mp3player.foldermusicplayernew");
                            intent.setType("text/plain");
                            // FileProvider.getUriForFile throws IllegalArgumentException if the
                            // file is outside the paths the provider is configured to serve.
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.pelnotra.mp3player.foldermusicplayernew.provider", new File(genreslist.get(position))));
                            intent.setType("audio/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(Intent.createChooser(intent, "share"));
                        }
                        // Every item counts as handled.
                        return true;
                    }
                });
            }
        });
        // The art and the play container both open the player at this row's index within the full
        // genre list.
        holder.genres_songimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context, MusicPlayActivity.class);
                intent.putExtra("music",genreslist);
                intent.putExtra("pos",position);
                context.startActivity(intent);
            }
        });
        holder.genres_play_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context, MusicPlayActivity.class);
                intent.putExtra("music",genreslist);
                intent.putExtra("pos",position);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per track path.
        return genreslist.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so binds reuse them.
     */
    public class Myclass extends RecyclerView.ViewHolder {

        TextView genres_songname,genres_songartist;
        ImageView genres_songlike,genres_songmore;
        RoundedImageView genres_songimg;
        LinearLayout genres_play_sound;
        public Myclass(@NonNull View itemView) {
            super(itemView);
            genres_songimg=itemView.findViewById(R.id.genres_song_img);
            genres_songname=itemView.findViewById(R.id.genres_song_name);
            genres_songartist=itemView.findViewById(R.id.genres_song_artist);
            genres_songlike=itemView.findViewById(R.id.genres_like_song);
            genres_songmore=itemView.findViewById(R.id.genres_more_option);
            genres_play_sound=itemView.findViewById(R.id.genres_play_sound);
        }
    }
}
