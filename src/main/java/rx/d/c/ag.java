/*
 * Adapts RxJava's SchedulerWhen to this package's types, so a combine function over f_2 values
 * decides how scheduled actions reach the actual t's workers. The constructor translates both
 * ways: SchedulerWhen's Completables become f_2 through a(), the f_2 that combine returns becomes
 * a Completable again, and actual.createWorker()'s result becomes a Scheduler.Worker through y.a.
 * createWorker then wraps a SchedulerWhen worker back into a u, and b and c_ report and end the
 * SchedulerWhen itself.
 */
package rx.d.c;

import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.f_2;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.h.d;
import rx.internal.schedulers.SchedulerWhen;
import rx.j;
import rx.l;
import rx.t;
import rx.u;
import rx.z;

/**
 * A t whose scheduled actions reach the actual t as the given function combines them: an
 * rx.internal.schedulers.SchedulerWhen. Each worker is an Observable of the f_2 that run its
 * actions.
 */
public class ag extends t implements z {

    /**
     * Every worker, state query and unsubscribe of this instance goes through this one
     * SchedulerWhen.
     */
    private final SchedulerWhen when;

    public ag(final Func1<Observable<Observable<f_2>>, f_2> combine, final t actual) {
        when = new SchedulerWhen(new Func1<Observable<Observable<Completable>>, Completable>() {
            @Override
            public Completable call(Observable<Observable<Completable>> workers) {
                // map converts lazily: each worker's actions arrive as f_2 only as combine
                // subscribes to them.
                final f_2 done = combine.call(workers.map(
                        new Func1<Observable<Completable>, Observable<f_2>>() {
                            @Override
                            public Observable<f_2> call(Observable<Completable> actions) {
                                // Each action Completable becomes an f_2 through a(), which
                                // subscribes the Completable anew for every subscriber.
                                return actions.map(ag::a);
                            }
                        }));
                // done is subscribed again each time this Completable is subscribed; only its
                // completion and its subscription are forwarded, since l carries no error
                // callback.
                return Completable.create(new Completable.OnSubscribe() {
                    @Override
                    public void call(final CompletableSubscriber cs) {
                        done.a(new l() {
                            @Override
                            public void a() {
                                cs.onCompleted();
                            }

                            @Override
                            public void a(z s) {
                                // Handing done's subscription on, adapted by d.of, lets the
                                // Completable's subscriber cancel done.
                                cs.onSubscribe(d.of(s));
                            }
                        });
                    }
                });
            }
        }, new Scheduler() {
            @Override
            public Worker createWorker() {
                // Each SchedulerWhen worker asks actual for a fresh worker, which y.a adapts to
                // Scheduler.Worker.
                return y.a(actual.createWorker());
            }
        });
    }

    /** The given Completable as an f_2; an error has no l member to go to, so goes to the hooks. */
    static f_2 a(final Completable c) {
        return f_2.a(new j() {
            @Override
            public void a(final l s) {
                // unsafeSubscribe skips the safe-subscriber wrapping, so completion and
                // subscription reach s directly.
                c.unsafeSubscribe(new CompletableSubscriber() {
                    @Override
                    public void onCompleted() {
                        s.a();
                    }

                    @Override
                    public void onError(Throwable e) {
                        rx.f.c.a(e);
                    }

                    @Override
                    public void onSubscribe(Subscription d) {
                        s.a(rx.h.d.of(d));
                    }
                });
            }
        });
    }

    @Override
    public u createWorker() {
        // One SchedulerWhen worker per call; its actions pass through combine before they run on
        // actual's workers.
        final Scheduler.Worker w = when.createWorker();
        return new u() {
            @Override
            public z a(Action0 action) {
                // The returned Subscription is adapted by d.of, so calling c_() on the result
                // unsubscribes the scheduled action through SchedulerWhen.
                return d.of(w.schedule(action));
            }

            @Override
            public z a(Action0 action, long delayTime, TimeUnit unit) {
                return d.of(w.schedule(action, delayTime, unit));
            }

            @Override
            public long a() {
                return w.now();
            }

            @Override
            public boolean b() {
                return w.isUnsubscribed();
            }

            @Override
            public void c_() {
                w.unsubscribe();
            }
        };
    }

    @Override
    public boolean b() {
        return when.isUnsubscribed();
    }

    @Override
    public void c_() {
        when.unsubscribe();
    }
}
