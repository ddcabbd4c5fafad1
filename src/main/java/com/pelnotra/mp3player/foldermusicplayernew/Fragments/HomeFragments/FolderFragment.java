/*
 * Builds the Folders tab from the paths TracksFragment saved, keeping each parent folder name
 * once, in first-seen order.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Fragments.HomeFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelnotra.mp3player.foldermusicplayernew.Adapter.FolderAdapter;

import java.util.ArrayList;

/**
 * Lists the distinct parent folder names of the saved songs, the path segment that
 * FolderListActivity compares.
 */
public class FolderFragment extends Fragment
{
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ArrayList<String> folders = new ArrayList<>();
        for (String path : TracksFragment.getsongs(getContext()))
        {
            // For "/storage/emulated/0/Music/a.mp3" the second-to-last segment is "Music". Folders
            // with the same name in different places produce one entry.
            String[] parts = path.split("/");
            if (!folders.contains(parts[parts.length - 2]))
            {
                folders.add(parts[parts.length - 2]);
            }
        }
        return TracksFragment.showlist(inflater,container,new FolderAdapter(getActivity(),folders));
    }
}
