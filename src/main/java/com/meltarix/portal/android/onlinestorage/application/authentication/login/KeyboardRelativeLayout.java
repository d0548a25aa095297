/*
 * Detects the soft keyboard from this layout's own size changes and reports each switch between
 * shown and hidden once to the listener. fullHeight holds the tallest height seen at the current
 * width, and keyboardShown holds the last state decided. Both change only in view callbacks and
 * posted calls.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Tells when the soft keyboard opens or closes. With adjustResize the window shrinks while the
 * keyboard is open, so a height well below the largest height seen at this width means "shown".
 */
public class KeyboardRelativeLayout extends RelativeLayout {

    private static final int KEYBOARD_MIN_HEIGHT_DP = 100;

    private KeyboardChangeListener keyboardChangeListener;
    private int fullHeight;
    private boolean keyboardShown;

    public KeyboardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardStateChangedListener(KeyboardChangeListener keyboardChangeListener) {
        this.keyboardChangeListener = keyboardChangeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new width (rotation) starts the measurement again.
        fullHeight = w != oldw ? h : Math.max(fullHeight, h);
        // The threshold is 100 dp in pixels. At density 2.5 it is 250 px, so a drop from 1800 to
        // 1100 (700) counts as shown, while a drop from 1800 to 1700 does not.
        final boolean shown = fullHeight - h > KEYBOARD_MIN_HEIGHT_DP * getResources().getDisplayMetrics().density;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            // Posted, because the listener changes visibilities, which must not happen mid-layout.
            post(this::notifyListener);
        }
    }

    /**
     * Reads keyboardShown when the posted call runs, so it reports the latest state; with no
     * listener set, the change is dropped.
     */
    private void notifyListener() {
        if (keyboardChangeListener != null) {
            if (keyboardShown) {
                keyboardChangeListener.onKeyboardShown();
            } else {
                keyboardChangeListener.onKeyboardHidden();
            }
        }
    }

    public interface KeyboardChangeListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }
}
