/*
 * Turns the JSON reply to an account request into a user record plus trip settings and reports it
 * through RideApiClient.notifyLocation, together with the request id, both listeners and a
 * UserAccount. The server code C picks the path: 1 builds a new UserAccount and a TripData from
 * the reply, 10 forwards the E string, and any other code sends the original account with a small
 * or null payload. Failure callbacks report 97 or 99 with flags 2, 2, and any exception while
 * parsing reports 80 with flags 2, 1 and the original account.
 */
package app.api;

import app.login.Helper;
import app.login.LoginManager;

import app.model.AccountCallback;
import app.model.CreditCard;
import app.model.TripData;
import app.model.UserAccount;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CustomerJsonHandler extends JsonHttpResponseHandler {

    public final RideApiClient service;

    /**
     * Account held before the request; code 1 copies its birthday, facebook and status into the
     * new record, and every other path reports this object itself.
     */
    public final UserAccount customer;

    public final int requestId;

    public final AccountCallback.AccountScreen listener;

    /**
     * Forwarded to notifyLocation alongside listener; the handler never calls either one directly.
     */
    public final LoginManager.LoginMethod cardListener;

    public CustomerJsonHandler(RideApiClient apiClient, UserAccount customer, int requestId,
                        AccountCallback.AccountScreen listener, LoginManager.LoginMethod cardListener) {
        this.service = apiClient;
        this.customer = customer;
        this.requestId = requestId;
        this.listener = listener;
        this.cardListener = cardListener;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        RideApiClient.notifyLocation(service, requestId, listener, cardListener, customer,
                RideApiClient.buildResult(service, 97, null,
                        2, 2,
                        throwable.getMessage()));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        RideApiClient.notifyLocation(service, requestId, listener, cardListener, customer,
                RideApiClient.buildResult(service, 99, null,
                        2, 2,
                        throwable.getMessage()));
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // User
        UserAccount user = customer;

        super.onSuccess(statusCode, headers, response);
        try {
            int code = response.getInt("C");
            // The message key comes from RideApiClient.profileSuffix, and the value is read on
            // every path even though codes 1 and 10 report "OK" instead, so a reply without it
            // always ends in code 80.
            String details = response.getString(RideApiClient.profileSuffix(service));
            switch (code) {
                case 1:
                    // User update
                    UserAccount tempUser = new UserAccount();
                    tempUser.name = response.getString("Name");
                    tempUser.email = response.getString("Email");
                    // These three fields are not taken from the reply but kept from the existing
                    // account; a null customer here throws and ends in code 80.
                    tempUser.birthday = user.birthday;
                    tempUser.cellphone = response.getString("Cellphone");
                    tempUser.facebook = user.facebook;
                    tempUser.status = user.status;
                    tempUser.address = response.getString("Address");
                    tempUser.password = response.getString("AddressNumber");
                    tempUser.neighborhood = response.getString("Neighborhood");
                    tempUser.city = response.getString("City");
                    tempUser.state = response.getString("State");
                    tempUser.zip = response.getString("ZipCode");
                    tempUser.country = response.getString("Country");

                    // Main Data
                    TripData mainData = new TripData();
                    // CP is required; a missing key, or any missing field read from it below,
                    // throws and discards the whole update.
                    JSONObject keyData = response.getJSONObject("CP");
                    mainData.subtitle = keyData.getString("apiKey");
                    mainData.count = keyData.getInt("obrigaAtualizacao");
                    mainData.code = keyData.getString("parametros");
                    mainData.flag = keyData.getInt("tempoViatura");
                    mainData.price = keyData.getDouble("valorKm");
                    mainData.distance = keyData.getDouble("valorKm2");
                    mainData.duration = keyData.getDouble("formulaKM");
                    mainData.weight = keyData.getDouble("bandeirada");
                    mainData.volume = keyData.getDouble("bandeirada2");
                    mainData.amount = keyData.getDouble("valorMin");
                    // The value is read but not stored, so the key must still be present or
                    // parsing fails.
                    keyData.getString("versaoAndroid");
                    mainData.surcharge = keyData.getDouble("valorHora");
                    // P arrives as a string and is parsed as an int: "2" gives 2, while a
                    // non-numeric value throws NumberFormatException and ends in code 80.
                    mainData.priority = Integer.parseInt(response.getString("P"));
                    mainData.seats = response.getInt("PP");
                    mainData.title = response.getString("B");
                    mainData.rating = keyData.getDouble("bandeiradaExecutivo");
                    mainData.tip = keyData.getDouble("valorKmExecutivo");
                    mainData.discount = keyData.getDouble("offType");
                    mainData.total = keyData.getDouble("discountFixedPrice");
                    mainData.status = keyData.getInt("tempoPushAppInativo");
                    mainData.notes = keyData.getString("msgPushAppInativo");

                    // Payment Methods
                    if(response.has("CL")) {
                        JSONArray array = response.getJSONArray("CL");
                        if (array != null) {
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject item = array.getJSONObject(j);
                                CreditCard card = new CreditCard();
                                // The brand number indexes Helper.intValues(); a value outside the
                                // array throws and drops the whole reply, not just this card.
                                card.brand = Helper.intValues()[item.getInt("creditCardBrand")];
                                card.name = item.getString("creditCardName");
                                card.number = item.getString("maskedCreditCardNumber");
                                card.userCardIdentifier = item.getString("userCardIDentifier");
                                mainData.items.add(card);
                            }
                        }
                    }

                    // Response
                    RideApiClient.notifyLocation(service, requestId, listener, cardListener, tempUser,
                            RideApiClient.buildResult(service, code, mainData, 1,
                                    1, "OK"));
                    break;

                case 10:
                    // Code 10 keeps the original account and carries the E string as payload with
                    // flags 1, 1.
                    RideApiClient.notifyLocation(service, requestId, listener, cardListener, user,
                            RideApiClient.buildResult(service, code, response.getString("E"), 1,
                                    1, "OK"));
                    break;

                default:
                    RideApiClient.notifyLocation(service, requestId, listener, cardListener, user,
                            RideApiClient.buildResult(service, code, code == 0 && user.facebook != null? Integer.valueOf(1) : null,
                                    2, 1,
                                    details));
                    break;
            }
        }catch(Exception ex){
            RideApiClient.notifyLocation(service, requestId, listener, cardListener, user,
                    RideApiClient.buildResult(service, 80, null,
                            2, 1,
                            ex.getMessage()));
        }
    }

}
