/*
 * Holds static file utilities that share no state: a dialog listing one video's details as
 * key-value rows, a lookup of the removable volume's root, a buffered stream copy, and a mapping
 * from a Uri to a file-system path. Each method works only on its arguments, so they can be called
 * in any order.
 */
package e.z;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Formatter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrito.xvideoplayer.musicplayer.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.media.model.VideoFileInfo;
import app.ui.StringPair;
import app.ui.adapter.KeyValueAdapter;

/**
 * The app's file helpers: details dialog, SD-card path, file copy and Uri to path.
 */
public class FileHelpers {

    /**
     * Shows the details of one video: name, path, size, date, duration and resolution.
     */
    public static void showDetails(AppCompatActivity activity, VideoFileInfo video) {
        // Rows are added in a fixed order (name, path, size, date, duration, then resolution when
        // known), so callers that read a row by index, such as size at index 2, depend on this
        // order.
        ArrayList<StringPair> details = new ArrayList<>();
        File file = new File(video.filePath);
        details.add(new StringPair(activity.getString(R.string.detail_name), video.fileName));
        details.add(new StringPair(activity.getString(R.string.detail_path), video.filePath));
        // Size and date are read from the file on disk, not from the video object; for example,
        // formatFileSize shows a 200-byte file as "200 B".
        details.add(new StringPair(activity.getString(R.string.detail_size), Formatter.formatFileSize(activity, file.length())));
        details.add(new StringPair(activity.getString(R.string.detail_date), DateFormat.getDateTimeInstance().format(new Date(file.lastModified()))));
        details.add(new StringPair(activity.getString(R.string.detail_duration), video.getDurationText()));
        // Resolution is left out when there is no file info or its width is 0, so the list then
        // has five rows instead of six.
        if (video.fileInfo != null && video.fileInfo.width > 0) {
            details.add(new StringPair(activity.getString(R.string.detail_resolution), video.fileInfo.width + " x " + video.fileInfo.height));
        }
        // The rows are shown in a RecyclerView that serves as the dialog's custom view; the OK
        // button has no listener, so it only closes the dialog.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new KeyValueAdapter(details));
        new AlertDialog.Builder(activity).setTitle(R.string.details).setView(list).setPositiveButton(R.string.ok, null).show();
    }

    /**
     * The root of a removable storage (SD card), or null when there is none.
     */
    public static String getSdCardPath(Context context) {
        // getExternalFilesDirs gives the app's directory on each volume; an entry can be null when
        // that volume is unavailable, which is why null is checked first.
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null && Environment.isExternalStorageRemovable(dir)) {
                String path = dir.getAbsolutePath();
                // The root is the part before the app-specific suffix:
                // "/storage/1234-ABCD/Android/data/x/files" becomes "/storage/1234-ABCD".
                return path.substring(0, path.indexOf("/Android/data"));
            }
        }
        return null;
    }

    /**
     * Copies the file at source to destination.
     */
    public static void copyFile(String source, String destination) throws IOException {
        // try-with-resources closes both streams even when a read or write throws; opening the
        // output creates the destination or truncates an existing one.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks and writes only the bytes actually read; read returns -1 at
            // the end of the stream, which ends the loop.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * The file path of a file or media-store Uri, or null when the store doesn't know it.
     */
    public static String getPath(Context context, Uri uri) {
        // A file Uri already carries its path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other Uri is queried for the DATA column; a null cursor or an empty result gives
        // null, and the cursor is always closed.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
