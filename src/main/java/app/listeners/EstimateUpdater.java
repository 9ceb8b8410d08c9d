/*
 * Computes a fare estimate from a route distance and duration and writes it into the ActMainNew
 * ride screen. run() first fills the distance and duration line, then picks a pricing branch by
 * the integer settings.cost: 2, then 3 or 4, then every other value. Each branch reads rates and
 * floors from App.appState.settings, fills txtFlag1 (and, in the 3/4 branch, possibly txtFlag2),
 * and stores its chosen amount in activity.ride.details.distance. Finally it sets the estimate
 * area through setEstimateVisibility, and any exception resets the stored amount to 0 and shows a
 * toast.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

import app.net.AppUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * The inputs are captured when the task is built, but settings are read when run() executes; it
 * updates views and shows Toasts, so it must run on the UI thread.
 */
public final class EstimateUpdater implements Runnable {

    public final ActMainNew activity;
    /**
     * Numeric string that is divided by 1000 before any rate is applied; null or empty means no
     * priced route.
     */
    public final String distance;
    /**
     * Parsed as a double and multiplied by 60 before formatting.
     */
    public final String duration;
    /**
     * Read only in the cost 3/4 branch, where 3 prices a single figure and any other mode prices
     * two.
     */
    public final int mode;

    public EstimateUpdater(ActMainNew activity, String distance, String duration, int mode) {
        this.activity = activity;
        this.distance = distance;
        this.duration = duration;
        this.mode = mode;
    }

