/*
 * Waits for the slide-down animation to end before setting customLayout to GONE. Hiding earlier
 * would cut the animation off, while a view that was only animated still takes space and touches
 * where it was laid out.
 */
package callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.dalnenex.callvoicechanger.AppContent.activity.MainActivity;

/** When the sound panel has slid down, it is hidden. */
public class SlideDownAnimationListener implements Animation.AnimationListener {
    public MainActivity activity;

    public SlideDownAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.customLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
