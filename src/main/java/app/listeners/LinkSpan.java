/*
 * Clickable span that opens its URL through the owning SuspensionDialog, drawn with link styling
 * but without an underline.
 */
package app.listeners;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final public class LinkSpan extends ClickableSpan {
    final SuspensionDialog owner;
    final String url;

    public LinkSpan(SuspensionDialog owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The open is posted through the dialog's activity onto the UI thread; any exception,
            // a null activity included, is dropped and the tap does nothing.
            owner.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    owner.openUrl(url);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        // super applies the standard link colour and underline; the next line then turns off only
        // the underline.
        super.updateDrawState(paint);
        paint.setUnderlineText(false);
    }
}
