/*
 * Rating prompt with five star buttons, a later button and a bouncing hand hint. Pressing a star
 * fills it and every star to its left, then shrinks it. Releasing expands the star, records that
 * the user rated, and after 300 ms sends four or five stars to the high-rating handler and one to
 * three stars to the low-rating handler. It then dismisses and finishes the host. The hand
 * animation starts in onCreate and is cancelled by the dismiss listener. The context passed in
 * must be an Activity.
 */
package com.obnerel.livestreamfb.rec.screens.dialogs;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.rec.anim.animator.AnimatorChain;
import com.obnerel.livestreamfb.rec.anim.animator.AnimatorProperties;
import com.obnerel.livestreamfb.rec.util.AppPreferences;
import com.obnerel.livestreamfb.rec.util.RatingHelper;

public class RateAppDialog extends Dialog implements View.OnClickListener, View.OnTouchListener{
    private static final String className = RateAppDialog.class.getName();
    private Context context;
    private Button laterButton;
    /**
     * These stars use touch listeners, not click listeners, and those listeners drive both the
     * fill effect and the rating.
     */
    private ImageButton star1, star2, star3, star4, star5;

    private AnimatorChain handAnimation;
    private ImageView handFocusView;
    /**
     * Star under the current press. It is set on ACTION_DOWN and read on up and cancel to undo the
     * shrink.
     */
    private View currentStar;

    public RateAppDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void bindViews() {
        laterButton = (Button) findViewById(R.id.btn_dialog_rateapp__later);

        star1 = (ImageButton) findViewById(R.id.imb_dialog_rateapp__star1);
        star2 = (ImageButton) findViewById(R.id.imb_dialog_rateapp__star2);
        star3 = (ImageButton) findViewById(R.id.imb_dialog_rateapp__star3);
        star4 = (ImageButton) findViewById(R.id.imb_dialog_rateapp__star4);
        star5 = (ImageButton) findViewById(R.id.imb_dialog_rateapp__star5);
        handFocusView = (ImageView) findViewById(R.id.imv_dialog_rateapp__handFocus);

        star1.setOnTouchListener(this);
        star2.setOnTouchListener(this);
        star3.setOnTouchListener(this);
        star4.setOnTouchListener(this);
        star5.setOnTouchListener(this);

        laterButton.setOnClickListener(this);
    }

    /**
     * Ratings 4 and 5 take the high path. Any other value, including the 3 sent for one to three
     * stars, takes the low path.
     */
    private void applyRating(int rating) {
        switch (rating) {
            case 4:
            case 5:
                RatingHelper.handleHighRating(context);
                break;
            default:
                RatingHelper.handleLowRating(context);
                break;
        }
        this.dismiss();

        ((Activity) context).finish();
    }

    private void scheduleRatingClose(final int i) {
        // The flag is written before the delay, so it is saved even if the dialog closes before
        // the callback runs.
        AppPreferences.setRateApp(context,true);
        // Handler() binds to the calling thread's looper, which is the main thread for touch
        // events. The 300 ms wait is longer than the 50 ms expand animation started just before.
        new Handler().postDelayed(() -> applyRating(i), 300);
    }

    /**
     * Adds a 0 to -20 animation on the TRANSLATION property, sets 500 ms with infinite reverse
     * repeats, and starts the chain before returning it. The returned chain is the caller's only
     * handle for cancelling it.
     */
    public static AnimatorChain createHandAnimation(View hand) {
        AnimatorChain handAnimation = new AnimatorChain();
        handAnimation.add(ObjectAnimator.ofFloat(hand, AnimatorProperties.TRANSLATION, 0, -20));
        handAnimation.setDuration(500);
        handAnimation.setRepeatCount(ValueAnimator.INFINITE);
        handAnimation.setRepeatMode(ValueAnimator.REVERSE);
        handAnimation.start();

        return handAnimation;
    }

