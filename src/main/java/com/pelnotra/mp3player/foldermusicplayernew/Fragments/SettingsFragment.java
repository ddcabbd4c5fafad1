/*
 * Shows and stores the dark theme choice: the switch starts from the stored "night" value, and
 * each toggle writes it and rebuilds the host activity.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.pelnotra.mp3player.foldermusicplayernew.R;

/**
 * The dark theme switch. Every screen reads "night" from the "demo" preferences before it
 * inflates, and "1" means dark, so the activity is recreated to redraw in the new theme.
 */
public class SettingsFragment extends Fragment
{
    SwitchCompat nightswitch;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_settings,container,false);
        nightswitch = view.findViewById(R.id.nightswitch);
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("demo", Context.MODE_PRIVATE);
        // Any value other than "1", including no value at all, shows the switch off. It is set
        // before the listener is attached, so this neither writes nor recreates.
        nightswitch.setChecked(sharedPreferences.getString("night","").equals("1"));
        nightswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // commit writes synchronously, so the value is stored before recreate rebuilds the
                // activity and its onCreate reads it again.
                sharedPreferences.edit().putString("night",isChecked ? "1" : "0").commit();
                getActivity().recreate();
            }
        });
        return view;
    }
}
