package rx;

/**
 * A resource that can be unsubscribed.
 */
public interface z {

    /**
     * Indicates whether this is currently unsubscribed.
     */
    public boolean b();

    /**
     * Unsubscribes this resource.
     */
    public void c_();

}
