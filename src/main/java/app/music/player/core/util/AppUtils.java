package app.music.player.core.util;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.galrito.xvideoplayer.musicplayer.MusicApplication;

/**
 * Static helpers of the music side.
 */
public class AppUtils {

    /**
     * The album art Uri of the audio file at this path (album id 0 when the media store lacks it).
     */
    public static Uri getAlbumArtUri(String path) {
        long albumId = 0;
        try (Cursor cursor = MusicApplication.instance.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.ALBUM_ID}, MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                albumId = cursor.getLong(0);
            }
        }
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }
}
