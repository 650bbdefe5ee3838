package rx;

import rx.functions.Func1;
import rx.d.c.ag;

/**
 * Defines how work is scheduled and where it is executed.
 */
public abstract class t {

    /**
     * Creates a worker that runs the scheduled actions.
     */
    public abstract u createWorker();

    /**
     * Returns the scheduler's notion of current absolute time in milliseconds.
     */
    public long now() {
        // Wall-clock time, so it can jump when the system clock changes; subclasses may override
        // it.
        return System.currentTimeMillis();
    }

    /**
     * Wraps this scheduler so that the given function controls when the scheduled actions run.
     *
     * @param <S>            the scheduler and subscription type
     * @param combine the function that decides how the scheduled work is combined
     * @return an object that behaves as a scheduler and can be unsubscribed
     */
    @SuppressWarnings("unchecked")
	public <S extends t & z> S when(Func1<Observable<Observable<f_2>>, f_2> combine) {
        // Unchecked cast: the caller's S is trusted to match what ag implements.
        return (S) new ag(combine, this);
    }

}
