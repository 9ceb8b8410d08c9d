/*
 * Sends one string body at a time as an HTTPS POST on a background thread and reports the outcome
 * to a listener on the main looper. postString claims the single pending slot through mIsPending.
 * The worker thread then encodes the body as UTF-8, gzips it if compression is on, and opens a
 * connection with the custom headers. For the production host it compares the server certificates'
 * public keys with two pinned keys before writing. Both the result path and the error path post a
 * callback that clears mIsPending under the instance lock before calling the listener, so a new
 * request can start only after the previous callback has run.
 */
package com.here.sdk.analytics.internal;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

class HttpClientImpl extends HttpClient {

    private static final String TAG = LogHelpers.makeTag(HttpClientImpl.class);

    /**
     * Host and protocol that switch on key pinning; a URL with this host but any other protocol is
     * rejected without sending.
     */
    private static final String PRODUCTION_HOST = "collector.analytics.example";
    private static final String PRODUCTION_PROTOCOL = "https";
    // Public key from the intermediate certificate
    private static final String INTERMEDIATE_CERT_BASE64_PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAp1rJ1QwYIQAj1ZcP667dXGhra49QYBN6gcuX7o6KYZRLJnn2BKcq+6TaVrvuoKTwe4p/VR9Hk2ENbnFROiUkCC+M4feJ1pLPr7OnPzDttd8hrv71RBf92GPZL9OBWmtf00ewrPKrOyR5Tx/HLuq5FTp8GExps7UgWQleKcNj5i5GW6qUkEkOufD1SqEJL3w0TdC8AMUGVXkGzqLQEPFIQ+i5WrWVVb0x0hs9hr6h7A0S2yyZJK1Hwm8D5npwtXDMzScspYyOwhg8kskuc28GEFaTQKqjxVL75cUF1mloXAa57lGJ4YoOQU2bkpAKiekWa+/vdb56RrjjR4odHC6nTwIDAQAB";
    // Public key from the leaf certificate
    private static final String LEAF_CERT_BASE64_PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAshvww/xuD7CWr8ZNKRPQKIJNN5WOH06lBLcdU5nO+apemjn7jzbxVyc35w4BcXHz5j4KfvkNiuHeqRsyrQLQXiK3kAPgMhMIwuU6rsX6XvVTSb1k0SN18Fcn7+jXX3AdGjR4gKsXW5NQrZ2JVkQBaV1HNnFBC51zm6IS5cetWtlqpEjK/j7qoimraPQc62xUO1gitzUeLYqMSUPyK+IO61zVuN7s46PSrtwagvMOWsVBghEOrWHuQ23YAySpcXBggjKTdiPe+l8rgBcSNuvlrUVWZ/zYG1KhaV6uMY27D5n9+SvMZQ3f93GpJj7pKJp3ws0V/Z4RX6iFB0vWhjX8twIDAQAB";

    /**
     * Parsed again on every postString; a malformed value makes postString return false without
     * claiming the pending slot.
     */
    private final String mUrl;

    private final HttpClientListener mListener;

    private final String mDescription;

    /**
     * True from a successful postString until the result or error callback runs on the main
     * thread; compareAndSet makes the claim atomic, so overlapping calls cannot both start a
     * request.
     */
    private final AtomicBoolean mIsPending = new AtomicBoolean(false);

    /**
     * When true, the body is gzipped and the Content-Length header counts the compressed bytes;
     * the worker thread reads it when it builds the request.
     */
    private boolean mIsCompressed = false;

    /**
     * Decoded once in the constructor and compared byte for byte with the encoded form of each
     * server certificate's public key.
     */
    private final byte[] mLeafPublicKey;

    private final byte[] mIntermediatePublicKey;

    /**
     * Custom HTTP request headers as a map of key-value pairs.
     */
    private HashMap<String, String> mHttpHeaders;

