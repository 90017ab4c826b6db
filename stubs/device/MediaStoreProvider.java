/*
 * Stand-in for the device's media store (content://media): answers the app's MediaStore queries
 * from the real audio files of one folder. Each file's tags and duration come from the device's
 * MediaMetadataRetriever, its date from the file itself; each file, artist and album keeps its id
 * across scans, and an item link answers its own row. Tests and the start command set the folder
 * and register it with Robolectric, as the device would.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    public static File folder;

    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        String[] types = {"mp3", "audio/mpeg", "m4a", "audio/mp4", "wav", "audio/x-wav", "ogg", "audio/ogg", "flac", "audio/flac"};
        for (int i = 0; i < types.length; i += 2) {
            MIME_TYPES.put(types[i], types[i + 1]);
        }
    }

    /** The ids given so far, by kind, and the folder that they belong to. */
    private static final Map<String, Map<String, Integer>> IDS = new HashMap<>();
    private static File idsFolder;

    /** What each path under content://media/external/ lists. */
    private static final Map<String, String> VIEWS = new HashMap<>();

    static {
        VIEWS.put("audio/media", "SELECT * FROM files");
        VIEWS.put("audio/artists", "SELECT artist_id AS _id, artist, artist_key, COUNT(*) AS number_of_tracks, "
                + "COUNT(DISTINCT album_id) AS number_of_albums FROM files GROUP BY artist_id");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        String view = VIEWS.get(segments.get(1) + "/" + segments.get(2));
        if (view == null) {
            return null;
        }
        if (segments.size() > 3) {
            // An item link answers the row of its id.
            String[] id = {segments.get(3)};
            selection = DatabaseUtils.concatenateWhere("_id = ?", selection);
            selectionArgs = selectionArgs == null ? id : DatabaseUtils.appendSelectionArgs(id, selectionArgs);
        }
        return scan().query("(" + view + ")", projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** Reads the folder into a fresh in-memory table of the media store's columns. */
    private SQLiteDatabase scan() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, mime_type TEXT, date_added INTEGER, "
                + "duration INTEGER, artist TEXT, artist_key TEXT, artist_id INTEGER, album TEXT, album_id INTEGER)");
        List<File> files = new ArrayList<>();
        collect(folder, files);
        for (File file : files) {
            String name = file.getName();
            String mime = MIME_TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
            if (mime == null) {
                continue;
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getAbsolutePath());
            String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            String album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            artist = artist == null ? "<unknown>" : artist;
            album = album == null ? file.getParentFile().getName() : album;
            ContentValues values = new ContentValues();
            values.put("_id", id("file", file.getAbsolutePath()));
            values.put("_data", file.getAbsolutePath());
            values.put("title", title == null ? name.substring(0, name.lastIndexOf('.')) : title);
            values.put("mime_type", mime);
            values.put("date_added", file.lastModified() / 1000);
            values.put("duration", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            values.put("artist", artist);
            values.put("artist_key", artist.toLowerCase());
            values.put("artist_id", id("artist", artist));
            values.put("album", album);
            values.put("album_id", id("album", album));
            db.insert("files", null, values);
        }
        return db;
    }

    /** Each file, artist and album keeps the id that it got at its first scan of the folder. */
    private static int id(String kind, String key) {
        if (!folder.equals(idsFolder)) {
            IDS.clear();
            idsFolder = folder;
        }
        Map<String, Integer> ids = IDS.computeIfAbsent(kind, k -> new HashMap<>());
        return ids.computeIfAbsent(key, k -> ids.size() + 1);
    }

    private static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else {
                files.add(child);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Adds nothing and returns null in this stub, unlike the device's media store, which adds
        // the row and returns its link.
        return null;
    }

    /**
     * The folder's files are the rows, so a row goes with its file.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        try (Cursor rows = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (rows.moveToNext()) {
                deleted += new File(rows.getString(0)).delete() ? 1 : 0;
            }
        }
        return deleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and reports 0 rows in this stub, unlike the device's media store, which
        // writes the values.
        return 0;
    }
}
