/*
 * Click handler that posts a LoginNewLocationTask for the new login screen to its UI thread.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActLoginNew;

public final class NewLoginClickListener implements View.OnClickListener {
   public final ActLoginNew loginNew;

   public NewLoginClickListener(ActLoginNew activity) {
      this.loginNew = activity;
   }

   @Override
   public final void onClick(View v) {
      this.loginNew.runOnUiThread(new LoginNewLocationTask(this.loginNew));
   }
}
