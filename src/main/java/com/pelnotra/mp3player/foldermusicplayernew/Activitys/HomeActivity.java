/*
 * Runs the app's main screen: a bottom tab bar that swaps four fragments into one container, and a
 * mini player bar that controls playback shared with MusicPlayActivity through its static
 * mediaPlayer, metadata retriever mr and pos. The track list is read as JSON from the default
 * preferences under "currentlist". The current index, the play flag, the shuffle and repeat
 * switches and the shown title and artist live in the "music" preferences. Play, pause, next and
 * previous can come from the bar or from the media notification through broadcastReceiver; each
 * one restarts or pauses the shared player, re-reads the tags for the index and rebuilds the
 * notification. onResume re-syncs with the player screen, starts a one-second timer that moves the
 * seek bar and sends track completion to nextsong, and onPause stops that timer.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Activitys;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnotra.mp3player.foldermusicplayernew.Fragments.HomeFragment;
import com.pelnotra.mp3player.foldermusicplayernew.Fragments.PlaylistFragment;
import com.pelnotra.mp3player.foldermusicplayernew.Fragments.SearchFragment;
import com.pelnotra.mp3player.foldermusicplayernew.Fragments.SettingsFragment;
import com.pelnotra.mp3player.foldermusicplayernew.Notification.CreateNotification;
import com.pelnotra.mp3player.foldermusicplayernew.R;
import com.pelnotra.mp3player.foldermusicplayernew.Services.OnClearFromRecentService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import static com.pelnotra.mp3player.foldermusicplayernew.Activitys.MusicPlayActivity.mediaPlayer;
import static com.pelnotra.mp3player.foldermusicplayernew.Activitys.MusicPlayActivity.mr;

/**
 * Keeps its own pos equal to MusicPlayActivity.pos: every method here that changes the track index
 * writes both, and onResume copies the player screen's value back when that screen's flag is set.
 */
public class HomeActivity extends AppCompatActivity {
    ImageView play_btn, next_btn, previous_btn;
    LinearLayout home, playlist, search, settings, playbottom;
    SeekBar mSeekBar;
    LinearLayout play_music;
    NotificationManager notificationManager;
    /**
     * The "music" preferences hold the index, play flag, shuffle and repeat switches and last
     * title and artist; the one editor below writes them with commit, which finishes before the
     * next line reads them back.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Index into the "currentlist" array of the track the mini player controls; it starts from the
     * stored "position" and may be replaced by MusicPlayActivity.pos on resume.
     */
    int pos;
    TextView song_playname, song_artistname;
    int count = 0;
    /**
     * Last embedded cover read from mr; it is only checked for null, and each decode calls
     * getEmbeddedPicture again.
     */
    byte[] picture;

    /**
     * The "demo" preferences file, read here only for the "night" key that picks the theme.
     */
    private SharedPreferences mSharedPref;


