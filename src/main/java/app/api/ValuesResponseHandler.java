/*
 * Reads a comma-separated value list from a status reply and reports it through
 * HttpClient.notifyValueList. The request id and list given at construction are passed back
 * unchanged. The server's "C" code becomes the state and "D" becomes the message. Any parsing
 * exception reports 80. The string-body failure callback reports 97 and the JSON-body one reports
 * 99.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Handles a response carrying a comma-separated list of values.
 *
 */
public final class ValuesResponseHandler extends JsonHttpResponseHandler {

    public final HttpClient client;
	public final int requestId;
    public final ArrayList values;

    public ValuesResponseHandler(final HttpClient client, final int requestId, final ArrayList values) {
		this.client = client;
		this.requestId = requestId;
        this.values = values;
    }

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
		super.onSuccess(statusCode, headers, json);
		try {
            int intStatus = json.getInt("C");
            String statusMessage = json.getString("D");

            String[] items = null;
            if (intStatus == 1) {
                // String.split drops trailing empty strings, so "a,,b," gives ["a", "", "b"],
                // while "" gives a one-element array holding "". When C is not 1, items stays
                // null.
                items = json.getString("V").split(",");
            }
			// The unsplit V text goes into the status payload whatever C is.
			HttpClient.notifyValueList(client, requestId,  values, items, HttpClient.makeStatus(client, intStatus, json.getString("V"), 1, 1, statusMessage));
		} catch (Exception ex) {
			HttpClient.notifyValueList(client, requestId, values, null, HttpClient.makeStatus(client, 80, null, 2, 1, ex.getMessage()));
		}
	}

    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        super.onFailure(statusCode, headers, content, error);
        HttpClient.notifyValueList(client, requestId,  values, null, HttpClient.makeStatus(client, 97, null, 2, 2, error.getMessage()));
    }

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject res) {
		super.onFailure(statusCode, headers, error, res);
		HttpClient.notifyValueList(client, requestId,  values, null, HttpClient.makeStatus(client, 99, null, 2, 2, error.getMessage()));
	}
}
