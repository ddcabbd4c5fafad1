package com.pelnotra.mp3player.foldermusicplayernew.Activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnotra.mp3player.foldermusicplayernew.Adapter.ArtistlistAdapter;
import com.pelnotra.mp3player.foldermusicplayernew.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Lists the saved songs whose artist tag equals the "artistname" extra.
 */
public class Artistlist extends AppCompatActivity {
    String artistname;
    MediaMetadataRetriever mr;
    ArrayList<String> artistlist;
    ArrayList<String> artistsongs;
    RecyclerView recyclerView;
    ArtistlistAdapter artistlistAdapter;
    TextView artistname1;
    Intent intent;
    String name;
    private SharedPreferences mSharedPref;

    private void setAppTheme(int theme) {
        setTheme(theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is chosen before super.onCreate and setContentView so the inflated views use
        // it. A missing "night" value selects the light theme.
        mSharedPref = getSharedPreferences("demo", MODE_PRIVATE);
        if (mSharedPref.getString("night", "").equals("1")) {
            setAppTheme(R.style.AppTheme_Base_Dark);
        }
        else {
            setAppTheme(R.style.AppTheme_Base_Light);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artistlist);

        intent = getIntent();
        artistname = intent.getStringExtra("artistname");
        recyclerView = findViewById(R.id.artistlistrecyclerview);
        artistname1 = findViewById(R.id.artistname1);
        artistname1.setText(artistname);

        artistlist = new ArrayList<>();
        // The full "song" path list is scanned; artistsongs collects only the tracks whose
        // artist matches.
        artistlist.addAll(getArrayList("song"));
        artistsongs = new ArrayList<>();

        // A single retriever serves all tracks; each setDataSource call replaces the one before.
        // It is released once every track has been read.
        mr = new MediaMetadataRetriever();

        new AsyncTaskRunner().execute();
    }

    /**
     * Reads a JSON string array under key from the default preferences. It is empty when that key
     * has never been saved.
     */
    public ArrayList<String> getArrayList(String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = prefs.getString(key, "[]");
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return gson.fromJson(json, type);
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
                        artistlist.add(listfile[i].getAbsolutePath());

                    }
                    catch (Exception e) {
                    }
                    mr.setDataSource(artistlist.get(i));
                }
            }
        }
    }

    /**
     * The dialog opens in onPreExecute and closes in onPostExecute around the scan.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {

            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            // The scan runs here, off the UI thread; the RecyclerView setup is posted to the UI
            // thread, since it changes views.
            for (int i = 0; i < artistlist.size(); i++) {

                // Untagged tracks get "(Unknown)" with parentheses, unlike the album screen's
                // "Unknown". An extra must use this exact form to select them. A path that cannot
                // be opened counts as untagged too.
                try {
                    mr.setDataSource(artistlist.get(i));
                    if(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)==null) {
                        name = "(Unknown)";
                    }
                    else {
                        name = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    }

                } catch(Exception e){
                    name = "(Unknown)";
                }

                // The comparison is exact and case-sensitive, and artistname must be non-null.
                if(artistname.equals(name))
                {
                    artistsongs.add(artistlist.get(i));
                }
            }
            try {
                mr.release();
            } catch (IOException e) {
            }
            runOnUiThread(new Runnable() {

                public void run() {
                    // The adapter is attached once, after all saved paths have been checked.
                    recyclerView.setLayoutManager(new LinearLayoutManager(Artistlist.this));
                    artistlistAdapter = new ArtistlistAdapter(Artistlist.this,artistsongs);
                    recyclerView.setAdapter(artistlistAdapter);

                }
            });
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPreExecute always runs first and creates progressDialog, so it is non-null here.
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Artistlist.this);
            progressDialog.show();
            progressDialog.setIndeterminate(false);
            progressDialog.setMessage("Music Loading...");
            progressDialog.setCancelable(false);
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }
}
