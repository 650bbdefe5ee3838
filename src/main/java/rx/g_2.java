/*
 * The subscription handed over is already unsubscribed, so cancelling it does nothing.
 */
package rx;

/**
 * What f_2.a (COMPLETE) does when subscribed: completes at once.
 */
final class g_2 implements j {

    @Override
    public void a(l s) {
        rx.h.d done = new rx.h.d();
        done.c_();
        s.a(done);
        s.a();
    }
}
