/*
 * SQLite helper for the file music.db. onCreate builds five tables, and the methods read or write
 * them: artists from ArtistTable, playlists as rows of comma-joined song ids, the play queue, the
 * stored equalizer row and named equalizer presets. Reads close their cursors through
 * try-with-resources.
 */
package app.player.media.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.model.Song;
import app.model.SongDetail;

/**
 * The app's own database.
 */
public class DatabaseHolder extends SQLiteOpenHelper {

    public DatabaseHolder(Context context) {
        // Version 1; raising it calls onUpgrade, which is empty here.
        super(context, "music.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, so changing a table here does not
        // alter an existing install's database.
        db.execSQL("CREATE TABLE ArtistTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, artistId INTEGER, artistName TEXT, "
                + "noOfTracksByArtist INTEGER, noOfAlbumsByArtist INTEGER, artistAlbumArt TEXT)");
        db.execSQL("CREATE TABLE QueueTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER, title TEXT, artist TEXT, "
                + "album_id INTEGER, album TEXT, artist_id INTEGER, genre TEXT, rating INTEGER, date_added INTEGER, path TEXT)");
        db.execSQL("CREATE TABLE PlaylistTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, song_ids TEXT)");
        // Seven band columns, then virtualizer, bass boost, reverb and volume;
        // getEqualizerSettings reads them in this order.
        db.execSQL("CREATE TABLE EqualizerTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, eq_50_hz INTEGER, eq_130_hz INTEGER, "
                + "eq_320_hz INTEGER, eq_800_hz INTEGER, eq_2000_hz INTEGER, eq_5000_hz INTEGER, eq_12500_hz INTEGER, "
                + "eq_virtualizer INTEGER, eq_bass_boost INTEGER, eq_reverb INTEGER, eq_volume INTEGER)");
        // The same bands and effects as EqualizerTable, plus a name and without volume.
        db.execSQL("CREATE TABLE EqualizerPresetsTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, preset_name TEXT, "
                + "eq_50_hz INTEGER, eq_130_hz INTEGER, eq_320_hz INTEGER, eq_800_hz INTEGER, eq_2000_hz INTEGER, "
                + "eq_5000_hz INTEGER, eq_12500_hz INTEGER, eq_virtualizer INTEGER, eq_bass_boost INTEGER, eq_reverb INTEGER)");
    }

    /**
     * The artists of ArtistTable, by name: each one's id, name and artwork Uri (in album).
     */
    public ArrayList<SongDetail> getArtists() {
        ArrayList<SongDetail> artists = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT artistId, artistName, artistAlbumArt, noOfTracksByArtist, "
                + "noOfAlbumsByArtist FROM ArtistTable ORDER BY artistName", null)) {
            while (cursor.moveToNext()) {
                artists.add(new SongDetail(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4)));
            }
        }
        return artists;
    }

    /**
     * Saves the songs, in their order, as a playlist of that name.
     */
    public void savePlaylist(String name, long[] songIds) {
        StringBuilder ids = new StringBuilder();
        for (long id : songIds) {
            // A comma goes only between ids: {5, 9, 12} is stored as "5,9,12", and an empty array
            // as an empty string.
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("song_ids", ids.toString());
        // Each call inserts a new row, so saving under a name already used creates a second
        // playlist.
        getWritableDatabase().insert("PlaylistTable", null, values);
    }

    /**
     * The saved playlists: each one's id and name.
     */
    public ArrayList<SongDetail> getPlaylists() {
        ArrayList<SongDetail> playlists = new ArrayList<>();
        // Ordered by _id, which is creation order; artwork and counts are passed as null and 0.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT _id, name FROM PlaylistTable ORDER BY _id", null)) {
            while (cursor.moveToNext()) {
                playlists.add(new SongDetail(cursor.getLong(0), cursor.getString(1), null, 0, 0));
            }
        }
        return playlists;
    }

    /**
     * The song ids of a saved playlist, in its order.
     */
    public long[] getPlaylistSongIds(long playlistId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT song_ids FROM PlaylistTable WHERE _id = ?", new String[]{"" + playlistId})) {
            // An unknown id or a playlist saved with no songs gives an empty array. The empty
            // check matters because splitting "" yields one empty piece, which parseLong would
            // reject.
            if (!cursor.moveToFirst() || cursor.getString(0).isEmpty()) {
                return new long[0];
            }
            String[] ids = cursor.getString(0).split(",");
            long[] songIds = new long[ids.length];
            for (int i = 0; i < ids.length; i++) {
                songIds[i] = Long.parseLong(ids[i]);
            }
            return songIds;
        }
    }

    /**
     * The saved play queue, in its order.
     */
    public ArrayList<Song> getQueueSongs() {
        ArrayList<Song> songs = new ArrayList<>();
        // Ordering by the autoincrement _id returns the songs in the order saveQueueSongs inserted
        // them.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT song_id, title, artist, album_id, album, artist_id, genre, rating, "
                + "date_added, path FROM QueueTable ORDER BY _id", null)) {
            while (cursor.moveToNext()) {
                Song song = new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3), cursor.getString(4),
                        cursor.getLong(5), cursor.getString(6), cursor.getInt(7), cursor.getLong(8));
                // The constructor takes no path, so it is set afterwards.
                song.path = cursor.getString(9);
                songs.add(song);
            }
        }
        return songs;
    }

    /**
     * Replaces the saved play queue.
     */
    public void saveQueueSongs(ArrayList<Song> songs) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and every insert share one transaction. If any step throws, endTransaction
        // runs without setTransactionSuccessful and rolls back, so the old queue survives.
        db.beginTransaction();
        try {
            db.delete("QueueTable", null, null);
            for (Song song : songs) {
                ContentValues values = new ContentValues();
                values.put("song_id", song.id);
                values.put("title", song.title);
                values.put("artist", song.artist);
                values.put("album_id", song.albumId);
                values.put("album", song.albumName);
                values.put("artist_id", song.artistId);
                values.put("genre", song.genre);
                values.put("rating", song.rating);
                values.put("date_added", song.dateAdded);
                values.put("path", song.path);
                db.insert("QueueTable", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The stored equalizer: the seven bands (0..31), virtualizer, bass boost, reverb and volume,
     * then 1 when a row is stored; with none, the screen's defaults and 0.
     */
    public int[] getEqualizerSettings() {
        // Defaults used when the table is empty: bands 16, virtualizer, bass boost and reverb 0,
        // volume 100, flag 0.
        int[] settings = {16, 16, 16, 16, 16, 16, 16, 0, 0, 0, 100, 0};
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT eq_50_hz, eq_130_hz, eq_320_hz, eq_800_hz, eq_2000_hz, eq_5000_hz, "
                + "eq_12500_hz, eq_virtualizer, eq_bass_boost, eq_reverb, eq_volume FROM EqualizerTable", null)) {
            // Only the first row is read. The query has no ORDER BY, so if several rows exist,
            // which one comes first is not fixed.
            if (cursor.moveToFirst()) {
                for (int i = 0; i < 11; i++) {
                    settings[i] = cursor.getInt(i);
                }
                // Index 11 has no column behind it; it tells callers that the values came from the
                // table.
                settings[11] = 1;
            }
        }
        return settings;
    }

    /**
     * Keeps the equalizer's values under a name, for the load preset list.
     */
    public void savePreset(String name, int band50Hz, int band130Hz, int band320Hz, int band800Hz, int band2kHz, int band5kHz,
                           int band12_5kHz, short virtualizer, short bassBoost, short reverb) {
        ContentValues values = new ContentValues();
        values.put("preset_name", name);
        values.put("eq_50_hz", band50Hz);
        values.put("eq_130_hz", band130Hz);
        values.put("eq_320_hz", band320Hz);
        values.put("eq_800_hz", band800Hz);
        values.put("eq_2000_hz", band2kHz);
        values.put("eq_5000_hz", band5kHz);
        values.put("eq_12500_hz", band12_5kHz);
        values.put("eq_virtualizer", virtualizer);
        values.put("eq_bass_boost", bassBoost);
        values.put("eq_reverb", reverb);
        // Each save inserts, so a name used twice yields two presets.
        getWritableDatabase().insert("EqualizerPresetsTable", null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
