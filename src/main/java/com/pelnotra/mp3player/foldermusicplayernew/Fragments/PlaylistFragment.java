/*
 * Lists the playlists whose names are stored in the MusicPlayer table and lets the user create a
 * new one through a dialog. The names are read into an ArrayList and handed to PopularAdapter,
 * both in onCreateView and again in onResume, so the screen shows changes to the table when it
 * returns to the front. Creating a playlist checks the typed name, then creates its table, which
 * also records it in MusicPlayer, and opens the Playlist activity for it.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Fragments;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnotra.mp3player.foldermusicplayernew.Activitys.Playlist;
import com.pelnotra.mp3player.foldermusicplayernew.Adapter.PopularAdapter;
import com.pelnotra.mp3player.foldermusicplayernew.Database.MyDatabase;
import com.pelnotra.mp3player.foldermusicplayernew.R;

import java.util.ArrayList;
import java.util.Objects;

public class PlaylistFragment extends Fragment
{
    RecyclerView recyclerView;
    PopularAdapter popularAdapter;
    MyDatabase myDatabase;
    ArrayList<String> playlist_name;
    CardView create_playlist;
    EditText playlistname;
    Button createplaylist;
    TextView emptyplaylist;
    /**
     * String.matches needs the whole string to match, so this pattern matches only a name that is
     * a single capital letter, e.g. "A"; "Rock" does not match.
     */
    String Pattern = "[A-Z]";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_playlist,container,false);
        recyclerView = view.findViewById(R.id.popularrecyclerview);
        create_playlist = view.findViewById(R.id.create_playlist);
        emptyplaylist = view.findViewById(R.id.emptyplaylist);

        myDatabase = new MyDatabase(getContext());
        playlist_name = new ArrayList<>();
        // Column 0 of each MusicPlayer row is a playlist name.
        Cursor cursor = myDatabase.view_data("MusicPlayer");
        while (cursor.moveToNext())
        {
            playlist_name.add(cursor.getString(0));
        }
        cursor.close();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        popularAdapter = new PopularAdapter(getActivity(),playlist_name);
        recyclerView.setAdapter(popularAdapter);

        // The empty-state text shows only when no playlist rows exist.
        if (playlist_name.isEmpty())
        {
            emptyplaylist.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyplaylist.setVisibility(View.GONE);
        }

        create_playlist.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A new dialog is built on every tap, and createplaylist and playlistname are
                // rebound to its views.
                Dialog dialog = new Dialog(Objects.requireNonNull(getContext()));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.create_playlist);
                Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                Drawable background = ContextCompat.getDrawable(getContext(),R.drawable.roundbg);
                // The rounded background is inset by 30 pixels on each side, so the full-width
                // window shows a margin around the card.
                InsetDrawable inset = new InsetDrawable(background, 30);
                dialog.getWindow().setBackgroundDrawable(inset);

                createplaylist = dialog.findViewById(R.id.createplaylist);
                playlistname = dialog.findViewById(R.id.playlistname);
                createplaylist.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The rules apply to the table name, the typed name without spaces.
                        String name = playlistname.getText().toString().replace(" ","");
                        // The checks run in order; the first one that fails sets the field error
                        // and stops.
                        if (name.isEmpty())
                        {
                            playlistname.setError("Enter Item Name");
                        }
                        else if (Character.isDigit(name.charAt(0)))
                        {
                            playlistname.setError("Numbere not Allow at First");
                        }
                        else if (name.matches(Pattern))
                        {
                            playlistname.setError("Capital not Allow");
                        }

                        else
                        {
                            // Spaces are removed for the table name, e.g. "My Songs" becomes
                            // "MySongs", and the playlist is opened under that table name.
                            myDatabase.create_table(name);
                            Intent intent = new Intent(getActivity(), Playlist.class);
                            intent.putExtra("playlistname",name);
                            startActivity(intent);
                            // The dialog closes only on success, so a rejected name keeps it open
                            // with the field's error shown.
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        });
        return view;
    }


    /**
     * Also runs after onCreateView on first display, so the list is read twice then; on later
     * returns it picks up rows that changed while the fragment was in the background.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        myDatabase = new MyDatabase(getContext());
        playlist_name = new ArrayList<>();
        Cursor cursor = myDatabase.view_data("MusicPlayer");
        while (cursor.moveToNext())
        {
            playlist_name.add(cursor.getString(0));
        }
        cursor.close();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        popularAdapter = new PopularAdapter(getActivity(),playlist_name);
        recyclerView.setAdapter(popularAdapter);
        if (playlist_name.isEmpty())
        {
            emptyplaylist.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyplaylist.setVisibility(View.GONE);
        }
    }

}
