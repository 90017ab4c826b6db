package f.h.b.b.i.d;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.ads.AdFailureListener;
import app.media.model.BaseFile;
import app.media.music.player.util.AppConfig;
import app.model.FileEntry;
import app.model.Song;
import app.ui.PreferenceHelper;
import app.video.core.player.PlayerController;
import e.z.FileHelpers;

/**
 * The app's shared helpers: ads, media library and files.
 */
public class SharedHelpers {
    public static InterstitialAd interstitialAd;
    public static AdView fallbackBanner;
    /** The Facebook native ad that the screen is loading. */
    public static NativeAd nativeAd;
    /** The floating player's controller. */
    public static PlayerController floatingPlayerController;

    /**
     * Loads the shared interstitial for the screen.
     */
    public static void loadInterstitial(Activity activity) {
        // Each call replaces the shared interstitial, so only the newest load is kept.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdListener(new AdFailureListener());
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loaded Facebook native ad, its headline, in the container.
     */
    public static void showNativeAd(Context context, FrameLayout container) {
        TextView headline = new TextView(context);
        // nativeAd must already be set before this call, or getAdHeadline is called on null.
        headline.setText(nativeAd.getAdHeadline());
        // Earlier content is cleared, so repeated calls still show only one headline.
        container.removeAllViews();
        container.addView(headline);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the application's database before the library is rebuilt.
     */
    public static void openDatabase(MusicApplication application) {
        // This call is made only to open the database, and the returned database is not kept.
        application.getDatabaseHolder().getWritableDatabase();
    }

    /**
     * Saves the home's section titles unless an order is already saved.
     */
    public static void saveSectionTitles(String[] titles) {
        // The titles are written only when no order is saved yet, so an order the user changed
        // survives later calls.
        if (AppConfig.getInstance().getString(AppConfig.Key.TITLES) == null) {
            AppConfig.getInstance().putString(AppConfig.Key.TITLES, new Gson().toJson(titles));
        }
    }

    /**
     * The audio files of one artist or album ("ARTIST", "ALBUM") from the media store.
     */
    public static ArrayList<FileEntry> getAudioFiles(String type, String id) {
        ArrayList<FileEntry> entries = new ArrayList<>();
        try (Cursor cursor = MusicApplication.instance.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.MIME_TYPE},
                type.toLowerCase() + "_id=?", new String[]{id}, null)) {
            // A null cursor gives an empty list.
            while (cursor != null && cursor.moveToNext()) {
                entries.add(new FileEntry(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return entries;
    }

    /**
     * The size, duration, resolution and date of a video file, read from the file itself.
     */
    public static BaseFile.FileInfo readFileInfo(File file, int type) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // An unreadable path makes setDataSource throw, and the catch below handles it.
            retriever.setDataSource(file.getAbsolutePath());
            return new BaseFile.FileInfo(number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                    number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), file.length(),
                    number(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION), file.lastModified(), type);
        } catch (RuntimeException e) {
            // When the file can't be read, or a value isn't a number, only the size is kept.
            // Width, height, duration and date stay 0.
            return fileInfo(file.length(), 0L, type);
        }
    }

    private static int number(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        // Missing metadata counts as 0. A value that isn't a number throws NumberFormatException,
        // which readFileInfo catches.
        return value == null ? 0 : Integer.parseInt(value);
    }

    /**
     * File info from the size and duration alone.
     */
    public static BaseFile.FileInfo fileInfo(long size, long duration, int type) {
        // Width, height and date are left at 0.
        return new BaseFile.FileInfo(0, 0, size, duration, 0, type);
    }

    /**
     * Whether a finished video starts again (the "repeat_video" setting).
     */
    public static boolean isRepeatVideo(Context context) {
        return PreferenceHelper.loadBoolean(context, "repeat_video");
    }

    /**
     * Every song of the media store ("SONGS"); genre and path both carry the file's path, the last
     * field its duration in milliseconds.
     */
    public static ArrayList<Song> getSongs(String type, String filter) {
        ArrayList<Song> songs = new ArrayList<>();
        try (Cursor cursor = MusicApplication.instance.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID,
                        MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION},
                null, null, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                // The cursor indexes follow the order of the projection above, so adding or moving
                // a column shifts all of them.
                Song song = new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3), cursor.getString(4),
                        cursor.getLong(5), cursor.getString(6), 0, cursor.getLong(7));
                song.path = cursor.getString(6);
                songs.add(song);
            }
        }
        return songs;
    }

    /**
     * Removes a song's row from the media store.
     */
    public static void deleteFromMediaStore(String songId) {
        // The id is bound as an argument rather than joined into the selection text.
        MusicApplication.instance.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media._ID + "=?", new String[]{songId});
    }

    /**
     * Deletes the file.
     */
    public static boolean deleteFile(File file) {
        // Returns false when the file was not deleted, for example when it doesn't exist.
        return file.delete();
    }

    /**
     * Copies a file (an SD-card file into the cache, to edit it there).
     */
    public static void copyFile(File source, File destination) throws IOException {
        FileHelpers.copyFile(source.getPath(), destination.getPath());
    }

    /**
     * Copies the edited file back.
     */
    public static void copyBack(File source, File destination) throws IOException {
        // This is the same copy in the other direction, and the destination is overwritten.
        copyFile(source, destination);
    }

    /**
     * The file path behind a media-store Uri, or "" when the store has none.
     */
    public static String getPath(Uri uri) {
        String path = FileHelpers.getPath(MusicApplication.instance, uri);
        // Callers get "" rather than null when no path is known.
        return path == null ? "" : path;
    }
}
