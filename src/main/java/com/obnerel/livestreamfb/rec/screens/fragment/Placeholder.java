/*
 * Declares an empty package-private class that holds no state and no behavior.
 */
package com.obnerel.livestreamfb.rec.screens.fragment;

class Placeholder {
}
