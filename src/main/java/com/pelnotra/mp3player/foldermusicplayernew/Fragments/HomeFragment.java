/*
 * Shows a row of six tabs and swaps the matching fragment into the R.id.linear container whenever
 * a tab is selected, starting with the tracks list. Each selection builds a new fragment and
 * replaces whatever the container held through the activity's fragment manager, so no tab keeps
 * its state between visits.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.pelnotra.mp3player.foldermusicplayernew.Adapter.HomeViewPagerAdapter;
import com.pelnotra.mp3player.foldermusicplayernew.Fragments.HomeFragments.AlbumsFragment;
import com.pelnotra.mp3player.foldermusicplayernew.Fragments.HomeFragments.ArtistsFragment;
import com.pelnotra.mp3player.foldermusicplayernew.Fragments.HomeFragments.FavoritesFragment;
import com.pelnotra.mp3player.foldermusicplayernew.Fragments.HomeFragments.FolderFragment;
import com.pelnotra.mp3player.foldermusicplayernew.Fragments.HomeFragments.GenresFragment;
import com.pelnotra.mp3player.foldermusicplayernew.Fragments.HomeFragments.TracksFragment;
import com.pelnotra.mp3player.foldermusicplayernew.R;

public class HomeFragment extends Fragment
{
    HomeViewPagerAdapter viewPagerAdapter;
    XTabLayout tabLayout;
    LinearLayout linearLayout;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_home,container,false);
        tabLayout = view.findViewById(R.id.tab_layout);
        linearLayout = view.findViewById(R.id.linear);
        // Tab order fixes the index each tab reports in onTabSelected, so adding or moving a tab
        // means updating the position checks below.
        tabLayout.addTab(tabLayout.newTab().setText("Tracks"));
        tabLayout.addTab(tabLayout.newTab().setText("Favorites"));
        tabLayout.addTab(tabLayout.newTab().setText("Artists"));
        tabLayout.addTab(tabLayout.newTab().setText("Albums"));
        tabLayout.addTab(tabLayout.newTab().setText("Genres"));
        tabLayout.addTab(tabLayout.newTab().setText("Folder"));
        // The container is filled directly here, since the selection listener is attached only
        // below and cannot load the first tab.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.linear,new TracksFragment()).commit();

        // The activity's fragment manager is used, not the child manager, so the swapped fragments
        // belong to the activity and R.id.linear is looked up in its view hierarchy.
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(XTabLayout.Tab tab)
            {

                    // Positions follow the tab order above, 0 for Tracks through 5 for Folder; any
                    // other position leaves the container unchanged.
                    if (tab.getPosition() == 0)
                    {
                        // commit schedules the swap on the main thread rather than running it
                        // immediately.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.linear,new TracksFragment()).commit();
                    }
                    else if (tab.getPosition() == 1)
                    {
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.linear,new FavoritesFragment()).commit();
                    }
                    else if (tab.getPosition() == 2)
                    {
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.linear,new ArtistsFragment()).commit();
                    }
                    else if (tab.getPosition() == 3)
                    {
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.linear,new AlbumsFragment()).commit();
                    }
                    else if (tab.getPosition() == 4)
                    {
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.linear,new GenresFragment()).commit();
                    }
                    else if (tab.getPosition() == 5)
                    {
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.linear,new FolderFragment()).commit();
                    }

            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab)
            {

            }

            // Reselecting does nothing, so tapping the current tab does not reload its fragment.
            @Override
            public void onTabReselected(XTabLayout.Tab tab)
            {

            }
        });

        return view;
    }

}
