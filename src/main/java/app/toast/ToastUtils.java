/*
 * Builds styled Android toasts from one custom layout. success, warning, normal and error each
 * pick an icon and colours from resources and pass them to makeToast, which inflates the layout,
 * paints its background, tints the icon and text, and returns the toast without showing it. The
 * static fields textSize, tintIcons and singleToast change every toast built after they are set,
 * and currentToast holds the last toast while tracking is on. Callers must call show() on the
 * result themselves.
 */
package app.toast;

import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrito.xvideoplayer.musicplayer.R;

@SuppressLint("InflateParams")
public class ToastUtils {

    /**
     * makeToast never applies this typeface to the toast text.
     */
    public static final Typeface condensedTypeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);

    /**
     * Size in scale-independent pixels, read on each makeToast call, so a change affects only
     * toasts built afterwards.
     */
    public static int textSize = 16;

    /**
     * When true, the icon drawable gets the icon-tint colour with SRC_IN, which replaces its own
     * colours but keeps its shape.
     */
    public static boolean tintIcons = true;

    /**
     * When false, makeToast cancels the previously tracked toast and tracks the new one; when
     * true, nothing is tracked and toasts are left to the system queue.
     */
    public static boolean singleToast = true;

    public static Toast currentToast = null;

    /**
     * withIcon false hides the icon view, although the drawable is still loaded.
     */
    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return makeToast(context, message, ContextCompat.getDrawable(context, R.drawable.ic_check_circle_black_48dp), ContextCompat.getColor(context, R.color.successColor), ContextCompat.getColor(context, R.color.defaultTextColor), duration, withIcon, true);
    }

    public static Toast warning(Context context, CharSequence message) {
        return makeToast(context, message, ContextCompat.getDrawable(context, R.drawable.ic_settings_black_24dp), ContextCompat.getColor(context, R.color.warningColor), ContextCompat.getColor(context, R.color.defaultTextColor), Toast.LENGTH_SHORT, true, true);
    }

    public static Toast successQuick(Context context, CharSequence message) {
        return success(context, message, Toast.LENGTH_SHORT, true);
    }

    /**
     * A null icon with withIcon false is the only way makeToast accepts a missing icon.
     */
    public static Toast normal(Context context, CharSequence message) {
        return makeToast(context, message, null, ContextCompat.getColor(context, R.color.normalColor), ContextCompat.getColor(context, R.color.defaultTextColor), Toast.LENGTH_SHORT, false, true);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return makeToast(context, message, ContextCompat.getDrawable(context, R.drawable.ic_clear_black_48dp), ContextCompat.getColor(context, R.color.errorColor), ContextCompat.getColor(context, R.color.defaultTextColor), duration, withIcon, true);
    }

    /**
     * square picks the background style; every helper above passes true, so only direct callers
     * get the rounded drawable.
     */
    @SuppressLint("ShowToast")
    public static Toast makeToast(Context context, CharSequence message, Drawable icon,
                                  int backgroundColor, int iconTintColor, int duration, boolean withIcon, boolean square) {

        // The empty text is a placeholder; setView below replaces the standard toast view with the
        // inflated layout.
        Toast toast = Toast.makeText(context, "", duration);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.toast_layout, null);

        ImageView toastIcon = layout.findViewById(R.id.toast_icon);

        TextView text = layout.findViewById(R.id.toast_text);

        // A true square flag gives the layout a plain background of the toast's colour; false
        // tints the rounded-corner drawable with it.
        Drawable bkgDrawable = square ? null : ContextCompat.getDrawable(context, R.drawable.floating_round_corner);

        if (square) {
            layout.setBackgroundColor(backgroundColor);
        } else {
            // mutate() gives this drawable its own state, so the colour filter does not recolour
            // other users of the same resource.
            bkgDrawable.mutate().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
            layout.setBackground(bkgDrawable);
        }

        if (!withIcon) {
            toastIcon.setVisibility(View.GONE);
        } else {

            // A missing icon is rejected only when an icon is expected, and no toast is built in
            // that case.
            if (icon == null) {
                throw new IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true");
            }

            if (tintIcons) {
                icon.setColorFilter(iconTintColor, PorterDuff.Mode.SRC_IN);
            }

                // The icon is set as the ImageView's background, so it stretches to the view's
                // bounds.
                toastIcon.setBackground(icon);

        }

        text.setText(message);
        // The same colour tints both the icon and the text, so one argument controls both.
        text.setTextColor(iconTintColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        toast.setView(layout);

        // Example: with singleToast false, two quick error calls cancel the first toast object
        // while the second is built, so only one toast remains.
        if (!singleToast) {
            if (ToastUtils.currentToast != null) {
                ToastUtils.currentToast.cancel();
            }
            ToastUtils.currentToast = toast;
        }

        return toast;
    }
}
