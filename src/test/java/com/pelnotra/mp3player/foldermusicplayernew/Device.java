package com.pelnotra.mp3player.foldermusicplayernew;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.mpatric.mp3agic.ID3v2;
import com.pelnotra.mp3player.foldermusicplayernew.Activitys.MusicPlayActivity;
import com.mpatric.mp3agic.Mp3File;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, as a device does it: the storage permission, a music folder on external
 * storage, and the media framework knowing each file's duration and tags (read from the file).
 */
public final class Device {
    private Device() {}

    /** Grants READ_EXTERNAL_STORAGE and copies musicDir into external storage. */
    public static void install(File musicDir) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        copy(musicDir, Environment.getExternalStorageDirectory());
        // A device's player with no track yet reports a duration of 0; Robolectric's has no
        // media info until a source is set, so it is given an empty one.
        DataSource none = DataSource.toDataSource("");
        ShadowMediaPlayer.addMediaInfo(none, new ShadowMediaPlayer.MediaInfo(0, 0));
        ShadowMediaPlayer player = shadowOf(MusicPlayActivity.mediaPlayer);
        if (player.getMediaInfo() == null) player.doSetDataSource(none);
        // Each run starts as a new process would: the player has not been opened yet, nor looped.
        MusicPlayActivity.currentflag = false;
        MusicPlayActivity.mediaPlayer.setLooping(false);
    }

    /** Deletes the file; from then on the media framework fails to open it, as a device's does. */
    public static void delete(String path) {
        if (!new File(path).delete()) throw new IllegalStateException("not deleted: " + path);
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new FileNotFoundException(path));
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(path), new IllegalArgumentException(path));
    }

    /** The sample music under stubs/music, or the folder named by -Dmusic. */
    public static File music() {
        return new File(System.getProperty("music", "stubs/music"));
    }

    private static void copy(File from, File to) throws Exception {
        to.mkdirs();
        File[] files = from.listFiles();
        if (files == null) throw new IllegalArgumentException("no music folder: " + from);
        for (File file : files) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                copy(file, target);
            } else {
                Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                if (target.getName().endsWith(".mp3")) register(target.getAbsolutePath());
            }
        }
    }

    private static void register(String path) throws Exception {
        Mp3File mp3 = new Mp3File(path);
        int duration = (int) mp3.getLengthInMilliseconds();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        if (!mp3.hasId3v2Tag()) return;
        ID3v2 tag = mp3.getId3v2Tag();
        tag(path, MediaMetadataRetriever.METADATA_KEY_TITLE, tag.getTitle());
        tag(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, tag.getArtist());
        tag(path, MediaMetadataRetriever.METADATA_KEY_ALBUM, tag.getAlbum());
        tag(path, MediaMetadataRetriever.METADATA_KEY_GENRE, tag.getGenreDescription());
    }

    private static void tag(String path, int key, String value) {
        if (value != null) ShadowMediaMetadataRetriever.addMetadata(path, key, value);
    }

    /** The texts of the activity's visible TextViews, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