    public HttpClientImpl(String url, HttpClientListener listener, String description) {

        mUrl = url;
        mListener = listener;
        mDescription = description;

        // NO_WRAP matches the single-line Base64 constants.
        mLeafPublicKey = Base64.decode(LEAF_CERT_BASE64_PUBLIC_KEY, Base64.NO_WRAP);
        mIntermediatePublicKey = Base64.decode(INTERMEDIATE_CERT_BASE64_PUBLIC_KEY, Base64.NO_WRAP);
    }

    /**
     * Applies the custom HTTP request headers from the key-value map to the specified
     * {@link java.net.HttpURLConnection} object.
     * @param connection The connection object.
     */
    private void applyCustomHttpHeaders(HttpsURLConnection connection) {
        if (mHttpHeaders == null) {
            return;
        }

        for (String headerName : mHttpHeaders.keySet()) {
            String headerValue = mHttpHeaders.get(headerName);

            // setRequestProperty replaces any earlier value for the same name, and these headers
            // are applied last, so a custom header can override Connection, Content-Encoding or
            // Content-Length.
            connection.setRequestProperty(headerName, headerValue);
        }
    }

    /**
     * Returns a connection object for a post request, with the specified stream size.
     *
     * @param url  The destination URL.
     * @param size The size in bytes of the data to be sent to the server.
     * @return The connection.
     */
    private HttpsURLConnection createURLConnectionForHttpPost(URL url, int size) throws IOException {

        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        // Asks the server to close the connection after the response, so each POST uses its own
        // connection, which postString disconnects in its finally block.
        connection.setRequestProperty("Connection", "close");
        if (mIsCompressed) {
            connection.setRequestProperty("Content-Encoding", "gzip");
        }
        // The size is the length of the bytes actually written; for example, 1000 UTF-8 bytes that
        // gzip to 300 give "300".
        connection.setRequestProperty("Content-Length", Integer.toString(size));

        applyCustomHttpHeaders(connection);

        return connection;
    }

