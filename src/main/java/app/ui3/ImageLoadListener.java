/*
 * Image-loader callback tied to one row's holder: a failed load puts the bundled music drawable in
 * place, a finished load removes the image view's padding, and start or cancel events do nothing.
 */
package app.ui3;

import android.graphics.Bitmap;
import android.view.View;

import com.galrito.xvideoplayer.musicplayer.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;


public class ImageLoadListener implements ImageLoadingListener {

    public final MusicAdapter.ViewHolder holder;

    public ImageLoadListener(MusicAdapter myAdapter, MusicAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    // loading failed: show the default music image
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Acts on the holder's image view, not on the view argument.
        holder.image.setImageResource(R.drawable.music1);
    }

    // loading complete
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Only success clears padding; a failed load keeps the view's existing padding.
        holder.image.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
