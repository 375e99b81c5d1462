/*
 * Fades in the direct children of each slide that the slider brings in. When the next slide is
 * prepared its children are set fully transparent, and once it appears each child animates back to
 * opaque over 500 ms. The slide that is leaving is not touched.
 */
package alrilin.rrmegamall;

import android.view.View;
import android.view.ViewGroup;

import com.daimajia.slider.library.Animations.BaseAnimationInterface;

/**
 * Slider animation: the child views of the slide that comes in fade in.
 */
public class ChildAnimation implements BaseAnimationInterface {

    @Override
    public void onPrepareCurrentItemLeaveScreen(View current) {
    }

    @Override
    public void onPrepareNextItemShowInScreen(View next) {
        for (View child : children(next)) {
            child.setAlpha(0f);
        }
    }

    @Override
    public void onCurrentItemDisappear(View view) {
    }

    @Override
    public void onNextItemAppear(View view) {
        for (View child : children(view)) {
            // Each child runs its own animation, starting from the alpha of 0 set when the slide
            // was prepared.
            child.animate().alpha(1f).setDuration(500).start();
        }
    }

    /**
     * A view that is not a ViewGroup gives an empty array, so both loops do nothing. Only direct
     * children are collected, not their descendants.
     */
    private static View[] children(View view) {
        if (!(view instanceof ViewGroup)) {
            return new View[0];
        }
        ViewGroup group = (ViewGroup) view;
        View[] children = new View[group.getChildCount()];
        for (int i = 0; i < children.length; i++) {
            children[i] = group.getChildAt(i);
        }
        return children;
    }
}
