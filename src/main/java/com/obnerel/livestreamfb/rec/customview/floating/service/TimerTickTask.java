package com.obnerel.livestreamfb.rec.customview.floating.service;

import java.util.TimerTask;

class TimerTickTask extends TimerTask {

    final CustomFloatingViewService service;

    TimerTickTask(CustomFloatingViewService service) {
        this.service = service;
    }

    private void updateElapsedTime() {
        service.timerSeconds++;
        // Seconds wrap at 60 into minutes. Minutes never wrap, so past 99 they print three digits.
        if (service.timerSeconds == 60) {
            service.timerSeconds = 0;
            service.timerMinutes++;
        }

        // Each part is padded to two digits, e.g. 1 minute 5 seconds shows "01 : 05".
        service.timerTextView.setText("" + (service.timerMinutes > 9 ? service.timerMinutes : ("0" + service.timerMinutes)) + " : " + (service.timerSeconds > 9 ? service.timerSeconds : ("0" + service.timerSeconds)));
    }

    @Override
    public void run() {
        // TimerTask runs on the Timer's thread, so the view update is posted to the view's own
        // thread.
        service.timerTextView.post(this::updateElapsedTime);
    }
}
