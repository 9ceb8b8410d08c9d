package app.model;

import com.here.android.mpa.mapping.MapMarker;

import com.google.android.gms.maps.model.Marker;

import java.io.Serializable;

/**
 * Wraps a marker from either map implementation as a plain Object, so one holder type serves both
 * maps.
 */
public final class MarkerHolder implements Serializable {

        public final Object marker;

        public MarkerHolder(Object marker) {
            this.marker = marker;
        }

        // The marker belongs either to a HERE map or to the other map implementation
        public final Object getMarker() {

            if(marker instanceof MapMarker){
                return (MapMarker) marker;
            }else{
                return (Marker) marker;
            }

        }
    }
