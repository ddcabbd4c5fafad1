/*
 * Shows one playlist stored in MyDatabase, named by the "playlistname" extra, in two views fed
 * from the same list: a GalleryRecyclerView strip whose selected index is kept in pos, and a
 * vertical RecyclerView. The play button starts MusicPlayActivity with the whole list and pos. The
 * repeat and random buttons toggle flags written to the "music" preferences. The overflow menu
 * either drops the playlist's table or opens AddtoPlaylist for it, and both choices close this
 * screen. onResume reloads the list, so rows added elsewhere appear when the user returns.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnotra.mp3player.foldermusicplayernew.Adapter.PlayListAdapter;
import com.pelnotra.mp3player.foldermusicplayernew.Adapter.PlaylistImageAdapter;
import com.pelnotra.mp3player.foldermusicplayernew.Database.MyDatabase;
import com.pelnotra.mp3player.foldermusicplayernew.R;
import com.pelnotra.mp3player.foldermusicplayernew.widget.GalleryRecyclerView;

import java.util.ArrayList;

public class Playlist extends AppCompatActivity {

    Intent intent;
    GalleryRecyclerView galleryRecyclerView;
    RecyclerView recyclerView;
    ImageView imgrepeat, imgrandom,back,more;
    Button play;
    TextView playlistname,emptylist;
    String listname;

    /**
     * Each state is a 0/1 toggle mirroring the "repeat" and "random" flags in the "music"
     * preferences, which MusicPlayActivity starts with. Both start at 0 whenever the activity is
     * created, whatever value is stored.
     */
    int repeatState = 0;
    int randomState = 0;
    /**
     * These hold the last value written under "random" and "repeat". Each changes only together
     * with its matching state field.
     */
    Boolean random = false;
    Boolean repeat = false;

    /**
     * Holds the index selected in the gallery strip. It stays 0 until the user selects a view, so
     * play starts from the first entry by default.
     */
    int pos=0;

    MyDatabase myDatabase;
    PlaylistImageAdapter playlistImageAdapter;
    PlayListAdapter playlistAdapter;
    ArrayList<String> list;


    SharedPreferences sharedPreferences;
    /**
     * One editor is kept for the whole activity and reused by both toggles. Each toggle commits
     * synchronously.
     */
    SharedPreferences.Editor editor;

    private SharedPreferences mSharedPref;

    private void setAppTheme(int theme) {
        setTheme(theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //theme
        mSharedPref = getSharedPreferences("demo", MODE_PRIVATE);
        // Only the exact string "1" selects the dark style. A missing key gives "" and the light
        // style.
        if (mSharedPref.getString("night", "").equals("1")) {
            setAppTheme(R.style.AppTheme_Base_Dark);
        } else {
            setAppTheme(R.style.AppTheme_Base_Light);
        }



        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);

        sharedPreferences = getSharedPreferences("music", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        playlistname = findViewById(R.id.listname);
        back = findViewById(R.id.back);
        more = findViewById(R.id.list_more_option);
        recyclerView = findViewById(R.id.list);
        emptylist = findViewById(R.id.emptylist);
        galleryRecyclerView = findViewById(R.id.galleryrecyclerview);

        galleryRecyclerView.setCanAlpha(true);
        galleryRecyclerView.setCanScale(true);
        galleryRecyclerView.setBaseScale(0.6f);
        galleryRecyclerView.setBaseAlpha(0.7f);

        intent = getIntent();
        listname = intent.getStringExtra("playlistname");
        playlistname.setText(listname);

        myDatabase = new MyDatabase(this);

        play = findViewById(R.id.play);

        imgrandom = findViewById(R.id.random);
        imgrepeat = findViewById(R.id.repeat);
        list = new ArrayList<>();


        // view_data is queried by playlist name. The first column of each row is added in cursor
        // order, and the cursor is closed once read.
        Cursor cursor = myDatabase.view_data(listname);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();

        // The gallery adapter keeps this list object. onResume replaces only the vertical adapter
        // and the list field read by play.
        playlistImageAdapter = new PlaylistImageAdapter(this,list);
        galleryRecyclerView.setAdapter(playlistImageAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        playlistAdapter = new PlayListAdapter(this, list);
        recyclerView.setAdapter(playlistAdapter);


        // The empty-state label is decided only here. onResume does not update it after reloading.
        if (list.isEmpty()) {

            emptylist.setVisibility(View.VISIBLE);


        } else {


            emptylist.setVisibility(View.GONE);

        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        galleryRecyclerView.setOnViewSelectedListener(new GalleryRecyclerView.OnViewSelectedListener() {
            @Override
            public void onSelected(View view, int position) {

                // This only records the index. Nothing plays until the play button is pressed.
                pos = position;

            }
        });



        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu( Playlist.this,more);
                popup.getMenuInflater().inflate(R.menu.popup_menu,popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if(item.getItemId()== R.id.delete)
                        {
                            // DROP_table removes the playlist by name. The screen then finishes,
                            // since nothing remains to show.
                            myDatabase.DROP_table(listname);
                            Toast.makeText(Playlist.this, "Playlist deleted!",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        else if (item.getItemId() == R.id.add){

                            // The name is passed under "playname", not the "playlistname" key this
                            // screen reads. This screen finishes, so the user does not come back
                            // to it from AddtoPlaylist.
                            Intent intent = new Intent(Playlist.this,AddtoPlaylist.class);
                            intent.putExtra("playname",listname);
                            startActivity(intent);
                            finish();
                        }

                    // Every item, matched or not, is reported as handled.
                    return true;
                    }
                });

                popup.show();

            }
        });


        imgrandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                randomsong();
            }
        });

        imgrepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                repeatsong();
            }
        });


        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent( Playlist.this,MusicPlayActivity.class);
                // list is an ArrayList<String>, so it travels as a Serializable extra, and pos
                // indexes into it.
                i.putExtra("music", list);
                i.putExtra("pos",pos);
                startActivity(i);
            }
        });
    }

    /**
     * Toggles repeat. Turning it on only stores "repeat" = true. Turning it off also disables
     * looping directly on the static MusicPlayActivity.mediaPlayer.
     */
    public void repeatsong() {
        // Green is applied on every call. The off branch overrides it with white, e.g. tap one
        // gives green, tap two gives white.
        imgrepeat.setColorFilter(ContextCompat.getColor(this, R.color.green), PorterDuff.Mode.SRC_IN);
        if (repeatState == 0) {

            repeat = true;
            editor.putBoolean("repeat", repeat);
            editor.commit();
            repeatState = 1;

        } else {
            imgrepeat.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
            repeat = false;
            // This dereferences the static player, so a player must exist when repeat is turned
            // off.
            MusicPlayActivity.mediaPlayer.setLooping(repeat);
            editor.putBoolean("repeat", repeat);
            editor.commit();
            repeatState = 0;
        }
    }

    /**
     * randomState flips between 0 and 1. Each tap tints the icon green (on) or white (off) and
     * commits "random", so two taps leave "random" false.
     */
    public void randomsong() {
        if (randomState == 0) {
            random = true;
            imgrandom.setColorFilter(ContextCompat.getColor(this, R.color.green), PorterDuff.Mode.SRC_IN);
            editor.putBoolean("random", random);
            editor.commit();
            randomState = 1;

        } else {
            random = false;
            imgrandom.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
            editor.putBoolean("random", random);
            editor.commit();
            randomState = 0;

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first display the list is queried twice.
        // This pass re-reads the name from the launching intent and uses a fresh MyDatabase.
        myDatabase = new MyDatabase(this);
        list = new ArrayList<>();
        Cursor cursor = myDatabase.view_data(intent.getStringExtra("playlistname"));
        while (cursor.moveToNext()) {

            list.add(cursor.getString(0));

        }
        cursor.close();

        // The vertical adapter is rebuilt with the fresh list rather than updated in place.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        playlistAdapter = new PlayListAdapter(this, list);
        recyclerView.setAdapter(playlistAdapter);
    }


}
