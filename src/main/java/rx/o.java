package rx;

/**
 * An rx.Observable.
 *
 * @param <T> the item type
 */
public class o<T> extends Observable<T> {

    protected o(OnSubscribe<T> f) {
        super(f);
    }

    /** Wraps the given observable; subscribing the result subscribes it. */
    public static <T> o<T> a(final Observable<T> source) {
        return new o<T>(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> child) {
                source.unsafeSubscribe(child);
            }
        });
    }
}
