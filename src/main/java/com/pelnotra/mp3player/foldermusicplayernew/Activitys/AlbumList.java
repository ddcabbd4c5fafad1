/*
 * Lists the stored songs whose album tag matches the album name passed in the "albumname" extra.
 * onCreate applies the saved theme, loads every path stored under "song" and starts
 * AsyncTaskRunner, whose onPreExecute shows a non-cancelable progress dialog on the UI thread.
 * doInBackground then reads each track's album tag with one shared MediaMetadataRetriever, copies
 * matching paths into albumsongs, releases the retriever and posts the AlbumlistAdapter setup to
 * the UI thread; onPostExecute closes the dialog.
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
import com.pelnotra.mp3player.foldermusicplayernew.Adapter.AlbumlistAdapter;
import com.pelnotra.mp3player.foldermusicplayernew.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class AlbumList extends AppCompatActivity {
    String albumname;
    MediaMetadataRetriever mr;
    ArrayList<String> albumlist;
    ArrayList<String> albumsongs;
    RecyclerView recyclerView;
    AlbumlistAdapter albumlistAdapter;
    TextView albumname1;
    Intent intent;
    /**
     * Holds the album label of the track being checked; it is written and read only inside the
     * background loop.
     */
    String name;
    private SharedPreferences mSharedPref;

    private void setAppTheme(int theme) {
        setTheme(theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setTheme must come before super.onCreate and setContentView to affect the inflated
        // layout; any value other than "1", including the missing-key default "", gives the light
        // theme.
        mSharedPref = getSharedPreferences("demo", MODE_PRIVATE);
        if (mSharedPref.getString("night", "").equals("1")) {
            setAppTheme(R.style.AppTheme_Base_Dark);
        }
        else {
            setAppTheme(R.style.AppTheme_Base_Light);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);

        intent=getIntent();
        albumname = intent.getStringExtra("albumname");
        recyclerView = findViewById(R.id.albumlistrecyclerview);
        albumname1 = findViewById(R.id.albumname1);
        albumname1.setText(albumname);

        albumlist = new ArrayList<>();
        // The source is the full "song" path list; albumsongs receives only the matching paths.
        albumlist.addAll(getArrayList("song"));
        albumsongs = new ArrayList<>();

        // One retriever is reused for every track, and each setDataSource replaces the previous
        // source. It is released once every track has been read.
        mr = new MediaMetadataRetriever();

        // execute runs onPreExecute on the UI thread, then doInBackground on a worker thread, then
        // onPostExecute back on the UI thread.
        new AsyncTaskRunner().execute();

    }

    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {

            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            // The tags are read here, off the UI thread. Only the adapter setup is posted to the UI
            // thread, because it touches the RecyclerView.
            for (int i = 0; i < albumlist.size(); i++) {

                // Untagged tracks are labelled "Unknown", so an extra of "Unknown" selects every
                // track without an album tag. A path that cannot be opened counts as untagged too.
                try {
                    mr.setDataSource(albumlist.get(i));
                    if(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)==null) {
                        name = "Unknown";
                    }
                    else {
                        name = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
                    }

                } catch(Exception e){
                    name = "Unknown";
                }

                // The match is an exact, case-sensitive equals: an extra of "Live" does not select
                // a track tagged "live", and a tag with trailing spaces never matches a trimmed
                // name.
                if(albumname.equals(name))
                {
                    albumsongs.add(albumlist.get(i));
                }
            }
            // release() declares IOException, so it needs a catch; a failure there is ignored
            // because albumsongs is already complete.
            try {
                mr.release();
            } catch (IOException e) {
            }
            // This runnable is queued before doInBackground returns, so it reaches the UI thread
            // ahead of onPostExecute and the list is set before the dialog is dismissed.
            runOnUiThread(new Runnable() {

                public void run() {

                    recyclerView.setLayoutManager(new LinearLayoutManager(AlbumList.this));
                    albumlistAdapter = new AlbumlistAdapter(AlbumList.this,albumsongs);
                    recyclerView.setAdapter(albumlistAdapter);

                }
            });
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // isShowing guards dismiss in case the dialog is no longer shown when the task
            // finishes.
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AlbumList.this);
            // The message is set after show(), which still updates the visible dialog;
            // setCancelable(false) keeps Back and outside taps from closing it while the scan
            // runs.
            progressDialog.show();
            progressDialog.setIndeterminate(false);
            progressDialog.setMessage("Music Loading...");
            progressDialog.setCancelable(false);
        }

        @Override
        protected void onProgressUpdate(String... text) {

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
                        albumlist.add(listfile[i].getAbsolutePath());

                    }
                    catch (Exception e) {
                    }
                    mr.setDataSource(albumlist.get(i));
                }
            }
        }
    }

    /**
     * Returns the JSON string array stored under key in the default preferences, or an empty list
     * if nothing was stored.
     */
    public ArrayList<String> getArrayList(String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = prefs.getString(key, "[]");
        // The anonymous TypeToken captures ArrayList<String> so Gson builds a list of strings, not
        // a raw list.
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return gson.fromJson(json, type);
    }


}
