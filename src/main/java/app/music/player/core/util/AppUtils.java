package app.music.player.core.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateUtils;

import androidx.core.content.FileProvider;

import com.galrito.xvideoplayer.musicplayer.MusicApplication;

import java.io.File;
import java.util.ArrayList;

import app.model.Song;
import e.z.FileHelpers;

/**
 * Static helpers of the music side.
 */
public class AppUtils {

    /**
     * The album art Uri of the audio file at this path (album id 0 when the media store lacks it).
     */
    public static Uri getAlbumArtUri(String path) {
        long albumId = 0;
        // Exact match on the file path; only the first row is read.
        try (Cursor cursor = MusicApplication.instance.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.ALBUM_ID}, MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null)) {
            // With a null cursor or no row, albumId stays 0, and the Uri ends in /0.
            if (cursor != null && cursor.moveToFirst()) {
                albumId = cursor.getLong(0);
            }
        }
        return artworkUri(albumId);
    }

    public static Uri artworkUri(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    public static int dpToPx(int dp) {
        // Uses the system display density, not a context's: 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * "mm:ss", or "h:mm:ss" from an hour on, for a count of seconds.
     */
    public static String formatDuration(Context context, long seconds) {
        // 75 gives "01:15"; 3725 gives "1:02:05".
        return DateUtils.formatElapsedTime(seconds);
    }

    /**
     * Offers the audio file to other apps through the app's FileProvider.
     */
    public static void shareFile(Activity activity, String path) {
        // The authority must match the provider declared in the manifest, and the file must lie
        // under its paths, or this throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, "com.galrito.xvideoplayer.musicplayer.provider", new File(path));
        Intent share = new Intent(Intent.ACTION_SEND).setType("audio/*").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, "Share song"));
    }

    /**
     * Whether the file lies on the removable storage (SD card).
     */
    public static boolean isOnSdCard(String path) {
        String sdCard = FileHelpers.getSdCardPath(MusicApplication.instance);
        // With no SD card path this is false; otherwise it is a plain prefix match on the path
        // string.
        return sdCard != null && path.startsWith(sdCard);
    }

    public static long[] getSongIds(ArrayList<Song> songs) {
        // Ids come out in list order; an empty list gives an empty array.
        long[] ids = new long[songs.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = songs.get(i).id;
        }
        return ids;
    }

    /**
     * The artist's songs in the media store.
     */
    public static Cursor getArtistSongsCursor(Context context, long artistId) {
        // Only _id is returned; the caller closes the cursor, which may be null.
        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID},
                MediaStore.Audio.Media.ARTIST_ID + "=?", new String[]{"" + artistId}, null);
    }

    /**
     * A count with its word, such as "2 songs".
     */
    public static String makeLabel(Context context, int pluralsId, int count) {
        // The count is passed twice: once to pick the plural form, once to fill the %d in the
        // string.
        return context.getResources().getQuantityString(pluralsId, count, count);
    }
}
