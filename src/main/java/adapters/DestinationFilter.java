/*
 * Runs Places autocomplete queries for the filter text and hands the results to a
 * DestinationAdapter. performFiltering blocks on the query task on the Filter's worker thread.
 * publishResults then swaps the adapter's predictions list and notifies it. Each query uses the
 * adapter's bounds as location bias, its session token and country "BR".
 */
package adapters;

import android.widget.Filter;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DestinationFilter extends Filter {

    public final DestinationAdapter adapter;

    public DestinationFilter(DestinationAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        // A chosen prediction converts to its full text, so the field is filled with the complete
        // place description.
        if (resultValue instanceof AutocompletePrediction) {
            return ((AutocompletePrediction) resultValue).getFullText(null);
        } else {
            return super.convertResultToString(resultValue);
        }
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        final FilterResults results = new FilterResults();
        ArrayList<AutocompletePrediction> listaMatch = new ArrayList<>();
        if (constraint != null) {
            // A null constraint, or one of zero or one characters, sends no query and yields an
            // empty list.
            if (constraint.length() <= 1) {
                listaMatch = new ArrayList<>();
            } else {
                FindAutocompletePredictionsRequest.Builder builder =
                FindAutocompletePredictionsRequest.builder()
                    .setQuery(constraint.toString())
                    .setCountry("BR")
                    .setLocationBias(adapter.bounds);

                builder = builder.setSessionToken(adapter.sessionToken);
                Task<FindAutocompletePredictionsResponse> task =
                adapter.placesClient.findAutocompletePredictions(builder.build());

                try {
                    // Waits up to 60 seconds. A timeout, interruption or task failure is only
                    // logged, and the success check below then decides the outcome.
                    Tasks.await(task, 60, TimeUnit.SECONDS);
                } catch (ExecutionException | InterruptedException
                    | TimeoutException e) {
                    e.printStackTrace();
                }

                // On success the list holds every prediction plus a copy of the first one appended
                // at the end for the adapter's footer row. For example, 4 predictions give a count
                // of 5.
                if (task.isSuccessful() && task.getResult() != null) {
                    listaMatch = new ArrayList<>(
                        task.getResult().getAutocompletePredictions().size());
                    listaMatch.addAll(task.getResult().getAutocompletePredictions());
                    // extra last row, shown by the adapter as the Google footer
                    listaMatch.add(listaMatch.get(0));
                } else {
                    // Failure is marked with null, which the block below turns into a zero count.
                    listaMatch = null;
                }
            }
        }
        if (listaMatch != null) {
            results.values = listaMatch;
            results.count = listaMatch.size();
        } else {
            results.values = listaMatch;
            results.count = 0;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence prefix, FilterResults results) {
        // A zero count, from a short query, a failure or no matches, installs a fresh empty list
        // rather than null, so the adapter's getCount and getView keep working.
        if (results != null && results.count > 0) {
            adapter.predictions = (ArrayList<AutocompletePrediction>) results.values;
        } else {
            adapter.predictions = new ArrayList<>();
        }
        adapter.notifyDataSetChanged();
    }
}
