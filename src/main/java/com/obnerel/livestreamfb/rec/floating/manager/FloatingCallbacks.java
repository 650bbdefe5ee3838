package com.obnerel.livestreamfb.rec.floating.manager;

import android.view.WindowManager;

/**
 * What FloatingViewManager reports about the floating icon.
 */
public interface FloatingCallbacks {
    /** The icon was dropped and came to rest at params. */
    void onPositionChanged(WindowManager.LayoutParams params);

    /** The icon was dropped on the trash and removed. */
    void onFinishFloatingView();

    /** A drag ended away from the trash and the trash was hidden. */
    void onTrashHidden();
}
