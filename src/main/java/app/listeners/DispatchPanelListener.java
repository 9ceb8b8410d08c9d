/*
 * Touch listener for the dispatch panel layout that recenters the map 500 ms after the layout
 * changes; touch down, move and up are ignored.
 */
package app.listeners;

import android.os.Handler;

import br.com.telletec.taxion.model.ClsCustomRelativeLayout;
import br.com.telletec.taxion.ui.ActDispatch;

public final class DispatchPanelListener implements ClsCustomRelativeLayout.TouchListener
{
    public final ActDispatch dispatch;

    public DispatchPanelListener(ActDispatch dispatch)
    {
        this.dispatch = dispatch;
    }

    public void onLayoutChanged()
    {
        // The no-argument Handler binds to the calling thread's looper, so this callback must run
        // on a thread that has one, such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                dispatch.centerMap(null);
            }
        }, 500);
    }

    public void onTouchDown()
    {
        
    }

    public void onTouchMove()
    {
        
    }

    public void onTouchUp()
    {
        
    }
}
