/*
 * Declares the single onDismiss callback, which LaterCancelListener calls when the rating sheet is
 * cancelled.
 */
package app.ui;

public interface RatingCallback {
    void onDismiss();
}
