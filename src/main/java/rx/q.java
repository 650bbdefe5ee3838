package rx;

import rx.c.d;

/**
 * Function that takes the downstream subscriber and returns the subscriber used for the upstream.
 *
 * @param <R> out value
 * @param <T> input value
 */
public interface q<R, T> extends d<y<? super R>, y<? super T>> {

}
