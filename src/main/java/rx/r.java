package rx;

/**
 * Receives pushed items: an rx.Observer.
 *
 * @param <T> the item type
 */
public interface r<T> extends Observer<T> {
}
