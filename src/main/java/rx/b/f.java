package rx.b;

import rx.exceptions.Exceptions;

/**
 * Exception helpers.
 */
public final class f {

    private f() {
    }

    /** Rethrows the throwable if it is fatal (e.g. a VirtualMachineError). */
    public static void b(Throwable t) {
        Exceptions.throwIfFatal(t);
    }
}
