/*
 * Runs as a foreground service that starts its work in onCreate, not onStartCommand. On an RxJava
 * io thread it walks the stored song list, asks LastFmService for album info for each song whose
 * audio file has no embedded artwork, and writes the fetched image into that file's tag. One
 * notification is updated for each song. completionCallback receives the callable's result on the
 * main thread and closes the notification and the service, and onDestroy disposes the
 * subscription. Each song's file path is read from its genre field.
 */
package app.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.MusicSetting.MusicSettingActivity;
import com.galrito.xvideoplayer.musicplayer.R;

import app.model.Song;
import app.network.LastFmClient;
import app.network.LastFmService;
import app.network.model.AlbumInfo;
import app.music.media.core.util.Placeholders;
import app.music.player.core.util.AppUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import f.h.b.b.i.d.SharedHelpers;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;

import retrofit2.Response;

public class AlbumArtService extends Service
{
  /**
   * Fixed id, so every progress update replaces the same notification instead of adding a new one.
   */
  public int notificationId = 158;
  public Notification.Builder notificationBuilder;
  public NotificationManager notificationManager;
  public CompositeDisposable disposables;
  public LastFmService apiService;
  public ArrayList<Song> songs;
  /**
   * On success updates the notification, shows a toast and stops the service; an error stops it
   * and takes its notification away.
   */
  public DisposableObserver<Boolean> completionCallback = new DisposableObserver() {
    // Reached when the callable throws outside the per-song catch, for instance from
    // SharedHelpers.getSongs; stopForeground(true) also removes the notification.
    public void onError(Throwable throwable) {
      AlbumArtService.this.stopForeground(true);
      AlbumArtService.this.stopSelf();
    }

    public void onNext(Object value) {
      // setProgress(0, 0, false) hides the progress bar on the final notification.
      AlbumArtService.this.notificationBuilder.setContentText(AlbumArtService.this.getString(R.string.download_complete)).setProgress(0, 0, false);
      AlbumArtService.this.notificationManager.notify(AlbumArtService.this.notificationId, AlbumArtService.this.notificationBuilder.build());
      Toast.makeText(AlbumArtService.this.getApplicationContext(), R.string.album_art_downloaded, Toast.LENGTH_SHORT).show();
      AlbumArtService.this.stopSelf();
      // stopForeground(false) leaves the final notification showing after the service leaves the
      // foreground.
      AlbumArtService.this.stopForeground(false);
    }

    public void onComplete() {}
  };
  
