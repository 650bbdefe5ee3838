// Stand-in for ShSwitchView (7heaven iOS-style switch, not served): a rounded track (on green, off grey) and a white knob; a tap toggles it and tells the listener.
package com.sevenheaven.iosswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ShSwitchView extends View {

  public interface OnSwitchStateChangeListener {
    void onSwitchStateChange(boolean isOn);
  }

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF track = new RectF();
  private boolean on;
  private OnSwitchStateChangeListener listener;

  public ShSwitchView(Context context) {
    this(context, null);
  }

  public ShSwitchView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setClickable(true);
  }

  /** Sets the state without telling the listener. */
  public void setOn(boolean on) {
    this.on = on;
    invalidate();
  }

  public boolean isOn() {
    return on;
  }

  public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean performClick() {
    if (isEnabled()) {
      setOn(!on);
      if (listener != null) {
        listener.onSwitchStateChange(on);
      }
    }
    return super.performClick();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float dp = getResources().getDisplayMetrics().density;
    setMeasuredDimension(resolveSize((int) (51 * dp), widthMeasureSpec), resolveSize((int) (31 * dp), heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float r = getHeight() / 2f;
    track.set(0, 0, getWidth(), getHeight());
    paint.setColor(on ? 0xFF4CD964 : 0xFFD8D8D8);
    canvas.drawRoundRect(track, r, r, paint);
    paint.setColor(Color.WHITE);
    canvas.drawCircle(on ? getWidth() - r : r, r, r * 0.85f, paint);
  }
}
