/*
 * Collects z values in a SubscriptionList so that one c_() ends them all; each z is adapted to
 * rx.Subscription by rx.h.d.of on the way in.
 */
package rx.d.e;

import rx.internal.util.SubscriptionList;
import rx.z;

/**
 * A list of z unsubscribed together: an rx.internal.util.SubscriptionList. A z added after c_() is
 * unsubscribed at once.
 */
public final class m implements z {

    private final SubscriptionList list = new SubscriptionList();

    public void a(z s) {
        // The class offers no removal, so each added z stays held until c_().
        list.add(rx.h.d.of(s));
    }

    @Override
    public boolean b() {
        return list.isUnsubscribed();
    }

    @Override
    public void c_() {
        list.unsubscribe();
    }
}
