/*
 * Binds a list of audio file paths to track rows. Each bind shows the last path segment as the
 * title, reads the artist and embedded art with a MediaMetadataRetriever, and sets the heart from
 * the Favorites table. The heart, overflow menu and two play targets get listeners that capture
 * the bound position, so each acts on the path that was bound. Favorite changes go through the
 * MyDatabase created in onCreateViewHolder. RecyclerView creates a holder before binding it, so
 * that field is set by the time any bind or click reads it. Playing hands the whole list and the
 * index to MusicPlayActivity.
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

public class FolderlistAdapter extends RecyclerView.Adapter<FolderlistAdapter.Myclass> {

    /**
     * Used for inflation, resources, toasts, popups and starting activities.
     */
    Context mContext;
    /**
     * Full file paths, one per row. This same list object is passed to MusicPlayActivity, so its
     * order is the order the player receives.
     */
    ArrayList<String> songname;
    /**
     * Set in onCreateViewHolder, not in the constructor, and each new holder replaces it with a
     * fresh MyDatabase. Listeners read the field when they fire, so they use the latest instance.
     */
    MyDatabase myDatabase;
    /**
     * Shared by every bind: each onBindViewHolder makes a new retriever, reads from it, then
     * releases it before returning.
     */
    MediaMetadataRetriever mr;
    /**
     * Holds the embedded picture only to test it for null; the bitmap is decoded from a second
     * getEmbeddedPicture call.
     */
    byte[] b;
    public FolderlistAdapter(Context mContext, ArrayList<String> songname) {
        this.mContext = mContext;
        this.songname = songname;
    }

    @Override
    public Myclass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates one row without attaching it to parent, since RecyclerView attaches it itself.
        View v= LayoutInflater.from(mContext).inflate(R.layout.tracklistadapter,parent,false);
        Myclass myclass=new Myclass(v);
        myDatabase = new MyDatabase(mContext);
        return myclass;
    }

    @Override
    public void onBindViewHolder(@NonNull Myclass holder, final int position) {

        // The title is the text after the last slash, e.g. "/storage/Music/a.mp3" gives "a.mp3"; a
        // path with no slash is shown whole.
        String[] ss=songname.get(position).split("/");
        holder.songname.setText(ss[ss.length-1]);

        // Exceptions from creating the retriever or setting its source are caught and ignored, and
        // binding goes on to the metadata reads below.
        try {
            mr = new MediaMetadataRetriever();
            mr.setDataSource(songname.get(position));
        }catch (Exception e){

        }
        // A null artist tag shows "Unknown"; otherwise the tag is read a second time to fill the
        // text.
        if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)==null)
        {
            holder.songartist.setText("Unknown");
        }else {

            holder.songartist.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
        }

        // Art embedded in the file is shown. With none, the row falls back to ic_disk, which also
        // replaces art left behind by a reused holder.
        b=mr.getEmbeddedPicture();
        if (b!=null){
            Bitmap bitmap=BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
            holder.songimg.setImageBitmap(bitmap);

        }else{
            holder.songimg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_disk));

        }
        try {
            // Released on every bind because the next bind makes its own retriever; an IOException
            // here is ignored.
            mr.release();
        } catch (IOException e) {
        }

        // Light first, since a reused holder may still show the filled heart of its previous song;
        // then dark when column 0 holds exactly this path.
        holder.songlike.setImageResource(R.drawable.ic_likelight);
        // Scans every Favorites row and compares column 0 with this path. The loop does not stop
        // at a match, so duplicate entries only set the same dark icon again.
        Cursor c=myDatabase.view_data("Favorites");
        while (c.moveToNext()){
            if (c.getString(0).equals(songname.get(position))){

                holder.songlike.setImageResource(R.drawable.ic_likedark);
            }
        }
        c.close();
        // Toggles this path. An empty table or no match inserts it and shows the dark heart; a
        // match deletes it and shows the light one. E.g. if the table holds only this path, a tap
        // deletes it and the heart turns light.
        holder.songlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Cursor c=myDatabase.view_data("Favorites");
                // An empty table cannot contain the path, so this branch inserts straight away
                // without scanning.
                if (c.getCount()==0){

                    holder.songlike.setImageResource(R.drawable.ic_likedark);
                    myDatabase.insertdata("Favorites",songname.get(position));
                    Toast.makeText(mContext, "Add to Favorite", Toast.LENGTH_SHORT).show();
                }else {
                    boolean found=false;
                    while (c.moveToNext()) {
                        if (c.getString(0).equals(songname.get(position))) {
                            found=true;
                            break;
                        }
                    }
                    if (found) {
                        myDatabase.delete_fav("Favorites",songname.get(position));
                        holder.songlike.setImageResource(R.drawable.ic_likelight);
                        Toast.makeText(mContext, "Remove to Favorite", Toast.LENGTH_SHORT).show();

                    } else {
                        holder.songlike.setImageResource(R.drawable.ic_likedark);
                        myDatabase.insertdata("Favorites",songname.get(position));
                        Toast.makeText(mContext, "Add to Favorite", Toast.LENGTH_SHORT).show();
                    }
                }
                // The cursor is closed only after the database write, so it stays open across
                // insertdata or delete_fav.
                c.close();
            }
        });

        // The menu is built fresh on each tap, so its first item follows the Favorites table at
        // that moment: "Remove to Favorite" when the path is listed, otherwise "Add to Favorite",
        // then "Share".
        holder.songmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu=new PopupMenu(mContext,v);
                boolean b=false;
                Cursor c=myDatabase.view_data("Favorites");
                if (c.getCount()==0){

                    popupMenu.getMenu().add("Add to Favorite");
                }else {
                    while (c.moveToNext()) {
                        if (c.getString(0).equals(songname.get(position))) {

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

                        // Both favorite titles run the same toggle. It re-reads the table instead
                        // of trusting the title, so the result reflects the current state even if
                        // the table changed after the menu opened.
                        if (item.getTitle().equals("Add to Favorite")||item.getTitle().equals("Remove to Favorite")){

                            Cursor c=myDatabase.view_data("Favorites");
                            if (c.getCount()==0){

                                holder.songlike.setImageResource(R.drawable.ic_likedark);
                                myDatabase.insertdata("Favorites",songname.get(position));
                                Toast.makeText(mContext, "Add to Favorite", Toast.LENGTH_SHORT).show();
                            }else {
                                boolean found=false;
                                while (c.moveToNext()) {
                                    if (c.getString(0).equals(songname.get(position))) {
                                        found=true;
                                        break;
                                    }
                                }
                                if (found) {
                                    myDatabase.delete_fav("Favorites",songname.get(position));
                                    holder.songlike.setImageResource(R.drawable.ic_likelight);
                                    Toast.makeText(mContext, "Remove to Favorite", Toast.LENGTH_SHORT).show();

                                } else {
                                    holder.songlike.setImageResource(R.drawable.ic_likedark);
                                    myDatabase.insertdata("Favorites",songname.get(position));
                                    Toast.makeText(mContext, "Add to Favorite", Toast.LENGTH_SHORT).show();
                                }
                            }
                            c.close();
                        } else if (item.getTitle().equals("Share")){

                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_TEXT, "I am listeing so and so song \n https://play.google.com/store/apps/details?id=com.pelnotra.mp3player.foldermusicplayernew");
                            intent.setType("text/plain");
                            // FileProvider.getUriForFile throws IllegalArgumentException when the
                            // path lies outside the paths the provider is configured to serve.
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, "com.pelnotra.mp3player.foldermusicplayernew.provider", new File(songname.get(position))));
                            intent.setType("audio/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            mContext.startActivity(Intent.createChooser(intent, "share"));
                        }
                        // Returns true for every item, marking the click as handled.
                        return true;
                    }
                });
            }
        });
        // Tapping the art or the row body opens the player with the full list and this row's index
        // as the starting position.
        holder.songimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, MusicPlayActivity.class);
                intent.putExtra("music",songname);
                intent.putExtra("pos",position);
                mContext.startActivity(intent);

            }
        });
        holder.play_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(mContext, MusicPlayActivity.class);
                intent.putExtra("music",songname);
                intent.putExtra("pos",position);
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per path in the list.
        return songname.size();
    }

    /**
     * Caches the row's child views once at creation, so binds do not repeat findViewById.
     */
    public class Myclass extends RecyclerView.ViewHolder {

        TextView songname,songartist;
        ImageView songlike,songmore;
        RoundedImageView songimg;
        LinearLayout play_sound;
        public Myclass(@NonNull View itemView) {
            super(itemView);
            songimg=itemView.findViewById(R.id.song_img);
            songname=itemView.findViewById(R.id.song_name);
            songartist=itemView.findViewById(R.id.song_artist);
            songlike=itemView.findViewById(R.id.like_song);
            songmore=itemView.findViewById(R.id.more_option);
            play_sound=itemView.findViewById(R.id.play_sound);
        }
    }
}
