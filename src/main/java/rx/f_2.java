/*
 * Holds a j and runs it against a subscriber. The static factory a(j) and the subscribe method
 * a(l) both reject null up front and let NullPointerException pass through unchanged. Any other
 * Throwable is passed to c, then wrapped by a(Throwable) and thrown.
 */
package rx;

import rx.exceptions.Exceptions;
import rx.f.c;
import rx.h.d;

public class f_2 {
	/**
	 * Both shared instances skip the c.a hook because they use the two-argument constructor with
	 * false.
	 */
	static final f_2 a = new f_2(new g_2(), false);
	static final f_2 b = new f_2(new h_2(), false);
	
	/**
	 * The Throwable may be checked, so it is carried as the cause of an unchecked exception.
	 */
	static NullPointerException a(Throwable ex) {
		NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
		npe.initCause(ex);
		return npe;
	}
	static <T> T a(T t) {
		if (t == null) {
			throw new NullPointerException();
		}
		return t;
	}
    private final j onSubscribe;

	protected f_2(j onSubscribe) {
		this.onSubscribe = c.a(onSubscribe);
	}
	
	/**
	 * useHook selects whether c.a is applied to the given j.
	 */
	protected f_2(j onSubscribe, boolean useHook) {
		this.onSubscribe = useHook ? c.a(onSubscribe) : onSubscribe;
	}
    
    public static f_2 a(j onSubscribe) {
    	// cast to Object so the null check is called instead of this method
    	a((Object) onSubscribe);
        try {
        	return new f_2(onSubscribe);
        } catch (NullPointerException ex) {
        	// Rethrown unchanged so that null failures are not wrapped a second time.
        	throw ex;
        } catch (Throwable ex) {//NOPMD
        	
        	c.a(ex);
        	throw a(ex);
        }
   
    }

    
    /**
     * Subscribes an i that wraps this and a fresh d, then returns that d as the z.
     */
    public final z a() {
    	d result = new d();
    	a(new i(this, result));
    	return result;
    }

 
    public final void a(l subscriber) {
    	// A null subscriber fails here, before onSubscribe is used.
    	a((Object) subscriber);
    	
		try {
			c.a(this, onSubscribe).a(subscriber);
		} catch (NullPointerException ex) {
			throw ex;
		} catch (Throwable e) {
			// Fatal errors leave here unwrapped, and only the rest are reported and wrapped.
			Exceptions.throwIfFatal(e);
			Throwable err = c.d(e);
			c.a(err);
			throw a(err);
		}
		

    }

}
