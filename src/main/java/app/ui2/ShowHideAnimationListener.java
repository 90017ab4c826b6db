/*
 * Shows the owner's overlay view only while the animation plays, hiding it again when the
 * animation ends.
 */
package app.ui2;

import android.view.View;
import android.view.animation.Animation;

public class ShowHideAnimationListener implements Animation.AnimationListener {

    public final PanelFragment owner;

    public ShowHideAnimationListener(PanelFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.overlayView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.overlayView.setVisibility(View.INVISIBLE);
    }
}
