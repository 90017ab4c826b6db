/*
 * Runs as a foreground service that, once created, goes through every artist from the app database
 * on an RxJava io thread. For each artist it gets a thumbnail through LastFmService, saves it as a
 * file in the app cache and stores its file URI in that artist's ArtistTable row. One notification
 * with a fixed id shows progress for each artist and, through completionCallback on the main
 * thread, the final download-complete state, after which the service stops itself. Failures for a
 * single artist are swallowed, so the loop keeps going; onDestroy disposes the subscription.
 */
package app.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.MusicSetting.MusicSettingActivity;
import com.galrito.xvideoplayer.musicplayer.R;

import app.player.media.core.database.DatabaseHolder;
import app.model.SongDetail;
import app.network.LastFmClient;
import app.network.LastFmService;
import app.network.model.ArtistInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

import retrofit2.Response;

public class ArtistArtService extends Service {
  /**
   * Differs from AlbumArtService's id, so the notifications of the two services do not replace
   * each other.
   */
  public int notificationId = 58;
  public Notification.Builder notificationBuilder;
  public NotificationManager notificationManager;
  public CompositeDisposable disposables;
  public LastFmService apiService;
  public ArrayList<SongDetail> artists;
  public MusicApplication app;
  public DisposableObserver<Boolean> completionCallback = new DisposableObserver<Boolean>() {
    // An error from the callable is ignored here: the service neither stops nor changes its
    // notification.
    public void onError(Throwable throwable) {
    }
    
    public void onNext(Boolean result)
    {
      notificationBuilder.setContentText(getString(R.string.download_complete)).setProgress(0, 0, false);
      notificationManager.notify(notificationId, notificationBuilder.build());
      Toast.makeText(getApplicationContext(), R.string.artist_art_downloaded, Toast.LENGTH_SHORT).show();
      // The service stops itself and leaves the foreground without removing the notification, so
      // the completion message stays visible.
      stopSelf();
      stopForeground(false);
    }
    
    public void onComplete() {}
  };
  
  public void onCreate() {
    super.onCreate();
    this.disposables = new CompositeDisposable();
    this.apiService = LastFmClient.getRetrofit().create(LastFmService.class);
    this.app = ((MusicApplication)getApplicationContext());
    this.notificationManager = ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE));
    this.notificationBuilder = new Notification.Builder(this);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notificationManager.createNotificationChannel(new NotificationChannel("music", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
      notificationBuilder.setChannelId("music");
    }
    this.notificationBuilder.setContentTitle(getResources().getString(R.string.downloading_artist_arts)).setContentText(getResources().getString(R.string.downloading_art_for)).setSmallIcon(R.drawable.music1);
    startForeground(this.notificationId, this.notificationBuilder.build());
    Observable<Boolean> observable = Observable.fromCallable(new Callable<Boolean>() {
      public Boolean call() throws Exception {
        int i = 0;
        // Each SongDetail here stands for one artist: its id is the artistId and its title is the
        // name sent to the API.
        artists = app.getDatabaseHolder().getArtists();
        Iterator<SongDetail> iterator = artists.iterator();

        while (iterator.hasNext())
        {
          SongDetail song = iterator.next();
          // Incremented before the notification, so the bar counts the artist in progress: the
          // first of 10 shows 1 of 10.
          i += 1;
          notificationBuilder.setContentTitle(getResources().getString(R.string.downloading_artist_arts)).setContentText(getResources().getString(R.string.downloading_art_for) + " '" + song.title + "'").setSmallIcon(R.drawable.music1);
          Intent intent = new Intent(getApplicationContext(), MusicSettingActivity.class);
          // The two launch flags are set the other way round from AlbumArtService's notification
          // intent.
          intent.putExtra("LAUNCHED_FROM_NOTIFICATION", true);
          intent.putExtra("LAUNCHED_FROM_ALBUMS_NOTIFICATION", false);
          PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
          notificationBuilder.setContentIntent(pendingIntent);
          notificationBuilder.setProgress(artists.size(), i, false);
          notificationManager.notify(notificationId, notificationBuilder.build());
          try {
            // An exception for one artist is swallowed so the remaining artists are still
            // processed.
            downloadArtistThumbnail(song.id, song.title);
          } catch (Exception ignored) {

          }

        }
        return true;
      }
    });
    Observable<Boolean> scheduledObservable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    scheduledObservable.subscribe(completionCallback);
    this.disposables.add(completionCallback);
  }
  
  /**
   * START_NOT_STICKY means the system will not recreate the service after killing it.
   */
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    return START_NOT_STICKY;
  }
  
  public void onDestroy()
  {
    super.onDestroy();
    this.disposables.clear();
    this.disposables.dispose();
    this.notificationBuilder.setContentText(getString(R.string.download_complete)).setProgress(0, 0, false);
    this.notificationManager.notify(this.notificationId, this.notificationBuilder.build());
    stopForeground(false);
  }
  
  public IBinder onBind(Intent intent)
  {
    return null;
  }
  
  // Returns a file:// URI of the cached thumbnail, or null when none is available
  public final String downloadArtistThumbnail(long id, String name) {
    File file = new File(MusicApplication.instance.getCacheDir(), "artistThumbnails");
    if (!file.exists()) {
      file.mkdirs();
    }

    File thumbnailFile = new File(file, "" + id);
    String thumbnail = null;
    try {
      // A file that already exists counts as the thumbnail, and no request is made for it.
      if (thumbnailFile.exists()) {
        thumbnail = "file://" + thumbnailFile.getPath();
      } else {
        // The empty file is created before the request and deleted again on an unsuccessful
        // response or on any exception.
        thumbnailFile.createNewFile();
        Response<ArtistInfo> artistInfoResponse = this.apiService.getArtistInfo(name).execute();
        if (artistInfoResponse.isSuccessful()) {
          // The last image is the largest.
          ArtistInfo artistInfo = artistInfoResponse.body();
          // An empty image list makes the index -1 and throws, which reaches the catch below and
          // deletes the file.
          Bitmap bitmap = ImageLoader.getInstance().loadImageSync(artistInfo.artist.image.get(artistInfo.artist.image.size() - 1).url);
          // try-with-resources closes the stream even when compress throws.
          try (FileOutputStream out = new FileOutputStream(thumbnailFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
          }
          thumbnail = "file://" + thumbnailFile.getPath();
        } else {
          thumbnailFile.delete();
        }
      }
    } catch (Exception e) {
      // Any exception leaves the thumbnail null, so nothing is written to the database, and drops
      // the placeholder.
      thumbnailFile.delete();
    }
    if ((thumbnail != null) &&
      (!thumbnail.equals("")) && (thumbnail.length() > 1))
    {
      DatabaseHolder database = this.app.getDatabaseHolder();
      ContentValues values = new ContentValues();
      values.put("artistAlbumArt", thumbnail);
      // Updates only the row whose artistId matches; if no row matches, the table stays unchanged.
      database.getWritableDatabase().update("ArtistTable", values, "artistId= ?", new String[]{"" + id});
    }

    return thumbnail;
  }
}
