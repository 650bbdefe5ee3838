package rx.c;

/**
 * A function of one argument.
 *
 * @param <T> the argument type
 * @param <R> the result type
 */
public interface d<T, R> {

    R a(T t);
}
