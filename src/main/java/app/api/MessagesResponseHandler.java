/*
 * Parses a chat-messages reply from the app's API into ChatMessage items. It hands them, together
 * with a status built from the reply, to ApiClient2.notifyTimedResult. The key, since and token
 * given at construction are passed back unchanged, so the receiver can match the result to its
 * request. A missing field or a parse error drops the whole list and reports code 80 with the
 * exception text, while HTTP failures report 97 or 99.
 */
package app.api;

import app.model.ChatMessage;
import app.model.ItemList;

import app.net.AppUtils;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON callback handler for a {@link ApiClient2} messages request.
 */
public final class MessagesResponseHandler extends JsonHttpResponseHandler {

    public final ApiClient2 client;
    public final int index;
    public final String key;
    public final long since;
    public final String token;

    public MessagesResponseHandler(ApiClient2 client, int index, String key, long since, String token) {
        this.client = client;
        this.index = index;
        this.key = key;
        this.since = since;
        this.token = token;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        try {
            ItemList messageList = new ItemList();

            // C carries the server's status code, and the message is read under whatever key
            // ApiClient2.connectionTag returns for this client. A missing C, message or M array
            // throws into the catch below.
            int ERROR_CODE = response.getInt("C");
            String ERROR_MESSAGE = response.getString(ApiClient2.connectionTag(this.client));

            // messages section
            JSONArray messages = response.getJSONArray("M");

            // parse list
            JSONObject item;
            if (messages != null) {
                // Items are read in array order; one bad item discards all earlier ones, because
                // the list is only reported after the loop.
                for (int i = 0; i < messages.length(); i++) {
                    item = messages.getJSONObject(i);

                    // and add
                    messageList.items.add(new ChatMessage(
                            item.getLong("_mi"),
                            item.getLong("_ci"),
                            item.getString("_m"), // message
                            AppUtils.parseDate(item.getString("_dh"), "dd/MM/yyyy HH:mm:ss"), // msgDate
                            item.getInt("_mo")));
                    // Ends as the _mi of the last item, e.g. ids 41, 42, 45 leave 45; with no
                    // items it is not set here.
                    messageList.timestamp = item.getLong("_mi");
                }
            }

            // After the code, makeResponse receives null and then the pair 1, 1 for a parsed
            // reply, 2, 1 for a parse error, or 2, 2 for an HTTP failure.
            ApiClient2.notifyTimedResult(this.client, this.index, this.key, this.since, this.token, messageList, ApiClient2.makeResponse(this.client, ERROR_CODE, null, 1, 1, ERROR_MESSAGE));
        } catch (Exception e) {
            ApiClient2.notifyTimedResult(this.client, this.index, this.key, this.since, this.token, null, ApiClient2.makeResponse(this.client, 80, null, 2, 1, e.getMessage()));
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);

        // Code 97 marks a failure that arrived with a text body.
        ApiClient2.notifyTimedResult(this.client, this.index, this.key, this.since, this.token, null, ApiClient2.makeResponse(this.client, 97, null, 2, 2, throwable.getMessage()));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        // Code 99 marks a failure that arrived with a JSON object body.
        ApiClient2.notifyTimedResult(this.client, this.index, this.key, this.since, this.token, null, ApiClient2.makeResponse(this.client, 99, null, 2, 2, throwable.getMessage()));
    }
}
