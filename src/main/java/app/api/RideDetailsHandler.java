/*
 * Fetches the full details of one ride and turns the JSON reply into a Ride, a Record holding the
 * vehicle's last GPS fix and an ItemList of ChatMessage entries. All three go to
 * ApiClient2.notifyFullTrip together with the phone and timestamp given at construction. An error
 * reply, a failure or any exception while reading reports nulls for all three objects. Only a
 * fully read reply sends them, with code 1. Every field is read with getString or getInt, so a
 * single missing key aborts the whole parse into the code 80 path.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.ChatMessage;
import app.model.Identity;
import app.model.ItemList;
import app.model.Record;
import app.model.Ride;
import app.net.AppUtils;

public final class RideDetailsHandler extends JsonHttpResponseHandler {

    public final ApiClient2 service;
    /**
     * Used as the ride's id and the record's title, and echoed to notifyFullTrip on every path.
     */
    public final String phone;
    public final int requestId;
    /**
     * Not used in parsing; only passed back to notifyFullTrip.
     */
    public final long timestamp;

    /**
     * Text-body failure: code 97, with no ride, record or messages.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ApiClient2.notifyFullTrip(this.service, this.requestId, this.phone, this.timestamp, null, null, null, ApiClient2.makeResponse(this.service, 97, null, 2, 2, throwable.getMessage()));
    }

    /**
     * JSON-body failure: code 99, with no ride, record or messages.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        ApiClient2.notifyFullTrip(this.service, this.requestId, this.phone, this.timestamp, null, null, null, ApiClient2.makeResponse(this.service, 99, null, 2, 2, throwable.getMessage()));
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        String phone = this.phone;
        super.onSuccess(statusCode, headers, response);
        try {
            // The server reports success with errorNumber "1"
            if (response == null || !response.getString("errorNumber").equals("1")) {
                // The server's errorNumber becomes the reported code and "erro" the message. For
                // example, "7" gives code 7, and a value getInt cannot convert as a number reaches
                // the catch as code 80.
                ApiClient2.notifyFullTrip(this.service, this.requestId, this.phone, this.timestamp, null, null, null, ApiClient2.makeResponse(this.service, response.getInt("errorNumber"), null, 2, 1, response.getString("erro")));
                return;
            }
            double latitude;
            double longitude;
            int index;
            // All three objects are filled in before any report, so the listener never sees a
            // partly built ride.
            Ride ride = new Ride();
            Record record = new Record();
            ItemList itemList = new ItemList();
            ride.id = phone;
            ride.os = response.getString("numCham");
            ride.businessName = response.getString("businessName");
            ride.coopName = response.getString("coopName");
            ride.passenger = response.getString("passenger");
            ride.address = response.getString("address");
            ride.addressNumber = response.getString("addressNumber");
            ride.addressComplement = response.getString("addressComplement");
            ride.neighborhood = response.getString("neighborhood");
            ride.city = response.getString("city");
            ride.state = response.getString("state");
            ride.reference = response.getString("reference");
            ride.setPhone1(response.getString("phone_1"));
            ride.setPhone2(response.getString("phone_2"));
            ride.setCellphone(response.getString("cellphone"));
            ride.userName = response.getString("userName");
            ride.voucher = response.getString("voucher");
            ride.payment = response.getString("payment");
            ride.cc = response.getString("cc");
            ride.registration = response.getString("registration");
            ride.status = response.getString("flgStatus");
            ride.previsionDate = response.getString("previsionDate");
            ride.solicityDate = response.getString("solicityDate");
            ride.pa = response.getString("pA");
            ride.time = response.getString("time");
            ride.error = response.getString("erro");
            ride.errorNumber = response.getString("errorNumber");
            ride.title = response.getString("titulo");
            ride.latitude = response.getString("lat");
            ride.longitude = response.getString("lng");
            ride.driversName = response.getString("driversName");
            ride.vtr = response.getString("vtr");
            ride.setCoopPhone(response.getString("coopPhone"));
            ride.mPhone1 = response.getString("m_phone_1");
            ride.prog = response.getString("prog");
            ride.driverProfile = response.getString("driverProfile");
            ride.price = response.getString("price");
            // The destination string is wrapped in an Identity object, unlike the plain string
            // fields around it.
            ride.destiny = new Identity(response.getString("destiny"));
            ride.paymentType = response.getString("formapgto");
            ride.averageRating = response.getString("avaliacaoMedia");
            record.title = phone;
            // The GPS time must match dd/MM/yyyy HH:mm:ss, the same pattern used for message times
            // below.
            record.createdAt = AppUtils.parseDate(response.getString("dataGPS"), "dd/MM/yyyy HH:mm:ss");
            // Coordinates may use a comma as decimal separator; unparsable values fall back to 0
            String latVtr = response.getString("latVtr");
            try {
                // For example, "-23,55" becomes "-23.55", which parses to -23.55, while "abc"
                // fails and gives 0.0.
                latitude = Double.parseDouble(latVtr.replaceAll(",", "."));
            } catch (Exception e) {
                latitude = 0.0d;
            }
            // The record's amount field holds the vehicle latitude and its rating field the
            // longitude.
            record.amount = latitude;
            String lngVtr = response.getString("lngVtr");
            try {
                longitude = Double.parseDouble(lngVtr.replaceAll(",", "."));
            } catch (Exception e) {
                longitude = 0.0d;
            }
            record.rating = longitude;
            // The record's comment repeats the ride's flgStatus.
            record.comment = response.getString("flgStatus");
            JSONArray messages = response.getJSONArray("corridaMensagemList");
            if (messages != null) {
                for (index = 0; index < messages.length(); index++) {
                    JSONObject messageObject = messages.getJSONObject(index);
                    // Each message needs all five keys, and "_dh" must match the date pattern; a
                    // bad entry aborts the whole ride with code 80.
                    itemList.items.add(new ChatMessage(messageObject.getLong("_mi"), messageObject.getLong("_ci"), messageObject.getString("_m"), AppUtils.parseDate(messageObject.getString("_dh"), "dd/MM/yyyy HH:mm:ss"), messageObject.getInt("_mo")));
                    // This is overwritten on every pass, so it ends with the "_mi" of the last
                    // message in server order. An empty list leaves the timestamp untouched.
                    itemList.timestamp = messageObject.getLong("_mi");
                }
            }
            // carInfo must be a JSON object; a missing key or a JSON null throws and the reply is
            // reported as code 80.
            JSONObject carInfo = response.getJSONObject("carInfo");
            ride.brand = carInfo.getString("marca");
            ride.model = carInfo.getString("modelo");
            ride.plate = carInfo.getString("placa");
            ride.userCardIdentifier = response.getString("userCardIDentifier");
            ride.latDestiny = response.getString("latDestiny");
            ride.lngDestiny = response.getString("lngDestiny");
            // On success, the payload of the response is the phone string, with code 1 and the
            // text "OK".
            ApiClient2.notifyFullTrip(this.service, this.requestId, phone, this.timestamp, ride, record, itemList, ApiClient2.makeResponse(this.service, 1, phone, 1, 1, "OK"));
        } catch (Exception e) {
            ApiClient2.notifyFullTrip(this.service, this.requestId, phone, this.timestamp, null, null, null, ApiClient2.makeResponse(this.service, 80, null, 2, 1, e.getMessage()));
        }
    }

    public RideDetailsHandler(ApiClient2 apiClient2, String phone, int requestId, long timestamp) {
        this.service = apiClient2;
        this.phone = phone;
        this.requestId = requestId;
        this.timestamp = timestamp;
    }
}
