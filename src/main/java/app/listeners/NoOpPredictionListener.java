/*
 * Prediction listener whose favorite callback does nothing, so favoriting a prediction through it
 * has no effect.
 */
package app.listeners;

import adapters.DestinationAdapter;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

public final class NoOpPredictionListener implements DestinationAdapter.PredictionListener
{
    public final void onFavorite(AutocompletePrediction item)
    {

    }
}
