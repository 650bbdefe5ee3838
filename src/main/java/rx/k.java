package rx;

import rx.functions.Func1;

/**
 * Function from l to l, expressed as Func1<l, l>.
 */
public interface k extends Func1<l, l> {

}
