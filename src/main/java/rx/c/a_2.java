package rx.c;

/**
 * An action without arguments.
 */
public interface a_2 {

    void a();
}
