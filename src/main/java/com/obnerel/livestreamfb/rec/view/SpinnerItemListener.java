/*
 * Package-private bridge that NamedSpinner installs on its inner Spinner; it forwards each
 * selected position to the owning NamedSpinner.
 */
package com.obnerel.livestreamfb.rec.view;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    final NamedSpinner spinner;

    SpinnerItemListener(NamedSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.spinner.notifyItemSelected(position);
    }

    /**
     * A cleared selection is not reported to the callback.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
