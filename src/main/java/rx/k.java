package rx;

import rx.c.d;

/**
 * Function from l to l, expressed as d<l, l>.
 */
public interface k extends d<l, l> {

}
