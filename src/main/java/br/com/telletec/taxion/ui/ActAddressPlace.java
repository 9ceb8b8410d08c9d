/*
 * Lets the user pick an address, either from saved favorites or from Places autocomplete results,
 * and returns it to the caller. onCreate wires the two lists, takes the starting address from the
 * intent or saved state, creates the PlacesClient, runs PlaceSearchTask and fills the favorites
 * list. The search field lives in the action bar menu. Typing filters addressAdapter and switches
 * which list is visible, and picking a prediction fetches full place details for
 * PlaceFetchSuccessListener. finishWithResult hands selectedAddress back under "address" with
 * RESULT_OK.
 */
package br.com.telletec.taxion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.util.AutoCompleteTextViewKeyCodeBack;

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

import adapters.AddressListAdapter;
import adapters.DestinationAdapter;
import adapters.DestinationFilter;
import app.listeners.AddressPlaceItemClickListener;
import app.listeners.PlaceFetchSuccessListener;
import app.listeners.PlaceFocusTask;
import app.listeners.PlaceSearchTask;
import app.login.FavoriteController;
import app.model.Place2;

public class ActAddressPlace extends AppCompatActivity {

    public AutoCompleteTextViewKeyCodeBack searchText;
    public ImageView clearButton;
    public ListView searchResultsList;
    public ListView favoritesList;
    public AddressListAdapter favoriteAdapter;
    public DestinationAdapter addressAdapter;
    /**
     * Address shown in the search field at start and returned by finishWithResult; it is saved and
     * restored under "address".
     */
    public Place2 selectedAddress;
    public PlacesClient placesClient;

    /**
     * Maps the tapped row to the prediction at the same position in addressAdapter, so the list
     * and the adapter's predictions must stay in the same order. Only the five listed fields are
     * requested, a null prediction or place id sends no request, and any thrown exception is only
     * printed.
     */
    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AutocompletePrediction value = addressAdapter.predictions.get(position);
            try {
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG);
                String placeId = (value != null) ? value.getPlaceId() : null;
                if (placeId != null) {
                    FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, fields).build();
                    if (request != null) {
                        Task<FetchPlaceResponse> task = placesClient.fetchPlace(request);
                        task.addOnSuccessListener(new PlaceFetchSuccessListener(ActAddressPlace.this));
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
        setContentView(R.layout.lyt_act_place);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The three setup blocks each swallow their own exceptions. If a list is not found, the
        // later blocks fail with a NullPointerException that is also ignored, and the screen stays
        // partly set up.
        try {
            searchResultsList = (ListView) findViewById(R.id.lvPlace);
            favoritesList = (ListView) findViewById(R.id.lvFavorite);
        } catch (Exception e) {

        }

        try {
            searchResultsList.setTextFilterEnabled(true);
            searchResultsList.setCacheColorHint(0);
            searchResultsList.setOnItemClickListener(itemClickListener);

            favoritesList.setTextFilterEnabled(true);
            favoritesList.setCacheColorHint(0);
            favoritesList.setOnItemClickListener(new AddressPlaceItemClickListener(this));
        } catch (Exception e) {

        }

        try {
            // placesClient and the search task are set up on every create. After recreation
            // selectedAddress is taken from the saved state instead of the intent.
            if (savedInstanceState == null) {
                // getExtras() returns null when the starting intent has no extras, which aborts
                // the rest of this block: no PlacesClient, no search task and no favorites.
                selectedAddress = getIntent().getExtras().getParcelable("address");
            } else {
                selectedAddress = savedInstanceState.getParcelable("address");
            }
            placesClient = Places.createClient(this);
            // Called from onCreate on the main thread, so runOnUiThread runs the task at once
            // rather than posting it.
            runOnUiThread(new PlaceSearchTask(this));
            FavoriteController controller = new FavoriteController(this);
            favoriteAdapter = new AddressListAdapter(this.getApplicationContext(), controller.loadFavorites());
            favoritesList.setAdapter(favoriteAdapter);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.act_address, menu);
        final MenuItem item = menu.findItem(R.id.action_search);
        View view = item.getActionView();
        // The search field and clear button come from the menu item's action view, so they stay
        // null until the options menu has been created.
        searchText = (AutoCompleteTextViewKeyCodeBack) view.findViewById(R.id.txtAddress);
        clearButton = (ImageView) view.findViewById(R.id.ivClear);
        // Prefills the field with the starting address and places the cursor at its end.
        if (selectedAddress != null) {
            searchText.setText(selectedAddress.getDisplayAddress(false));
            searchText.setSelection(searchText.getText().length());
        }

        // One typed character is enough to trigger suggestions; the tag is reset to 0 here and
        // again on clear.
        searchText.setThreshold(1);
        searchText.setTag(Integer.valueOf(0));
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires onTextChanged with empty text, which repeats the
                // same visibility switch.
                searchText.setTag(Integer.valueOf(0));
                searchText.setText("");
                favoritesList.setVisibility(View.VISIBLE);
                searchResultsList.setVisibility(View.GONE);
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new filter is built on every change. Non-empty text shows search results and
                // hides favorites, and empty text does the reverse; for example, typing "a" shows
                // results, and deleting it brings favorites back.
                DestinationFilter filter = new DestinationFilter(addressAdapter);
                filter.filter(searchText.getText().toString());
                if (searchText.getText().toString().length() > 0) {
                    favoritesList.setVisibility(View.GONE);
                    searchResultsList.setVisibility(View.VISIBLE);
                } else {
                    favoritesList.setVisibility(View.VISIBLE);
                    searchResultsList.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // PlaceFocusTask runs 500 ms later on the Timer's own background thread, not on the main
        // thread.
        new Timer().schedule(new PlaceFocusTask(this), 500);

        return true;
    }

    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("address", selectedAddress);
    }

    /**
     * Static and takes the activity as its argument, so listeners can end the screen; the
     * slide-right animation is applied after finish.
     */
    public static void finishWithResult(ActAddressPlace place) {
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("address", place.selectedAddress);
        returnIntent.putExtras(bundle);
        place.setResult(Activity.RESULT_OK, returnIntent);
        place.finish();
        place.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
}
