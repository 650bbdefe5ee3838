/*
 * The constructor prepares the trash window; addView adds the trash, hidden, and the icon as
 * overlay windows, then places the icon. After that onTouch drives everything: ACTION_DOWN records
 * the start, ACTION_MOVE becomes a drag once past the touch slop, and ACTION_UP clicks, removes
 * both windows or moves the icon to an edge. params is the one layout shared by touch handling,
 * the edge animator and overTrash, and callbacks receives it each time the icon comes to rest.
 */
package com.obnerel.livestreamfb.rec.floating.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obnerel.livestreamfb.rec.floating.listener.HideAnimatorListener;

/**
 * Shows the floating icon in its own overlay window (origin bottom-left). Dragging moves it and
 * shows the trash; a drop on the trash removes it, elsewhere it moves to the edge the config
 * names. A tap reports where the icon rests, then is passed on as a click.
 */
public class FloatingViewManager implements View.OnTouchListener {
    private final Context context;
    private final WindowManager windowManager;
    private final ImageView trashView;
    /**
     * Built as a field, before the constructor sets its gravity, offset and touch flag.
     */
    private final WindowManager.LayoutParams trashParams = overlayParams();
    private FloatingCallbacks callbacks;
    private HideAnimatorListener menuListener;
    private View floatingView;
    private WindowManager.LayoutParams params;
    private FloatingViewConfig config;
    private ValueAnimator moveAnimator;
    /**
     * Starts at 1, so the icon stays visible until setDisplayMode is called.
     */
    private int displayMode = 1;
    /**
     * The fixed icon is shown normally and the action icon while the floating icon is over the
     * trash; both are 0 until set.
     */
    private int trashFixedIcon, trashActionIcon;
    /**
     * Raw screen coordinates of the touch down and the icon's position at that moment; a drag adds
     * the finger's travel to the position.
     */
    private float downX, downY;
    private int startX, startY;
    private boolean dragging;

    public FloatingViewManager(Context context, FloatingCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        trashView = new ImageView(context);
        trashParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The trash sits 32 dp above the bottom edge, 64 pixels on a 2.0-density screen; overTrash
        // uses the same offset.
        trashParams.y = (int) (32 * context.getResources().getDisplayMetrics().density);
        // Not touchable, so it never takes the drag's touches from the icon window.
        trashParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }

    private static WindowManager.LayoutParams overlayParams() {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Both windows wrap their content and may reach beyond the screen, which lets the icon
        // rest margin pixels past the edge.
        return new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
    }

    public void setCallbacks(FloatingCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setTrashFixedIcon(int resId) {
        trashFixedIcon = resId;
        trashView.setImageResource(resId);
    }

    public void setTrashActionIcon(int resId) {
        trashActionIcon = resId;
    }

    /** A disabled trash is not shown while dragging and removes nothing. */
    public View getTrashController() {
        return trashView;
    }

    /** 1 always shown, 2 always hidden, 3 hidden while another window is full screen. */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        // Passing 0 means no full-screen flag, so mode 3 shows the icon until a system UI change
        // reports otherwise.
        applyDisplayMode(0);
    }

