// Stand-in for com.google.android.libraries.places.widget.AutocompleteActivity (Places SDK): a plain screen with a
// text field and the matching places of stubs/standin/PlaceData; a tap returns that place.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    private final List<AutocompletePrediction> predictions = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Places.isInitialized()) {
            setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS, new Status(CommonStatusCodes.DEVELOPER_ERROR, "Places must be initialized first.")));
            finish();
            return;
        }
        EditText query = new EditText(this);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(query);
        layout.addView(list);
        setContentView(layout);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent().putStringArrayListExtra(Autocomplete.EXTRA_FIELDS, getIntent().getStringArrayListExtra(Autocomplete.EXTRA_FIELDS));
                // The result carries only the chosen place id and the requested field names;
                // Autocomplete.getPlaceFromIntent builds the Place from these, instead of a Place
                // being put into the result as the real widget does.
                setResult(RESULT_OK, result.putExtra(Autocomplete.EXTRA_PLACE_ID, predictions.get(position).getPlaceId()));
                finish();
            }
        });
    }

    private void search(String text) {
        FindAutocompletePredictionsRequest.Builder request = FindAutocompletePredictionsRequest.builder().setQuery(text);
        double[] bias = getIntent().getDoubleArrayExtra(Autocomplete.EXTRA_BIAS);
        if (bias != null) {
            request.setLocationBias(RectangularBounds.newInstance(new LatLng(bias[0], bias[1]), new LatLng(bias[2], bias[3])));
        }
        // The predictions are read at once with getResult, so this relies on the client handing
        // back a finished task; the real widget fetches them in the background as the user types.
        FindAutocompletePredictionsResponse response = Places.createClient(this).findAutocompletePredictions(request.build()).getResult();
        predictions.clear();
        predictions.addAll(response.getAutocompletePredictions());
        adapter.clear();
        for (AutocompletePrediction prediction : predictions) {
            adapter.add(prediction.getFullText(null).toString());
        }
    }
}
