package rx;

import java.util.concurrent.TimeUnit;

/**
 * Executes scheduled actions for a {@link t}.
 */
public abstract class u implements z {

    /**
     * Gets the current time in milliseconds.
     *
     * @return current time in milliseconds
     */
    public long a() {
        // Wall-clock time, as in t.now(); it can jump with system clock changes.
        return System.currentTimeMillis();
    }

    /**
     * Schedules an action for execution.
     *
     * @param action action to schedule
     * @return a subscription to cancel the action
     */
    public abstract z a(rx.functions.Action0 action);

    /**
     * Schedules a repeated execution of an action.
     *
     * @param action
     *            action to execute on a scheduled basis
     * @param initialDelay
     *            time to wait before executing the action for the first time
     * @param period
     *            time to wait before each subsequent execution of the action
     * @param unit
     *            the time unit for {@code initialDelay} and
     *            {@code period}
     * @return a subscription to cancel the action
     */
    public z a(rx.functions.Action0 action, long initialDelay, long period, TimeUnit unit) {
        // The only non-abstract scheduling overload, so subclasses need to implement only the
        // immediate and delayed forms.
        return rx.d.c.y.a(this, action, initialDelay, period, unit, null);
    }

    /**
     * Schedules an action for execution after a delay.
     *
     * @param action the action to schedule
     * @param delayTime time to wait before executing the action
     * @param unit the time unit of {@code delayTime}
     * @return a subscription to cancel the action
     */
    public abstract z a(rx.functions.Action0 action, long delayTime, TimeUnit unit);

}
