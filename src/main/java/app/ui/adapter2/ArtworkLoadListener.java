/*
 * Image-loader callback for one search-result grid cell. While a load runs, and after it fails,
 * the cell's image shows a placeholder drawable inset by 20 dp on each side. Once a bitmap
 * arrives, the inset is removed so the artwork fills the view. Cancellation changes nothing, so a
 * cancelled load keeps the placeholder and padding set at start.
 */
package app.ui.adapter2;

import android.graphics.Bitmap;
import android.view.View;

import com.galrito.xvideoplayer.musicplayer.R;

import app.music.player.core.util.AppUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ArtworkLoadListener  implements ImageLoadingListener {
    public final GridAdapter.GridViewHolder viewHolder;

    public ArtworkLoadListener(GridAdapter adapter, GridAdapter.GridViewHolder holder) {
        this.viewHolder=holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        viewHolder.image.setImageResource(R.drawable.drawable_image);
        // The same inset is repeated on failure, so a failed cell looks the same as one still
        // loading.
        int padding = AppUtils.dpToPx(20);
        viewHolder.image.setPadding(padding, padding, padding, padding);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        viewHolder.image.setImageResource(R.drawable.drawable_image);
        int padding = AppUtils.dpToPx(20);
        viewHolder.image.setPadding(padding, padding, padding, padding);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Resetting all four sides to dpToPx(0) undoes the inset set at start or on failure.
        int padding = AppUtils.dpToPx(0);
        viewHolder.image.setPadding(padding, padding, padding, padding);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
