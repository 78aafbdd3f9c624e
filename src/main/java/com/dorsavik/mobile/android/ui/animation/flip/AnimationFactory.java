package com.dorsavik.mobile.android.ui.animation.flip;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ViewFlipper;

/**
 * Card-flip between the views of a ViewFlipper: the shown view folds to its vertical centre line,
 * then the other unfolds from it.
 */
public class AnimationFactory {

    private static final long HALF_FLIP_DURATION = 200;

    /**
     * LEFT_RIGHT moves on to the next view, RIGHT_LEFT back to the previous one.
     */
    public enum FlipDirection {
        LEFT_RIGHT,
        RIGHT_LEFT
    }

    public static void flipTransition(ViewFlipper viewFlipper, FlipDirection direction) {
        Animation out = new ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        out.setDuration(HALF_FLIP_DURATION);

        Animation in = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        in.setDuration(HALF_FLIP_DURATION);
        in.setStartOffset(HALF_FLIP_DURATION);

        viewFlipper.setOutAnimation(out);
        viewFlipper.setInAnimation(in);
        if (direction == FlipDirection.LEFT_RIGHT) {
            viewFlipper.showNext();
        } else {
            viewFlipper.showPrevious();
        }
    }
}
