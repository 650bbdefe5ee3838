/*
 * A text view that replaces its typeface with a font file from the app's assets right after being
 * inflated from a layout.
 */
package com.obnerel.livestreamfb.rec.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewRoboto_Medium extends AppCompatTextView {

    public TextViewRoboto_Medium(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadFont(context);
    }

    public void loadFont(Context context) {
        // The font file is read anew for every view instance that is built.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto_Medium.ttf");
        setTypeface(typeface);

    }
}
