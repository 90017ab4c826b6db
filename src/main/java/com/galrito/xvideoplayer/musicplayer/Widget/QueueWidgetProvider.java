/*
 * Draws this app's queue widgets on the home screen from the app's bound music service. Any
 * broadcast that reaches the provider looks up all of its widget ids and redraws each one. While
 * the service is bound, each widget shows the current song's art, title and artist. Its
 * play/pause, previous and next buttons send broadcasts to NotificationBroadcastReceiver, the
 * album art opens MainActivity, and the list is filled through QueueRemoteViewsService. onUpdate
 * reads the app field, which onReceive sets first, and it also reads the ids that onReceive
 * stored.
 */
package com.galrito.xvideoplayer.musicplayer.Widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.galrito.xvideoplayer.musicplayer.BroadcastReceivers.NotificationBroadcastReceiver;
import com.galrito.xvideoplayer.musicplayer.LauncherActivity.MainActivity;
import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.R;

import app.player.widget.queue.service.QueueRemoteViewsService;

public class QueueWidgetProvider extends AppWidgetProvider {
    /**
     * Set on each onReceive call; onUpdate reads it, so it must run after onReceive.
     */
    public MusicApplication app;
    /**
     * Ids of every instance of this provider; onUpdate uses them for the adapter extra and the
     * list refresh.
     */
    public int[] appWidgetIds;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The cast needs the application class to be MusicApplication, or it throws
        // ClassCastException.
        app = (MusicApplication)context.getApplicationContext();
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, QueueWidgetProvider.class);
        // The ids are queried fresh, so all placed widgets are redrawn whatever the intent was
        // about.
        appWidgetIds = mgr.getAppWidgetIds(cn);
        onUpdate(context, mgr, appWidgetIds);

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        final int iterations = appWidgetIds.length;
        for(int i=0; i<iterations; i++) {
            int widgetId = appWidgetIds[i];

            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.queue_widget_layout);
            // When the service isn't bound, no views are built or pushed, and the widget keeps its
            // last drawing.
            if(app.serviceBound) {
                if(app.musicService.currentSong.albumArt != null)
                    rv.setImageViewBitmap(R.id.widget_album_art, app.musicService.currentSong.albumArt);
                else
                    rv.setImageViewResource(R.id.widget_album_art, R.drawable.logo);
                rv.setTextViewText(R.id.songName5, app.musicService.currentSong.title);
                rv.setTextViewText(R.id.artistName, app.musicService.currentSong.artist);

                // The three button broadcasts share request code 0 but differ in action, so each
                // gets its own PendingIntent; with flags 0 an existing match keeps its earlier
                // extras.
                Intent ii = new Intent(context, NotificationBroadcastReceiver.class);
                ii.setAction("com.galrito.xvideoplayer.musicplayer.action.PAUSE");
                ii.putExtra("isfromSmallWidget", true);
                PendingIntent pi = PendingIntent.getBroadcast(context.getApplicationContext(), 0 /* no requestCode */, ii, 0 /* no flags */);
                rv.setOnClickPendingIntent(R.id.notification_expanded_base_play, pi);

                Intent ii1 = new Intent(context, NotificationBroadcastReceiver.class);
                ii1.setAction("com.galrito.xvideoplayer.musicplayer.action.PREVIOUS");
                PendingIntent pi1 = PendingIntent.getBroadcast(context.getApplicationContext(), 0 /* no requestCode */, ii1, 0 /* no flags */);
                rv.setOnClickPendingIntent(R.id.notification_expanded_base_previous, pi1);

                Intent ii2 = new Intent(context, NotificationBroadcastReceiver.class);
                ii2.setAction("com.galrito.xvideoplayer.musicplayer.action.NEXT");
                PendingIntent pi2 = PendingIntent.getBroadcast(context.getApplicationContext(), 0 /* no requestCode */, ii2, 0 /* no flags */);
                rv.setOnClickPendingIntent(R.id.notification_expanded_base_next, pi2);

                Intent ii3 = new Intent(context, MainActivity.class);
                ii3.putExtra("LAUNCHED_FROM_NOTIFICATION", true);
                rv.setOnClickPendingIntent(R.id.widget_album_art, PendingIntent.getActivity(context, 0 /* no requestCode */, ii3, 0 /* no flags */));

                if(app.serviceBound) {
                    // The button shows pause while the player is playing and play otherwise.
                    if (app.musicService.mediaPlayer.isPlaying())
                        rv.setImageViewResource(R.id.notification_expanded_base_play, R.drawable.pause_but);
                    else
                        rv.setImageViewResource(R.id.notification_expanded_base_play, R.drawable.play_but);
                }
                else
                {
                    rv.setImageViewResource(R.id.notification_expanded_base_play, R.drawable.play_but);
                }


                Intent stopIntent = new Intent(context, NotificationBroadcastReceiver.class);
                stopIntent.setAction("com.galrito.xvideoplayer.musicplayer.action.STOP");
                PendingIntent stopPendingIntent = PendingIntent.getBroadcast(app.getApplicationContext(),  0, stopIntent, 0);
                // List rows don't get their own broadcasts; each row's fill-in intent is merged
                // into this STOP template.
                rv.setPendingIntentTemplate(R.id.listview, stopPendingIntent);


                Intent playIntent = new Intent(app.getApplicationContext(), QueueRemoteViewsService.class);
                playIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.appWidgetIds[i]);
                // Intent matching ignores extras, so the widget id is copied into the data URI.
                // Without it, every widget would share one list adapter.
                playIntent.setData(Uri.parse(playIntent.toUri(Intent.URI_INTENT_SCHEME)));
                MusicApplication.appContext.sendBroadcast(playIntent);

                rv.setRemoteAdapter(R.id.listview, playIntent);

                // All ids are flagged on each pass, which makes every list factory reload its
                // rows.
                appWidgetManager.notifyAppWidgetViewDataChanged(this.appWidgetIds, R.id.listview);
                // If one widget fails to update, the loop still goes on to the next id.
                try {
                appWidgetManager.updateAppWidget(widgetId, rv);
                }
                catch (Exception e)
                {
                    // update failures are ignored
                }
            }

        }

    }


}
