package rx;

/**
 * Receives pushed items and can track a producer for requesting more of them.
 *
 * @param <T> the type of items the subscriber expects to observe
 */
public abstract class y<T> implements Observer<T>, z {
    private final rx.d.e.m a;
    private final y<?> b;

    /**
     * Holds the requested amount until a producer is set.
     */
    private long d_3 = Long.MIN_VALUE;
    private Producer c_3;

    /**
     * Constructs a subscriber with no parent.
     */
    protected y() {
        this(null, false);
    }

    /**
     * Constructs a subscriber that shares the subscriptions of the given parent.
     *
     * @param parent
     */
    protected y(final y<?> parent) {
        this(parent, true);
    }

    /**
     * Constructs a subscriber with the given parent. The parent is used to
     * optionally share the subscription with the parent.
     *
     * @param parent
     * @param shareSubscriptions
     */
    protected y(final y<?> parent, boolean shareSubscriptions) {
        this.b = parent;
        // When sharing, both subscribers use the parent's list, so unsubscribing either one
        // unsubscribes both.
        this.a = shareSubscriptions && parent != null ? parent.a : new rx.d.e.m();
    }

    public void k_() {
    }

    /**
     * Long.MIN_VALUE means nothing has been requested yet, so the first amount is stored as is.
     * Later amounts add up and saturate at Long.MAX_VALUE; for example, Long.MAX_VALUE - 1 plus 5
     * wraps negative and becomes Long.MAX_VALUE.
     */
    private void b(long next) {
        long u = d_3;
        if (u != Long.MIN_VALUE) {
            u += next;
            if (u >= 0) {
                d_3 = u;
            } else {
                d_3 = Long.MAX_VALUE;
            }
        } else {
            d_3 = next;
        }
    }

    /**
     * Requests the given number of items, or stores it until a producer is set.
     *
     * @param n the number of items to request
     * @throws IllegalArgumentException if {@code n} is negative
     */
    protected final void a(long n) {
        if (n < 0) {
            throw new IllegalArgumentException("number requested cannot be negative: " + n);
        }

        // extract the current producer and request outside the lock
        Producer toRequestFrom = null;
        // Amounts stored before a producer exists are sent later, in one call, by a(Producer).
        synchronized (this) {
            if (c_3 != null) {
                toRequestFrom = c_3;
            } else {
                b(n);
                return;
            }
        }
        toRequestFrom.request(n);
    }

    /**
     * Sets the producer and requests the stored amount from it.
     * @param producer
     */
    public void a(Producer producer) {
        long toRequest;
        boolean passToSubscriber = false;
        synchronized (this) {
            toRequest = d_3;
            this.c_3 = producer;
            // The producer goes to the parent only when there is a parent and nothing was
            // requested.
            passToSubscriber = b != null && toRequest == Long.MIN_VALUE;
        }
        // do after releasing lock
        if (passToSubscriber) {
            // nothing requested yet: let the parent handle the producer
            b.a(this.c_3);
        } else {
            // No parent and nothing requested means an unbounded request.
            if (toRequest == Long.MIN_VALUE) {
                this.c_3.request(Long.MAX_VALUE);
            } else {
                // This may be 0 if only a(0) was called.
                this.c_3.request(toRequest);
            }
        }
    }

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
