/*
 * Declares three render modes, CPU, GPU and OES, to choose between.
 */
package com.obnerel.livestreamfb.rec.camera;

public enum RenderMode {
    CPU,
    GPU,
    OES
}
