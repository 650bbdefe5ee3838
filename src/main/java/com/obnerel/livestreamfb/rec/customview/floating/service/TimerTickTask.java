/*
 * A timer task that advances the service's shared minute and second counters and shows them on the
 * service's time label.
 */
package com.obnerel.livestreamfb.rec.customview.floating.service;

import java.util.TimerTask;

class TimerTickTask extends TimerTask {

    final CustomFloatingViewService service;

    TimerTickTask(CustomFloatingViewService service) {
        this.service = service;
    }

    private void updateElapsedTime() {
        service.seconds++;
        // At 60 the seconds wrap to 0 and carry one minute, so 00 : 59 becomes 01 : 00.
        if (service.seconds == 60) {
            service.seconds = 0;
            service.minutes++;
        }

        // Single digits get a leading zero, so 5 minutes and 7 seconds show as "05 : 07".
        service.timeView.setText("" + (service.minutes > 9 ? service.minutes : ("0" + service.minutes)) + " : " + (service.seconds > 9 ? service.seconds : ("0" + service.seconds)));
    }

    @Override
    public void run() {
        // Timer callbacks run off the UI thread, so both the counter update and the label write
        // are posted to the view's thread.
        service.timeView.post(this::updateElapsedTime);
    }
}
