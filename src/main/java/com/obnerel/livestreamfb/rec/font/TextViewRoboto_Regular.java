/*
 * A text view that, once constructed from a layout and its attributes, loads a regular-weight font
 * file from the app's assets and sets it as its own typeface.
 */
package com.obnerel.livestreamfb.rec.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

@SuppressLint("AppCompatCustomView")
public class TextViewRoboto_Regular extends AppCompatTextView {

    public TextViewRoboto_Regular(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the superclass has applied the XML attributes, so this typeface replaces any
        // font set there.
        loadFont(context);
    }

    public void loadFont(Context context) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto_Regular.ttf");
        setTypeface(typeface);

    }
}
