/*
 * Builds the Albums tab from the shared list layout in TracksFragment.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Fragments.HomeFragments;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelnotra.mp3player.foldermusicplayernew.Adapter.AlbumsAdapter;

/**
 * Lists the distinct albums of the saved songs, untagged ones as "Unknown" as AlbumList matches them.
 */
public class AlbumsFragment extends Fragment
{
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Each saved path is opened for its album tag while the view is built; tracks with no tag,
        // or that fail to open, all fall under the single "Unknown" entry.
        return TracksFragment.showlist(inflater,container,new AlbumsAdapter(getActivity(),
                TracksFragment.gettags(getContext(),MediaMetadataRetriever.METADATA_KEY_ALBUM,"Unknown")));
    }
}
