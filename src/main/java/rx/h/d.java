/*
 * Holds one replaceable z behind a MultipleAssignmentSubscription and converts between z and
 * rx.Subscription in both directions through of(), mapping b() to isUnsubscribed() and c_() to
 * unsubscribe().
 */
package rx.h;

import rx.Subscription;
import rx.subscriptions.MultipleAssignmentSubscription;
import rx.z;

/**
 * Holds one replaceable z: an rx.subscriptions.MultipleAssignmentSubscription. Setting a new one
 * does not unsubscribe the old one; after c_() each new one is unsubscribed at once.
 */
public final class d implements z {

    private final MultipleAssignmentSubscription current = new MultipleAssignmentSubscription();

    /** Replaces the held subscription. */
    public void a(z s) {
        // The new z is adapted by of() before it is stored.
        current.set(of(s));
    }

    @Override
    public boolean b() {
        return current.isUnsubscribed();
    }

    @Override
    public void c_() {
        // Also unsubscribes the z held at that moment.
        current.unsubscribe();
    }

    /** The given z as an rx.Subscription. */
    public static Subscription of(final z s) {
        // A z passed through both of methods ends up wrapped twice, each call forwarded through
        // two layers; nothing unwraps it.
        return new Subscription() {
            @Override
            public void unsubscribe() {
                s.c_();
            }

            @Override
            public boolean isUnsubscribed() {
                return s.b();
            }
        };
    }

    /** The given rx.Subscription as a z. */
    public static z of(final Subscription s) {
        return new z() {
            @Override
            public boolean b() {
                return s.isUnsubscribed();
            }

            @Override
            public void c_() {
                s.unsubscribe();
            }
        };
    }
}
