package com.obnerel.livestreamfb.rec.screens.presenter;

/**
 * Communication between Presenter and View
 */
public interface HomeClickListener {
    /**
     * Implemented by the view; the presenter holds one, set through setListener.
     */
    public void onHomeClick();
}
