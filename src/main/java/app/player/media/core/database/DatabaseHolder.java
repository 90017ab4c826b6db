package app.player.media.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.model.Song;

/**
 * The app's own database.
 */
public class DatabaseHolder extends SQLiteOpenHelper {

    public DatabaseHolder(Context context) {
        super(context, "music.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ArtistTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, artistId INTEGER, artistName TEXT, "
                + "noOfTracksByArtist INTEGER, noOfAlbumsByArtist INTEGER, artistAlbumArt TEXT)");
        db.execSQL("CREATE TABLE QueueTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER, title TEXT, artist TEXT, "
                + "album_id INTEGER, album TEXT, artist_id INTEGER, genre TEXT, rating INTEGER, date_added INTEGER, path TEXT)");
    }

    /**
     * The saved play queue, in its order.
     */
    public ArrayList<Song> getQueueSongs() {
        ArrayList<Song> songs = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT song_id, title, artist, album_id, album, artist_id, genre, rating, "
                + "date_added, path FROM QueueTable ORDER BY _id", null)) {
            while (cursor.moveToNext()) {
                Song song = new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3), cursor.getString(4),
                        cursor.getLong(5), cursor.getString(6), cursor.getInt(7), cursor.getLong(8));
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

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
