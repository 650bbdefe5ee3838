/*
 * A horizontal row with a label TextView followed by a Spinner, both built in the constructor from
 * the NamedSpinner XML attributes. A selection travels from SpinnerItemListener to
 * notifyItemSelected and then to the SpinnerSelectionCallback that is set at that moment. The
 * other public methods hand reads and writes straight to the inner spinner.
 */
package com.obnerel.livestreamfb.rec.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obnerel.livestreamfb.R;

public class NamedSpinner extends LinearLayout {

  private TextView nameView;
  private Spinner spinner;
  private SpinnerSelectionCallback listener;

  public NamedSpinner(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NamedSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public NamedSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    setOrientation(HORIZONTAL);
    nameView = new TextView(context);
    spinner = new Spinner(context, Spinner.MODE_DROPDOWN);
    spinner.setOnItemSelectedListener(new SpinnerItemListener(this));
    // Every attribute read depends on this array, which is recycled only after the last read.
    TypedArray attrArray = context.obtainStyledAttributes(attrs,
        R.styleable.NamedSpinner, defStyleAttr,
        defStyleRes);
    CharSequence[] spinnerOptions = attrArray.getTextArray(R.styleable.NamedSpinner_android_entries);
    // Without android:entries the spinner has no adapter until setAdapter is called.
    if (spinnerOptions != null) {
      ArrayAdapter<CharSequence> spinnerAdapter = new ArrayAdapter<>(context,
          android.R.layout.simple_spinner_item, spinnerOptions);
      spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spinner.setAdapter(spinnerAdapter);
    }
    int nameStyle = attrArray.getResourceId(R.styleable.NamedSpinner_android_textAppearance,
        android.R.style.TextAppearance_DeviceDefault_Medium);
    final CharSequence name = attrArray.getText(R.styleable.NamedSpinner_android_name);
    // The label color falls back to the app color R.color.tranparent when labelColor is absent.
    final int nameTint = attrArray.getColor(R.styleable.NamedSpinner_labelColor, ContextCompat.getColor(context, R.color.tranparent));
    nameView.setTextAppearance(context, nameStyle);
    setName(name);
    LayoutParams nameLayout = generateDefaultLayoutParams();
    // 16dp is converted to whole pixels; on a screen with density 2.0 this gives 32 px between the
    // label and the spinner.
    nameLayout.setMarginEnd(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context
        .getResources().getDisplayMetrics())));
    // Index -1 appends, so the label comes before the spinner. Passing true avoids asking for a
    // layout pass during construction.
    addViewInLayout(nameView, -1, nameLayout, true);
    addViewInLayout(spinner, -1, generateDefaultLayoutParams(), true);
    nameView.setTextColor(nameTint);
    attrArray.recycle();
  }

  /**
   * Selections that arrive while no callback is set are dropped and never replayed.
   */
  final void notifyItemSelected(int position) {
    if (listener != null) {
      listener.onItemSelected(this, position);
    }
  }

  public SpinnerAdapter getAdapter() {
    return spinner.getAdapter();
  }

  /**
   * The cast is unchecked, so a wrong T fails with ClassCastException at the caller's assignment.
   */
  public <T> T getSelectedItem() {
     return (T) spinner.getSelectedItem();
  }

  public int getSelectedItemPosition() {
     return spinner.getSelectedItemPosition();
  }

  public void setAdapter(SpinnerAdapter adapter) {
    spinner.setAdapter(adapter);
  }

  /**
   * A null name becomes empty text. The same text is used as the label and as the spinner prompt.
   */
  public void setName(CharSequence name) {
    if (name == null) {
      name = "";
    }
    nameView.setText(name);
    spinner.setPrompt(name);
  }

  public void setOnItemSelectedListener(SpinnerSelectionCallback listener) {
    this.listener = listener;
  }

  public void setSelectedPosition(int index) {
    spinner.setSelection(index, false);
  }

}
