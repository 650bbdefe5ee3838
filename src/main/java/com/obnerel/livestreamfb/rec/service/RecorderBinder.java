/*
 * Binder that RecorderService.onBind returns, so that a bound client can reach the running service
 * object through getService.
 */
package com.obnerel.livestreamfb.rec.service;

import android.os.Binder;

public class RecorderBinder extends Binder {
    final RecorderService service;

    public RecorderBinder(RecorderService service) {
        this.service = service;
    }

    public RecorderService getService() {
        return service;
    }


}
