package com.torrarix.desirematerialtracker.utilities;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a bottom sheet's content above the soft keyboard: from its constructor on, it pads the
 * content view's bottom by the height the keyboard covers.
 */
public class KeyboardUtil {

    private final View decorView;
    private final View contentView;

    public KeyboardUtil(Activity activity, View contentView) {
        this.decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
        // Field initialisers run before the constructor body, so the listener below is already set
        // when it is added here.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            decorView.getWindowVisibleDisplayFrame(visible);
            // The height below the visible frame. For example, a root of 1920 px and a frame
            // bottom of 1200 give 720 px of padding; negative values become 0.
            int covered = decorView.getRootView().getHeight() - visible.bottom;
            int padding = covered > 0 ? covered : 0;
            if (contentView.getPaddingBottom() != padding) {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), padding);
            }
        }
    };
}
