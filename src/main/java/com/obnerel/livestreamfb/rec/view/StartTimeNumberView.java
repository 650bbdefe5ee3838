/*
 * A compound view that inflates R.layout.sub_button into itself and keeps its icon and label
 * views. When it is built from XML, it fills them from the android:text and android:src
 * attributes. setLabel and setThumb change them later, and both do nothing when inflation did not
 * happen.
 */
package com.obnerel.livestreamfb.rec.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerel.livestreamfb.R;

public class StartTimeNumberView extends RelativeLayout {
    private ImageView thumbView = null;
    private TextView nameView = null;

    public StartTimeNumberView(final Context _context) {
        super(_context);
        this.init(_context, null);
    }

    public StartTimeNumberView(final Context _context,
                               final AttributeSet attrs) {
        super(_context, attrs);
        this.init(_context, attrs);
    }

    private void init(final Context _context, final AttributeSet attrs) {
        final LayoutInflater l_Inflater = (LayoutInflater) _context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater is available, both child views stay null, which is why the setters check
        // for null.
        if (l_Inflater != null) {
            l_Inflater.inflate(R.layout.sub_button, this);
            this.thumbView = (ImageView) findViewById(R.id.iv_icon_view);
            this.nameView = (TextView) findViewById(R.id.tv_name_icon);

            if (attrs != null) {
                try {
                    // Gives 0 when android:text is a literal string or is absent. getString(0)
                    // then throws NotFoundException, and the catch block uses the raw attribute
                    // value instead.
                    int identifier = attrs.getAttributeResourceValue(
                            "http://schemas.android.com/apk/res/android",
                            "text", 0);
                    nameView.setText(this.getResources().getString(identifier));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    nameView.setText(attrs.getAttributeValue(
                            "http://schemas.android.com/apk/res/android",
                            "text"));
                }
                // Reads the android:src resource id, or 0 when the attribute is absent.
                int resId = attrs.getAttributeResourceValue(
                        "http://schemas.android.com/apk/res/android", "src",
                        0);
                this.thumbView.setImageResource(resId);
            }

        }
    }

    /**
     * The text is always set; bAutoHide only decides whether the label is shown or is GONE and
     * takes up no space.
     */
    public void setLabel(final String text, final boolean bAutoHide) {
        if (this.nameView != null) {
            this.nameView.setText(text);
        }

        if (bAutoHide) {
            if (this.nameView != null) {
                this.nameView.setVisibility(GONE);
            }
        } else {
            if (this.nameView != null) {
                this.nameView.setVisibility(VISIBLE);
            }
        }
    }

    public void setThumb(final int drawableId) {
        if (this.thumbView != null) {
            this.thumbView.setImageResource(drawableId);
        }
    }
}
