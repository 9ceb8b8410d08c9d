/*
 * Runnable that shows the owner's progress dialog with the info icon, passing the given showDialog
 * flag and a cancelable value of false to showWithIcon.
 */
package app.login;

import br.com.telletec.taxion.gp.R;

// Shows the progress dialog with the info icon.
public final class DeferredRefresh implements Runnable {

  public final LoginManager owner;

  public final int iconRes;
  public final boolean showDialog;
  public final boolean cancelable;

  public DeferredRefresh(LoginManager owner, boolean showDialog) {

    this.owner = owner;

    this.iconRes = R.drawable.ic_info;
    this.showDialog = showDialog;
    // Fixed at false in every instance, so showWithIcon always receives false as its third
    // argument.
    this.cancelable = false;
  }

  @Override
  public final void run() {

    owner.progressDialog.showWithIcon(iconRes, showDialog, cancelable);
  }
}
