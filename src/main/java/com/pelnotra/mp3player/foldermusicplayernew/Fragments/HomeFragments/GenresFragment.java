/*
 * Builds the Genres tab from the shared list layout in TracksFragment.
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

import com.pelnotra.mp3player.foldermusicplayernew.Adapter.GenresAdapter;

/**
 * Lists the distinct genres of the saved songs, untagged ones as "(Unknown)" as Genreslist matches them.
 */
public class GenresFragment extends Fragment
{
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Each saved path is opened for its genre tag while the view is built; tracks with no tag,
        // or that fail to open, all fall under the single "(Unknown)" entry.
        return TracksFragment.showlist(inflater,container,new GenresAdapter(getActivity(),
                TracksFragment.gettags(getContext(),MediaMetadataRetriever.METADATA_KEY_GENRE,"(Unknown)")));
    }
}
