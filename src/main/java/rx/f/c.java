/*
 * Hook points for the f_2 life cycle: creation and subscription return the given j unchanged,
 * while errors are routed to RxJava's global RxJavaHooks.
 */
package rx.f;

import rx.f_2;
import rx.j;
import rx.plugins.RxJavaHooks;

/**
 * Hooks of the f_2 life cycle. No hook can be set for these types, so a j passes unchanged, as in
 * RxJavaHooks without a hook; errors go to RxJavaHooks.
 */
public final class c {

    private c() {
    }

    /** On creation of an f_2. */
    public static j a(j onSubscribe) {
        return onSubscribe;
    }

    /** On subscription of an f_2. */
    public static j a(f_2 instance, j onSubscribe) {
        return onSubscribe;
    }

    /** An undeliverable error: to RxJavaHooks.onError. */
    public static void a(Throwable ex) {
        RxJavaHooks.onError(ex);
    }

    /** An error thrown while subscribing an f_2. */
    public static Throwable d(Throwable ex) {
        // Uses the Completable error hook, so a hook set there also sees f_2 errors; returns what
        // that hook returns, or ex unchanged when none is set.
        return RxJavaHooks.onCompletableError(ex);
    }
}
