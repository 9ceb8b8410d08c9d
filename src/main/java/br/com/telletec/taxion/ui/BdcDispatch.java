/*
 * Receiver that accepts broadcasts and does nothing with them.
 */
package br.com.telletec.taxion.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BdcDispatch extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
