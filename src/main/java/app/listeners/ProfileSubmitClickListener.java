/*
 * Click handler for the profile action button, which works as an edit-then-save toggle driven by
 * profile.mode. In mode 0 it switches the screen to edit mode, focuses the name field and sets
 * mode 1. Otherwise it checks the name, then the e-mail, then the cellphone, stopping at the first
 * failure with an alert dialog and focus on that field. When all pass, it copies the fields into a
 * new UserAccount and hands it to ProfileUpdateTask on the UI thread.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;

import app.login.Helper;
import app.model.UserAccount;
import app.net.AppUtils;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActPerfil;
import br.com.telletec.taxion.ui.App;

public final class ProfileSubmitClickListener implements View.OnClickListener
{
	public final ActPerfil profile;

	//----------------------------------------------------------------------------------------------

	/** Constructor principal. */
	public ProfileSubmitClickListener(ActPerfil profile)
	{
		this.profile = profile;
	}

	//----------------------------------------------------------------------------------------------

	@Override public final void onClick(View v)
	{
		// trata a edição ou gravação
		ActPerfil profile = this.profile;
		if (profile.mode == 0)
		{
			// exibe os campos de edição
			profile.setFieldsEnabled(false);
			profile.setEditMode(true);
			profile.nameField.requestFocus();
			// The cursor goes after the last character of the name.
			profile.nameField.setSelection(profile.nameField.getText().toString().length());
			profile.mode = 1;
		}
		else
		{
			// valida o nome
			boolean isValid = true;
			// The trimmed name needs at least 4 characters and must pass hasNoConsecutiveRepeats,
			// so "Ana" fails with 3.
			if (Helper.textEquals(profile.nameField, "") || profile.nameField.getText().toString().trim().length() <= 3 || !AppUtils.hasNoConsecutiveRepeats(profile.nameField.getText().toString().trim()))
			{
				// exibe a mensagem
				profile.dialogHelper.showWithIcon(R.drawable.ic_alert, false, false);
				profile.dialogHelper.finishWithResult(profile.getString(R.string.msg_perfil_1), -1, 3000, null);

				// posiciona o cursor no campo do nome
				profile.nameField.requestFocus();
				isValid = false;
			}
			else
			{
				// valida o e-mail
				if (!TextUtils.isEmpty(App.appState.user.getEmail()))
				{
					if (Helper.trimmedTextEquals(profile.emailField, "") || !AppUtils.isValidEmail(profile.emailField.getText().toString().trim()))
					{
						// exibe a mensagem
						profile.dialogHelper.showWithIcon(R.drawable.ic_alert, false, false);
						profile.dialogHelper.finishWithResult(profile.getString(R.string.msg_solicitation_29), -1, 3000, null);

						// posiciona o cursor no campo do e-mail
						profile.emailField.requestFocus();
						isValid = false;
					}
				}
				else
				{
					if (profile.emailField.getText().length() > 0 && !AppUtils.isValidEmail(profile.emailField.getText().toString().trim()))
					{
						// exibe a mensagem
						profile.dialogHelper.showWithIcon(R.drawable.ic_alert, false, false);
						profile.dialogHelper.finishWithResult(profile.getString(R.string.msg_solicitation_29), -1, 3000, null);

						// posiciona o cursor no campo do e-mail
						profile.emailField.requestFocus();
						isValid = false;
					}
				}
			}

			// valida o celular
			if (isValid)
			{
				if (!TextUtils.isEmpty(App.appState.user.getCellphone()))
				{
					// Brackets, hyphens and spaces are removed before counting: "(11) 9876-5432"
					// becomes "1198765432", 10 characters, which meets the minimum of 8.
					if (profile.cellphoneField.getText().toString().trim().replace("(", "").replace(")", "").replace("-", "").replace(" ", "").length() < 8)
					{
						// exibe a mensagem
						profile.dialogHelper.showWithIcon(R.drawable.ic_alert, false, false);
						profile.dialogHelper.finishWithResult(profile.getString(R.string.msg_solicitation_3), -1, 3000, null);

						// posiciona o cursor no campo do celular
						profile.cellphoneField.requestFocus();
						isValid = false;
					}
				}
				else
				{
					// Same rule, but an empty field passes when the stored user has no cellphone.
					if (profile.cellphoneField.getText().length() > 0 && profile.cellphoneField.getText().toString().trim().replace("(", "").replace(")", "").replace("-", "").replace(" ", "").length() < 8)
					{
						// exibe a mensagem
						profile.dialogHelper.showWithIcon(R.drawable.ic_alert, false, false);
						profile.dialogHelper.finishWithResult(profile.getString(R.string.msg_solicitation_3), -1, 3000, null);

						// posiciona o cursor no campo do celular
						profile.cellphoneField.requestFocus();
						isValid = false;
					}
				}
			}

			// monta a conta com os dados dos campos e dispara a gravação
			if (isValid)
			{
				UserAccount account = new UserAccount();
				// Only the name is trimmed; the cellphone keeps just the characters left after
				// stripping, and the other fields are copied as typed.
				account.name = profile.nameField.getText().toString().trim();
				account.email = profile.emailField.getText().toString();
				account.cellphone = profile.cellphoneField.getText().toString().replace("(", "").replace(")", "").replace(" ", "").replace("-", "");
				account.address = profile.addressField.getText().toString();
				account.password = profile.addressNumberField.getText().toString();
				account.neighborhood = profile.neighborhoodField.getText().toString();
				account.city = profile.cityField.getText().toString();
				account.state = profile.stateField.getText().toString();
				account.zip = profile.zipCodeField.getText().toString();
				account.country = profile.countryField.getText().toString();
				// Mode is not changed here, so after a failed check the screen stays in edit mode
				// for another try.
				profile.runOnUiThread(new ProfileUpdateTask(profile, account));
			}
			} // if (profile.mode == 0)
	}

}
