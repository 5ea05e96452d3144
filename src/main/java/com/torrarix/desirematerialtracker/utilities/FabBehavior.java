/*
 * Slides a floating action button down past the bottom of its CoordinatorLayout while content
 * scrolls one way, and slides it back up when scrolling reverses. onStartNestedScroll measures the
 * slide distance once and opts in to vertical scrolls, and onNestedPreScroll then picks hide or
 * show from the sign of dy. The isAnimate flag is shared by both animations' listeners and stops a
 * new animation starting while one is running.
 */
package com.torrarix.desirematerialtracker.utilities;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabBehavior extends FloatingActionButton.Behavior {
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    private boolean isAnimate;

    /**
     * Distance from the button's top edge to the layout's bottom, where 0 means not yet measured.
     * With a layout 1920 px tall and the button at y 1700 it is 220, and translating by 220 puts
     * the button's top at the bottom edge.
     */
    private float viewY;

    public FabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, final FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        // Measured only while the button is visible, because a hidden button has been translated
        // and its y no longer marks its resting place.
        if (child.getVisibility() == View.VISIBLE && viewY == 0) {
            viewY = coordinatorLayout.getHeight() - child.getY();
        }
        // Accepting every vertical nested scroll is what makes the layout pass later scroll steps
        // to onNestedPreScroll.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton fab, View target, int dx, int dy, int[] consumed) {
        // A dy of 0 falls on the hide side. Checking isAnimate and visibility keeps a second
        // animation from starting over one already running.
        if (dy >= 0 && !isAnimate && fab.getVisibility() == View.VISIBLE) {
            hide(fab);
        } else if (dy < 0 && !isAnimate && fab.getVisibility() == View.INVISIBLE) {
            show(fab);
        }
    }

    private void hide(final View view) {
        ViewPropertyAnimator animator = view.animate().translationY(viewY).setInterpolator(INTERPOLATOR)
                .setDuration(300);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimate = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The button is set to INVISIBLE rather than GONE, because INVISIBLE is the state
                // the show branch tests for.
                view.setVisibility(View.INVISIBLE);
                isAnimate = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled hide turns into a show, and a cancelled show below turns into a
                // hide, so a cancel sends the button back the other way.
                show(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void show(final View view) {
        ViewPropertyAnimator animator = view.animate().translationY(0).setInterpolator(INTERPOLATOR)
                .setDuration(300);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
                isAnimate = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimate = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                hide(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }
}
