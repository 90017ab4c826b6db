package app.ui3;

import android.graphics.Bitmap;
import android.view.View;

import com.galrito.xvideoplayer.musicplayer.R;

import app.util.Utils;
import f.n.a.b.m.b_2;
import f.n.a.b.r.a;

public class ImageLoadListener implements a {

    public final MusicAdapter.ViewHolder holder;

    /**
     * The adapter argument is not stored; only the holder is used by the callbacks.
     */
    public ImageLoadListener(MusicAdapter myAdapter, MusicAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void a(String imageUri, View view) {

    }

    // loading failed: show the default music image
    @Override
    public void a(String imageUri, View view, b_2 failReason) {
        // A failed load leaves the default drawable in place of missing artwork.
        holder.image.setImageResource(R.drawable.music1);
        // The converted value is discarded, so this call changes no layout.
        Utils.dpToPx(45);
    }

    // loading complete
    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        // Clears padding so the loaded image fills the view.
        holder.image.setPadding(0, 0, 0, 0);
    }

    @Override
    public void b(String imageUri, View view) {

    }
}
