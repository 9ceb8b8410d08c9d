/*
 * Key handler on the second PIN digit field of the account creation screen. It moves focus back to
 * the first digit on a delete, or forward to the third digit once a digit is present. The view's
 * Integer tag serves as a 0/1 toggle between calls.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import br.com.telletec.taxion.ui.ActCreateAccount;

public final class BackspaceKeyListener implements View.OnKeyListener {
   public final ActCreateAccount account;

   public BackspaceKeyListener(ActCreateAccount activity) {
      this.account = activity;
   }

   @Override
   public final boolean onKey(View v, int keyCode, KeyEvent event) {
      // Keycode 67 is Android's delete key. A delete acts only while the tag is 0 and then flips
      // it to 1. The next event, delete or not, falls to the else branch and resets the tag to 0.
      // So for the down/up pair of one press, only one event clears and focuses the first digit.
      if (keyCode == 67 && (Integer)this.account.pinDigit2.getTag() == 0) {
         if (this.account.pinDigit2.getText().length() == 0) {
            this.account.pinDigit1.setText("");
            this.account.pinDigit1.requestFocus();
         }

         this.account.pinDigit2.setTag(1);
      } else {
         if (this.account.pinDigit2.getText().length() != 0) {
            this.account.pinDigit3.requestFocus();
         }

         this.account.pinDigit2.setTag(0);
      }

      // Returning false leaves the event unconsumed, so the field still handles the key itself.
      return false;
   }
}
