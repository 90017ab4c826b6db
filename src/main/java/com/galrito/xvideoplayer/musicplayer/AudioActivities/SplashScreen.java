/*
 * Shows a full-screen splash that counts launches, makes sure write access to external storage is
 * granted, then rebuilds the cached artist table and moves on. loadMediaLibrary reads the artists
 * from MediaStore on an io thread and rewrites ArtistTable inside one database transaction. It
 * reports progress through onPageSelected (maximum) and onPageScrolled (current value). Its single
 * Boolean result arrives on the main thread, where the observer posts SplashLaunchRunnable after
 * four seconds. The load starts from onCreate when permission is already held, or from
 * onRequestPermissionsResult once it is granted; disposables ties the subscription to the
 * activity's lifetime.
 */
package com.galrito.xvideoplayer.musicplayer.AudioActivities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.R;

import androidx.appcompat.app.AppCompatActivity;

import f.h.b.b.i.d.SharedHelpers;
import app.media.music.player.util.AppConfig;
import app.music.player.core.util.AppUtils;
import app.ui2.SplashLaunchRunnable;
import app.model.FileEntry;
import app.listener.PageChangeListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashScreen extends AppCompatActivity implements PageChangeListener {
    public ProgressBar progressBar;
    public CompositeDisposable disposables;
    public LinearLayout givePermissionLayout, alreadyPermissionLayout;
    public TextView allowPermissionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        SharedHelpers.loadInterstitial(this);

        progressBar = findViewById(R.id.building_library_progress);
        allowPermissionText = findViewById(R.id.allow_permission);
        alreadyPermissionLayout = findViewById(R.id.alrey_permission);
        givePermissionLayout = findViewById(R.id.give_permission);

        disposables = new CompositeDisposable();


        // Read, add one and store back, with a default of 0, so the first launch stores 1.
        int launchCount = AppConfig.getInstance().getInt(AppConfig.SettingsKeys.LAUNCH_COUNT, 0);
        launchCount = launchCount + 1;
        AppConfig.getInstance().putInt(AppConfig.SettingsKeys.LAUNCH_COUNT, launchCount);


        // When permission is missing, this returns false after issuing the request, and the load
        // is left to onRequestPermissionsResult.
        if (checkAndRequestStoragePermission()) {
            if (SharedHelpers.interstitialAd.isLoaded()) {
                loadMediaLibrary();
            } else {
                loadMediaLibrary();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing stops a pending result from reaching onNext, so a destroyed splash schedules
        // no launch; a runnable already posted is not removed.
        disposables.dispose();
    }

    public final void loadMediaLibrary() {
        // result stays true unless opening the database, saving titles or beginning the
        // transaction throws. Errors inside the artist loop are caught by the inner handler and do
        // not change it.
        Observable<Boolean> observable = Observable.fromCallable(() -> {
            Boolean result = true;

            MusicApplication application = (MusicApplication) MusicApplication.instance.getApplicationContext();

            try {
                SharedHelpers.openDatabase(application);

                SharedHelpers.saveSectionTitles(new String[]{"VIDEO", "SONGS", "ALBUMS", "ARTISTS", "PLAYLISTS"});


                // Everything up to endTransaction runs in this transaction. The finally block
                // marks it successful, so the delete and any rows inserted before a failure are
                // committed.
                application.getDatabaseHolder().getWritableDatabase().beginTransaction();

                try {
                    Cursor artistCursor = MusicApplication.instance.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, new String[]{BaseColumns._ID, MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.ArtistColumns.NUMBER_OF_TRACKS, MediaStore.Audio.ArtistColumns.NUMBER_OF_ALBUMS}, null, null, MediaStore.Audio.Artists.DEFAULT_SORT_ORDER);

                    // The old rows are cleared first, so a null or empty cursor leaves ArtistTable
                    // empty.
                    application.getDatabaseHolder().getWritableDatabase().delete("ArtistTable", null, null);

                    if (artistCursor != null && artistCursor.moveToFirst()) {
                        onPageSelected(artistCursor.getCount());

                        int progressCounter = 0;

                        // A cached thumbnail is a file in this directory named by the artist id.
                        String artistThumbStoragePath = (new File(MusicApplication.instance.getCacheDir(), "artistThumbnails")).getAbsolutePath() + "/";

                        do {
                            ContentValues binding = new ContentValues();

                            binding.put("artistId", artistCursor.getString(artistCursor.getColumnIndex(BaseColumns._ID)));

                            binding.put("artistName", artistCursor.getString(artistCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST)));

                            binding.put("noOfTracksByArtist", artistCursor.getString(artistCursor.getColumnIndex(MediaStore.Audio.ArtistColumns.NUMBER_OF_TRACKS)));

                            binding.put("noOfAlbumsByArtist", artistCursor.getString(artistCursor.getColumnIndex(MediaStore.Audio.ArtistColumns.NUMBER_OF_ALBUMS)));


                            binding.size();
                            artistCursor.getString(artistCursor.getColumnIndex(BaseColumns._ID));


                            ArrayList<FileEntry> list = SharedHelpers.getAudioFiles("ARTIST", artistCursor.getString(artistCursor.getColumnIndex(BaseColumns._ID)));

                            list.size();

                            // With no tracks, artistAlbumArt is never put, so that column is left
                            // out of the insert. Otherwise a cached thumbnail wins, and the
                            // fallback is the album art of the first track.
                            if (list.size() > 0) {
                                File albumArtFile = new File(artistThumbStoragePath + artistCursor.getString(artistCursor.getColumnIndex(BaseColumns._ID)));

                                if (albumArtFile.exists()) {
                                    binding.put("artistAlbumArt", "file://" + albumArtFile.getAbsolutePath());
                                } else {
                                    binding.put("artistAlbumArt", AppUtils.getAlbumArtUri(list.get(0).path).toString());
                                }
                            }

                            binding.size();

                            application.getDatabaseHolder().getWritableDatabase().insert("ArtistTable", null, binding);

                            // The post-increment reports 0 for the first artist, so three artists
                            // report 0, 1 and 2 against a maximum of 3.
                            onPageScrolled(progressCounter++);

                        } while (artistCursor.moveToNext());
                    }
                    if (artistCursor != null) {
                        artistCursor.close();
                    }

                } catch (Exception e) {
                    String exception = "kkkkk.........eeeee......" + e;

                    // One failing artist ends the loop for all remaining artists. The exception is
                    // not rethrown.
                    e.printStackTrace();

                    String cause = "CAUSE " + e.getCause();
                } finally {
                    application.getDatabaseHolder().getWritableDatabase().setTransactionSuccessful();

                    application.getDatabaseHolder().getWritableDatabase().endTransaction();
                    // This runs in finally, so FIRST_LAUNCH is cleared even when the import
                    // failed.
                    AppConfig.getInstance().putBoolean(AppConfig.SettingsKeys.FIRST_LAUNCH, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }

            return result;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        SplashScreenTask observer = new SplashScreenTask() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
            }

            // The success flag is not checked, so a failed load still proceeds to
            // SplashLaunchRunnable after 4000 ms; onComplete and onError do nothing.
            @Override
            public void onNext(Boolean success) {
                new Handler().postDelayed(new SplashLaunchRunnable(this), 4000);
            }

        };
        observable.subscribe(observer);
        // Added after subscribing so that onDestroy can dispose it.
        disposables.add(observer);
    }

    /**
     * Called from the io thread with the artist count, to size the progress bar.
     */
    @Override
    public void onPageSelected(int globalPageID) {
        progressBar.setMax(globalPageID);
    }

    @Override
    public void onPageScrolled(int currentPage) {
        progressBar.setProgress(currentPage);

    }

    /**
     * Static entry used by the rationale dialog to re-run the check and the request.
     */
    public static boolean checkStoragePermission(SplashScreen screen) {
        return screen.checkAndRequestStoragePermission();
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked. On true the caller may load at once; on false a
     * request with code 1 is pending.
     */
    public final boolean checkAndRequestStoragePermission() {
        String permission1 = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        int permissionResult1 = ContextCompat.checkSelfPermission(this, permission1);

        // Check for permissions
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionResult1 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(permission1);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // Request permissions
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);

            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            Map<String, Integer> permissionResults = new HashMap<>();

            // Starts at 0, the value of PERMISSION_GRANTED, and the loop below overwrites it with
            // the real result.
            permissionResults.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);

            // An empty result array, as when the request is interrupted, does nothing. A denial
            // without a rationale also does nothing, and the splash stays open.
            if (grantResults.length > 0) {
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    permissionResults.put(permissions[i], grantResults[i]);

                if (permissionResults.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // All Permissions Granted
                    loadMediaLibrary();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Show Dialog with explanation
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE: {

                                    // This re-requests permission, which calls back into
                                    // onRequestPermissionsResult.
                                    SplashScreen.checkStoragePermission(SplashScreen.this);

                                    break;
                                }

                                case DialogInterface.BUTTON_NEGATIVE: {

                                    SplashScreen.this.finish();

                                    break;
                                }
                            }
                        }
                    };

                    // Show an explanation to the user again
                    new AlertDialog.Builder(this).setMessage("Storage Permissions are required for this app").setPositiveButton("OK", listener).setNegativeButton("Cancel", listener).create().show();
                }
            }
        }
    }

    /**
     * The library load's observer; it hands the splash on to SplashLaunchRunnable.
     */
    public abstract class SplashScreenTask extends DisposableObserver<Boolean> {
        /**
         * Exposes the enclosing activity to code that receives only the observer.
         */
        public final SplashScreen splashScreen = SplashScreen.this;
    }
}
