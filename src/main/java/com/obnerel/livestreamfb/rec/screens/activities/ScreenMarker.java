/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

public interface ScreenMarker {
}