  public void onCreate() {
    super.onCreate();
    this.disposables = new CompositeDisposable();
    this.apiService = LastFmClient.getRetrofit().create(LastFmService.class);
    this.notificationManager = ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE));
    this.notificationBuilder = new Notification.Builder(this);
    // Notification channels exist only from Android O; the "music" channel id is the same one
    // ArtistArtService uses.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notificationManager.createNotificationChannel(new NotificationChannel("music", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
      notificationBuilder.setChannelId("music");
    }
    this.notificationBuilder.setContentTitle(getResources().getString(R.string.downloading_album_arts)).setContentText(getResources().getString(R.string.downloading_art_for)).setSmallIcon(R.drawable.music1);
    // The first notification has no artist in its text yet; the loop below fills that in for each
    // song.
    startForeground(this.notificationId, this.notificationBuilder.build());
    final Observable observable = Observable.fromCallable(new Callable<Boolean>() {
      public Boolean call() throws Exception {
        songs = SharedHelpers.getSongs("SONGS", "");
        int i = 0;
         Bitmap bitmap = null;
        // i is both the list index and the progress value, so it must advance on every pass,
        // including passes that fail.
        while (i < songs.size()) {
          notificationBuilder.setContentTitle(getResources().getString(R.string.downloading_album_arts)).setContentText(getResources().getString(R.string.downloading_art_for) + " '" + songs.get(i).artist + "'").setSmallIcon(R.drawable.music1);
          Intent intent = new Intent(getApplicationContext(), MusicSettingActivity.class);
          intent.putExtra("LAUNCHED_FROM_ALBUMS_NOTIFICATION", true);
          intent.putExtra("LAUNCHED_FROM_NOTIFICATION", false);
          PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
          notificationBuilder.setContentIntent(pendingIntent);
          // Progress counts the songs already finished: for the third of 10 songs, i is 2 and the
          // bar shows 2 of 10.
          notificationBuilder.setProgress(songs.size(), i, false);
          notificationManager.notify(notificationId, notificationBuilder.build());
          try
          {
            // Only songs without embedded artwork are processed
            if (AudioFileIO.read(new File(songs.get(i).genre)).getTag().getFirstArtwork() == null) {
              // A blocking Retrofit call; this is possible because the callable runs on the io
              // scheduler.
              Response<AlbumInfo> albumInfoResponse = apiService.getAlbumInfo(songs.get(i).albumName, songs.get(i).artist).execute();
              // Reset for each song so an earlier song's image is never written. An unsuccessful
              // response leaves it null, saveAlbumArt then fails on it, and the outer catch moves
              // on to the next song.
              bitmap = null;
              try
              {
                if (albumInfoResponse.isSuccessful())
                {
                  // The last image is the largest.
                  AlbumInfo albumInfo = albumInfoResponse.body();
                  bitmap = ImageLoader.getInstance().loadImageSync(albumInfo.album.image.get(albumInfo.album.image.size() - 1).url);
                }
              }
              catch (Exception ignored)
              {
                // Any failure while reading the body or loading the image, such as an empty image
                // list making the index -1, falls back to the default placeholder art.
                bitmap = ImageLoader.getInstance().loadImageSync(Placeholders.defaultAlbumArt);
              }

              File file = new File(songs.get(i).genre);
              // For a file on the SD card, the tag is written on a copy in the external cache
              // directory, and that copy is then copied back over the original.
              if (AppUtils.isOnSdCard(songs.get(i).genre)) {
                File cacheFile = new File(MusicApplication.instance.getExternalCacheDir().getPath(), file.getName());
                SharedHelpers.copyFile(file, cacheFile);
                saveAlbumArt(cacheFile, bitmap, songs.get(i));
                SharedHelpers.copyBack(cacheFile, file);
              } else {
                File targetFile = new File(songs.get(i).genre);
                saveAlbumArt(targetFile, bitmap, songs.get(i));
              }
              // Rescans the original path so the media store sees the changed file;
              // MediaScanClient ignores the result.
              MediaScannerConnection.scanFile(MusicApplication.instance, new String[]{file.getAbsolutePath()}, null, new MediaScanClient(AlbumArtService.this));
            }
          }
          catch (Exception ignored)
          {
          }
          i += 1;
        }
        // Reached after every song has been tried, because per-song exceptions never leave the
        // loop; onNext then finishes the service.
        return true;
      }
    });

    // The callable runs on the io scheduler and the callback runs on the main thread, where the
    // Toast and the notification updates happen.
    Observable scheduledObservable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    scheduledObservable.subscribe(completionCallback);
    // Kept in disposables so onDestroy can dispose the subscription.
    this.disposables.add(completionCallback);
  }
  
  /**
   * START_NOT_STICKY means the system will not restart the service after killing it.
   */
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    return START_NOT_STICKY;
  }
  
  public void onDestroy()
  {
    super.onDestroy();
    stopSelf();
    this.disposables.clear();
    this.disposables.dispose();
    // Whether the loop finished or not, destruction leaves the notification showing the
    // download-complete text without a progress bar.
    this.notificationBuilder.setContentText(getString(R.string.download_complete)).setProgress(0, 0, false);
    this.notificationManager.notify(this.notificationId, this.notificationBuilder.build());
    stopForeground(false);
  }
  
  public IBinder onBind(Intent intent)
  {
    return null;
  }
  
  /**
   * Scales the bitmap to 500x500, embeds it as the artwork in the file's tag and commits the file.
   * It then removes the album's artwork URI from ImageLoader's disk cache and deletes the file
   * that SharedHelpers.getPath resolves for that URI. Any failure is thrown to the caller.
   */
  public void saveAlbumArt(File file, Bitmap bitmap, Song song)
    throws Exception
  {

    // The filter flag is false and both sides are fixed, so the aspect ratio is not kept.
    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 500, 500, false);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
    byte[] bitmapdata = bytes.toByteArray();
    File artworkFile = new File(Environment.getExternalStorageDirectory() + "/artwork.jpg");
    if (!artworkFile.exists()) {
      artworkFile.createNewFile();
    }
    FileOutputStream fos = new FileOutputStream(artworkFile);
    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
    fos.close();
    // ArtworkFactory builds the Artwork from the temporary JPEG file, and the next line replaces
    // its binary data with the PNG bytes; the JPEG file is deleted at the end.
    Artwork artwork = ArtworkFactory.createArtworkFromFile(artworkFile);
    artwork.setBinaryData(bitmapdata);
    AudioFile audioFile = AudioFileIO.read(file);
    Tag originalTag = audioFile.getTag();
    // Existing artwork is deleted before the new field is set, so the tag ends up with this one
    // artwork.
    if (originalTag.getFirstArtwork() != null) {
      originalTag.deleteArtworkField();
      originalTag.setField(artwork);
    } else {
      originalTag.addField(artwork);
    }
    audioFile.commit();
    Uri uri = AppUtils.artworkUri(song.albumId);
    ImageLoader imageLoader = ImageLoader.getInstance();
    DiskCacheUtils.removeFromCache(uri.toString(), imageLoader.getDiskCache());
    File cacheFile = new File(SharedHelpers.getPath(uri));
    cacheFile.delete();
    artworkFile.delete();
  }
}
