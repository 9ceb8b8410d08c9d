/*
 * Reacts only to onChange by closing the forgot password screen with the code it gets. Every other
 * callback is ignored.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActForgotPassword;

import app.model.ResultCallback;

public final class ForgotPasswordCallback2 implements ResultCallback {
	public final ActForgotPassword password;

	@Override
	public final void onChange(int i, Object obj) {
		int i2 = ActForgotPassword.NO_RESULT;
		// The change code i becomes the screen's result.
		this.password.closeWithResult(i);
	}

	@Override
	public final void onDetails(Object obj, Object obj2, Object obj3, String str) {
	}

	@Override
	public final void onError(int i) {
	}

	@Override
	public final void onResult(int i, Object obj) {
	}

	@Override
	public final void onStatus(int i) {
	}

	@Override
	public final void onUpdate(int i, Object obj) {
	}

	public ForgotPasswordCallback2(ActForgotPassword actForgotPassword) {
		this.password = actForgotPassword;
	}
}
