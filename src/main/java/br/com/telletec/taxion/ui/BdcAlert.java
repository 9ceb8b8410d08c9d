/*
 * Receiver that plays the raw alert sound on each broadcast, after stopping and releasing any
 * player this instance still holds.
 */
package br.com.telletec.taxion.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import br.com.telletec.taxion.gp.R;

public class BdcAlert extends BroadcastReceiver
{
    public MediaPlayer mediaPlayer;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            stopAlert();

            // MediaPlayer.create returns null when it cannot prepare the sound; start then throws
            // and the catch below ends the call with no sound.
            mediaPlayer = MediaPlayer.create(context, R.raw.alert);

            mediaPlayer.start();
        }
        catch (Exception e)
        {
        }
    }

    public final void stopAlert()
    {
        try
        {
            // A player that has already finished is released as well.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        catch (Exception e)
        {
            Log.e("CtrAudio", "stop: " + e.getMessage());
        }
    }
}
