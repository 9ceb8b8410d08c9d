/*
 * Manages the voucher code field as its focus changes. On focus it highlights the field, using the
 * login-style background when the payment note is "V" and the top-corner one otherwise, and clears
 * the business, the code and the name row. On losing focus it restores the plain style. Then, when
 * the note is not "V" and a code was typed, it starts a VoucherSearchTask for that code and shows
 * the name row with a spinner in place of its label.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActVoucher;
import app.login.Helper;

public final class VoucherCodeFocusListener implements View.OnFocusChangeListener {
    private final ActVoucher voucher;

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            final int backgroundRes = voucher.payment.note.equals("V")
                    ? R.drawable.mol_login_select
                    : R.drawable.mol_top_cornes_select;
            voucher.setCodeStyle(R.id.lytCode, R.id.txtCode, backgroundRes, R.color.black);
            // Clearing the business, code and name row means any code typed next starts with no
            // earlier match showing.
            voucher.business = null;
            voucher.codeField.setText("");
            voucher.codeNameLabel.setText("");
            voucher.codeNameLayout.setVisibility(View.GONE);
        } else {
            voucher.setCodeStyle(R.id.lytCode, R.id.txtCode, R.drawable.mol_top_cornes, R.color.gray_dark);

            // The lookup runs only when the note is not "V" and the code field is not empty.
            if (!voucher.payment.note.equals("V") && !Helper.textEquals(voucher.codeField, "")) {
                final String code = voucher.codeField.getText().toString();
                // Focus callbacks arrive on the UI thread, so runOnUiThread runs the task right
                // away, before the name row is shown below.
                voucher.runOnUiThread(new VoucherSearchTask(voucher, code));

                voucher.codeNameLayout.setVisibility(View.VISIBLE);
                if (voucher.payment.note.equals("V")) {
                    voucher.findViewById(R.id.lytCodeName).setBackgroundResource(R.drawable.mol_bottom_cornes);
                } else {
                    voucher.findViewById(R.id.lytCodeName).setBackgroundResource(R.drawable.mol_middle_cornes);
                }

                // The name label is hidden and the progress spinner shown until a result fills the
                // row in.
                voucher.codeNameLabel.setVisibility(View.GONE);
                voucher.findViewById(R.id.pbProgress).setVisibility(View.VISIBLE);
            }
        }
    }

    public VoucherCodeFocusListener(ActVoucher voucher) {
        this.voucher = voucher;
    }
}
