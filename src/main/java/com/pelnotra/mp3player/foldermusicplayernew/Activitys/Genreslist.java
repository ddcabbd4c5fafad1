/*
 * Lists the saved songs whose genre tag equals the "genresname" extra. onCreate sets the theme
 * from the "demo" preferences, loads the JSON path list under "song", creates a
 * MediaMetadataRetriever and starts AsyncTaskRunner. The task shows a modal loading dialog and
 * reads each file's genre with the shared retriever on the worker thread, collecting matches in
 * genreslist. It then releases the retriever and posts the GenreslistAdapter setup to the main
 * thread, after which onPostExecute dismisses the dialog.
 */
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
import com.pelnotra.mp3player.foldermusicplayernew.Adapter.GenreslistAdapter;
import com.pelnotra.mp3player.foldermusicplayernew.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class Genreslist extends AppCompatActivity {

    String genresname;

    MediaMetadataRetriever mr;

    ArrayList<String> genreslist;

    TextView genresname1;

    ArrayList<String> songs;

    RecyclerView recyclerView;

    Intent intent;

    GenreslistAdapter genreslistAdapter;
    /**
     * Holds the genre of the song currently being checked. It is written only by the worker loop,
     * with one value per iteration.
     */
    String name;

    private SharedPreferences mSharedPref;

    private void setAppTheme(int theme) {
        setTheme(theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //theme
        mSharedPref = getSharedPreferences("demo", MODE_PRIVATE);
        // Only the exact string "1" selects the dark style. A missing "night" key reads as "" and
        // gives the light style.
        if (mSharedPref.getString("night", "").equals("1")) {
            setAppTheme(R.style.AppTheme_Base_Dark);
        } else {
            setAppTheme(R.style.AppTheme_Base_Light);
        }


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genreslist);
        intent = getIntent();

        // This must be non-null, because the worker calls genresname.equals(name) for every song.
        genresname = intent.getStringExtra("genresname");

        recyclerView = findViewById(R.id.genreslistrecycler);

        genresname1 = findViewById(R.id.genresname);
        genresname1.setText(genresname);

        songs = new ArrayList<>();

        genreslist = new ArrayList<>();

        songs.addAll(getArrayList("song"));

        // songs and mr are set before the task starts because its worker reads both.
        mr = new MediaMetadataRetriever();

        // execute runs onPreExecute on the main thread before the worker starts, so the dialog is
        // already showing during the scan.
        new AsyncTaskRunner().execute();


    }

    public ArrayList<String> getArrayList(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = prefs.getString(key, "[]");
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }


    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            // Filtering runs here, off the main thread; the adapter setup touches views, so it is
            // posted to the main thread.
            for (int x = 0; x < songs.size(); x++) {

                // Songs without a genre tag map to "(Unknown)". Asking for that genre name
                // therefore lists the untagged songs. A path that fails to open counts as untagged
                // too.
                try {
                    mr.setDataSource(songs.get(x));
                    // A non-null tag is used exactly as stored, so the match below is exact and
                    // case-sensitive. For example, "Rock" does not match "rock".
                    if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE) == null) {
                        name =  "(Unknown)";
                    } else {
                        name = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);

                    }
                } catch (Exception e) {
                    name =  "(Unknown)";
                }

                // Matches are appended in the order of songs, so the saved order is kept. A path
                // saved twice is listed twice.
                if (genresname.equals(name)) {

                    genreslist.add(songs.get(x));

                }
            }
            try {
                // This runs once the loop ends, whether or not any song matched. It is the only
                // place the retriever is released, and exceptions from release are ignored.
                mr.release();
            } catch (IOException e) {
            }
            // genreslist is complete before this runnable is posted, so the adapter is built from
            // the final list.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setLayoutManager(new LinearLayoutManager(Genreslist.this));
                    genreslistAdapter = new GenreslistAdapter(Genreslist.this, genreslist);
                    recyclerView.setAdapter(genreslistAdapter);
                }
            });


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // progressDialog was created in onPreExecute, which always runs before this callback,
            // so it is non-null here.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Genreslist.this);
            progressDialog.show();
            progressDialog.setIndeterminate(false);
            progressDialog.setMessage("Music Loading...");
            // setCancelable(false) keeps back presses from closing the dialog while the scan runs.
            // Only onPostExecute dismisses it.
            progressDialog.setCancelable(false);
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }


    /**
     * Walks dir recursively and appends each ".mp3" path to songs. Exceptions from
     * subdirectories are swallowed.
     */
    void getfolder(File dir) {

        // listFiles returns null for an unreadable directory. For a nested call the exception from
        // the loop is caught by the caller's try.
        File listFile[] = dir.listFiles();

        for (int i = 0; i < listFile.length; i++) {

            if (listFile[i].isDirectory()) {
                try {
                    getfolder(listFile[i].getAbsoluteFile());
                } catch (Exception e) {
                }

            }

            if (listFile[i].isFile() && listFile[i].getAbsolutePath().endsWith(".mp3")) {
                try {
                    songs.add(listFile[i].getAbsolutePath());
                } catch (Exception e) {
                }

                mr.setDataSource(songs.get(i));

            }

        }

    }


}
