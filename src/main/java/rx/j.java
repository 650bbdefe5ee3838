/*
 * g_2 and h_2 both deliver the subscription through l.a(z) before any completion.
 */
package rx;

/**
 * What an f_2 does when it is subscribed: it tells the given l of its subscription and completion.
 */
public interface j {

    void a(l subscriber);
}
