/*
 * Opens HTTP connections for request code running on an AppRuntime and reads their response bodies
 * into byte arrays. Each connection gets a 60-second connect timeout, a 61-second read timeout, no
 * default caching and no redirect following. Below API 19, a TlsSocketFactory created once in the
 * constructor is installed on each HTTPS connection.
 */
package app.measurement2;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public final class HttpUploadTask extends BaseRequestHelper
{
    public final TlsSocketFactory tlsSocketFactory;

    public HttpUploadTask(AppRuntime pAppRuntime)
    {
        super(pAppRuntime);

        TlsSocketFactory socketFactory;

        // From API 19 up the field is null, leaving the platform's default HTTPS socket factory in
        // place.
        if( Build.VERSION.SDK_INT < 19 )
        {
            socketFactory = new TlsSocketFactory();
        }
        else
        {
            socketFactory = null;
        }

        tlsSocketFactory = socketFactory;
    }

    @Override
    public final boolean onSetup()
    {
        return false;
    }

    public final HttpURLConnection openHttpConnection(URL url) throws IOException
    {
        URLConnection connection = url.openConnection();

        // A URL whose connection is not an HttpURLConnection, such as a file URL, fails here with
        // an IOException.
        if( ! ( connection instanceof HttpURLConnection ) )
        {
            throw new IOException("Failed to obtain HTTP connection");
        }

        if( tlsSocketFactory != null && connection instanceof HttpsURLConnection )
        {
            ( (HttpsURLConnection) connection ).setSSLSocketFactory(tlsSocketFactory);
        }

        HttpURLConnection httpURLConnection = (HttpURLConnection) connection;
        httpURLConnection.setDefaultUseCaches(false);
        httpURLConnection.setConnectTimeout(60 * 1000);
        httpURLConnection.setReadTimeout( 60 * 1000 + 1000 );
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setDoInput(true);

        return httpURLConnection;
    }

    public static byte[] readResponseBody(HttpURLConnection urlConnection) throws IOException
    {
        ByteArrayOutputStream byteArrayOutputStream;

        InputStream inputStream = null;

        try
        {
            byteArrayOutputStream = new ByteArrayOutputStream();
            inputStream = urlConnection.getInputStream();

            byte[] buffer = new byte[1024];

            // Read returns -1 at end of stream, which ends the loop; the collected bytes come back
            // in one array, which is empty if the body is empty.
            while( true )
            {
                int read = inputStream.read(buffer);

                if( read > 0 )
                {
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                else
                {
                    break;
                }
            }

            byte[] byteArray = byteArrayOutputStream.toByteArray();

            return byteArray;
        }
        finally
        {
            // Closes the stream whether or not reading failed; the null check covers
            // getInputStream throwing before the stream was assigned.
            if( inputStream != null )
            {
                inputStream.close();
            }
        }
    }
}
