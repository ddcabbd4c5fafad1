/*
 * Shows one row per audio file path, with the file name, the artist tag and the embedded cover
 * art, all read from the file each time a row is bound. Each row's overflow button builds a popup
 * on every tap. Its first entry adds or removes the path in the "Favorites" table of MyDatabase,
 * depending on whether a matching row exists at that moment. Its second entry shares the file as a
 * content URI. Tapping the cover or the row starts MusicPlayActivity with the whole path list and
 * the tapped index.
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

public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.Myclass> {
    Context mContext;
    /**
     * Paths of the rows, stored as the reference passed in rather than a copy; the item count and
     * every click handler read it directly.
     */
    ArrayList<String> list;
    /**
     * Scratch state for the current bind only: each bind makes a new retriever and overwrites the
     * byte array, so both hold the last bound row's data.
     */
    MediaMetadataRetriever mr;
    byte[] picture;
    /**
     * Assigned in onCreateViewHolder, so each new holder replaces it; the popup handlers use
     * whichever instance is current when they are tapped.
     */
    MyDatabase myDatabase;
    public PlayListAdapter(Context mContext, ArrayList<String>list)
    {
        this.mContext=mContext;
        this.list=list;
    }


    public class Myclass extends RecyclerView.ViewHolder {
        TextView list_song_name,list_song_artist;
        ImageView list_song_more;
        RoundedImageView list_song_img;
        LinearLayout play_song;
        public Myclass(@NonNull View itemView) {
            super(itemView);
            list_song_name=itemView.findViewById(R.id.list_song_name);
            list_song_artist=itemView.findViewById(R.id.list_song_artist);
            list_song_more=itemView.findViewById(R.id.list_more_option);
            list_song_img=itemView.findViewById(R.id.list_song_img);
            play_song=itemView.findViewById(R.id.list_play_sound);
        }
    }

    @NonNull
    @Override
    public Myclass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.listadapter,parent,false);
        Myclass myclass =new Myclass(view);
        myDatabase=new MyDatabase(mContext);
        return myclass;
    }

    @Override
    public void onBindViewHolder(@NonNull final Myclass holder, final int position) {
        // The shown name is the text after the last slash, e.g. "/storage/Music/a.mp3" gives
        // "a.mp3"; a path with no slash is shown whole.
        String str[]=list.get(position).split("/");
        holder.list_song_name.setText(str[str.length-1]);
        // A failure to open the path is swallowed, and the metadata steps below still run on this
        // retriever.
        try {
            mr=new MediaMetadataRetriever();
            mr.setDataSource(list.get(position));
        }catch (Exception e)
        {

        }
        // A file with no artist tag shows "Unknown" instead of an empty field.
        if(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null)
        {
            holder.list_song_artist.setText("Unknown");
        }else {
            holder.list_song_artist.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
        }
        picture=mr.getEmbeddedPicture();
        // The fallback drawable is set explicitly so that a recycled row never keeps the previous
        // song's cover art.
        if(picture !=null)
        {
            Bitmap bitmap= BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
            holder.list_song_img.setImageBitmap(bitmap);
        }else {
            holder.list_song_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_disk));
        }
        // A new retriever is made for each bind, so each one is released here once its tag and
        // image have been read.
        try {
            mr.release();
        } catch (IOException e) {
        }
        holder.list_song_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PopupMenu more_popupMenu=new PopupMenu(mContext,v);
                // Membership is decided by scanning every Favorites row and comparing its first
                // column with this row's path. An empty table or no match offers "Add", and a
                // match offers "Remove".
                Cursor cursor=myDatabase.view_data("Favorites");
                if(cursor.getCount()==0)
                {
                    more_popupMenu.getMenu().add("Add to Favorite");
                }else {
                    boolean check=false;
                    while (cursor.moveToNext())
                    {
                        if(cursor.getString(0).equals(list.get(position)))
                        {
                            more_popupMenu.getMenu().add("Remove to Favorite");
                            check=true;
                            break;
                        }

                    }
                    if(!check)
                    {
                        more_popupMenu.getMenu().add("Add to Favorite");
                    }
                }
                cursor.close();
                more_popupMenu.getMenu().add("Share");
                more_popupMenu.show();
                more_popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Menu entries are told apart by their title text, so these strings must
                        // match the ones added to the menu above exactly.
                        if(item.getTitle().equals("Add to Favorite") || item.getTitle().equals("Remove to Favorite"))
                        {
                            // The table is read again at click time, so the toggle acts on its
                            // current contents rather than on the contents the menu was built
                            // from.
                            Cursor cursor=myDatabase.view_data("Favorites");
                            if(cursor.getCount()==0)
                            {
                                myDatabase.insertdata("Favorites",list.get(position));
                                Toast.makeText(mContext,"Add to Favorite", Toast.LENGTH_SHORT).show();
                            }else {
                                boolean found=false;
                                while (cursor.moveToNext())
                                {
                                    if(cursor.getString(0).equals(list.get(position)))
                                    {
                                        found=true;
                                        break;
                                    }
                                }
                                if(found)
                                {
                                    myDatabase.delete_fav("Favorites", list.get(position));
                                    Toast.makeText(mContext,"Remove to Favorite", Toast.LENGTH_SHORT).show();
                                }else {
                                    myDatabase.insertdata("Favorites",list.get(position));
                                    Toast.makeText(mContext,"Add to Favorite", Toast.LENGTH_SHORT).show();
                                }
                            }
                            cursor.close();
                        }else if(item.getTitle().equals("Share"))
                        {
                            Intent shareIntent=new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_TEXT,"I am listeing so and so song \n " + "https://play.google.com/store/apps/details?id=com.pelnotra.mp3player.foldermusicplayernew");
                            shareIntent.setType("text/plain");

                            // getUriForFile maps the path to a content URI under this authority
                            // and throws IllegalArgumentException if the file lies outside the
                            // provider's configured paths.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext,"com.pelnotra.mp3player.foldermusicplayernew.provider",new File(list.get(position))));

                            // This replaces the text/plain type set above, so the chooser lists
                            // apps that accept audio, while the text extra is still sent alongside
                            // the stream.
                            shareIntent.setType("audio/*");
                            // Lets the receiving app open the content URI without needing storage
                            // access of its own.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            mContext.startActivity(Intent.createChooser(shareIntent,"share"));

                        }
                        return true;
                    }
                });
            }
        });
        holder.list_song_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player gets the full list plus the index captured at bind time, so it can
                // start on this song and move on to its neighbours.
                Intent intent=new Intent(mContext,MusicPlayActivity.class);
                intent.putExtra("music",list);
                intent.putExtra("pos",position);
                mContext.startActivity(intent);
            }
        });
        holder.play_song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,MusicPlayActivity.class);
                intent.putExtra("music",list);
                intent.putExtra("pos",position);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
