/*
 * Body with one int field, set through setRef. If setRef is never called, it sends 0.
 */
package com.fenrolin.tosharing.bean.login.ref;

/** Body of the invite-code binding: the referrer code as a number. */
public class LoginRefRequest {
	private int ref;

	public void setRef(int ref) {
		this.ref = ref;
	}
}