    @Override
    public void run() {
        try {
            // Cost 4 switches the prefix to "$ "; every other cost keeps "R$ ".
            String currency = "R$ ";
            if ((int) App.appState.settings.cost == 4)
                currency = "$ ";
            String strDistance = distance;
            String strDuration = duration;
            // A null or empty distance skips all pricing: txtFlag1 shows the null label and the
            // stored amount is 0, while the toast further down still depends on duration.
            if (strDistance == null || strDistance.equals("")) {
                TextView textView = activity.findViewById(R.id.txtFlag1);
                textView.setText(currency + activity.getString(R.string.lbl_null));
                activity.ride.details.distance = 0.0;
            } else {
                // Example: distance "5000" and duration "12" give formatDistance(5000.0) and
                // formatDuration(720.0).
                TextView textView = activity.findViewById(R.id.txtEstimated);
                textView.setText(activity.getString(R.string.lbl_hint_distance)
                        + " "
                        + AppUtils.formatDistance(Double.valueOf(strDistance))
                        + " | "
                        + activity.getString(R.string.lbl_timer_estimated)
                        + " "
                        + AppUtils.formatDuration((Double.parseDouble(strDuration)*60)));
                NumberFormat df = new DecimalFormat("0.00");
                int cost = (int)App.appState.settings.cost;
                if (cost == 2) {
                    TextView textView2 = activity.findViewById(R.id.lblFlag1);
                    textView2.setText(activity.getString(R.string.lbl_estimate));
                    // Example: distance 5000, startLat 2.0 and accuracy 4.0 give 5 * 2.0 + 4.0 =
                    // 14.0.
                    double distanceKm = Double.valueOf(strDistance) / 1000;
                    double value = distanceKm * App.appState.settings.startLat
                        + App.appState.settings.accuracy;
                    double estimate;
                    // With stops (count > 0) and a positive tilt, tilt is the floor; otherwise
                    // searchRadius is. From 14.0 with searchRadius 20, estimate becomes 20.
                    if (activity.ride.details.count > 0
                            && App.appState.settings.tilt > 0) {
                        estimate = value < App.appState.settings.tilt
                                ? App.appState.settings.tilt : value;
                    } else {
                        estimate = value < App.appState.settings.searchRadius
                                ? App.appState.settings.searchRadius : value;
                    }
                    TextView textView3 = activity.findViewById(R.id.txtFlag1);
                    // A zero or negative estimate shows the null label but is still stored.
                    if (estimate > 0) {
                        textView3.setText(currency + df.format(estimate));
                    } else {
                        textView3.setText(currency + activity.getString(R.string.lbl_null));
                    }
                    activity.ride.details.distance = estimate;
                } else if (cost != 3 && cost != 4) {
                    TextView textView2 = activity.findViewById(R.id.lblFlag1);
                    textView2.setText(activity.getString(R.string.lbl_estimate));
                    double distanceKm = Double.valueOf(strDistance) / 1000;
                    double value = distanceKm * App.appState.settings.startLat;
                    if (value > 0) {
                        TextView textView3 = activity.findViewById(R.id.txtFlag1);
                        textView3.setText(currency + df.format(value));
                    } else {
                        TextView textView3 = activity.findViewById(R.id.txtFlag1);
                        textView3.setText(currency + activity.getString(R.string.lbl_null));
                    }
                    activity.ride.details.distance = value;
                } else {
                    // Costs 3 and 4 compute flag1 and flag2, each rounded to two decimals by
                    // formatting and reparsing with df3 (DecimalFormat rounds HALF_EVEN by
                    // default); a failure leaves flag1 at 0.
                    final NumberFormat df3 = new DecimalFormat("0.00");
                    double flag1 = 0;
                    double flag2;
                    // Mode 3 uses maxDistance as the multiplier and minDistance as the addition,
                    // then copies the result into flag2 so both figures match.
                    if (mode == 3) {
                        try {
                            flag1 = Double.parseDouble(String.valueOf(df3.parse(df3.format(
                                    (Double.valueOf(strDistance) / 1000)
                                            * App.appState.settings.maxDistance
                                            + App.appState.settings.minDistance))));
                        } catch (Exception e) {
                        }
                        flag2 = flag1;
                    } else {
                        try {
                            flag1 = Double.parseDouble(String.valueOf(df3.parse(df3.format(
                                    (Double.valueOf(strDistance) / 1000)
                                            * App.appState.settings.startLat
                                            + App.appState.settings.accuracy))));
                        } catch (Exception e) {
                        }
                        // flag2 uses startLng and altitude the way flag1 uses startLat and
                        // accuracy; a failure sets it to 0.
                        try {
                            flag2 = Double.parseDouble(String.valueOf(df3.parse(df3.format(
                                    (Double.valueOf(strDistance) / 1000)
                                            * App.appState.settings.startLng
                                            + App.appState.settings.altitude))));
                        } catch (Exception e) {
                            flag2 = 0;
                        }
                    }
                    double threshold = App.appState.settings.threshold;
                    // Example: flag1 50 with threshold 10 gives 45; with no positive threshold
                    // closedValue starts at 0 and is raised to the floor below.
                    double closedValue = threshold > 0 ? flag1 - threshold * flag1 / 100.0 : 0.0;
                    double value1 = flag1;
                    double value2 = flag2;
                    // each stop takes its percentage off both values
                    if (activity.ride.details.count > 0) {
                        // Example: count 2 and flag1 50 give 50 - 2 * 50 / 100 = 49.
                        value1 = flag1 - activity.ride.details.count * flag1 / 100.0;
                        value2 = flag2 - activity.ride.details.count * flag2 / 100.0;
                    }
                    boolean raised = false;
                    // Same floor choice as the cost 2 branch. If value1 is below it, txtFlag1
                    // shows the floor, value1 takes it and raised is set; value2 is never floored.
                    if (activity.ride.details.count > 0
                            && App.appState.settings.tilt > 0) {
                        if (value1 < App.appState.settings.tilt) {
                            TextView textView2 = activity.findViewById(R.id.txtFlag1);
                            textView2.setText(currency + df.format(App.appState.settings.tilt));
                            value1 = App.appState.settings.tilt;
                            raised = true;
                        }
                        // closedValue gets the same floor, so with threshold 0 it equals the
                        // floor.
                        if (closedValue < App.appState.settings.tilt)
                            closedValue = App.appState.settings.tilt;
                    } else {
                        if (value1 < App.appState.settings.searchRadius) {
                            TextView textView2 = activity.findViewById(R.id.txtFlag1);
                            textView2.setText(currency
                                    + df.format(App.appState.settings.searchRadius));
                            value1 = App.appState.settings.searchRadius;
                            raised = true;
                        }
                        if (closedValue < App.appState.settings.searchRadius)
                            closedValue = App.appState.settings.searchRadius;
                    }
                    // a range of 10% below and above each value
                    double low1 = 0;
                    double high1 = 0;
                    // Example: value1 40 gives low1 36 and high1 44; a non-positive value leaves
                    // both bounds at 0.
                    if (value1 > 0) {
                        double margin = value1 * 10.0 / 100.0;
                        low1 = value1 - margin;
                        high1 = value1 + margin;
                    }
                    double low2 = 0;
                    double high2 = 0;
                    if (value2 > 0) {
                        double margin = value2 * 10.0 / 100.0;
                        low2 = value2 - margin;
                        high2 = value2 + margin;
                    }
                    double speed = App.appState.settings.speed;
                    // A bound below settings.speed is rebuilt from the unreduced flag value: low1
                    // 36, speed 40 and flag1 50 give min1 45.
                    double min1 = low1 < speed ? flag1 - flag1 * 10.0 / 100.0 : low1;
                    double max1 = high1 < speed ? flag1 * 10.0 / 100.0 + flag1 : high1;
                    double min2 = low2 < speed ? flag2 - flag2 * 10.0 / 100.0 : low2;
                    double max2 = high2 < speed ? 10.0 * flag2 / 100.0 + flag2 : high2;
                    // When value1 was floored only the label changes, and txtFlag1 keeps the floor
                    // text set above.
                    if (raised) {
                        TextView textView2 = activity.findViewById(R.id.lblFlag1);
                        textView2.setText(activity.getString(R.string.lbl_estimate));
                    } else if (value1 == value2) {
                        String text;
                        if (min1 > 0) {
                            if (min1 == max1) {
                                text = currency + df.format(min1);
                            } else {
                                text = currency + df.format(min1) + " - " + df.format(max1);
                            }
                        } else {
                            text = currency + activity.getString(R.string.lbl_null);
                        }
                        TextView textView2 = activity.findViewById(R.id.lblFlag1);
                        textView2.setText(activity.getString(R.string.lbl_estimate));
                        TextView textView3 = activity.findViewById(R.id.txtFlag1);
                        textView3.setText(text);
                    } else {
                        // Differing values reveal lytFlag2 and show flag1's range in txtFlag1 and
                        // flag2's in txtFlag2 under the lbl_flag1 label.
                        TextView textView2 = activity.findViewById(R.id.lblFlag1);
                        textView2.setText(activity.getString(R.string.lbl_flag1));
                        activity.findViewById(R.id.lytFlag2).setVisibility(View.VISIBLE);
                        String text1;
                        if (min1 > 0) {
                            if (min1 == max1) {
                                text1 = currency + df.format(min1);
                            } else {
                                text1 = currency + df.format(min1) + " - " + df.format(max1);
                            }
                        } else {
                            text1 = currency + activity.getString(R.string.lbl_null);
                        }
                        String text2;
                        if (min2 > 0) {
                            if (min1 == max1) {
                                text2 = currency + df.format(min2);
                            } else {
                                text2 = currency + df.format(min2) + " - " + df.format(max2);
                            }
                        } else {
                            text2 = currency + activity.getString(R.string.lbl_null);
                        }
                        TextView textView3 = activity.findViewById(R.id.txtFlag1);
                        textView3.setText(text1);
                        TextView textView4 = activity.findViewById(R.id.txtFlag2);
                        textView4.setText(text2);
                    }
                    // A confirmed ride overrides what was shown: the second row is hidden, and
                    // txtFlag1 shows closedValue when threshold is positive or the floored,
                    // stop-reduced value1 otherwise; the amount shown is the amount stored.
                    if (activity.ride.details.confirmed) {
                        activity.findViewById(R.id.lytFlag2).setVisibility(View.GONE);
                        TextView textView2 = activity.findViewById(R.id.lblFlag1);
                        textView2.setText(activity.getString(R.string.lbl_close_value_2));
                        if (App.appState.settings.threshold > 0) {
                            TextView textView3 = activity.findViewById(R.id.txtFlag1);
                            textView3.setText(currency + df.format(closedValue));
                            activity.ride.details.distance = closedValue;
                        } else {
                            TextView textView3 = activity.findViewById(R.id.txtFlag1);
                            textView3.setText(currency + df.format(value1));
                            activity.ride.details.distance = value1;
                        }
                    } else {
                        // Unconfirmed rides store value1 even when a range was displayed.
                        activity.ride.details.distance = value1;
                    }
                }
            }
            // Called with (true, true) when distance is non-null and either input is non-empty;
            // otherwise (true, false) plus a long toast.
            if (strDistance != null
                    && (!strDistance.equals("") || !strDuration.equals("")))
                activity.setEstimateVisibility(true, true);
            else {
                activity.setEstimateVisibility(true, false);
                Toast.makeText(activity, activity.getString(R.string.msg_not_estimate_value_destination),
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            activity.ride.details.distance = 0;
            activity.setEstimateVisibility(true, false);
            Toast.makeText(activity, activity.getString(R.string.msg_not_estimate_value_destination),
                    Toast.LENGTH_LONG).show();
        }
    }
}
