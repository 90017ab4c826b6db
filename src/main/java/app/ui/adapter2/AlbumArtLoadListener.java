/*
 * Image-loader callback for one row of the now-playing bar. On failure it puts a bundled
 * placeholder in the row's album art view, and on success it clears that view's padding; start and
 * cancel do nothing. It always acts on the holder given at construction, never on the view passed
 * to each callback, and the adapter argument is not kept.
 */
package app.ui.adapter2;

import android.graphics.Bitmap;
import android.view.View;

import com.galrito.xvideoplayer.musicplayer.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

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
        // A failed load keeps whatever padding the view had.
        viewHolder.albumArt.setImageResource(R.drawable.music1);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Zero padding on all sides lets the loaded bitmap fill the whole view.
        viewHolder.albumArt.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
