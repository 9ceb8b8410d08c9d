/*
 * Parses the JSON reply for an area's settings into a MapSettings2 and delivers it through
 * ApiClient2.notifyBookingResult, with the request id and the mode, pickup, dropoff, confirmed and
 * retries values the request was made with. When code is -1 the result object is not read and an
 * empty MapSettings2 is still sent with flags 1, 1. Otherwise the Config values, restriction list,
 * required fields, payment methods with their cards, and cancellation reasons are filled in. Any
 * parse exception discards the partly built settings and reports 80 with a null payload and flags
 * 2, 1.
 */
package app.api;

import app.login.Helper;

import app.model.CreditCard;
import app.model.ItemLabel;
import app.model.LabeledCode;
import app.model.MapSettings2;
import app.model.PaymentMethod;
import app.model.Waypoint;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PriceTableJsonHandler extends JsonHttpResponseHandler {

    public final ApiClient2 service;

    public final int requestId;

    /**
     * Like pickup, dropoff, confirmed and retries, it is only carried back to notifyBookingResult
     * on every outcome and never read by this handler.
     */
    public final int mode;

    public final String pickup;

    public final String dropoff;

    public final boolean confirmed;

    public final int retries;

    public PriceTableJsonHandler(ApiClient2 apiClient2, int requestId, int mode, String pickup,
                          String dropoff, boolean confirmed, int retries) {
        this.service = apiClient2;
        this.requestId = requestId;
        this.mode = mode;
        this.pickup = pickup;
        this.dropoff = dropoff;
        this.confirmed = confirmed;
        this.retries = retries;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ApiClient2.notifyBookingResult(
                service, requestId, mode, pickup, dropoff, confirmed, retries,
                ApiClient2.makeResponse(
                    service, 97, null,
                    2, 2,
                    throwable.getMessage()));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        ApiClient2.notifyBookingResult(
                service, requestId, mode, pickup, dropoff, confirmed, retries,
                ApiClient2.makeResponse(
                    service, 99, null,
                    2, 2,
                    throwable.getMessage()));
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {

            MapSettings2 settings = new MapSettings2();

            int code = response.getInt("code");
            // Only this handler lowercases the connectionTag key before reading the message.
            String message = response.getString(ApiClient2.connectionTag(service).toLowerCase());

            // A code of -1 skips all parsing, so in that case the reply needs no result object.
            if (code != -1) {

                JSONObject result = response.getJSONObject("result");
                JSONObject keyData = result.getJSONObject("AreaInfo");
                settings.language = result.getString("Parametros");

                JSONObject configs = keyData.getJSONObject("Config");
                if (configs != null) {
                    settings.startLat = configs.getDouble("Bandeira1");
                    settings.startLng = configs.getDouble("Bandeira2");

                    settings.accuracy = configs.getDouble("Bandeirada");
                    settings.cost = configs.getDouble("FormulaKM");
                    // Altitude gets the same Bandeirada value as accuracy.
                    settings.altitude = settings.accuracy;

                    settings.searchRadius = configs.getDouble("ValorMin");
                    settings.tilt = configs.getDouble("ValorMinOffType");
                    settings.heading = configs.getDouble("ValorHora");
                    settings.speed = configs.getDouble("ValorMinDiscount");
                }

                // Every list key below is required; getJSONArray throws on a missing key, which
                // ends the whole reply in code 80.
                JSONArray array = result.getJSONArray("Restricoes");
                if (array != null) {
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject item = array.getJSONObject(j);
                        settings.stops.add(new Waypoint(item.getString("Nome"),
                                item.getInt("Id"), item.getString("Restricao")));
                    }
                }

                settings.mapType = result.getInt("MinCarYear");
                array = result.getJSONArray("CamposObrigatorios");
                if (array != null) {
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject item = array.getJSONObject(j);
                        settings.labels.add(new ItemLabel(item.getInt("Id"),
                                item.getString("Nome"), item.getString("Valor")));
                    }
                }

                array = result.getJSONArray("FormaPgtoList");
                if (array != null) {
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject item = array.getJSONObject(j);

                        // Built fresh for each payment method; the same list object is given to
                        // every card of this method and to the PaymentMethod itself.
                        ArrayList<String> offTypeModes = new ArrayList<>();
                        JSONArray nodesArray = item.getJSONArray("offTypeModes");
                        for(int i=0; i<nodesArray.length(); i++) {
                            offTypeModes.add(nodesArray.getString(i));
                        }

                        ArrayList<String> offTypeLabels = new ArrayList<>();
                        nodesArray = item.getJSONArray("offTypeNodesDetails");
                        for(int i=0; i<nodesArray.length(); i++) {
                            // The literal " /n " becomes a newline, so "Pay by card /n at pickup"
                            // becomes "Pay by card\nat pickup"; replaceAll treats the pattern as a
                            // regex, which this text matches literally.
                            offTypeLabels.add(nodesArray.getString(i).replaceAll(" /n ", "\n"));
                        }

                        ArrayList<CreditCard> cards = new ArrayList<>();
                        // A JSON null paymentList leaves the card list empty; a missing key throws
                        // and ends in code 80.
                        if (!item.get("paymentList").equals(JSONObject.NULL)) {
                            nodesArray = item.getJSONObject("paymentList").getJSONArray("CL");
                            for(int i=0; i<nodesArray.length(); i++) {
                                JSONObject current = nodesArray.getJSONObject(i);
                                // The brand index must fit Helper.intValues(), or the exception
                                // drops the whole settings.
                                cards.add(new CreditCard(current.getString("creditCardName"),
                                        Helper.intValues()[current.getInt("creditCardBrand")],
                                        current.getBoolean("isExpiredCreditCard"),
                                        current.getString("maskedCreditCardNumber"),
                                        current.getString("userCardIDentifier"),
                                        offTypeModes));
                            }
                        }

                        settings.items.add(new PaymentMethod(item.getString("sigla"),
                                item.getString("descricao"), offTypeModes, offTypeLabels, cards));
                    }
                }

                array = result.getJSONArray("MotivoCancelamentoList");
                if (array != null) {
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject item = array.getJSONObject(j);
                        settings.listeners.add(new LabeledCode(item.getInt("id"), item.getString("descricao")));
                    }
                }

            }

            // Success passes the server code and message with flags 1, 1 whatever the code,
            // including -1.
            ApiClient2.notifyBookingResult(service, requestId, mode, pickup, dropoff,
                    confirmed, retries,
                    ApiClient2.makeResponse(service, code, settings, 1,
                            1, message));

        } catch (Exception ex) {

            ApiClient2.notifyBookingResult(service, requestId, mode, pickup, dropoff, confirmed,
                    retries,
                    ApiClient2.makeResponse(service, 80,
                            null, 2, 1,
                            ex.getMessage()));

        }
    }

}
