/*
 * A binder for the floating-view service that holds the service only weakly, so the binder alone
 * does not keep the service reachable.
 */
package com.obnerel.livestreamfb.rec.customview.floating.service;

import android.os.Binder;

import java.lang.ref.WeakReference;

public class ServiceBinder extends Binder {
    private final WeakReference<CustomFloatingViewService> serviceRef;

    /* package */
    ServiceBinder(CustomFloatingViewService service) {
        serviceRef = new WeakReference<>(service);
    }
}
