/*
 * Shows the saved songs that sit directly inside one folder. onCreate picks a dark or light theme
 * from the "demo" preferences before super.onCreate. It then reads the JSON path list stored under
 * "song" through getArrayList and keeps each path whose parent directory name equals the
 * "foldarname" extra. The filtered list goes to FolderlistAdapter in a vertical RecyclerView, and
 * the MediaMetadataRetriever created in onCreate is released in onDestroy.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnotra.mp3player.foldermusicplayernew.Adapter.FolderlistAdapter;
import com.pelnotra.mp3player.foldermusicplayernew.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class FolderListActivity extends AppCompatActivity {

    /**
     * Holds a bare folder name, not a path, because it is compared with a single path segment. It
     * must be non-null, since equals is called on it once for each saved song.
     */
    String foldar;
    Intent intent;

    MediaMetadataRetriever mr;
    RecyclerView mRecyclerView;
    FolderlistAdapter mFolderAdapter;
    TextView foldar_name;

    /**
     * songs holds every saved path and foldersongs holds only the matches. foldersongs is the list
     * the adapter shows.
     */
    ArrayList<String> songs;
    ArrayList<String> foldersongs;


    private SharedPreferences mSharedPref;

    /**
     * setTheme only takes effect on views inflated afterwards, so this runs before setContentView.
     */
    private void setAppTheme(int theme) {
        setTheme(theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //theme
        mSharedPref = getSharedPreferences("demo", MODE_PRIVATE);
        // Only the exact string "1" selects the dark style. A missing key reads as "" and falls
        // through to light.
        if (mSharedPref.getString("night", "").equals("1")) {
            setAppTheme(R.style.AppTheme_Base_Dark);
        } else {
            setAppTheme(R.style.AppTheme_Base_Light);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_list);

        intent = getIntent();
        mr = new MediaMetadataRetriever();

        foldar = intent.getStringExtra("foldarname");

        mRecyclerView = findViewById(R.id.foldarlist);

        foldar_name = findViewById(R.id.foldar_name);

        foldar_name.setText(foldar);

        songs = new ArrayList<>();

        foldersongs = new ArrayList<>();

        // A missing "song" key yields the default "[]", so songs stays empty and the adapter gets
        // an empty list.
        songs.addAll(getArrayList("song"));


        for (int i = 0; i < songs.size(); i++) {

            String newname = songs.get(i);
            // split drops trailing empty strings, so "/storage/emulated/0/Music/a.mp3" becomes
            // [..., "Music", "a.mp3"].
            String[] parts = newname.split("/");

            // parts[length - 2] is the segment just before the file name, "Music" in the example
            // above. Each path therefore needs at least one "/" for this index to be valid.
            if (foldar.equals(parts[parts.length - 2])) {
                foldersongs.add(songs.get(i));
            }

        }


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mFolderAdapter = new FolderlistAdapter(this, foldersongs);
        mRecyclerView.setAdapter(mFolderAdapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // release declares IOException, and that exception is ignored here.
            mr.release();
        } catch (IOException e) {
        }
    }


    /**
     * Reads a JSON string array stored under key in the default preferences. It is empty when the
     * key holds no value.
     */
    public ArrayList<String> getArrayList(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = prefs.getString(key, "[]");
        // The anonymous TypeToken subclass keeps the generic type ArrayList<String>, so Gson
        // builds String elements.
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * onPreExecute shows a non-cancelable "Music Loading..." dialog and onPostExecute dismisses
     * it. doInBackground does no scanning itself: it posts the storage walk to the main thread and
     * returns at once.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getfolder(Environment.getExternalStorageDirectory());
                }
            });
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(FolderListActivity.this);
            progressDialog.show();
            progressDialog.setIndeterminate(false);
            progressDialog.setMessage("Music Loading...");
            progressDialog.setCancelable(false);
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }


    /**
     * Walks dir recursively and appends the absolute path of every ".mp3" file to songs.
     * Exceptions from a subdirectory are swallowed, so one unreadable branch does not stop the
     * rest of the walk.
     */
    void getfolder(File dir) {

        File listFile[] = dir.listFiles();

        // listFiles returns null for an unreadable directory. For a nested call the resulting
        // exception is caught by the caller's try, but the top-level call has no such guard.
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
