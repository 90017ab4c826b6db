/*
 * Sets the owner's isAnimating flag while its animation runs. When the animation ends, the content
 * view is made invisible and the flag is cleared. Then two operations are run through the
 * activity's manager: a transaction built on the owner, and the back-stack pop.
 */
package app.ui2;

import android.view.View;
import android.view.animation.Animation;

import e.n.a.a;
import e.n.a.p;

public class HideAndCollapseListener implements Animation.AnimationListener {

    public final PanelFragment owner;

    public HideAndCollapseListener(PanelFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.isAnimating  = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.contentView.setVisibility(View.INVISIBLE);
        owner.isAnimating = false;
        // The manager is fetched again after the transaction commits, and that second reference is
        // used for the pop.
        e.n.a.i_2 fragmentManager = (e.n.a.i_2) owner.getActivity().z();
        p fragmentTransaction = new a(fragmentManager);
        fragmentTransaction.a(owner);
        fragmentTransaction.a();
        fragmentManager = (e.n.a.i_2) owner.getActivity().z();
        // Pops the back stack
        fragmentManager.a(fragmentManager.new i_3(null, -1, 0),false);
    }
}
