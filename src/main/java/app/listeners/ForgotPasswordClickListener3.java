/*
 * On click, reads the e-mail text as it stands at that moment and runs a ForgotPasswordRunnable
 * with it. Clicks arrive on the UI thread, so runOnUiThread executes it at once.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActForgotPassword;

public final class ForgotPasswordClickListener3 implements View.OnClickListener {
    public final ActForgotPassword activity;
    @Override
    public final void onClick(View view) {
        ActForgotPassword activity = this.activity;
        String email = activity.txtEmail.getText().toString();
        activity.runOnUiThread(new ForgotPasswordRunnable(activity, email));
    }
    public ForgotPasswordClickListener3(ActForgotPassword actForgotPassword) {
        this.activity = actForgotPassword;
    }
}
