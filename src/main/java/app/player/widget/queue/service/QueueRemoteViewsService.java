/*
 * Feeds a collection widget with rows built from the bound music service's current song list. The
 * count is zero while no service is bound. Each row shows a song's title and carries a fill-in
 * intent with its INDEX, which the widget's click template merges in on tap. Titles are read live
 * from songList on each call.
 */
package app.player.widget.queue.service;

import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.galrito.xvideoplayer.musicplayer.MusicApplication;
import com.galrito.xvideoplayer.musicplayer.R;

/**
 * Gives the widget one row per queue song; a row's tap carries its INDEX.
 */
public class QueueRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        MusicApplication application = (MusicApplication) getApplicationContext();
        return new RemoteViewsFactory() {
            @Override
            public int getCount() {
                // getViewAt reads the service without a bound check, so it relies on this count
                // being zero when none is bound.
                return application.serviceBound ? application.musicService.songList.size() : 0;
            }

            @Override
            public RemoteViews getViewAt(int position) {
                RemoteViews row = new RemoteViews(getPackageName(), R.layout.queue_widget_item);
                row.setTextViewText(R.id.widget_item_title, application.musicService.songList.get(position).title);
                // This fill-in has effect only if the widget's collection view has a pending
                // intent template set.
                row.setOnClickFillInIntent(R.id.widget_item_title, new Intent().putExtra("INDEX", position));
                return row;
            }

            @Override
            public void onCreate() {
            }

            @Override
            public void onDataSetChanged() {
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public RemoteViews getLoadingView() {
                return null;
            }

            @Override
            public int getViewTypeCount() {
                return 1;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public boolean hasStableIds() {
                // The ids are positions, which shift when the queue changes, so they are declared
                // unstable.
                return false;
            }
        };
    }
}
