/*
 * Runs a full-screen player for one track out of a list of file paths passed in the starting
 * intent, showing its tags, art, elapsed time and a waveform, and mirroring its state into a media
 * notification. onCreate loads the track at pos into the static MediaPlayer. playsong, nextsong
 * and previoussong then each change the player, rebuild a MediaMetadataRetriever on the same path,
 * rebuild the notification and refresh the labels. Those three are reached from the buttons, the
 * completion listener and notification broadcasts. Repeat and random live both in fields and in
 * the "music" preferences, and nextsong tests random before repeat. A Timer and a Handler poll the
 * player once a second for the waveform and the time labels until onDestroy stops them.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Activitys;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnotra.mp3player.foldermusicplayernew.Notification.CreateNotification;
import com.pelnotra.mp3player.foldermusicplayernew.R;
import com.pelnotra.mp3player.foldermusicplayernew.Services.OnClearFromRecentService;
import com.semantive.waveformandroid.waveform.view.WaveformView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import rm.com.audiowave.AudioWaveView;
import rm.com.audiowave.OnProgressListener;
import rm.com.audiowave.OnSamplingListener;

public class MusicPlayActivity extends AppCompatActivity {

    /**
     * Loaded in onCreate and loaded again each time one is closed, so the previous and next
     * buttons can show it whenever isLoaded is true.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Preference file "demo", read here only for the "night" key that picks the theme.
     */
    private SharedPreferences mSharedPref;
    /**
     * Static and created once per process, so it outlives any single instance of this screen;
     * every track load resets it before setting a new source.
     */
    public static MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * File paths of the current list, from the "music" intent extra. pos indexes into it, and
     * every loader calls arr.get(pos) without a check, so it must be non-null with pos in
     * 0..size-1.
     */
    ArrayList<String> arr;
    TextView onezero, onefive, twozero, threezero, oneh, fivemin;
    ImageView playbtn, nextbtn, previousbtn, randombtn, repeatbtn, playimg, optionbtn, backbtn;
    /**
     * Static index of the playing track in arr, moved by the next, previous and random steps and
     * stored as "position" in onBackPressed.
     */
    public static int pos = 0;
    Handler handler;
    Runnable runnable;
    Runnable getRunnable;
    /**
     * Embedded art bytes of the last track read; null when the track has none, which sends the
     * label code into its catch.
     */
    byte[] albumArt;
    TextView artist, name, timerend, timerstart;
    /**
     * Static retriever that each loader releases and replaces, so its tags describe the track just
     * loaded.
     */
    public static MediaMetadataRetriever mr;
    /**
     * Static counter; it goes up in playsong, in nextsong's plain-advance branch and in
     * previoussong, and the five-minute sleep option sets it back to 0.
     */
    public static int changeCount = 0;
    public static boolean currentflag = false;
    /**
     * 0 means off and 1 means on; these mirror repeat and random.
     */
    int repeatState = 0, randomState = 0;
    WaveformView mWaveformView;
    public static AudioWaveView mAudioWaveView;
    /**
     * Live flags read by nextsong; playing is written only in onBackPressed.
     */
    Boolean repeat = false, random = false, playing = false;
    /**
     * Shuffle flag as stored, read once in onCreate to decide whether to call randomsong.
     */
    Boolean savedRandom;
    /**
     * The "music" preference file, shared by the toggles and onBackPressed through the single
     * editor below.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String songname, artistname;
    NotificationManager notificationManager;
    /**
     * Drives MainTimer; cancelled in onDestroy.
     */
    private Timer timer;

    private void setAppTheme(int id) {
        setTheme(id);
    }

    /**
     * Serialises the list to JSON with Gson and stores it under key in the default preferences.
     * That file is different from "music", so the list and the flags written in onBackPressed live
     * in two files.
     */
    public void saveArrayList(ArrayList<String> list, String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Reads back a list stored by saveArrayList. The TypeToken keeps the element type that erasure
     * would drop. When the key is absent, json is null and Gson returns null, so callers must
     * handle a null list.
     */
    public ArrayList<String> getArrayList(String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return gson.fromJson(json, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mSharedPref = getSharedPreferences("demo", MODE_PRIVATE);

        // The theme is set before super.onCreate and setContentView so the layout inflates with
        // it. Only the exact value "1" picks dark; any other value, or a missing key (read as ""),
        // gives light.
        if (mSharedPref.getString("night","").equals("1")) {
            setAppTheme(R.style.AppTheme_Base_Dark);
        } else {
            setAppTheme(R.style.AppTheme_Base_Light);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_music_play);

        // Starts the ads SDK; the completion callback is empty, and the ad below is requested
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Notification channels exist from API 26. The receiver and the service start only on
        // those versions, and onDestroy unregisters under the same check, so registering and
        // unregistering stay paired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            createChannel();
            registerReceiver(broadcastReceiver, new IntentFilter("TRACKS_TRACKS"));
            startService(new Intent(getBaseContext(), OnClearFromRecentService.class));
        }

        // Static flag; nothing in this file sets it back to false.
        currentflag = true;
        // The player is coming to the front: its first notification already names its own actions.
        CreateNotification.FLAG = 1;

        mInterstitialAd = new InterstitialAd(MusicPlayActivity.this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);

        // Each closed ad triggers a new load, so a later previous or next tap can find one ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);

            }
        });

        sharedPreferences = getSharedPreferences("music", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mAudioWaveView = findViewById(R.id.wave);
        backbtn = findViewById(R.id.backbtn);
        optionbtn = findViewById(R.id.more_play_option);
        previousbtn = findViewById(R.id.previous);
        playbtn = findViewById(R.id.play);
        nextbtn = findViewById(R.id.next);
        playimg = findViewById(R.id.playimg);
        timerstart = findViewById(R.id.starttimer);
        timerend = findViewById(R.id.endtimer);
        artist = findViewById(R.id.songartist);
        name = findViewById(R.id.songname);
        repeatbtn = findViewById(R.id.repeat);
        randombtn = findViewById(R.id.random);

        // Repeat and shuffle start as stored under "repeat" and "random", e.g. by Playlist's
        // toggles, and their buttons show them on.
        repeat = sharedPreferences.getBoolean("repeat", false);

        // Kept apart from random so that randomsong, not this read, turns shuffle on and tints its
        // button.
        savedRandom = sharedPreferences.getBoolean("random", false);

        // Without a "pos" extra the first track plays.
        arr = getIntent().getStringArrayListExtra("music");
        pos = getIntent().getIntExtra("pos", 0);
        mr = new MediaMetadataRetriever();
        try {
            mr.setDataSource(arr.get(pos));
        } catch (Exception e) {
        }
        // Each toggle moves from off to on on its first call, so a stored true sets the field,
        // tints the button green and commits the flag again.
        if (repeat) repeatsong();
        if (savedRandom) randomsong();
        byte[] buffer;

        // The whole file is read into memory for the waveform. file.length() is cast to int and is
        // 0 for a missing file; the FileInputStream then throws, the catch logs it, and the buffer
        // stays empty.
        File file = new File(arr.get(pos));
        int sizecap = (int) file.length();
        buffer = new byte[sizecap];

        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            bufferedInputStream.read(buffer, 0, buffer.length);
            bufferedInputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        try {
            // reset puts the shared player back in its idle state, which setDataSource needs,
            // whatever an earlier screen left in it. prepare is synchronous, so this blocks until
            // the file is ready.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(arr.get(pos));
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The retriever is released and rebuilt on the same path so its tags match the track
            // now playing; a failure here is swallowed.
            try {
                mr.release();
                mr = new MediaMetadataRetriever();
                mr.setDataSource(arr.get(pos));
            } catch (Exception e) {
            }

            String songname2, artistname2;
            Bitmap bitmap;

            // When the artist tag is missing, the title is dropped too and "playing track" goes in
            // as the artist text. When the artist is present, both tags pass through, even a null
            // title.
            if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) {
                songname2 = null;
                artistname2 = "playing track";
            } else {
                songname2 = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                artistname2 = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            }
            // Art is decoded for the notification; without art the disk drawable is used, so
            // bitmap is always set before the call.
            albumArt = mr.getEmbeddedPicture();
            if (albumArt != null) {
                bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disk);
            }


            // The pause icon goes in because playback has just started. The last two arguments are
            // the playing index and the last valid index, e.g. 3 and 9 for a ten-track list.
            CreateNotification.createNotification(MusicPlayActivity.this, songname2, artistname2, bitmap, R.drawable.ic_pause, pos, arr.size() - 1);

            playbtn.setImageResource(R.drawable.ic_pause);
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Gives the raw file bytes to the waveform view to sample; the completion callback is
        // empty, so nothing waits for sampling to end.
        mAudioWaveView.setRawData(buffer, new OnSamplingListener() {
            @Override
            public void onComplete() {

            }
        });

        timer = new Timer();
        // First run at once, then every 1000 ms on the Timer's own thread; MainTimer moves the
        // drawing onto the UI thread.
        timer.schedule(new MainTimer(), 0, 1000);

        mAudioWaveView.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onStartTracking(float v) {

            }

            @Override
            public void onStopTracking(float v) {

            }

            @Override
            public void onProgressChanged(float progress, boolean b) {
                // Seeks only when the flag b is true. The value is taken as a percent of the
                // duration: 25.0 on a 200000 ms track gives (int) 5000000 / 100 = 50000 ms. The
                // cast covers the product and then the division is integer.
                if (b) {
                    mediaPlayer.seekTo((int) (progress * mediaPlayer.getDuration()) / 100);
                }
            }
        });

        // decodeByteArray throws when the track has no embedded art. Such a track lands in the
        // catch: the art gets a placeholder, and so does each text tag the track lacks.
        try {
            artist.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
            name.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
            albumArt = mr.getEmbeddedPicture();
            Bitmap bitmap = BitmapFactory.decodeByteArray(albumArt, 0, albumArt.length);
            playimg.setImageBitmap(bitmap);
        } catch (Exception e) {
            // Only tags that are null get placeholders. A tag that was set before the art decode
            // threw keeps its text.
            if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) artist.setText("Artist");
            if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) == null) name.setText("Name");
            playimg.setImageResource(R.drawable.ic_disk);
        }

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
            }
        };
        handler.postDelayed(runnable, 0);
        // Refreshes the elapsed and total time labels once a second, first 1000 ms after creation,
        // by reposting itself on timerstart's queue until onDestroy.
        getRunnable = new Runnable() {
            @Override
            public void run() {
                // Both values are in milliseconds, which milliSecondsToTimer turns into m:ss or
                // h:m:ss text.
                long time = mediaPlayer.getDuration();
                long cur = mediaPlayer.getCurrentPosition();
                timerend.setText(milliSecondsToTimer(time));
                timerstart.setText(milliSecondsToTimer(cur));
                timerstart.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(getRunnable, 1000);

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

            }
        });

        // Fires when a track ends, and nextsong then picks random, repeat or the next index. While
        // looping is on, the player restarts the track itself and this listener is not called.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                nextsong();
            }

        });

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back arrow takes the same path as the system back key, so the same
                // state is stored.
                onBackPressed();
            }
        });

        previousbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the ad only if one has finished loading. The track changes either way,
                // under the ad.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                previoussong();
            }
        });


        playbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playsong();
            }
        });

        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                nextsong();
            }
        });

        repeatbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                repeatsong();
            }
        });


        randombtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                randomsong();
            }
        });

        optionbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(MusicPlayActivity.this, optionbtn);
                popupMenu.getMenuInflater().inflate(R.menu.player_menu, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.sleep:

                                // Sleep timer sheet. Each option starts its own CountDownTimer
                                // that pauses playback when it ends, and each click closes the
                                // sheet at once.
                                final Dialog dialog = new Dialog(MusicPlayActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.sleep_timer);
                                Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                Drawable d = ContextCompat.getDrawable(MusicPlayActivity.this,R.drawable.roundbg);
                                // Insets the rounded background by 25 px on every side, so the
                                // sheet anchored to the bottom shows a margin around it.
                                InsetDrawable insetDrawable = new InsetDrawable(d, 25);
                                dialog.getWindow().setBackgroundDrawable(insetDrawable);
                                dialog.getWindow().setGravity(Gravity.BOTTOM);

                                fivemin = dialog.findViewById(R.id.fivemin);
                                onezero = dialog.findViewById(R.id.onezeromin);
                                onefive = dialog.findViewById(R.id.onefivemin);
                                twozero = dialog.findViewById(R.id.twozeromin);
                                threezero = dialog.findViewById(R.id.threezeromin);
                                oneh = dialog.findViewById(R.id.oneh);

                                fivemin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // 300000 ms is 5 minutes. It ticks every 1000 ms, but
                                        // onTick is empty and only onFinish acts. Timers are not
                                        // kept in a field, so picking another option later starts
                                        // a second timer next to this one.
                                        new CountDownTimer(300000, 1000) {

                                            public void onTick(long millisUntilFinished) {

                                            }

                                            public void onFinish() {
                                                // pause keeps the position, so a later play resumes
                                                // from here.
                                                mediaPlayer.pause();
                                                // changeCount is reset only in this five-minute
                                                // option.
                                                changeCount = 0;
                                                playbtn.setImageResource(R.drawable.ic_play);
                                            }
                                        }.start();
                                        dialog.dismiss();

                                    }
                                });

                                onezero.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // 600000 ms is 10 minutes; unlike the five-minute option,
                                        // it leaves changeCount alone.
                                        new CountDownTimer(600000, 1000) {

                                            public void onTick(long millisUntilFinished) {

                                            }

                                            public void onFinish() {
                                                mediaPlayer.pause();
                                                playbtn.setImageResource(R.drawable.ic_play);
                                            }
                                        }.start();
                                        dialog.dismiss();

                                    }
                                });

                                onefive.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // 900000 ms is 15 minutes.
                                        new CountDownTimer(900000, 1000) {

                                            public void onTick(long millisUntilFinished) {

                                            }

                                            public void onFinish() {
                                                mediaPlayer.pause();
                                                playbtn.setImageResource(R.drawable.ic_play);
                                            }
                                        }.start();
                                        dialog.dismiss();
                                    }
                                });

                                twozero.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // 1200000 ms is 20 minutes.
                                        new CountDownTimer(1200000, 1000) {

                                            public void onTick(long millisUntilFinished) {

                                            }

                                            public void onFinish() {
                                                mediaPlayer.pause();
                                                playbtn.setImageResource(R.drawable.ic_play);
                                            }
                                        }.start();
                                        dialog.dismiss();
                                    }
                                });

                                threezero.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // 1800000 ms is 30 minutes.
                                        new CountDownTimer(1800000, 1000) {

                                            public void onTick(long millisUntilFinished) {

                                            }

                                            public void onFinish() {
                                                mediaPlayer.pause();
                                                playbtn.setImageResource(R.drawable.ic_play);
                                            }
                                        }.start();
                                        dialog.dismiss();

                                    }
                                });

                                oneh.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // 3600000 ms is 60 minutes.
                                        new CountDownTimer(3600000, 1000) {

                                            public void onTick(long millisUntilFinished) {

                                            }

                                            public void onFinish() {
                                                mediaPlayer.pause();
                                                playbtn.setImageResource(R.drawable.ic_play);
                                            }
                                        }.start();
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();
                                break;
                            case R.id.equalizer:
                                // The equalizer screen opens only while the player is playing;
                                // otherwise a short toast asks for a song first.
                                if (!mediaPlayer.isPlaying()) {
                                    Toast.makeText(MusicPlayActivity.this, "First Play Song", Toast.LENGTH_SHORT).show();
                                } else {
                                    startActivity(new Intent(MusicPlayActivity.this, Equalizer_Activity.class));
                                }
                                break;

                        }
                        // Reports every click as handled, including ids that no case matches.
                        return true;
                    }
                });

                popupMenu.show();
            }
        });


    }

    /**
     * Runs each second on the Timer's background thread and posts the waveform update to the UI
     * thread, since views may only be changed there.
     */
    private class MainTimer extends TimerTask {

        public void run() {
            MusicPlayActivity.this.runOnUiThread(new Runnable() {

                public void run() {

                    // The position is cast to float before dividing, so the ratio is not cut to 0
                    // by integer division: 30000 ms into a 120000 ms track gives 0.25 * 100 =
                    // 25.0.
                    float c = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100f;

                    mAudioWaveView.setProgress(c);
                }
            });
        }
    }

    /**
     * Toggles play and pause, rebuilding the notification with the matching icon: pause while
     * playing, play while paused. changeCount counts toggles and track changes.
     */
    public void playsong() {
        // songname1 stays null when the artist tag is missing, the same null title the other
        // loaders pass in that case.
        String songname1 = null, artistname1;
        Bitmap bitmap;
        // Branches on the live player state rather than a field, so a pause made by a sleep timer
        // is seen here.
        if (!mediaPlayer.isPlaying()) {

            // start resumes from the paused position; no prepare is needed because the source is
            // still set.
            mediaPlayer.start();
            try {
                mr.release();
                mr = new MediaMetadataRetriever();
                mr.setDataSource(arr.get(pos));
            } catch (Exception e) {
            }

            if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) {
                artistname1 = "playing track";
            } else {
                songname1 = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                artistname1 = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            }
            albumArt = mr.getEmbeddedPicture();
            if (albumArt != null) {
                bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disk);
            }


            CreateNotification.createNotification(MusicPlayActivity.this, songname1, artistname1, bitmap, R.drawable.ic_pause, pos, arr.size() - 1);


            playbtn.setImageResource(R.drawable.ic_pause);
        } else {
            // Pausing still rebuilds the retriever and the notification, only with the play icon,
            // so the notification button offers resume.
            mediaPlayer.pause();
            try {
                mr.release();
                mr = new MediaMetadataRetriever();
                mr.setDataSource(arr.get(pos));
            } catch (Exception e) {
            }

            if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) {
                artistname1 = "playing track";
            } else {
                songname1 = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                artistname1 = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            }
            albumArt = mr.getEmbeddedPicture();
            if (albumArt != null) {
                bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disk);
            }

            CreateNotification.createNotification(MusicPlayActivity.this, songname1, artistname1, bitmap, R.drawable.ic_play, pos, arr.size() - 1);


            playbtn.setImageResource(R.drawable.ic_play);
        }
        changeCount++;
        handler.postDelayed(runnable, 0);
    }

    /**
     * Three modes, checked in order. Random picks a later track. Repeat reloads the
     * current track with looping on. Otherwise it advances by one, wrapping from the last index to
     * 0.
     */
    public void nextsong() {
        // Random is tested first, so with random and repeat both on, a random track plays and
        // looping is not turned on here.
        if (random) {
            Bitmap bitmap;
            // Example for the expression below: with 10 tracks and pos 3 it is nextInt(6) + 4, so
            // k falls in 4..9. On the last track there is no later one and it starts over at 0.
            // The chosen k becomes pos, so later controls name the playing track.
            Random ran = new Random();
            // pick a random track after the current one
            int k = pos < arr.size() - 1 ? ran.nextInt(arr.size() - 1 - (pos + 1) + 1) + (pos + 1) : 0;
            pos = k;

            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(arr.get(k));
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepare();
                mediaPlayer.start();
                try {
                    mr.release();
                    mr = new MediaMetadataRetriever();
                    mr.setDataSource(arr.get(k));
                } catch (Exception e) {
                }

                String songname2, artistname2;

                if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) {
                    songname2 = null;
                    artistname2 = "playing track";
                } else {
                    songname2 = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                    artistname2 = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                }
                albumArt = mr.getEmbeddedPicture();
                if (albumArt != null) {
                    bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disk);
                }


                // k equals pos by now, so the notification shows the track that was picked.
                CreateNotification.createNotification(MusicPlayActivity.this, songname2, artistname2, bitmap, R.drawable.ic_pause, k, arr.size() - 1);

                playbtn.setImageResource(R.drawable.ic_pause);

            } catch (IOException e) {
                e.printStackTrace();
            }
            // The source is set on the retriever again. If that throws, a new retriever with no
            // source takes its place.
            try {
                mr.setDataSource(arr.get(k));
            } catch (Exception e) {
                mr = new MediaMetadataRetriever();
            }
            try {
                artist.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
                name.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
                albumArt = mr.getEmbeddedPicture();
                Bitmap bitmap1 = BitmapFactory.decodeByteArray(albumArt, 0, albumArt.length);
                playimg.setImageBitmap(bitmap1);
            } catch (Exception e) {
                if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) artist.setText("Artist");
                if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) == null) name.setText("Name");
                playimg.setImageResource(R.drawable.ic_disk);
            }
        } else {
            Bitmap bitmap;
            // Repeat reloads the same pos with looping turned on before prepare and start, so from
            // now on the player restarts this track itself.
            if (repeat) {
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(arr.get(pos));
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    try {
                        mr.release();
                        mr = new MediaMetadataRetriever();
                        mr.setDataSource(arr.get(pos));
                    } catch (Exception e) {
                    }

                    String songname2, artistname2;

                    if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) {
                        songname2 = null;
                        artistname2 = "playing track";
                    } else {
                        songname2 = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                        artistname2 = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    }
                    albumArt = mr.getEmbeddedPicture();
                    if (albumArt != null) {
                        bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
                    } else {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disk);
                    }


                    CreateNotification.createNotification(MusicPlayActivity.this, songname2, artistname2, bitmap, R.drawable.ic_pause, pos, arr.size() - 1);

                    playbtn.setImageResource(R.drawable.ic_pause);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mr.setDataSource(arr.get(pos));
                } catch (Exception e) {
                    mr = new MediaMetadataRetriever();
                }
                try {
                    artist.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
                    name.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
                    albumArt = mr.getEmbeddedPicture();
                    Bitmap bitmap1 = BitmapFactory.decodeByteArray(albumArt, 0, albumArt.length);
                    playimg.setImageBitmap(bitmap1);
                } catch (Exception e) {
                    if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) artist.setText("Artist");
                    if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) == null) name.setText("Name");
                    playimg.setImageResource(R.drawable.ic_disk);
                }
            } else {
                // stop and reset clear the player before the next source is set. pos wraps: with
                // 10 tracks, 9 becomes 0.
                mediaPlayer.stop();
                mediaPlayer.reset();
                if (pos == arr.size() - 1) {
                    pos = 0;
                } else {
                    pos += 1;
                }
                try {
                    mediaPlayer.setDataSource(arr.get(pos));
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    try {
                        mr.release();
                        mr = new MediaMetadataRetriever();
                        mr.setDataSource(arr.get(pos));
                    } catch (Exception e) {
                    }

                    String songname2, artistname2;

                    if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) {
                        songname2 = null;
                        artistname2 = "playing track";
                    } else {
                        songname2 = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                        artistname2 = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    }

                    albumArt = mr.getEmbeddedPicture();
                    if (albumArt != null) {
                        bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
                    } else {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disk);
                    }

                    CreateNotification.createNotification(MusicPlayActivity.this, songname2, artistname2, bitmap, R.drawable.ic_pause, pos, arr.size() - 1);


                    playbtn.setImageResource(R.drawable.ic_pause);
                    // Of nextsong's three branches, only this one counts a track change in
                    // changeCount.
                    changeCount++;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    mr.setDataSource(arr.get(pos));
                } catch (Exception e) {
                    mr = new MediaMetadataRetriever();
                }
                try {
                    artist.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
                    name.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
                    albumArt = mr.getEmbeddedPicture();
                    Bitmap bitmap1 = BitmapFactory.decodeByteArray(albumArt, 0, albumArt.length);
                    playimg.setImageBitmap(bitmap1);
                } catch (Exception e) {
                    if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) artist.setText("Artist");
                    if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) == null) name.setText("Name");
                    playimg.setImageResource(R.drawable.ic_disk);
                }
            }
        }
    }

    /**
     * Steps back one track, wrapping from index 0 to the last one (9 with ten tracks), then
     * reloads the player, the notification and the labels the way nextsong's plain branch does. It
     * does not look at random or repeat.
     */
    public void previoussong() {
        mediaPlayer.stop();
        mediaPlayer.reset();
        if (pos == 0) {
            pos = arr.size() - 1;
        } else {
            pos -= 1;
        }
        try {
            mediaPlayer.setDataSource(arr.get(pos));
            mediaPlayer.prepare();
            mediaPlayer.start();
            // songname1 stays null when the artist tag is missing, matching the other loaders.
            String songname1 = null, artistname1;
            Bitmap bitmap;
            try {
                mr.release();
                mr = new MediaMetadataRetriever();
                mr.setDataSource(arr.get(pos));
            } catch (Exception e) {
            }

            if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) {
                artistname1 = "playing track";
            } else {
                songname1 = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                artistname1 = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            }

            albumArt = mr.getEmbeddedPicture();
            if (albumArt != null) {
                bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disk);
            }


            CreateNotification.createNotification(MusicPlayActivity.this, songname1, artistname1, bitmap, R.drawable.ic_pause, pos, arr.size() - 1);


            playbtn.setImageResource(R.drawable.ic_pause);
            changeCount++;
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mr.setDataSource(arr.get(pos));
        } catch (Exception e) {
            mr = new MediaMetadataRetriever();
        }
        try {
            artist.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
            name.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
            albumArt = mr.getEmbeddedPicture();
            Bitmap bitmap1 = BitmapFactory.decodeByteArray(albumArt, 0, albumArt.length);
            playimg.setImageBitmap(bitmap1);
        } catch (Exception e) {
            if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) artist.setText("Artist");
            if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) == null) name.setText("Name");
            playimg.setImageResource(R.drawable.ic_disk);
        }
    }

    /**
     * The first tap turns repeat on (green tint) and only sets repeat, so looping starts the
     * next time nextsong runs. The second tap turns it off (white tint) and stops looping on the
     * current track at once.
     */
    public void repeatsong() {
        // Green is applied before the check; the off branch then paints over it with white.
        repeatbtn.setColorFilter(ContextCompat.getColor(this, R.color.green), android.graphics.PorterDuff.Mode.SRC_IN);
        if (repeatState == 0) {
            repeat = true;
            // commit writes synchronously, so the stored flag is in place before the method
            // returns, and onCreate reads it on the next launch.
            editor.putBoolean("repeat", repeat);
            editor.commit();
            repeatState = 1;
            try {
                mr.setDataSource(arr.get(pos));
            } catch (Exception e) {
            }
        } else {
            repeatbtn.setColorFilter(ContextCompat.getColor(this, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
            repeat = false;
            mediaPlayer.setLooping(false);
            editor.putBoolean("repeat", repeat);
            editor.commit();
            repeatState = 0;
        }
    }

    /**
     * Toggles shuffle and stores it under "random". randomState follows the button, so each tap
     * flips between on (green) and off (white). Only nextsong reads random; previoussong always
     * steps back by one, and looping stays as it was.
     */
    public void randomsong() {
        if (randomState == 0) {
            random = true;
            randombtn.setColorFilter(ContextCompat.getColor(this, R.color.green), android.graphics.PorterDuff.Mode.SRC_IN);
            editor.putBoolean("random", random);
            editor.commit();
            randomState = 1;
        } else {
            random = false;
            randombtn.setColorFilter(ContextCompat.getColor(this, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
            editor.putBoolean("random", random);
            editor.commit();
            randomState = 0;
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds with integer division and remainders.
     * Hours appear only when above 0, minutes are not padded and seconds are padded to two digits:
     * 65000 gives "1:05" and 3725000 gives "1:2:05".
     */
    public String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString + minutes + ":" + secondsString;
        return finalTimerString;
    }

    /**
     * Adds songId to MediaStore playlist 1 on the external volume. PLAY_ORDER is the member count
     * plus one, so the song goes last: 4 members give 5. The count query must return a row for
     * moveToFirst and getInt to succeed.
     */
    public static void addToPlaylist(ContentResolver resolver, int songId) {

        String[] cols = new String[]{
                "count(*)"
        };
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", 1);
        Cursor cur = resolver.query(uri, cols, null, null, null);
        cur.moveToFirst();

        final int base = cur.getInt(0);
        cur.close();

        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + 1);
        values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songId);
        resolver.insert(uri, values);
    }

    /**
     * Deletes every member row of playlist 1 on the external volume whose AUDIO_ID equals audioID,
     * so a song listed twice loses both rows. The id goes into the selection text, and the
     * selection arguments are null.
     */
    public static void removeFromPlaylist(ContentResolver resolver, int audioID) {
        Log.v("made it to add", "" + audioID);
        String[] cols = new String[]{
                "count(*)"
        };
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", 1);
        Cursor cur = resolver.query(uri, cols, null, null, null);
        cur.moveToFirst();
        cur.getInt(0);
        cur.close();

        resolver.delete(uri, MediaStore.Audio.Playlists.Members.AUDIO_ID
                + " = " + audioID, null);

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and finishes the screen; the saving below still runs in
        // this same call and reads labels that are still in memory.
        super.onBackPressed();
        // While playing, the label texts, both flags and the position are stored under "music";
        // while paused, only playing=false is written. In both cases the list goes to
        // "currentlist" through saveArrayList.
        if (mediaPlayer.isPlaying()) {
            playing = true;
            songname = name.getText().toString();
            artistname = artist.getText().toString();
            editor.putString("songname", songname);
            editor.putString("artistname", artistname);
            editor.putBoolean("playing", playing);
            editor.putBoolean("random", random);
            editor.putBoolean("repeat", repeat);
            editor.putInt("position", pos);
            editor.commit();
            saveArrayList(arr,"currentlist");
        } else {
            playing = false;
            editor.putBoolean("playing", playing);
            editor.commit();
            saveArrayList(arr,"currentlist");
        }
    }

    /**
     * Maps the "actionname" extra of a "TRACKS_TRACKS" broadcast to the methods the buttons call,
     * so notification taps and on-screen taps share one path. Any other value matches no case and
     * does nothing.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getExtras().getString("actionname");

            switch (action) {
                case "actionprevious":
                    previoussong();
                    break;

                case "actionnext":
                    nextsong();
                    break;

                case "actionplay":
                    playsong();
                    break;
            }
        }
    };

    private void createChannel() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel "channel1" at low importance, so the media controls post without sound;
            // creating a channel that already exists does not make a second one.
            NotificationChannel channel = new NotificationChannel("channel1", "Media Controls", NotificationManager.IMPORTANCE_LOW);

            notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every return to the front, not only at creation.
        CreateNotification.FLAG = 1;
    }

    /**
     * Stops what onCreate started for this screen: the progress Timer, the time labels' runnable
     * and the notification receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops MainTimer's future runs, so no more waveform updates get posted.
        timer.cancel();
        // Both queues are cleared, because getRunnable's first run was posted through handler and
        // its later runs through timerstart.
        handler.removeCallbacksAndMessages(null);
        timerstart.removeCallbacks(getRunnable);
        // Same API check as the registration; unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            unregisterReceiver(broadcastReceiver);
        }
    }
}
