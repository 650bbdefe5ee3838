package rx;

import rx.functions.Func1;

/**
 * Function that takes the downstream subscriber and returns the subscriber used for the upstream.
 *
 * @param <R> out value
 * @param <T> input value
 */
public interface q<R, T> extends Func1<y<? super R>, y<? super T>> {

}
