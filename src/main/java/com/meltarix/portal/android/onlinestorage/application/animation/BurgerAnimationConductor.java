/*
 * Animates the drawer toggle between the burger icon and the back arrow by feeding a decelerating
 * float from 0 to 1, or from 1 to 0, into the toggle's drawer-slide callback. The two public entry
 * points only choose the direction and whether an ActionBar is passed. performBurgerAnimation
 * builds and starts the ValueAnimator. BurgerAnimatorListener turns the drawer indicator on when a
 * burger animation starts, and off when an arrow animation ends.
 */
package com.meltarix.portal.android.onlinestorage.application.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleActionBarDrawerToggle;

public class BurgerAnimationConductor {

    /**
     * Duration in milliseconds, as passed to ValueAnimator.setDuration.
     */
    private static final int BURGER_ANIMATION_DURATION = 300;

    private BurgerAnimationConductor() {
        // static helper
    }

    public static void animateToBurger(final DrawerLayout drawerLayout, final ModuleActionBarDrawerToggle actionBarToggle) {
        // No ActionBar is passed, so onAnimationEnd never changes the action bar for this
        // direction.
        performBurgerAnimation(true, drawerLayout, actionBarToggle, null);
    }

    public static void animateToArrow(final ActionBar actionBar, final DrawerLayout drawerLayout, final ModuleActionBarDrawerToggle actionBarToggle) {
        performBurgerAnimation(false, drawerLayout, actionBarToggle, actionBar);
    }

    private static void performBurgerAnimation(final boolean showBurger, final DrawerLayout drawerLayout, final ModuleActionBarDrawerToggle actionBarToggle, final ActionBar actionBar) {
        final float startValue = showBurger ? 1.0F : 0.0F;
        final float endValue = showBurger ? 0.0F: 1.0F;
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(startValue, endValue);
        // Each frame forwards the current interpolated value as though the drawer had slid, so the
        // toggle draws its icon partway between the two states.
        valueAnimator.addUpdateListener(animation -> actionBarToggle.performDrawerSlide(drawerLayout, (Float) animation.getAnimatedValue()));
        valueAnimator.addListener(new BurgerAnimatorListener(showBurger, actionBarToggle, actionBar));
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(BURGER_ANIMATION_DURATION);
        valueAnimator.start();
    }

    private static class BurgerAnimatorListener implements Animator.AnimatorListener {

        private final boolean showBurger;

        private final ModuleActionBarDrawerToggle actionBarToggle;

        private final ActionBar actionBar;

        public BurgerAnimatorListener(boolean showBurger, ModuleActionBarDrawerToggle actionBarToggle, ActionBar actionBar) {
            this.showBurger = showBurger;
            this.actionBarToggle = actionBarToggle;
            this.actionBar = actionBar;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Enabling the indicator at the start lets its icon show during the frames that
            // follow; the arrow direction changes nothing here.
            if (showBurger) {
                actionBarToggle.setDrawerIndicatorEnabled(true);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Only the arrow direction with a non-null ActionBar acts; animateToBurger passes
            // null, so this block is skipped for it.
            if (!showBurger && actionBar != null) {
                // Home-as-up is switched off and back on around disabling the indicator, so once
                // the animated arrow finishes the action bar shows its own up affordance in place
                // of the toggle.
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBarToggle.setDrawerIndicatorEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // not required
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            // not required
        }
    }
}
