/*
 * The handed-over d is ended before delivery, so the subscriber's cancel does nothing and no
 * resource stays held.
 */
package rx;

/**
 * What f_2.b (NEVER) does when subscribed: hands on an unsubscribed subscription, never completes.
 */
final class h_2 implements j {

    @Override
    public void a(l s) {
        rx.h.d done = new rx.h.d();
        done.c_();
        s.a(done);
    }
}
