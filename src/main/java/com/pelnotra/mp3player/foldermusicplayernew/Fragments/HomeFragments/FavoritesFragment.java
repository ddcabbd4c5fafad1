/*
 * Builds the Favorites tab from the rows of the Favorites table, read again each time the view is
 * created.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Fragments.HomeFragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelnotra.mp3player.foldermusicplayernew.Adapter.FavoritesAdapter;
import com.pelnotra.mp3player.foldermusicplayernew.Database.MyDatabase;

import java.util.ArrayList;

/**
 * Lists the paths in the Favorites table.
 */
public class FavoritesFragment extends Fragment
{
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ArrayList<String> favorites = new ArrayList<>();
        // Column 0 of each row is taken as the song's path; rows are kept in cursor order and are
        // not deduplicated.
        Cursor cursor = new MyDatabase(getContext()).view_data("Favorites");
        while (cursor.moveToNext())
        {
            favorites.add(cursor.getString(0));
        }
        // Closed only after every row has been copied into favorites, which the adapter then
        // holds.
        cursor.close();
        return TracksFragment.showlist(inflater,container,new FavoritesAdapter(getActivity(),favorites));
    }
}
