/*
 * Runnable that first makes sure the code controller holds a token and then fetches area info for
 * a fixed coordinate pair. The request index is -1, and animation and marker display are fixed on.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActLoginNew;

public final class LoginNewLocationTask2 implements Runnable
{
    public final ActLoginNew loginNew;
    public final int requestIndex;
    public final boolean animated;
    public final boolean showMarker;

    public LoginNewLocationTask2(ActLoginNew loginNew)
    {
        this.loginNew = loginNew;
        this.requestIndex = -1;
        this.animated = true;
        this.showMarker = true;
    }

    public void run()
    {
        loginNew.codeController.ensureToken();
        loginNew.codeController.fetchAreaInfo(requestIndex, "-22.924298", "-43.223257", animated, 0, showMarker);
    }
}
