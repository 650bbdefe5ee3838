/*
 * Subscriber used by f_2.a(): it sends a() to d.c_() and a(z) to d.a.
 */
package rx;

import rx.h.d;

class i implements l {
	final f_2 b;
	final d a;
	i(f_2 source, d subscription) {
		this.b = source;
		this.a = subscription;
		
	}
	@Override
	 public void a() {
		 a.c_();
	 }
	 @Override
	 public void a(z s) {
		 a.a(s);
	 }

}
