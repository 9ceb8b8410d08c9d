/*
 * Network helper for the measurement runtime. It reports whether the device has a connected active
 * network, opens HTTP connections with fixed timeouts and no caching or redirect following, and
 * reads a connection's whole response body into memory. Below API 19 it installs its own
 * TlsSocketFactory on each HTTPS connection it opens.
 */
package app.measurement2;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public final class HttpNetworkTask extends BaseMeasurementHelper
{
    public final TlsSocketFactory tlsSocketFactory;

    public HttpNetworkTask(AppMeasurementRuntime mpMeasurementRuntime0)
    {
        super(mpMeasurementRuntime0);

        TlsSocketFactory socketFactory;

        // On API 19 and later the field stays null and HTTPS connections keep the platform's
        // default socket factory.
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
    public final boolean onInitialize()
    {
        return false;
    }

    public final HttpURLConnection openHttpConnection(URL url) throws IOException
    {
        URLConnection connection = url.openConnection();

        // A URL whose connection is not HTTP, such as a file URL, fails here with an IOException
        // before anything is configured.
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
        // Connect timeout is 60 * 1000 = 60000 ms and read timeout is 61000 ms, one second longer;
        // with redirects off, a 3xx reaches the caller as its own response.
        httpURLConnection.setConnectTimeout(60 * 1000);
        httpURLConnection.setReadTimeout( 60 * 1000 + 1000 );
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setDoInput(true);

        return httpURLConnection;
    }

    public final boolean isNetworkConnected()
    {
        ensureInitialized();

        boolean isConnected = false;

        ConnectivityManager mpConnectivityManager = (ConnectivityManager) getContext().getSystemService("connectivity");
        NetworkInfo activeNetworkInfo = null;

        // A SecurityException, such as when the app lacks network-state permission, counts as not
        // connected, as does a null active network.
        try
        {
            activeNetworkInfo = mpConnectivityManager.getActiveNetworkInfo();
        }
        catch( SecurityException e )
        {
            activeNetworkInfo = null;
        }

        if( activeNetworkInfo != null && activeNetworkInfo.isConnected() )
        {
            isConnected = true;
        }
        else
        {
            isConnected = false;
        }

        return isConnected;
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

            // Copies up to 1024 bytes per read until read returns -1 at end of stream; a 3000-byte
            // body might arrive as 1024, 1024 and 952.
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
            // Closes the stream even when reading throws; the connection itself is left open.
            if( inputStream != null )
            {
                inputStream.close();
            }
        }
    }
}
