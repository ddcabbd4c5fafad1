/*
 * Shows every song path stored under the "song" preference key in a list, tied to the playlist
 * name passed in the "playname" extra. onCreate picks the light or dark theme from the "demo"
 * preferences, fills the list from getArrayList, and hands both the list and the name to
 * AddtoAdapter, which renders the rows. A text view is shown instead when no paths are stored, and
 * the save button opens Playlist with the same name and closes this screen.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnotra.mp3player.foldermusicplayernew.Adapter.AddtoAdapter;
import com.pelnotra.mp3player.foldermusicplayernew.R;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class AddtoPlaylist extends AppCompatActivity {
    MediaMetadataRetriever mr;
    ArrayList<String> addtolist;
    RecyclerView recyclerView;
    AddtoAdapter addtoAdapter;
    TextView addlistname;
    TextView savelist;
    String listname;
    Intent intent;
    TextView addempty;
    private SharedPreferences mSharedPref;

    private void setAppTheme(int theme) {
        setTheme(theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme has to be applied before super.onCreate and setContentView, or the views would
        // inflate with the manifest theme; only the exact value "1" picks dark, and a missing key
        // falls back to "" and so to light.
        mSharedPref = getSharedPreferences("demo", MODE_PRIVATE);
        if (mSharedPref.getString("night", "").equals("1")) {
            setAppTheme(R.style.AppTheme_Base_Dark);
        }
        else {
            setAppTheme(R.style.AppTheme_Base_Light);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addto_playlist);

        addempty = findViewById(R.id.textempty);
        addlistname = findViewById(R.id.addlistname);
        savelist = findViewById(R.id.listsave);
        recyclerView = findViewById(R.id.addtolist);

        intent = getIntent();
        listname = intent.getStringExtra("playname");

        addlistname.setText(listname);
        savelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The name goes out under "playlistname", a different key from the "playname" this
                // screen reads; finish() drops this screen so Back from Playlist does not return
                // here.
                Intent intent = new Intent(AddtoPlaylist.this,Playlist.class);
                intent.putExtra("playlistname",listname);
                startActivity(intent);
                finish();
            }
        });

        addtolist = new ArrayList<>();

        // getArrayList yields an empty list for a missing key, so no null check is needed before
        // addAll.
        addtolist.addAll(getArrayList("song"));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addtoAdapter = new AddtoAdapter(this, addtolist, listname);
        recyclerView.setAdapter(addtoAdapter);

        // Checked once at creation; nothing in this class updates the visibility later if the list
        // changes.
        if(addtolist.isEmpty())
        {
            addempty.setVisibility(View.VISIBLE);
        }
        else
        {
            addempty.setVisibility(View.GONE);
        }

    }


    void getfolder(File dir) {
        File listfile[] = dir.listFiles();
        for (int i = 0; i < listfile.length; i++) {
            if (listfile[i].isDirectory()) {
                try {
                    getfolder(listfile[i].getAbsoluteFile());

                }
                catch (Exception e) {
                }
            }
            if (listfile[i].isFile()) {
                if (listfile[i].getAbsolutePath().endsWith(".mp3")) {
                    try {
                        addtolist.add(listfile[i].getAbsolutePath());
                        mr.setDataSource(addtolist.get(i));
                    }
                    catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Reads a JSON string array stored under key in the default preferences. Returns an empty list
     * when the key was never written.
     */
    public ArrayList<String> getArrayList(String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = prefs.getString(key, "[]");
        // The anonymous TypeToken subclass keeps the ArrayList<String> generic type, which Gson
        // needs to build a list of strings rather than a raw list.
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return gson.fromJson(json, type);
    }

}
