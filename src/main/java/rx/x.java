package rx;

/**
 * Subscriber that receives a single value or an error.
 * @param <T> the value type
 */
public abstract class x<T> implements z {
    /**
     * Holds every subscription added through a(z); c_() unsubscribes them together.
     */
    private final rx.d.e.m a = new rx.d.e.m();

    /**
     * Receives the single value.
     * @param value
     */
    public abstract void a(T value);

    /**
     * Receives the error that prevented the value.
     * @param error
     */
    public abstract void a(Throwable error);



    /**
     * Adds a subscription.
     * @param s
     */
    public final void a(z s) {
        a.a(s);
    }

    @Override
    public final boolean b() {
        return a.b();
    }

    @Override
    public final void c_() {
        a.c_();
    }
}
