package rx;

/**
 * Receives the subscription and the completion of an f_2.
 */
public interface l {

    /** Completed. */
    void a();

    /** Receives the subscription, so the receiver can cancel it. */
    void a(z s);
}
