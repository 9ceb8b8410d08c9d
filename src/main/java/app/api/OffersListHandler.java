/*
 * Parses a list of offers from a JSON reply into PaymentMethod objects and reports them through
 * ApiClient2.notifyEnumUpdate to the MapArea listener. Each entry of "result" yields a list of
 * mode strings, a list of detail lines and, where present, a list of CreditCard objects. These
 * feed one PaymentMethod together with the entry's "sigla" and "descricao". The whole list is
 * built before any report is sent, so an error in any entry discards every offer and reports code
 * 80 instead.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.login.Helper;
import app.model.CreditCard;
import app.model.MapArea;
import app.model.PaymentMethod;

public final class OffersListHandler extends JsonHttpResponseHandler {

    public final ApiClient2 owner;
    public final int requestId;
    /**
     * Receives the offers list, or a failure, through notifyEnumUpdate.
     */
    public final MapArea listener;

    public OffersListHandler(ApiClient2 apiClient2, int requestId, MapArea mapArea) {
        this.owner = apiClient2;
        this.requestId = requestId;
        this.listener = mapArea;
    }

    /**
     * Text-body failure: code 97 and the throwable's message.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ApiClient2.notifyEnumUpdate(this.owner, this.requestId, this.listener, ApiClient2.makeResponse(this.owner, 97, null, 2, 2, throwable.getMessage()));
    }

    /**
     * JSON-body failure: also reported as 97, so it cannot be told apart from the text-body case.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        ApiClient2.notifyEnumUpdate(this.owner, this.requestId, this.listener, ApiClient2.makeResponse(this.owner, 97, null, 2, 2, throwable.getMessage()));
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            List offers = new ArrayList();
            // code and message are read before the array, so a reply lacking either is reported as
            // code 80 with no offers.
            int code = response.getInt("code");
            String message = response.getString("message");
            JSONArray results = response.getJSONArray("result");
            if (results != null) {
                for (int index = 0; index < results.length(); index++) {
                    JSONObject offer = results.getJSONObject(index);
                    // This same modes list object is given to every CreditCard of this offer and
                    // to its PaymentMethod.
                    List modes = new ArrayList();
                    JSONArray values = offer.getJSONArray("offTypeModes");
                    for (int position = 0; position < values.length(); position++) {
                        modes.add(values.getString(position));
                    }
                    List details = new ArrayList();
                    values = offer.getJSONArray("offTypeNodesDetails");
                    for (int position = 0; position < values.length(); position++) {
                        // The server marks line breaks as " /n "
                        details.add(values.getString(position).replaceAll(" /n ", "\n"));
                    }
                    List cards = new ArrayList();
                    // get throws when the key is absent, so "paymentList" must exist; a JSON null
                    // means the offer has no cards and keeps an empty list.
                    if (!offer.get("paymentList").equals(JSONObject.NULL)) {
                        JSONArray cardArray = offer.getJSONObject("paymentList").getJSONArray("CL");
                        for (int position = 0; position < cardArray.length(); position++) {
                            JSONObject card = cardArray.getJSONObject(position);
                            // The brand is looked up by the server's integer in
                            // Helper.intValues(). An index outside that array throws, the catch
                            // runs, and the whole reply is reported as code 80.
                            cards.add(new CreditCard(card.getString("creditCardName"), Helper.intValues()[card.getInt("creditCardBrand")], card.getBoolean("isExpiredCreditCard"), card.getString("maskedCreditCardNumber"), card.getString("userCardIDentifier"), modes));
                        }
                    }
                    offers.add(new PaymentMethod(offer.getString("sigla"), offer.getString("descricao"), modes, details, cards));
                }
            }
            // Offers are reported in the server's order, with the reply's own code and message and
            // the list as payload.
            ApiClient2.notifyEnumUpdate(this.owner, this.requestId, this.listener, ApiClient2.makeResponse(this.owner, code, offers, 1, 1, message));
        } catch (Exception e) {
            ApiClient2.notifyEnumUpdate(this.owner, this.requestId, this.listener, ApiClient2.makeResponse(this.owner, 80, null, 2, 1, e.getMessage()));
        }
    }
}
