package app.ui.adapter2;

import android.graphics.Bitmap;
import android.view.View;

import com.galrito.xvideoplayer.musicplayer.R;

import app.music.player.core.util.AppUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image load callbacks for the now-playing strip; a failed load shows the default music drawable.
 */
public class AlbumArtLoadListener implements ImageLoadingListener {
    public final NowPlayingAdapter.NowPlayingViewHolder viewHolder;

    public AlbumArtLoadListener(NowPlayingAdapter adapter, NowPlayingAdapter.NowPlayingViewHolder holder) {
        this.viewHolder=holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        viewHolder.albumArt.setImageResource(R.drawable.music1);
        // This padding value is computed but never applied, so a failed load keeps whatever
        // padding the view had.
        int paddingLeft = AppUtils.dpToPx(25);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A successful load clears the left padding only.
        int paddingLeft = 0;
        viewHolder.albumArt.setPadding(paddingLeft, 0, 0, 0);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
