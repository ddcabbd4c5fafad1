/*
 * Binds a list of audio file paths to rows that show the file name, the embedded artist and cover
 * art, and a heart icon that reflects whether the path is stored in the Favorites table of
 * MyDatabase. Each bind opens the file with a MediaMetadataRetriever, then scans every Favorites
 * row to pick the heart. The heart and the popup menu toggle the same Favorites row, and each
 * re-reads the table at click time; the menu can also share the file through a FileProvider URI.
 * Tapping the cover or the row opens MusicPlayActivity with the whole path list and the tapped
 * index.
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

public class TracksAdapter extends RecyclerView.Adapter<TracksAdapter.Myclass>
{
    Context mContext;
    ArrayList<String> songname;
    ArrayList<String> songlike;
    byte[] embeddedPicture;
    MediaMetadataRetriever metadataRetriever;
    /**
     * Assigned in onCreateViewHolder, which runs before any holder can be bound, so the bind code
     * and the click listeners find it set; each newly created holder replaces it with a new helper
     * on the same database.
     */
    MyDatabase myDatabase;

    public TracksAdapter(Context mContext, ArrayList<String> songname)
    {
        this.mContext = mContext;
        // The caller's list itself is kept, so getItemCount and every bind read its current
        // contents.
        this.songname = songname;
    }

    @NonNull
    @Override
    public Myclass onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tracklistadapter,parent,false);
        Myclass myclass = new Myclass(view);
        myDatabase = new MyDatabase(mContext);
        songlike = new ArrayList<>();
        return myclass;
    }

    @Override
    public void onBindViewHolder(@NonNull Myclass holder, int position)
    {
        // Only the last path segment is shown, e.g. "/storage/Music/song.mp3" becomes "song.mp3";
        // a path with no slash is shown whole.
        String[] name = songname.get(position).split("/");
        holder.songname.setText(name[name.length-1]);

        try
        {
            // A new retriever is made for each bind; if opening the path fails, the exception is
            // swallowed and the metadata reads below still run on this retriever.
            metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(songname.get(position));
        }
        catch (Exception e)
        {

        }
        // Files without an artist tag show "Unknown", which also overwrites the artist left behind
        // by a recycled holder.
        if (metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null)
        {
            holder.songartist.setText("Unknown");
        }
        else
        {
            holder.songartist.setText(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
        }

        // Cover bytes are decoded into a bitmap; with no embedded picture the default disc
        // drawable is set, so a reused holder never keeps the previous song's art.
        embeddedPicture = metadataRetriever.getEmbeddedPicture();
        if (embeddedPicture != null)
        {
            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(metadataRetriever.getEmbeddedPicture()));
            holder.songimg.setImageBitmap(bitmap);
        }
        else
        {
            holder.songimg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_disk));
        }
        try
        {
            // The retriever is freed once the artist and picture are read; the catch covers the
            // checked IOException that release declares.
            metadataRetriever.release();
        }
        catch (IOException e)
        {
        }
        // Light first, since a reused holder may still show the filled heart of its previous song;
        // then dark when this path is already in Favorites.
        holder.songlike.setImageResource(R.drawable.ic_likelight);
        // Every Favorites row is read on each bind, and column 0, the stored path, is compared
        // with this row's full path.
        Cursor cursor = myDatabase.view_data("Favorites");
        while (cursor.moveToNext())
        {
            if (cursor.getString(0).equals(songname.get(position)))
            {
                holder.songlike.setImageResource(R.drawable.ic_likedark);
            }
        }
        cursor.close();

        // Toggles this path in Favorites from the table as read at click time, not from the
        // current icon: an empty table or a missing path inserts it and shows the dark heart, and
        // a present path deletes it and shows the light one.
        holder.songlike.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Cursor cursor = myDatabase.view_data("Favorites");

                // With no rows at all the path cannot be present, so it is inserted without
                // scanning.
                if (cursor.getCount() == 0 )
                {
                    holder.songlike.setImageResource(R.drawable.ic_likedark);
                    myDatabase.insertdata("Favorites",songname.get(position));
                    Toast.makeText(mContext, "Add to Favorite", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    boolean found = false;
                    while (cursor.moveToNext())
                    {
                        if (cursor.getString(0).equals(songname.get(position)))
                        {
                            found = true;
                            break;
                        }
                    }
                    if (found)
                    {
                        myDatabase.delete_fav("Favorites",songname.get(position));
                        holder.songlike.setImageResource(R.drawable.ic_likelight);
                        Toast.makeText(mContext, "Remove to Favorite", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        holder.songlike.setImageResource(R.drawable.ic_likedark);
                        myDatabase.insertdata("Favorites",songname.get(position));
                        Toast.makeText(mContext, "Add to Favorite", Toast.LENGTH_SHORT).show();
                    }
                }
                cursor.close();
            }
        });

        // The popup is rebuilt each time it opens; the favorites entry is labelled from the
        // current table and Share is always added.
        holder.songmore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PopupMenu popupMenu = new PopupMenu(mContext,v);
                Cursor cursor = myDatabase.view_data("Favorites");
                if (cursor.getCount() != 0)
                {

                    int flag = 0;
                    while (cursor.moveToNext())
                    {
                        if (cursor.getString(0).equals(songname.get(position)))
                        {
                            popupMenu.getMenu().add("Remove to Favorite");
                            flag =1;
                            break;
                        }
                    }
                    if (flag == 0)
                    {
                        popupMenu.getMenu().add("Add to Favorite");
                    }


                }
                else
                {
                    popupMenu.getMenu().add("Add to Favorite");
                }
                cursor.close();
                popupMenu.getMenu().add("Share");

                // The listener is attached right after show, before any item can be tapped.
                popupMenu.show();

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(MenuItem item)
                    {
                        // Items are told apart by title, so these strings must match the ones
                        // added above; both favorites titles run the same toggle, which re-reads
                        // the table instead of trusting the label.
                        if (item.getTitle().equals("Add to Favorite") || item.getTitle().equals("Remove to Favorite"))
                        {
                            Cursor cursor = myDatabase.view_data("Favorites");

                            if (cursor.getCount() == 0 )
                            {
                                holder.songlike.setImageResource(R.drawable.ic_likedark);
                                myDatabase.insertdata("Favorites",songname.get(position));
                                Toast.makeText(mContext, "Add to Favorite", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                boolean found = false;
                                while (cursor.moveToNext())
                                {
                                    if (cursor.getString(0).equals(songname.get(position)))
                                    {
                                        found = true;
                                        break;
                                    }
                                }
                                if (found)
                                {
                                    myDatabase.delete_fav("Favorites",songname.get(position));
                                    holder.songlike.setImageResource(R.drawable.ic_likelight);
                                    Toast.makeText(mContext, "Remove to Favorite", Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    holder.songlike.setImageResource(R.drawable.ic_likedark);
                                    myDatabase.insertdata("Favorites",songname.get(position));
                                    Toast.makeText(mContext, "Add to Favorite", Toast.LENGTH_SHORT).show();
                                }
                            }
                            cursor.close();
                        }
                        else if (item.getTitle().equals("Share"))
                        {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_TEXT,"I am listeing so and so song \n https://play.google.com/store/apps/details?id=com.pelnotra.mp3player.foldermusicplayernew");
                            intent.setType("text/plain");
                            // getUriForFile throws IllegalArgumentException when the path lies
                            // outside the directories configured for that provider.
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext,"com.pelnotra.mp3player.foldermusicplayernew.provider",new File(songname.get(position))));
                            intent.setType("audio/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            mContext.startActivity(Intent.createChooser(intent,"share"));
                        }
                        return true;
                    }
                });

            }
        });


        holder.songimg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The whole path list is passed with the tapped index, so the player can move to
                // neighbouring tracks; the row click below does the same.
                Intent intent = new Intent(mContext,MusicPlayActivity.class);
                intent.putExtra("music",songname);
                intent.putExtra("pos",position);
                mContext.startActivity(intent);
            }
        });
        holder.play_sound.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mContext,MusicPlayActivity.class);
                intent.putExtra("music",songname);
                intent.putExtra("pos",position);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return songname.size();
    }

    /**
     * Looks up the row's views once, so each bind only sets their contents.
     */
    public class Myclass extends RecyclerView.ViewHolder
    {
        RoundedImageView songimg;
        ImageView songlike;
        ImageView songmore;
        TextView songname;
        TextView songartist;
        LinearLayout play_sound;
        public Myclass(@NonNull View itemView)
        {
            super(itemView);
            songimg = itemView.findViewById(R.id.song_img);
            songname = itemView.findViewById(R.id.song_name);
            songartist = itemView.findViewById(R.id.song_artist);
            songlike = itemView.findViewById(R.id.like_song);
            songmore = itemView.findViewById(R.id.more_option);
            play_sound = itemView.findViewById(R.id.play_sound);
        }
    }
}
