/*
 * Logs at info level; the message comes first and the tag second, which is the reverse of Log.i.
 */
package app.logging;

import android.util.Log;

/**
 * Writes a message to the log under the given tag.
 */
public final class LogUtil
{
	public static void log(String message, String tag)
	{
		Log.i(tag, message);
	}
}
