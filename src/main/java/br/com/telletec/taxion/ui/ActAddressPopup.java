/*
 * Full-window address entry with a single autocomplete field backed by Places predictions.
 * onCreate makes the window focusable for the keyboard, sizes the dropdown, attaches a
 * DestinationAdapter and schedules FocusFieldTask. Tapping a prediction fetches place details for
 * PlaceFetchCallback. finishWithResult either returns selectedAddress with RESULT_OK or cancels,
 * and the back key always takes the cancel path.
 */
package br.com.telletec.taxion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;

import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import adapters.DestinationAdapter;
import app.listeners.FocusFieldTask;
import app.listeners.PlaceFetchCallback;
import app.listeners.PopupFocusListener;
import app.model.Place2;
import app.net.AppUtils;

public class ActAddressPopup extends AppCompatActivity {

    public AutoCompleteTextView addressText;
    public DestinationAdapter addressAdapter;
    public Place2 selectedAddress;
    public PlacesClient placesClient;

    /**
     * Looks up the prediction by row position and requests the same five place fields; with a null
     * prediction or place id nothing is fetched.
     */
    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AutocompletePrediction item = addressAdapter.predictions.get(position);
            try {
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG);
                String placeId = (item != null) ? item.getPlaceId() : null;
                if (placeId != null) {
                    FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, fields).build();
                    if (request != null) {
                        Task<FetchPlaceResponse> task = placesClient.fetchPlace(request);
                        task.addOnSuccessListener(new PlaceFetchCallback(ActAddressPopup.this));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing both flags lets the window take focus and show the soft keyboard for the field.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        AppUtils.updateLocale();
        setContentView(R.layout.lyt_sus_address);

        try {
            addressText = (AutoCompleteTextView) findViewById(R.id.txtAddress);
        } catch (Exception ex) {
            Log.e("", "");
        }

        try {
            addressText.setThreshold(1);
            addressText.setTag(Integer.valueOf(0));
            addressText.setOnItemClickListener(itemClickListener);
            addressText.setOnFocusChangeListener(new PopupFocusListener(this));
            // The density is cast to int before multiplying, so a density of 2.75 gives 2 * 10 =
            // 20 px rather than 27. The dropdown is that much narrower than the screen and sits
            // that far below the field.
            int margin = (int) getResources().getDisplayMetrics().density * 10;
            addressText.setDropDownWidth(getResources().getDisplayMetrics().widthPixels - margin);
            addressText.setDropDownVerticalOffset(margin);
            placesClient = Places.createClient(this);
            addressAdapter = new DestinationAdapter(this, placesClient, false);
            addressText.setAdapter(addressAdapter);
        } catch (Exception ex) {

        }

        // Replaces placesClient, so item-click fetches use this new client while the adapter keeps
        // the one created inside the try block.
        placesClient = Places.createClient(this);
        // Only a fresh start reads the intent; onSaveInstanceState stores nothing extra, so after
        // recreation selectedAddress stays null.
        if (savedInstanceState == null) {
            selectedAddress = getIntent().getExtras().getParcelable("address");
        }

        new Timer().schedule(new FocusFieldTask(this), 500);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed and always closes the screen without an address.
            finishWithResult(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void finishWithResult(boolean set) {
        if (set) {
            Intent returnIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("address", selectedAddress);
            returnIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, returnIntent);
        } else {
            // 0 is RESULT_CANCELED, so the caller receives no data.
            setResult(0);
        }
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
}
