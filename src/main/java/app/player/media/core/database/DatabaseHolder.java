package app.player.media.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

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
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