    /**
     * Scales both axes from full size to 70% in 50 ms. expandStar is the exact reverse, so each
     * press ends at scale 1.
     */
    public static void shrinkStar(View currentStar) {
        final AnimatorChain starAnim = new AnimatorChain();
        starAnim.add(ObjectAnimator.ofFloat(currentStar, AnimatorProperties.SCALE_X, 1f, .7f));
        starAnim.add(ObjectAnimator.ofFloat(currentStar, AnimatorProperties.SCALE_Y, 1f, .7f));
        starAnim.setDuration(50);
        starAnim.start();
    }

    public static void expandStar(View currentStar) {
        final AnimatorChain starAnim = new AnimatorChain();
        starAnim.add(ObjectAnimator.ofFloat(currentStar, AnimatorProperties.SCALE_X, .7f, 1f));
        starAnim.add(ObjectAnimator.ofFloat(currentStar, AnimatorProperties.SCALE_Y, .7f, 1f));
        starAnim.setDuration(50);
        starAnim.start();
    }

    /**
     * Dismiss listener that cancels the looping hand animation and clears the field, so a later
     * dismiss finds null and does nothing. The interface argument is not read.
     */
    private void releaseHandAnimation(DialogInterface dialogInterface) {
        if (handAnimation != null) {
            handAnimation.cancel();

            handAnimation = null;
        }
    }

    private void startHintAnimation() {
        handAnimation = createHandAnimation(handFocusView);
        // Registering here ties the stop of the hint to every dismissal path, whether the user
        // taps later or a rating closes the dialog.
        setOnDismissListener(this::releaseHandAnimation);
    }

    @Override
    public void onClick(View v) {
        if (v == laterButton) {
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, after which window features can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.anim_dialog);
        setContentView(R.layout.dialog_rateapp);

        bindViews();
        // Runs after bindViews, which supplies handFocusView.
        startHintAnimation();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each branch fills the pressed star and all stars below it, and leaves higher
                // stars as they were. For example, pressing star3 fills star1 through star3.
                if (v == star1){
                    currentStar = star1;
                    star1.setImageResource(R.drawable.ic_star_rated);
                }
                else if (v == star2){
                    currentStar = star2;
                    star1.setImageResource(R.drawable.ic_star_rated);
                    star2.setImageResource(R.drawable.ic_star_rated);
                }
                else if (v == star3){
                    currentStar = star3;
                    star1.setImageResource(R.drawable.ic_star_rated);
                    star2.setImageResource(R.drawable.ic_star_rated);
                    star3.setImageResource(R.drawable.ic_star_rated);
                }
                else if (v == star4){
                    currentStar = star4;
                    star1.setImageResource(R.drawable.ic_star_rated);
                    star2.setImageResource(R.drawable.ic_star_rated);
                    star3.setImageResource(R.drawable.ic_star_rated);
                    star4.setImageResource(R.drawable.ic_star_rated);
                }
                else if (v == star5){
                    currentStar = star5;
                    star1.setImageResource(R.drawable.ic_star_rated);
                    star2.setImageResource(R.drawable.ic_star_rated);
                    star3.setImageResource(R.drawable.ic_star_rated);
                    star4.setImageResource(R.drawable.ic_star_rated);
                    star5.setImageResource(R.drawable.ic_star_rated);
                }
                // Only the five stars carry this listener, so one branch above has set currentStar
                // before this line runs.
                shrinkStar(currentStar);
                break;
            case MotionEvent.ACTION_UP:
                expandStar(currentStar);
                // Stars one to three all send 3. For example, releasing star2 schedules 3, which
                // reaches handleLowRating.
                if (v == star5){
                    scheduleRatingClose(5);
                }
                else if (v == star4){
                    scheduleRatingClose(4);
                }
                else if (v == star3 || v == star2 || v == star1){
                    scheduleRatingClose(3);
                }
                break;
                case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Cancel and outside events clear all five stars and restore the pressed star's
                // size, without recording a rating.
                if (v == star1 || v == star2 || v == star3 || v == star4 || v == star5){
                    star1.setImageResource(R.drawable.ic_star);
                    star2.setImageResource(R.drawable.ic_star);
                    star3.setImageResource(R.drawable.ic_star);
                    star4.setImageResource(R.drawable.ic_star);
                    star5.setImageResource(R.drawable.ic_star);
                    expandStar(currentStar);
                }
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false;
    }

}
