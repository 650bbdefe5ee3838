/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obnerel.livestreamfb.rec.screens.presenter;

class PresenterHelper {
}
