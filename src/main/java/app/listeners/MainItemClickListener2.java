/*
 * Handles a tap on a search result. It moves focus to the number field, hides the keyboard after
 * half a second, and geocodes either the typed address or the chosen marker's coordinates.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import app.model.PlaceMarker;
import br.com.telletec.taxion.ui.ActMain;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.Timer;

/**
 * Seleciona um resultado de busca e geocodifica o endereço ou a coordenada escolhida.
 */
public final class MainItemClickListener2 implements AdapterView.OnItemClickListener {
    public final ActMain main;

    public MainItemClickListener2(ActMain main) {
        this.main = main;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        main.txtBoxNumero.requestFocus();
        EditText text = main.txtBoxNumero;
        Timer timer = new Timer();
        // A new Timer is created per tap. SearchDelayTask hides the keyboard for txtBoxNumero
        // after 500 ms, once focus has moved.
        timer.schedule(new SearchDelayTask(main, text), 500);
        String address = "";
        PlaceMarker marker = main.adapter.getItem(index);
        // A null item falls back to the text in txtBoxAddressHere.
        if (marker == null) {
            address = main.txtBoxAddressHere.getText().toString();
        } else {
            GeoCoordinate coordinate = marker.coordinate;
            // A marker is sent as "lat,lng"; for example, latitude -23.5 and longitude -46.6 give
            // "-23.5,-46.6".
            address = coordinate.getLatitude() + "," + coordinate.getLongitude();
        }
        main.geocodeAddress(address);
    }
}
