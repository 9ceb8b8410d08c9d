/*
 * Copies the ride's payment label into the main screen's date text view when run.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActMainNew;

public final class MainTitleUpdater implements Runnable
{
    public final ActMainNew main;

    public void run()
    {
        main.dateText.setText(main.ride.paymentLabel);
    }

    public MainTitleUpdater(ActMainNew main)
    {
        this.main = main;
    }
}
