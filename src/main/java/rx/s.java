package rx;

/**
 * Produces items on request.
 */
public interface s {

    /** Requests n more items (Long.MAX_VALUE: no limit). */
    void a(long n);
}
