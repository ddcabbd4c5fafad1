/*
 * Shows each saved path as an item whose first text is its file name and whose second is the full
 * path, in a list backed by ExampleAdapter. After every edit the search box passes its whole text
 * to the adapter's filter, so the list narrows as the user types.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnotra.mp3player.foldermusicplayernew.Adapter.ExampleAdapter;
import com.pelnotra.mp3player.foldermusicplayernew.Fragments.HomeFragments.TracksFragment;
import com.pelnotra.mp3player.foldermusicplayernew.Model.ExampleItem;
import com.pelnotra.mp3player.foldermusicplayernew.R;

import java.util.ArrayList;

/**
 * Lists the saved songs by file name; each change of the search text filters them by path.
 */
public class SearchFragment extends Fragment
{
    RecyclerView recyclerView;
    EditText searchtext;
    ExampleAdapter exampleAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_search,container,false);
        recyclerView = view.findViewById(R.id.searchrecyclerview);
        searchtext = view.findViewById(R.id.searchtext);

        // Read once when the view is created; songs saved after that appear only when the view is
        // built again.
        ArrayList<String> songs = TracksFragment.getsongs(getContext());
        ArrayList<ExampleItem> items = new ArrayList<>();
        for (String path : songs)
        {
            // The last segment is the file name, so "/x/Music/a.mp3" gives "a.mp3".
            String[] name = path.split("/");
            items.add(new ExampleItem(name[name.length-1],path));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets both the items and the plain path list in the same order, since item i
        // was built from songs entry i.
        exampleAdapter = new ExampleAdapter(getActivity(),items,songs);
        recyclerView.setAdapter(exampleAdapter);

        searchtext.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Runs after every edit, including one that empties the box; what an empty query
                // shows is decided by the adapter's filter.
                exampleAdapter.getFilter().filter(s.toString());
            }
        });
        return view;
    }
}