    /**
     * setTheme only takes effect before views are inflated, which is why onCreate calls this
     * before super.onCreate and setContentView.
     */
    private void setAppTheme(int tid) {
        setTheme(tid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mSharedPref = this.getSharedPreferences("demo", MODE_PRIVATE);

        String night = mSharedPref.getString("night","");

        // Only the exact string "1" selects the dark theme; a missing key yields "" and falls
        // through to the light theme.
        if(night.equals("1")){

            setAppTheme(R.style.AppTheme_Base_Dark);
        }else {

            setAppTheme(R.style.AppTheme_Base_Light);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        RateUs.rateUs(HomeActivity.this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The channel, the receiver and the service are set up only on API 26 and above. onDestroy
        // unregisters under the same check, because unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
            // Notification buttons arrive as broadcasts with the action "TRACKS_TRACKS"; the
            // handler tells them apart by an "actionname" extra.
            registerReceiver(broadcastReceiver, new IntentFilter("TRACKS_TRACKS"));
            startService(new Intent(getBaseContext(), OnClearFromRecentService.class));
        }
        mSeekBar = findViewById(R.id.seekbar);


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loading a new ad after each close keeps one ready for the next time it is shown.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        sharedPreferences = getSharedPreferences("music", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        home = findViewById(R.id.home);
        playlist = findViewById(R.id.playlist);
        search = findViewById(R.id.search);
        settings = findViewById(R.id.settings);

        // The default of 0 means a first run, with nothing stored, starts at the first track.
        pos = sharedPreferences.getInt("position", 0);

        play_music = findViewById(R.id.play_music);
        song_playname = findViewById(R.id.play_song_name);
        song_artistname = findViewById(R.id.play_song_artist_name);
        previous_btn = findViewById(R.id.previous_song);
        play_btn = findViewById(R.id.play_song);
        next_btn = findViewById(R.id.next_song);
        playbottom = findViewById(R.id.playbottom);

        // Selects the home tab on every creation, so the tab highlight and the fragment container
        // are filled before any tap.
        selectfrag(1);

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectfrag(1);

            }
        });

        playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectfrag(2);

            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectfrag(3);
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectfrag(4);

            }
        });

        play_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full player with the whole track list and the current index as extras;
                // the list is parsed from preferences again on each tap, so it reflects the latest
                // saved "currentlist".
                Intent intent = new Intent(HomeActivity.this, MusicPlayActivity.class);
                intent.putExtra("music", getArrayList("currentlist"));
                intent.putExtra("pos", pos);
                startActivity(intent);
            }
        });

        previous_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previoussong();
            }
        });

        play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toggle follows the shared player's live state, not the stored "playing"
                // flag. Starting puts ic_pause on the bar and the notification, and pausing puts
                // ic_play, so the icon always offers the opposite action.
                if (!mediaPlayer.isPlaying()) {
                    play_btn.setImageResource(R.drawable.ic_pause);

                    String Title = null;
                    String artist = "Unknown";
                    try {
                        // If the path can't be read, mr is replaced by a fresh retriever instead
                        // of failing the tap; playback still starts below.
                        mr.setDataSource(getArrayList("currentlist").get(pos));
                    } catch (Exception e) {
                        mr = new MediaMetadataRetriever();
                    }
                    // The tags are used only when an artist tag exists; without one the title
                    // stays null and the artist keeps "Unknown".
                    if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) {

                    } else {

                        Title = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                        artist = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    }

                    // An embedded cover is decoded into the notification image; a file without one
                    // gets the ic_disk drawable instead.
                    picture = mr.getEmbeddedPicture();
                    Bitmap songImage = null;
                    if (picture != null) {
                        songImage = BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
                    } else {
                        songImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disk);
                    }

                    // The last argument is the last valid index, for example 5 for a list of 6
                    // tracks.
                    CreateNotification.createNotification(HomeActivity.this, Title, artist, songImage, R.drawable.ic_pause, pos, getArrayList("currentlist").size() - 1);

                    mediaPlayer.start();
                    // This stored flag decides on the next resume whether the mini player bar is
                    // shown.
                    editor.putBoolean("playing", true);
                    editor.commit();

                } else {

                    play_btn.setImageResource(R.drawable.ic_play);

                    String Title = null;
                    String artist = "Unknown";
                    try {
                        mr.setDataSource(getArrayList("currentlist").get(pos));
                    } catch (Exception e) {
                        mr = new MediaMetadataRetriever();
                    }
                    if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) {

                    } else {

                        Title = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                        artist = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    }

                    picture = mr.getEmbeddedPicture();
                    Bitmap songImage = null;
                    if (picture != null) {
                        songImage = BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
                    } else {
                        songImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disk);
                    }

                    CreateNotification.createNotification(HomeActivity.this, Title, artist, songImage, R.drawable.ic_play, pos, getArrayList("currentlist").size() - 1);

                    mediaPlayer.pause();
                    // Clearing the flag means the bar is hidden the next time onResume runs, even
                    // though the track stays loaded in the paused player.
                    editor.putBoolean("playing", false);
                    editor.commit();

                }

            }
        });

        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextsong();
            }
        });
    }

    // function for changing the fragment
    void selectfrag(int pos) {

        // The parameter pos is the tab number 1 to 4 and hides the field pos, so choosing a tab
        // never changes the playback index. Each case raises its own tab to full opacity, dims the
        // other three to 0.5 and puts a new fragment into R.id.fragment; any other number acts
        // like 1.
        switch (pos) {
            case 1:
                home.setAlpha(1);
                playlist.setAlpha(0.5f);
                search.setAlpha(0.5f);
                settings.setAlpha(0.5f);

                // replace removes whatever fragment the container held, so each tab switch builds
                // its screen from a new instance.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new HomeFragment()).commit();
                break;

            case 2:
                playlist.setAlpha(1);
                home.setAlpha(0.5f);
                search.setAlpha(0.5f);
                settings.setAlpha(0.5f);

                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new PlaylistFragment()).commit();
                break;

            case 3:
                search.setAlpha(1);
                playlist.setAlpha(0.5f);
                home.setAlpha(0.5f);
                settings.setAlpha(0.5f);

                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new SearchFragment()).commit();
                break;

            case 4:
                settings.setAlpha(1);
                playlist.setAlpha(0.5f);
                search.setAlpha(0.5f);
                home.setAlpha(0.5f);

                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new SettingsFragment()).commit();
                break;


            default:

                home.setAlpha(1);
                playlist.setAlpha(0.5f);
                search.setAlpha(0.5f);
                settings.setAlpha(0.5f);

                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new HomeFragment()).commit();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        CreateNotification.FLAG = 0;
        timer = new Timer();
        // Updates start immediately and repeat every 1000 ms. A new Timer is created on every
        // resume, and onPause cancels it.
        timer.schedule(new MainTimer(), 0, 1000);

        // While Home is in front, a song that ends goes on through Home's own nextsong; the
        // player screen sets its own listener again when it opens.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                nextsong();
            }
        });

        // When the player screen has set its flag, this screen adopts the index it was on. It then
        // rebuilds the notification to match whether the shared player is playing: ic_pause and a
        // pause icon on the bar while playing, ic_play otherwise. In this path the default artist
        // text is "playing track", not "Unknown".
        if (MusicPlayActivity.currentflag) {
            pos = MusicPlayActivity.pos;
            String Title = null;

            if (mediaPlayer.isPlaying()) {

                try {
                    mr.setDataSource(getArrayList("currentlist").get(pos));
                } catch (Exception e) {
                    mr = new MediaMetadataRetriever();
                }

                String artist = "playing track";
                if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) {

                } else {

                    Title = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                    artist = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                }
                picture = mr.getEmbeddedPicture();
                Bitmap songImage = null;
                if (picture != null) {
                    songImage = BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
                } else {
                    songImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disk);
                }
                CreateNotification.createNotification(HomeActivity.this, Title, artist, songImage, R.drawable.ic_pause, pos, getArrayList("currentlist").size() - 1);
                play_btn.setImageResource(R.drawable.ic_pause);

            } else {

                try {
                    mr.setDataSource(getArrayList("currentlist").get(pos));
                } catch (Exception e) {
                    mr = new MediaMetadataRetriever();
                }
                String Title2 = null;
                String artist = "playing track";
                if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) {

                } else {

                    Title2 = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                    artist = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                }
                picture = mr.getEmbeddedPicture();
                Bitmap songImage = null;
                if (picture != null) {
                    songImage = BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
                } else {
                    songImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disk);
                }
                CreateNotification.createNotification(HomeActivity.this, Title2, artist, songImage, R.drawable.ic_play, pos, getArrayList("currentlist").size() - 1);
                play_btn.setImageResource(R.drawable.ic_play);
            }
        }

        // The bar is shown only while the stored flag is true. Its texts are the last title and
        // artist that nextsong or previoussong saved, not read from the file again here.
        if (sharedPreferences.getBoolean("playing", false)) {
            playbottom.setVisibility(View.VISIBLE);
            song_playname.setText(sharedPreferences.getString("songname", null));
            song_artistname.setText(sharedPreferences.getString("artistname", null));
        } else {
            playbottom.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the list into a JSON array string with Gson and stores it under key in the default
     * preferences. apply writes to disk in the background but updates the in-memory preferences at
     * once, so a getArrayList call right after sees the new list.
     */
    public void saveArrayList(ArrayList<String> list, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Parses the stored JSON back into an ArrayList<String>; the TypeToken carries the generic
     * element type, which erasure would otherwise lose. With nothing stored, json is null and Gson
     * returns null. Every caller in this class indexes or sizes the result directly, so
     * "currentlist" must be saved before any playback control runs.
     */
    public ArrayList<String> getArrayList(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag keeps the bar hidden on the next launch; cancelAll removes the media
        // notification and any other notification this app has posted.
        editor.putBoolean("playing", false);
        editor.commit();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled Timer takes no further tasks, which is why onResume builds a new one each
        // time.
        timer.cancel();
    }

    /**
     * Chooses the next index by the stored mode: "random" takes precedence over "repeat", and with
     * neither set it steps forward and wraps around. Each path resets the shared player, prepares
     * it from the path in "currentlist", starts it and rebuilds the notification with ic_pause. A
     * second pass then re-reads the tags to refresh the bar and save the title, artist and
     * position.
     */
    public void nextsong() {

        if (sharedPreferences.getBoolean("random", false)) {
            // random position after the current one, up to the end of the list
            int min = pos + 1;
            int max = getArrayList("currentlist").size() - 1;

            // Picks a random index strictly after the current one, up to the last index inclusive.
            // For example, pos 2 in a list of 6 gives min 3 and max 5, so nextInt(3) returns 0 to
            // 2, and adding min yields 3, 4 or 5. Earlier tracks and the current one are never
            // chosen; on the last track it starts over at 0.
            int num = min > max ? 0 : new Random().nextInt(max - min + 1) + min;
            pos = num;
            // Keeps the player screen's index equal to this one, so either screen resumes on the
            // same track.
            MusicPlayActivity.pos = num;

            try {
                // The player has to be reset before setDataSource can take a new path; calling
                // setDataSource on a player that already has a source throws
                // IllegalStateException.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(getArrayList("currentlist").get(num));
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepare blocks the UI thread until the file is ready. An IOException from a bad
                // path is only printed, the notification is not rebuilt, and the second pass below
                // still runs.
                mediaPlayer.prepare();
                mediaPlayer.start();
                String songname = null;
                String artistname = "playing track";
                try {
                    mr.setDataSource(getArrayList("currentlist").get(pos));
                } catch (Exception e) {
                    mr = new MediaMetadataRetriever();
                }

                // In this path a missing artist tag sets "Unknown" explicitly, while the other
                // paths keep "playing track".
                if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) {
                    artistname = "Unknown";
                } else {

                    songname = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                    artistname = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                }
                picture = mr.getEmbeddedPicture();
                Bitmap songImage = null;
                if (picture != null) {
                    songImage = BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
                } else {
                    songImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disk);
                }
                CreateNotification.createNotification(HomeActivity.this, songname, artistname, songImage, R.drawable.ic_pause, pos, getArrayList("currentlist").size() - 1);
                play_btn.setImageResource(R.drawable.ic_pause);

            } catch (IOException e) {
                e.printStackTrace();
            }
            // A separate try block, so the bar texts are refreshed even when playback failed. If
            // the retriever can't read the file, the bar shows the "Artist" and "Name"
            // placeholders and no commit runs here.
            try {
                mr.setDataSource(getArrayList("currentlist").get(num));
                song_artistname.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
                song_playname.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
                editor.putString("songname", mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
                editor.putString("artistname", mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
                editor.putInt("position", pos);
                editor.commit();
            } catch (Exception e) {

                song_artistname.setText("Artist");
                song_playname.setText("Name");
            }
        } else {

            // Repeat replays the current index with looping on, so the player repeats the track
            // itself and pos stays the same. While looping is on, the completion listener set in
            // onResume is not called.
            if (sharedPreferences.getBoolean("repeat", false)) {
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(getArrayList("currentlist").get(pos));
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // setLooping comes before prepare and start, so the very first play of the
                    // track already loops.
                    mediaPlayer.setLooping(true);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    String title = null;
                    String artist = "playing track";
                    try {
                        mr.setDataSource(getArrayList("currentlist").get(pos));
                    } catch (Exception e) {
                        mr = new MediaMetadataRetriever();
                    }


                    if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) {

                    } else {
                        title = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                        artist = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    }

                    picture = mr.getEmbeddedPicture();
                    Bitmap songImage = null;
                    if (picture != null) {
                        songImage = BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
                    } else {
                        songImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disk);
                    }
                    CreateNotification.createNotification(HomeActivity.this, title, artist, songImage, R.drawable.ic_pause, pos, getArrayList("currentlist").size() - 1);
                    play_btn.setImageResource(R.drawable.ic_pause);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mr.setDataSource(getArrayList("currentlist").get(pos));
                    song_artistname.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
                    song_playname.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
                    editor.putString("songname", mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
                    editor.putString("artistname", mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
                    editor.putInt("position", pos);
                    editor.commit();
                } catch (Exception e) {

                    song_artistname.setText("Artist");
                    song_playname.setText("Name");
                }

            } else {

                // Sequential mode stops and resets the player before setting the new source. For
                // example, in a list of 4, index 3 wraps to 0 and index 1 moves to 2.
                mediaPlayer.stop();
                mediaPlayer.reset();
                if (pos == getArrayList("currentlist").size() - 1) {

                    pos = 0;
                    MusicPlayActivity.pos = 0;

                } else {
                    pos = pos + 1;
                    // MusicPlayActivity.pos is stepped on its own instead of being copied from
                    // pos, so the two indexes stay equal only if they matched before the call.
                    MusicPlayActivity.pos = MusicPlayActivity.pos + 1;
                }

                try {
                    // This path does not call setAudioStreamType, so the player keeps whatever
                    // stream setting reset left it with.
                    mediaPlayer.setDataSource(getArrayList("currentlist").get(pos));
                    mediaPlayer.prepare();
                    mediaPlayer.start();

                    String title = null;
                    String artist = "playing track";
                    try {
                        mr.setDataSource(getArrayList("currentlist").get(pos));
                    } catch (Exception e) {
                        mr = new MediaMetadataRetriever();
                    }

                    if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) {

                    } else {
                        title = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                        artist = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    }
                    picture = mr.getEmbeddedPicture();

                    Bitmap songImage = null;
                    if (picture != null) {
                        songImage = BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
                    } else {
                        songImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disk);
                    }

                    CreateNotification.createNotification(HomeActivity.this, title, artist, songImage, R.drawable.ic_pause, pos, getArrayList("currentlist").size() - 1);

                    play_btn.setImageResource(R.drawable.ic_pause);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Same refresh-and-save pass as in the other modes; on failure the bar shows the
                // placeholders and no new position is saved here.
                try {
                    mr.setDataSource(getArrayList("currentlist").get(pos));
                    song_artistname.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
                    song_playname.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
                    editor.putString("songname", mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
                    editor.putString("artistname", mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
                    editor.putInt("position", pos);
                    editor.commit();
                } catch (Exception e) {

                    song_artistname.setText("Artist");
                    song_playname.setText("Name");
                }
            }

        }
    }

    /**
     * Always steps back, ignoring the shuffle and repeat switches. From index 0 it wraps to the
     * last index, for example 4 in a list of 5. After that it runs the same play, notify and save
     * sequence as the sequential branch of nextsong.
     */
    public void previoussong() {

        mediaPlayer.stop();
        mediaPlayer.reset();

        if (pos == 0) {
            pos = getArrayList("currentlist").size() - 1;
            // Reads the list again to get its size, so both indexes land on the last valid
            // position.
            MusicPlayActivity.pos = getArrayList("currentlist").size() - 1;
        } else {
            pos = pos - 1;
            MusicPlayActivity.pos -= 1;
        }

        try {
            mediaPlayer.setDataSource(getArrayList("currentlist").get(pos));
            mediaPlayer.prepare();
            mediaPlayer.start();

            String title = null;
            String artist = "playing track";
            try {
                mr.setDataSource(getArrayList("currentlist").get(pos));
            } catch (Exception e) {
                mr = new MediaMetadataRetriever();
            }

            if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) {

            } else {
                title = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                artist = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            }
            picture = mr.getEmbeddedPicture();
            Bitmap songImage = null;
            if (picture != null) {
                songImage = BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
            } else {
                songImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disk);
            }

            CreateNotification.createNotification(HomeActivity.this, title, artist, songImage, R.drawable.ic_pause, pos, getArrayList("currentlist").size() - 1);

            play_btn.setImageResource(R.drawable.ic_pause);

        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mr.setDataSource(getArrayList("currentlist").get(pos));
            song_artistname.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
            song_playname.setText(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
            editor.putString("songname", mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
            editor.putString("artistname", mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
            editor.putInt("position", pos);
            editor.commit();
        } catch (Exception e) {

            song_artistname.setText("Artist");
            song_playname.setText("Name");
        }
    }

    // handles playback actions sent from the notification
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each broadcast must carry an "actionname" extra; a switch on a null String throws
            // NullPointerException.
            String actionName = intent.getExtras().getString("actionname");

            switch (actionName) {

                case "actionplay1":

                    // The play/pause action follows the player's live state and updates both the
                    // notification and the bar icon. Unlike the bar's button, it does not write
                    // the "playing" flag.
                    if (mediaPlayer.isPlaying()) {

                        mediaPlayer.pause();
                        String title = null;
                        String artist = "playing track";
                        try {
                            mr.setDataSource(getArrayList("currentlist").get(pos));
                        } catch (Exception e) {
                            mr = new MediaMetadataRetriever();
                        }
                        if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) {

                        } else {

                            title = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                            artist = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                        }
                        picture = mr.getEmbeddedPicture();
                        Bitmap songImage = null;
                        if (picture != null) {
                            songImage = BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
                        } else {
                            songImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disk);
                        }
                        CreateNotification.createNotification(HomeActivity.this, title, artist, songImage, R.drawable.ic_play, pos, getArrayList("currentlist").size() - 1);
                        play_btn.setImageResource(R.drawable.ic_play);

                    } else {

                        mediaPlayer.start();

                        String title = null;
                        String artist = "playing track";
                        try {
                            mr.setDataSource(getArrayList("currentlist").get(pos));
                        } catch (Exception e) {
                            mr = new MediaMetadataRetriever();
                        }
                        if (mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null) {

                        } else {

                            title = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                            artist = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                        }
                        picture = mr.getEmbeddedPicture();
                        Bitmap songImage = null;
                        if (picture != null) {
                            songImage = BitmapFactory.decodeStream(new ByteArrayInputStream(mr.getEmbeddedPicture()));
                        } else {
                            songImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_disk);
                        }
                        CreateNotification.createNotification(HomeActivity.this, title, artist, songImage, R.drawable.ic_pause, pos, getArrayList("currentlist").size() - 1);
                        play_btn.setImageResource(R.drawable.ic_pause);
                    }
                    break;

                case "actionnext1":
                    // Next and previous from the notification call the same methods as the bar
                    // buttons, so shuffle, repeat and wrap-around work the same way from both.
                    nextsong();
                    break;

                case "actionprevious1":
                    // With no break here, control falls into default, which only breaks.
                    previoussong();

                default:
                    break;
            }
        }
    };

    private void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above a notification must name an existing channel. This registers
            // "channel1" at low importance, which Android shows without a sound.
            NotificationChannel channel = new NotificationChannel("channel1", "Media Channel", NotificationManager.IMPORTANCE_LOW);
            notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }


    /**
     * A TimerTask runs on the Timer's own background thread, so the seek bar update is posted to
     * the UI thread, where views may be changed.
     */
    private class MainTimer extends TimerTask {
        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    float mCurrentPosition = mediaPlayer.getCurrentPosition();
                    float totalDuration = mediaPlayer.getDuration();
                    // Progress is a percentage of the track's length; for example, 30000 ms into a
                    // 120000 ms track gives 25.
                    float progress = ((mCurrentPosition / totalDuration) * 100);
                    mSeekBar.setProgress((int) progress);

                }
            });
        }
    }

    /**
     * Created in onResume and cancelled in onPause, so the seek bar updates only while this screen
     * is in front.
     */
    private Timer timer;
    /**
     * Created and loaded in onCreate; its listener loads a new ad after each one is closed.
     */
    private InterstitialAd mInterstitialAd;
}
