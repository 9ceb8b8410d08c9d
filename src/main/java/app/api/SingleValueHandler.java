/*
 * Reads a single value from a status reply and reports it through HttpClient.notifyValue to every
 * listener. The request id and list given at construction are passed back unchanged. The server's
 * "C" code becomes the state and "D" becomes the message. Any parsing exception reports 80. The
 * string-body failure callback reports 97 and the JSON-body one reports 99.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Handles a response carrying a single value.
 *
 */
public final class SingleValueHandler extends JsonHttpResponseHandler {

    public final HttpClient client;
	public final int requestId;
    /**
     * Passed unchanged to listeners as the rides argument on every path; this class never reads or
     * changes it.
     */
    public final ArrayList values;

    public SingleValueHandler(final HttpClient client, final int requestId, final ArrayList values) {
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

            String item = null;
            // The value is kept only when C is 1 and V is neither the text "null" nor empty. For
            // example, C=1 with V="abc" gives "abc", while C=2 with the same V gives null.
            if (intStatus == 1 && !json.getString("V").equals("null") && !json.getString("V").equals("")) {
                item = json.getString("V");
            }
            // The raw V text goes into the status payload even when item is null, so listeners can
            // still see what the server sent.
            HttpClient.notifyValue(client, requestId,  values, item, HttpClient.makeStatus(client, intStatus, json.getString("V"), 1, 1, statusMessage));
		} catch (Exception ex) {
			HttpClient.notifyValue(client, requestId, values, null, HttpClient.makeStatus(client, 80, null, 2, 1, ex.getMessage()));
		}
	}

    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        super.onFailure(statusCode, headers, content, error);
        HttpClient.notifyValue(client, requestId,  values, null, HttpClient.makeStatus(client, 97, null, 2, 2, error.getMessage()));
    }

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject res) {
		super.onFailure(statusCode, headers, error, res);
		HttpClient.notifyValue(client, requestId,  values, null, HttpClient.makeStatus(client, 99, null, 2, 2, error.getMessage()));
	}
}
