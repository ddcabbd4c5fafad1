/*
 * Lists favorite songs from full file paths. Each bind shows the file name, the artist tag and the
 * embedded art. Taking a row out of favorites deletes its path from the "Favorites" table and
 * removes it from fav_songname, which the adapter shares with its caller. The popup offers the
 * same toggle plus Share, and a tap on the artwork or the play area opens MusicPlayActivity with
 * the list and the tapped index. myDatabase is only set in onCreateViewHolder, and each listener
 * reads it when it runs.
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

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.Myclass> {

    Context mContext;
    /**
     * Held by reference, not copied. Removals made here change the caller's list as well.
     */
    ArrayList<String> fav_songname;
    /**
     * Replaced by a new retriever on every bind and released before that bind returns.
     */
    MediaMetadataRetriever mr;
    /**
     * Only checked for null. The bitmap is decoded from a second getEmbeddedPicture call.
     */
    byte b[];
    MyDatabase myDatabase;


    public FavoritesAdapter(Context mContext, ArrayList<String> fav_songname) {
        this.mContext = mContext;
        this.fav_songname = fav_songname;
    }

    @NonNull
    @Override
    public Myclass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.favoritesadapter,parent,false);

        Myclass myclass = new Myclass(view);

         // A new MyDatabase is assigned for each created holder. All listeners use whichever
         // instance is current.
         myDatabase = new MyDatabase(mContext);

        return myclass;
    }

    @Override
    public void onBindViewHolder(@NonNull final Myclass holder, final int position) {

        String a[] = fav_songname.get(position).split("/");//get only  Song name
        // e.g. "/sdcard/Music/song.mp3" shows "song.mp3". A path with no slash is shown whole.
        holder.fav_name.setText(a[a.length-1]);


        // Failures opening the file are swallowed, and the reads below still run on this
        // retriever.
        try {
            mr = new MediaMetadataRetriever();
            mr.setDataSource(fav_songname.get(position));

        } catch (Exception e) {
        }

        // A missing artist tag shows "Unknown". Both branches set the text, so a recycled row
        // never keeps another song's artist.
        if(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) ==null){

            holder.fav_artist.setText("Unknown");
        }else {
            holder.fav_artist.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
        }

        //show the embedded album art
        b = mr.getEmbeddedPicture();
        // Both branches set an image so a recycled holder never keeps the previous art.
        if(b !=null){
            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
            holder.fav_img.setImageBitmap(bitmap);
        }else {
            holder.fav_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_disk));
        }
        // release() is declared to throw IOException in the SDK used, so the call must be caught.
        try {
            mr.release();
        } catch (IOException e) {
        }


        holder.fav_notfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletes the table row by path, then the list entry at the bound position. The
                // full refresh rebinds every row, so listeners holding positions after the removed
                // one get their new indices.
                myDatabase.delete_fav("Favorites",fav_songname.get(position));

                fav_songname.remove(position);

                notifyDataSetChanged();
            }
        });

        holder.fav_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popupMenu = new PopupMenu(mContext,v);

                //checking the add to fave or remove to fave
                Cursor cursor = myDatabase.view_data("Favorites");
                // Rows here normally come from the table, so "Remove to Favorite" is the usual
                // label. "Add" appears only when the path is no longer stored.
                boolean flag = false;

                if(cursor.getCount()==0){

                    popupMenu.getMenu().add("Add to Favorite");
                }else {

                    while (cursor.moveToNext()){

                        if (cursor.getString(0).equals(fav_songname.get(position))) {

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

                popupMenu.getMenu().add("Share");

                popupMenu.show();


                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        /*add to favorite and remove to fav part here*/

                        if (item.getTitle().equals("Add to Favorite") ||item.getTitle().equals("Remove to Favorite") ){

                            // Unlike the other list's toggle, a stored path is both deleted and
                            // dropped from the shown list. A path not stored is inserted and its
                            // row stays where it is. An empty table takes the direct insert.
                            Cursor cursor = myDatabase.view_data("Favorites");

                            if(cursor.getCount()==0){
                                myDatabase.insertdata("Favorites", fav_songname.get(position));
                                Toast.makeText(mContext, "Add to Favorite", Toast.LENGTH_SHORT).show();
                            }else {

                                while (cursor.moveToNext()){

                                    if (cursor.getString(0).equals(fav_songname.get(position))){


                                        myDatabase.delete_fav("Favorites",fav_songname.get(position));

                                        fav_songname.remove(position);
                                        notifyDataSetChanged();

                                        // Closed here because the early return skips the close
                                        // after the loop.
                                        cursor.close();
                                        return true;

                                    }
                                }

                                // Reached only when the scan ends without a match.
                                myDatabase.insertdata("Favorites", fav_songname.get(position));
                                Toast.makeText(mContext, "Add to Favorite", Toast.LENGTH_SHORT).show();
                            }
                            cursor.close();

                        }

                            /*share the song file*/
                        else if(item.getTitle().equals("Share")){


                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            String mes = "I am listeing so and so song \n https://play.google.com/store/apps/details?id=com.pelnotra.mp3player.foldermusicplayernew";
                            intent.putExtra(Intent.EXTRA_TEXT,mes);
                            intent.setType("text/plain");

                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext,"com.pelnotra.mp3player.foldermusicplayernew.provider",new File(fav_songname.get(position))));
                            intent.setType("audio/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            mContext.startActivity(Intent.createChooser(intent,"share"));



                        }
                        // Returns true for every item, marking the click handled.
                        return true;
                    }
                });
            }
        });

        holder.fav_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The artwork and the play area start the player the same way, with the list under
                // "music" and the index under "pos".
                Intent i = new Intent(mContext,MusicPlayActivity.class);
                i.putExtra("music",fav_songname);
                i.putExtra("pos",position);

                mContext.startActivity(i);


            }
        });


        holder.fav_play_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(mContext,MusicPlayActivity.class);
                i.putExtra("music",fav_songname);
                i.putExtra("pos",position);

                mContext.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Follows the shared list, so it drops as rows are removed.
        return fav_songname.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row.
     */
    public class Myclass extends RecyclerView.ViewHolder {

        TextView fav_name,fav_artist;
        RoundedImageView fav_img;
        ImageView fav_notfav,fav_more;

        LinearLayout fav_play_sound;

        public Myclass(@NonNull View itemView) {
            super(itemView);


            fav_img = itemView.findViewById(R.id.fav_song_img);
            fav_name = itemView.findViewById(R.id.fav_song_name);
            fav_artist = itemView.findViewById(R.id.fav_song_artist);
            fav_notfav = itemView.findViewById(R.id.fav_like_song);
            fav_more = itemView.findViewById(R.id.fav_more_option);

            fav_play_sound = itemView.findViewById(R.id.fav_play_sound);
        }
    }
}
