/*
 * Handles the JSON reply to a card request and delivers one outcome to ApiClient2.notifyCardUpdate
 * with the request id and the card the request was made for. On success it reads code and message
 * and builds a fresh CreditCard from the optional eStoneCard object as the payload. The failure
 * callbacks use codes 97 or 99 with flags 2, 2, and parse errors use 80 with flags 2, 1.
 */
package app.api;

import app.login.Helper;

import app.model.CreditCard;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public final class CardJsonHandler extends JsonHttpResponseHandler {

    public final ApiClient2 service;

    public final int requestId;

    /**
     * Card the request was made for; it is passed back unchanged in every notification and is
     * separate from the card parsed from the reply.
     */
    public final CreditCard card;

    public CardJsonHandler(ApiClient2 apiClient2, int requestId, CreditCard card) {
        this.service = apiClient2;
        this.requestId = requestId;
        this.card = card;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ApiClient2.notifyCardUpdate(service, requestId, card,
                ApiClient2.makeResponse(
                        service, 97, null,
                        2, 2,
                        throwable.getMessage()
                ));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        ApiClient2.notifyCardUpdate(service, requestId, card,
                ApiClient2.makeResponse(
                        service, 99, null,
                        2, 2,
                        throwable.getMessage()
                ));
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        CreditCard card = this.card;
        int requestId = this.requestId;

        super.onSuccess(statusCode, headers, response);
        try{
            int code = response.getInt("code");
            String details = response.getString("message");

            // Stays empty when eStoneCard is JSON null, so a success still carries a CreditCard
            // payload with no fields set.
            CreditCard result = new CreditCard();
            // A JSON null value skips the card fields, but a missing eStoneCard key makes get
            // throw and ends in code 80.
            if (!response.get("eStoneCard").equals(JSONObject.NULL)) {
                JSONObject nested = response.getJSONObject("eStoneCard");
                if (nested != null) {
                    // The brand number indexes Helper.intValues(): a creditCardBrand of 2 picks
                    // the third element, and an index outside the array throws and ends in code
                    // 80.
                    result.brand = Helper.intValues()[nested.getInt("creditCardBrand")];
                    result.name = nested.getString("creditCardName");
                    result.number = nested.getString("maskedCreditCardNumber");
                    result.userCardIdentifier = nested.getString("userCardIDentifier");
                }
            }

            ApiClient2.notifyCardUpdate(service, requestId, card,
                    ApiClient2.makeResponse(
                            service, code, result, 1,
                            1, details
                    ));
        }catch(Exception ex){
            ApiClient2.notifyCardUpdate(service, requestId, card,
                    ApiClient2.makeResponse(
                            service, 80,
                            null, 2, 1,
                            ex.getMessage()
                    ));
        }
    }

}