    /**
     * Compresses the data.
     *
     * @param data The data to compress.
     * @return The compressed byte array.
     * @throws IOException If something goes wrong.
     */
    private static byte[] gzip(byte[] data) throws IOException {
        GZIPOutputStream gzipOutputStream = null;

        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(data);
            // finish writes the gzip trailer into the byte array stream; without it the returned
            // bytes would be an incomplete gzip stream.
            gzipOutputStream.finish();

            return byteArrayOutputStream.toByteArray();
        } finally {
            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                } catch (Exception e) {
                    // Ignore.
                }
            }
        }
    }

    private boolean isPublicKeyValid(HttpsURLConnection connection) {
        try {
            // connect runs the TLS handshake so that getServerCertificates has the chain; the
            // later getOutputStream call uses this same connection.
            connection.connect();

            Certificate[] certificates = connection.getServerCertificates();

            // One match anywhere in the chain is enough, whether it is the leaf key or the
            // intermediate key.
            for (Certificate certificate : certificates) {
                // Keys of any type are compared by their encoded form, so a certificate with a
                // non-RSA key simply does not match.
                byte[] publicKeyEncoded = certificate.getPublicKey().getEncoded();

                if (Arrays.equals(publicKeyEncoded, mLeafPublicKey) == true ||
                        Arrays.equals(publicKeyEncoded, mIntermediatePublicKey) == true) {
                    return true;
                }
            }
        } catch (IOException ioException) {
            // A handshake or connection failure yields false, which for the production host leads
            // to the error callback rather than the IOException path.
            ioException.printStackTrace();
        }

        return false;
    }

    /**
     * Writes the data to the server.
     *
     * @param connection Connection used for sending request.
     * @param data The data to send.
     */
    private void postData(HttpsURLConnection connection, byte[] data) throws IOException {
        OutputStream outputStream = null;

        try {
            outputStream = connection.getOutputStream();
            outputStream.write(data);
            outputStream.flush();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    // Ignore.
                }
            }
        }
    }

    /**
     * Reads the response from the server line by line.
     *
     * @param connection Connection used for sending request.
     * @return The response.
     */
    private String readData(HttpsURLConnection connection) throws IOException {
        BufferedReader bufferedReader = null;
        String result;

        try {
            // readLine strips line terminators and the loop appends '\n' after each line, so
            // "a\r\nb" becomes "a\nb\n" and an empty body becomes "". For error status codes
            // getInputStream throws, which postString reports as an error.
            bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder stringBuilder = new StringBuilder();
            String currentLine = null;

            while ((currentLine = bufferedReader.readLine()) != null) {
                stringBuilder.append(currentLine);
                stringBuilder.append('\n');
            }

            result = stringBuilder.toString();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    // Ignore.
                }
            }
        }

        return result;
    }

    /**
     * Sends the listener the error.
     */
    private void sendErrorToHttpClientListener() {

        // Posting to the main looper means the listener always runs on the main thread, whatever
        // the worker thread is.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                HttpClientListener listener = mListener;

                // The instance lock keeps the flag reset and the callback from running during
                // another synchronized call such as postString. The lock is reentrant and the flag
                // is already false, so the listener may start a new request.
                synchronized (HttpClientImpl.this) {
                    mIsPending.set(false);
                    listener.httpClientDidFailWithError();
                }
            }
        });
    }

    /**
     * Sends the listener the result.
     *
     * @param result The result.
     */
    private void sendResultToHttpClientListener(final String result) {

        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                HttpClientListener listener = mListener;

                synchronized (HttpClientImpl.this) {
                    mIsPending.set(false);
                    listener.httpClientDidCompleteRequest(result);
                }
            }
        });
    }

    @Override
    public synchronized boolean get() {
        return false;
    }

    @Override
    public synchronized boolean isPending() {
        // Stays true until the callback has run, not merely until the network exchange has
        // finished.
        return mIsPending.get();
    }

    @Override
    public synchronized boolean postString(String dataString) {

        URL url;

        try {
            // The URL is parsed before the pending flag is claimed, so a bad URL leaves the client
            // idle.
            url = new URL(mUrl);
        } catch (MalformedURLException malformedURLException) {
            malformedURLException.printStackTrace();
            return false;
        }

        // Fails while an earlier request has not yet delivered its callback.
        if (mIsPending.compareAndSet(false, true) == false) {
            LogHelpers.w(TAG, "HTTP request is already pending");
            return false;
        }

        final String body = dataString;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection connection = null;
                try {
                    byte[] postData = body.getBytes("UTF-8");

                    if (mIsCompressed == true) {
                        postData = gzip(postData);
                    }

                    connection = createURLConnectionForHttpPost(url, postData.length);

                    // Check for prod HAC and certificate
                    boolean isPublicKeyValid;
                    if (url.getHost().equals(PRODUCTION_HOST) && url.getProtocol()
                            .equals(PRODUCTION_PROTOCOL)) {
                        isPublicKeyValid = isPublicKeyValid(connection);
                    } else {
                        isPublicKeyValid = false;
                    }

                    // Cases: production host over https with a matching key is sent; production
                    // host with no match, or over another protocol, gets the error callback; any
                    // other host is sent without a key check.
                    if (isPublicKeyValid || url.getHost().equals(PRODUCTION_HOST) == false) {
                        postData(connection, postData);

                        String response = readData(connection);

                        sendResultToHttpClientListener(response);
                    } else {
                        LogHelpers.e(TAG, "Invalid public key found in the Prod HAC SSL certificate");

                        sendErrorToHttpClientListener();
                    }

                } catch (IOException exception) {
                    LogHelpers.e(TAG, "Error communicating with a server", exception);

                    sendErrorToHttpClientListener();
                } finally {
                    // Runs on every path, including errors and the rejected-key case.
                    if (connection != null) {
                        try {
                            connection.disconnect();
                        } catch (Exception exception) {
                            // Ignore.
                        }
                    }
                }
            }
        });

        thread.start();

        // True only means the request was started; its outcome arrives through the listener.
        return true;
    }

    @Override
    public synchronized void setCompressed(boolean newValue) {
        mIsCompressed = newValue;
    }

    @Override
    public synchronized void setHeaders(HashMap<String, String> newHeaders) {
        mHttpHeaders = newHeaders;
    }
}
