package app.video.core.player;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Makes the video player and the view that shows it, shared by the full screen and the floating
 * window: the newest ones stand in the static fields.
 */
public class PlayerController extends PlayerBase {
    public static SimpleExoPlayer player;
    public static PlayerView playerView;
    public Context context;
    public DataSource.Factory dataSourceFactory;
    public int currentIndex;

    /**
     * A null track selector gets the default one.
     */
    public PlayerController(Context context, DefaultTrackSelector trackSelector) {
        this.context = context;
        player = new SimpleExoPlayer.Builder(context)
                .setTrackSelector(trackSelector != null ? trackSelector : new DefaultTrackSelector(context)).build();
        playerView = new PlayerView(context);
        // The screens draw their own controls; the view's own are for the floating window's full
        // size only.
        playerView.setUseController(false);
        playerView.setPlayer(player);
    }
}
