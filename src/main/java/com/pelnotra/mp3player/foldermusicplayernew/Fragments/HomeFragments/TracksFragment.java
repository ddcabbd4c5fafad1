package com.pelnotra.mp3player.foldermusicplayernew.Fragments.HomeFragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnotra.mp3player.foldermusicplayernew.Adapter.TracksAdapter;
import com.pelnotra.mp3player.foldermusicplayernew.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Scans external storage for ".mp3" files, saves their paths as JSON under "song" in the default
 * preferences, where the other tabs and list screens read them, and lists them.
 */
public class TracksFragment extends Fragment
{
    ArrayList<String> songlist;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        songlist = new ArrayList<>();
        getfolder(Environment.getExternalStorageDirectory());
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        editor.putString("song",new Gson().toJson(songlist));
        editor.commit();

        return showlist(inflater,container,new TracksAdapter(getActivity(),songlist));
    }

    /**
     * Walks dir recursively and appends the absolute path of every ".mp3" file to songlist.
     */
    void getfolder(File dir)
    {
        File listfile[] = dir.listFiles();
        if (listfile == null)
        {
            return;
        }
        for (File file : listfile)
        {
            if (file.isDirectory())
            {
                getfolder(file.getAbsoluteFile());
            }
            else if (file.getAbsolutePath().endsWith(".mp3"))
            {
                songlist.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * The paths saved under "song", or an empty list before the first scan.
     */
    public static ArrayList<String> getsongs(Context context)
    {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("song", "[]");
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return new Gson().fromJson(json, type);
    }

    /**
     * The distinct values of one tag over the saved paths, in scan order. A path without the tag
     * counts under unknown, the label its list screen matches untagged tracks by.
     */
    static ArrayList<String> gettags(Context context, int key, String unknown)
    {
        ArrayList<String> tags = new ArrayList<>();
        MediaMetadataRetriever mr = new MediaMetadataRetriever();
        for (String path : getsongs(context))
        {
            String tag = null;
            try
            {
                mr.setDataSource(path);
                tag = mr.extractMetadata(key);
            }
            catch (Exception e)
            {
            }
            if (tag == null)
            {
                tag = unknown;
            }
            if (!tags.contains(tag))
            {
                tags.add(tag);
            }
        }
        try
        {
            mr.release();
        }
        catch (IOException e)
        {
        }
        return tags;
    }

    /**
     * Inflates fragment_list with adapter on its list; every tab of Home shows its list this way.
     */
    static View showlist(LayoutInflater inflater, ViewGroup container, RecyclerView.Adapter<?> adapter)
    {
        View view = inflater.inflate(R.layout.fragment_list,container,false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }
}
