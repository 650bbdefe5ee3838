/*
 * Callback that receives the NamedSpinner and the newly selected position.
 */
package com.obnerel.livestreamfb.rec.view;

public interface SpinnerSelectionCallback {

  void onItemSelected(NamedSpinner spinner, int position);
}
