/*
 * Dialog with a transparent style that shows a layout chosen by the caller and reports taps to
 * every registered ResultListener2. Taps on the background layout or the button layout report a
 * result code through onError and close the dialog. Taps on the checkbox report its state through
 * onDone and leave the dialog open. Listeners must be added before the taps happen, and the
 * message is passed back unchanged in every call.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import br.com.telletec.taxion.gp.R;
import app.model.ResultListener2;
import app.net.AppUtils;

import java.util.ArrayList;

public final class TransparentOptionDialog extends Dialog implements View.OnClickListener {
    public RelativeLayout demoLayout;
    public RelativeLayout buttonLayout;
    public CheckBox checkBox;
    /**
     * Callers add listeners to this list directly; they are called in insertion order.
     */
    public final ArrayList<ResultListener2> listeners = new ArrayList<>();
    public final int layoutId;
    public final String message;

    @Override
    public final void onClick(View view) {
        RelativeLayout demoLayout = this.demoLayout;
        String message = this.message;
        int dialogResult;
        // A background tap gives -1 and the button layout gives 1; the code goes to
        // notifyButtonClick before the dialog is dismissed.
        if (view == demoLayout) {
            dialogResult = -1;
        } else {
            // Views other than the three wired ones return without notifying anyone.
            if (view != this.buttonLayout) {
                CompoundButton checkBox1 = this.checkBox;
                if (view == checkBox1) {
                    boolean checked = checkBox1.isChecked();
                    for (ResultListener2 listener : listeners) {
                        listener.onDone(message, checked);
                    }
                }
                return;
            }
            dialogResult = 1;
        }
        notifyButtonClick(dialogResult, message);
        this.dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.updateLocale();
        setContentView(this.layoutId);
        try {
            this.demoLayout = (RelativeLayout) findViewById(R.id.lytDemoMain);
            this.checkBox = (CheckBox) findViewById(R.id.chkNotShow);
            this.buttonLayout = (RelativeLayout) findViewById(R.id.lytBtn1);
        } catch (Exception ignored) {
        }
        // If a view is missing, the first null dereference ends this block, so the views after it
        // stay without a listener.
        try {
            // Color 0 is fully transparent, so the dialog's transparent style shows through the
            // background layout.
            this.demoLayout.setBackgroundColor(0);
            this.demoLayout.setOnClickListener(this);
            this.checkBox.setOnClickListener(this);
            this.buttonLayout.setOnClickListener(this);
        } catch (Exception ignored) {
        }
    }

    public TransparentOptionDialog(Context context, String message, int layoutId) {
        super(context, R.style.taxion_transparent);
        this.layoutId = layoutId;
        this.message = message;
    }

    /**
     * Button results always go through the listener's onError method, whatever the code.
     */
    public final void notifyButtonClick(int dialogResult, String message) {
        for (ResultListener2 listener : listeners) {
            listener.onError(dialogResult, message);
        }
    }
}
