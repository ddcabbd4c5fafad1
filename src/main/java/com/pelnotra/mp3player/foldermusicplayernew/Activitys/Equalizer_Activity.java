/*
 * Holds three audio effects on the session of MusicPlayActivity.mediaPlayer and binds a preset
 * spinner, five band sliders, a bass slider and a reverb spinner to them. The effects are made on
 * the first open only and are shared by later opens through static fields. Each control is first
 * set from equalizerSettings and then given a listener that writes each new value both into
 * equalizerSettings and into its effect, so the stored settings and the effects change together.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Activitys;

import android.content.SharedPreferences;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnotra.mp3player.foldermusicplayernew.Equalizer.EqualizerSettings;
import com.pelnotra.mp3player.foldermusicplayernew.R;

import java.util.ArrayList;

/**
 * Five band sliders, a preset, bass boost and reverb on the audio session of the shared
 * MusicPlayActivity.mediaPlayer. The effects and their settings are static, so they keep working
 * after the screen closes and the screen shows the last settings when it opens again.
 */
public class Equalizer_Activity extends AppCompatActivity {

    public static EqualizerSettings equalizerSettings = new EqualizerSettings();
    static Equalizer equalizer;
    static BassBoost bassBoost;
    static PresetReverb presetReverb;

    /**
     * Names of PresetReverb's presets, in the order of their values PRESET_NONE to PRESET_PLATE.
     */
    static final String[] REVERBS = {"None", "Small room", "Medium room", "Large room", "Medium hall", "Large hall", "Plate"};

    private SharedPreferences mSharedPref;

    private void setAppTheme(int theme) {
        setTheme(theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen from the "night" value of the "demo" preferences, "1" meaning dark,
        // and is set before super.onCreate and setContentView so the layout inflates in it.
        mSharedPref = getSharedPreferences("demo", MODE_PRIVATE);
        if (mSharedPref.getString("night", "").equals("1")) {
            setAppTheme(R.style.AppTheme_Base_Dark);
        } else {
            setAppTheme(R.style.AppTheme_Base_Light);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);

        // Runs once per process: later opens find the effects already made and reuse them, so
        // their levels carry over. MusicPlayActivity.mediaPlayer must exist here, since its
        // session id is read.
        if (equalizer == null) {
            int session = MusicPlayActivity.mediaPlayer.getAudioSessionId();
            equalizer = new Equalizer(0, session);
            bassBoost = new BassBoost(0, session);
            presetReverb = new PresetReverb(0, session);
            equalizer.setEnabled(true);
            bassBoost.setEnabled(true);
            presetReverb.setEnabled(true);
        }

        // Position 0 keeps the band sliders' own levels; position n uses the equalizer's preset n-1.
        ArrayList<String> presetNames = new ArrayList<>();
        presetNames.add("Custom");
        for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
            presetNames.add(equalizer.getPresetName(i));
        }
        Spinner presets = findViewById(R.id.presets);
        presets.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, presetNames));
        presets.setSelection(equalizerSettings.presetPos, false);
        presets.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                equalizerSettings.presetPos = position;
                // Position 0 only records the choice; position 3, for example, applies the
                // equalizer's preset 2. Applying a preset leaves seekbarpos as it was, so the
                // sliders keep their stored values.
                if (position > 0) {
                    equalizer.usePreset((short) (position - 1));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // A slider runs from 0 to 100 over the band level range, e.g. 50 is the middle level.
        final short[] range = equalizer.getBandLevelRange();
        int[] bands = {R.id.band1, R.id.band2, R.id.band3, R.id.band4, R.id.band5};
        for (int i = 0; i < bands.length; i++) {
            final short band = (short) i;
            SeekBar seekBar = findViewById(bands[i]);
            seekBar.setMax(100);
            // Set before the listener is attached, so restoring the position does not send a level
            // again.
            seekBar.setProgress(equalizerSettings.seekbarpos[i]);
            seekBar.setOnSeekBarChangeListener(new Listener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    equalizerSettings.seekbarpos[band] = progress;
                    // Integer math maps progress onto the range: with a range of -1500 to 1500,
                    // progress 25 gives -1500 + 3000 * 25 / 100 = -750. Slider i drives band i.
                    equalizer.setBandLevel(band, (short) (range[0] + (range[1] - range[0]) * progress / 100));
                }
            });
        }

        SeekBar bass = findViewById(R.id.bassboost);
        // 0 to 1000 is the strength range BassBoost accepts, so progress is passed on unchanged.
        bass.setMax(1000);
        bass.setProgress(equalizerSettings.bassStrength);
        bass.setOnSeekBarChangeListener(new Listener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                equalizerSettings.bassStrength = (short) progress;
                bassBoost.setStrength((short) progress);
            }
        });

        Spinner reverb = findViewById(R.id.reverb);
        reverb.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, REVERBS));
        reverb.setSelection(equalizerSettings.reverbPreset, false);
        reverb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                equalizerSettings.reverbPreset = (short) position;
                // The spinner position is used as the preset value itself, which matches only
                // while REVERBS keeps PresetReverb's order.
                presetReverb.setPreset((short) position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Slider listener that needs only onProgressChanged.
     */
    private abstract static class Listener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
