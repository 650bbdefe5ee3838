/*
 * Adapts a u to rx.Scheduler.Worker so RxJava's own helpers can drive it. a(u) forwards schedule
 * to u's a methods, now to a(), unsubscribe to c_ and isUnsubscribed to b; the periodic a builds
 * on that adapter and returns the helper's Subscription adapted by d.of.
 */
package rx.d.c;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.h.d;
import rx.internal.schedulers.SchedulePeriodicHelper;
import rx.u;
import rx.z;

/**
 * Periodic scheduling on a u, by rx.internal.schedulers.SchedulePeriodicHelper.
 */
public final class y {

    /**
     * Static helpers only; never instantiated.
     */
    private y() {
    }

    /**
     * Runs the action after initialDelay, then every period (each run is scheduled from the
     * first start, so late runs catch up). Unsubscribing the result stops it.
     */
    public static z a(u worker, Action0 action, long initialDelay, long period, TimeUnit unit,
            SchedulePeriodicHelper.NowNanoSupplier nowNanoSupplier) {
        // The helper reschedules the action on the adapted worker after each run.
        return d.of(SchedulePeriodicHelper.schedulePeriodically(a(worker), action, initialDelay,
                period, unit, nowNanoSupplier));
    }

    /** The given u as an rx.Scheduler.Worker. */
    static Scheduler.Worker a(final u w) {
        // The adapter keeps no state of its own: unsubscribing it calls c_ on the u itself, which
        // ends that u for every other holder too.
        return new Scheduler.Worker() {
            @Override
            public Subscription schedule(final Action0 action) {
                return d.of(w.a(action));
            }

            @Override
            public Subscription schedule(final Action0 action, long delayTime, TimeUnit unit) {
                return d.of(w.a(action, delayTime, unit));
            }

            @Override
            public long now() {
                return w.a();
            }

            @Override
            public void unsubscribe() {
                w.c_();
            }

            @Override
            public boolean isUnsubscribed() {
                return w.b();
            }
        };
    }
}
