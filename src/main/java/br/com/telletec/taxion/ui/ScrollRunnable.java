/*
 * On the UI thread, scrolls the solicitation's scroll view to the bottom, focuses the view with
 * the stored id and hides the keyboard for that view. Any exception, such as a view that is not
 * found, is caught and ignored.
 */
package br.com.telletec.taxion.ui;

import android.view.View;

import app.net.AppUtils;

public final class ScrollRunnable  implements Runnable {
    public final DelayedScroll delayed;


    public ScrollRunnable(DelayedScroll delayed) {
        this.delayed = delayed;

    }

    @Override
    public void run() {
        DelayedScroll scroll = delayed;

        try {
            scroll.solicitation.svSolicitation.fullScroll(View.FOCUS_DOWN);
            scroll.solicitation.findViewById(scroll.viewId).requestFocus();

            AppUtils.hideKeyboard(scroll.solicitation, scroll.solicitation.findViewById(scroll.viewId));

        } catch (Exception e) {}

    }
}
