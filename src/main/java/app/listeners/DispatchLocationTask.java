/*
 * Runnable that loads the radio list for the current ride's coordinates. It does nothing when
 * there is no ride or its latitude is empty.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActDispatch;

public final class DispatchLocationTask implements Runnable
{
    public final ActDispatch dispatch;

    public DispatchLocationTask(ActDispatch dispatch)
    {
        this.dispatch = dispatch;
    }

    public void run()
    {
        try
        {
            // Commas become dots before parsing, so "1,5" parses as 1.5; any exception from
            // parsing or the fetch is caught and ignored.
            if (dispatch.ride != null && !dispatch.ride.latitude.equals(""))
                dispatch.dispatchController.fetchRadioList(Double.parseDouble(dispatch.ride.latitude.replaceAll(",", ".")), Double.parseDouble(dispatch.ride.longitude.replaceAll(",", ".")));
        }
        catch (Exception e)
        {
        	//erro no locate
        }
    }
}