    private void applyDisplayMode(int systemUiVisibility) {
        if (floatingView != null && displayMode != 1) {
            // Mode 2 always hides; mode 3 hides only while the reported flags include
            // SYSTEM_UI_FLAG_FULLSCREEN.
            boolean hide = displayMode == 2 || (systemUiVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
            floatingView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    public void addView(View view, FloatingViewConfig config, HideAnimatorListener menuListener) {
        floatingView = view;
        this.config = config;
        this.menuListener = menuListener;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        params = overlayParams();
        params.gravity = Gravity.BOTTOM | Gravity.START;
        // With bottom-start gravity, x counts from the left and y from the bottom; an unset y puts
        // the icon at half the screen height, 1200 on a 2400-pixel screen.
        params.x = config.initX != Integer.MIN_VALUE ? config.initX : 0;
        params.y = config.initY != Integer.MIN_VALUE ? config.initY : metrics.heightPixels / 2;
        // Measuring now gives moveToEdge and overTrash real sizes before any layout pass has run.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        trashView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.setOnTouchListener(this);
        view.setOnSystemUiVisibilityChangeListener(this::applyDisplayMode);
        // The trash is added hidden and is shown only during a drag.
        trashView.setVisibility(View.GONE);
        windowManager.addView(trashView, trashParams);
        windowManager.addView(view, params);
        applyDisplayMode(0);
        // Places the icon at once, animated if the config asks for it.
        moveToEdge(config.animation);
    }

    /** Moves the icon to the edge of moveDirection (0: the nearer one) and reports where it rests. */
    private void moveToEdge(boolean animate) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int width = floatingView.getMeasuredWidth();
        // left lets the icon hang margin pixels past the left edge, and right does the same past
        // the right edge.
        int left = -config.margin, right = screenWidth - width + config.margin;
        // Direction 0 goes by the icon's centre: on a 1080-wide screen a 120-wide icon at x 400
        // has its centre at 460, below 540, so it goes left; at x 500 the centre is 560 and it
        // goes right.
        int x = config.moveDirection == 1 ? left : config.moveDirection == 2 ? right : config.moveDirection == 3 ? params.x
                : params.x + width / 2 < screenWidth / 2 ? left : right;
        // When no animation is wanted or the icon is already there, the icon moves and its
        // position is reported at once.
        if (!animate || x == params.x) {
            params.x = x;
            windowManager.updateViewLayout(floatingView, params);
            callbacks.onPositionChanged(params);
            return;
        }
        // Only one animator is kept, so ACTION_DOWN can cancel it and a grab stops the slide.
        moveAnimator = ValueAnimator.ofInt(params.x, x);
        moveAnimator.setDuration(300);
        moveAnimator.addUpdateListener(animation -> {
            params.x = (Integer) animation.getAnimatedValue();
            windowManager.updateViewLayout(floatingView, params);
        });
        moveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs after a cancel, so a slide stopped by a touch reports the position
                // where it stopped.
                callbacks.onPositionChanged(params);
            }
        });
        moveAnimator.start();
    }

    /** The icon's centre lies within the trash's radius plus the icon's (scaled by its shape). */
    private boolean overTrash() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The trash is centred across the screen by its gravity, so dx measures from the screen's
        // middle.
        float dx = params.x + floatingView.getMeasuredWidth() / 2f - metrics.widthPixels / 2f;
        // Both heights count up from the bottom: the icon's centre height minus the trash's centre
        // height.
        float dy = params.y + floatingView.getMeasuredHeight() / 2f - trashParams.y - trashView.getMeasuredHeight() / 2f;
        // A 100-pixel icon with shape 1.0 and a 120-pixel trash count as over it when their
        // centres are less than 50 + 60 = 110 pixels apart; shape 1.4142 raises the icon's share
        // to about 70.7.
        return Math.hypot(dx, dy) < floatingView.getMeasuredWidth() / 2f * config.shape + trashView.getMeasuredWidth() / 2f;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any slide to the edge, so the finger takes over from the
                // current position.
                if (moveAnimator != null) {
                    moveAnimator.cancel();
                }
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                // Every touch starts as a tap and becomes a drag only past the slop.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // The slop is measured from the down point, so small jitter stays a tap.
                if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(context).getScaledTouchSlop()) {
                    dragging = true;
                    // Runs once, on the first drag movement; later moves skip this block.
                    menuListener.onMenuClosed();
                    // A disabled trash stays hidden during the drag.
                    if (trashView.isEnabled()) {
                        trashView.setVisibility(View.VISIBLE);
                    }
                }
                if (dragging) {
                    params.x = startX + (int) dx;
                    // y is subtracted because raw touch y grows downward while the window's y
                    // counts up from the bottom: a finger moving 50 pixels down lowers the icon
                    // from y 1200 to 1150.
                    params.y = startY - (int) dy;
                    windowManager.updateViewLayout(view, params);
                    // Checked on every move, so the action icon shows only while a drop would
                    // remove the floating icon.
                    trashView.setImageResource(overTrash() ? trashActionIcon : trashFixedIcon);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // params did not change on a tap; the position is reported first and the touch
                    // then becomes a click.
                    callbacks.onPositionChanged(params);
                    view.performClick();
                } else if (trashView.isEnabled() && overTrash()) {
                    // destroy removes both windows before the callback, so the callback runs with
                    // no icon on screen.
                    destroy();
                    callbacks.onFinishFloatingView();
                } else {
                    // A drop anywhere else hides the trash, reports it, and slides the icon to its
                    // edge.
                    trashView.setVisibility(View.GONE);
                    callbacks.onTrashHidden();
                    moveToEdge(true);
                }
                break;
        }
        // Every event is consumed, so the view gets clicks only through performClick.
        return true;
    }

    /** Removes the icon and the trash; later calls do nothing. */
    public void destroy() {
        if (moveAnimator != null) {
            // Listeners come off before the cancel, so the cancel does not report a position for
            // an icon that is being removed.
            moveAnimator.removeAllListeners();
            moveAnimator.cancel();
        }
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            windowManager.removeView(trashView);
            // Only floatingView is cleared, and that is what makes a second destroy, or a later
            // applyDisplayMode, do nothing.
            floatingView = null;
        }
    }
}
