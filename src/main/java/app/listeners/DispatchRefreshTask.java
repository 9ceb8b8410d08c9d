/*
 * Refreshes the dispatch screen from one Ride. It copies ride fields into the text and image
 * views, moves the map markers, then maps the ride's status code to a new ScreenState. The
 * screen's rideState keeps the last status code. When the code changes, accessType is FIRST_ACCESS
 * for this run, so one-time work runs only once per status and accessType is reset to NONE at the
 * end. The one-time work is the dispatch step, the confirmation dialog, opening payment and
 * closing payment. The new state is stored on the screen and applied to the views only while
 * menuType is ONGOING.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.login.Helper;
import app.model.Ride;
import app.model.ScreenState;
import app.net.AppUtils;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.ActPayment;
import br.com.telletec.taxion.ui.PaymentDispatchListener;

import java.util.Date;

public final class DispatchRefreshTask implements Runnable
{
    public final ActDispatch dispatch;
    public final Ride ride;
    /**
     * Passed unchanged to updateMarkers for every status.
     */
    public final boolean centerMap;

    public void run()
    {
        // corridaId is set before anything else, so the "N" confirmation dialog further down reads
        // this ride's id.
        dispatch.corridaId = ride.id;
        dispatch.vehicleText.setText(ride.vtr);
        // Null plate, driver name and cooperative name become empty text, and non-null values are
        // trimmed.
        dispatch.plateText.setText(ride.plate != null ? ride.plate.trim() : "");
        dispatch.previsionText.setText(ride.time);
        if (ride.photo == null)
            dispatch.photoImage.setImageResource(R.drawable.ic_fotocooperado_medium);
        else
            dispatch.photoImage.setImageBitmap(AppUtils.bytesToBitmap(ride.photo));
        dispatch.osText.setText(ride.os);
        dispatch.cooperatedNameText.setText(ride.driversName != null ? ride.driversName.trim() : "");
        dispatch.cooperatedPhoneText.setText(AppUtils.formatPhone(ride.mPhone1));
        dispatch.coopText.setText(ride.coopName != null ? ride.coopName.trim() : "");
        // The cooperative phone is trimmed and null-guarded before formatting, while mPhone1 is
        // passed to formatPhone as it is.
        dispatch.coopPhoneText.setText(AppUtils.formatPhone((ride.coopPhone != null ? ride.coopPhone.trim() : "")));


        // Builds "address, city - state". When all three are null or blank, the trimmed result
        // still shows the separators, a comma followed by two spaces and a dash.
        dispatch.originText.setText((new StringBuilder()).append(ride.address != null ? ride.address.trim() : "")
                .append(", ")
                .append(ride.city != null ? ride.city.trim() : "")
                .append(" - ").append(ride.state != null ? ride.state.trim() : "")
                .toString().trim());
        // destiny, price and model are used without a null check, so destiny must be set on the
        // ride.
        dispatch.destinationText.setText(ride.destiny.name);
        dispatch.valueText.setText(ride.price);
        dispatch.brandText.setText(ride.brand != null ? ride.brand : "");
        dispatch.modelText.setText(ride.model);
        // averageRating must be non-null. An empty rating or the value "-1,0" (comma decimal)
        // shows the lbl_null string instead.
        if (!ride.averageRating.equals("") && !ride.averageRating.equals("-1,0"))
            dispatch.ratingText.setText(ride.averageRating);
        else
            dispatch.ratingText.setText(dispatch.getString(R.string.lbl_null));
        // Only rides with prog "S" fill the scheduled time and date. Any exception from parsing or
        // formatting leaves both fields as they were.
        if (ride.prog != null && ride.prog.equals("S"))
            try
            {
                Date date = AppUtils.parseDate(ride.previsionDate != null ? ride.previsionDate : "", "dd/MM/yyyy HH:mm:ss");
                dispatch.scheduledTime.setText(AppUtils.formatDate(date, "HH:mm"));
                dispatch.scheduledDate.setText(AppUtils.formatDate(date, "dd/MM/yyyy"));
            }
            catch (Exception ignored)
            {

            }

        // Coordinates arrive with comma decimals and are converted before parsing, so "-23,5"
        // becomes -23.5. Only status "T" with a records list passes the first record's amount and
        // rating, and that list must not be empty. Every other case passes zeros.
        if (ride.records != null)
        {
            if (ride.status.equals("T"))
                ActDispatch.updateMarkers(dispatch, Double.parseDouble(ride.latitude.replaceAll(",", ".")),
                        Double.parseDouble(ride.longitude.replaceAll(",", ".")),
                        ride.records.get(0).amount,
                        ride.records.get(0).rating, centerMap);
            else
                ActDispatch.updateMarkers(dispatch, Double.parseDouble(ride.latitude.replaceAll(",", ".")),
                        Double.parseDouble(ride.longitude.replaceAll(",", ".")),
                        0, 0, centerMap);
        }
        else
            ActDispatch.updateMarkers(dispatch, Double.parseDouble(ride.latitude.replaceAll(",", ".")),
                    Double.parseDouble(ride.longitude.replaceAll(",", ".")),
                    0, 0, centerMap);

        // The chat menu refresh is posted with runOnUiThread instead of being run inline.
        dispatch.runOnUiThread(new DispatchChatMenuTask(dispatch));

        String status = ride.status;
        // A fresh state on every run; any field a branch does not set keeps ScreenState's default.
        ScreenState state = new ScreenState();
        // Comparing with the previous code makes this run a first access only when the status has
        // changed since the last refresh.
        if (!status.equals(dispatch.rideState.lastCode))
            dispatch.rideState.accessType = ScreenState.OsAccessState.FIRST_ACCESS;

        // Index 10 marks the dialog this task opens for status "N", so it is closed as soon as the
        // status moves away from "N".
        if (dispatch.dialog != null && dispatch.dialog.state.index == 10)
            if (dispatch.dialog.isShowing() && !status.equals("N"))
                dispatch.dialog.dismiss();

        boolean finished = false;
        // Waiting statuses ("", "A", "B"). On first access a non-scheduled ride goes to step 1 and
        // AWAITING_DISPATCH, and a scheduled one to step 3 and SCHEDULED. Later runs leave
        // loadState at its default. The scheduled check reads the screen's own ride field, not the
        // ride passed in.
        if (status.equals("") || status.equals("A") || status.equals("B"))
        {
            if (dispatch.rideState.accessType == ScreenState.OsAccessState.FIRST_ACCESS)
            {
                if (dispatch.ride.prog == null || !dispatch.ride.prog.equals("S"))
                {
                    dispatch.setDispatchStep(1);
                    state.loadState = ScreenState.LoadState.AWAITING_DISPATCH;
                }
                else
                {
                    dispatch.setDispatchStep(3);
                    state.loadState = ScreenState.LoadState.SCHEDULED;
                }
            }

            state.panel = ScreenState.PanelMode.GONE;
            state.action = ScreenState.ButtonType.ACTION;
            state.showMap = false;
            state.showDetails = true;
            state.locked = false;
            state.paymentPending = false;
            state.ratingShown = false;
            state.canCancel = false;
            state.message = "";
            finished = true;
        }
        else if (status.equals("S"))
        {
            // Unlike the waiting statuses, "S" sets step 1 on every run and never sets loadState.
            dispatch.setDispatchStep(1);
            state.panel = ScreenState.PanelMode.GONE;
            state.action = ScreenState.ButtonType.ACTION;
            state.showMap = false;
            state.showDetails = true;
            state.locked = false;
            state.paymentPending = false;
            state.ratingShown = false;
            state.canCancel = false;
            state.message = "";
            finished = true;
        }
        else if (status.equals("T"))
        {
            // "T" shows the map. The panel is MAP on first access and the screen's current details
            // panel on later runs, a pattern the later map statuses repeat.
            state.loadState = ScreenState.LoadState.MAPS;
            if (dispatch.rideState.accessType == ScreenState.OsAccessState.FIRST_ACCESS)
                state.panel = ScreenState.PanelMode.MAP;
            else
                state.panel = dispatch.detailsType;
            state.action = ScreenState.ButtonType.ACTION;
            state.showMap = true;
            state.showDetails = true;
            state.locked = false;
            state.paymentPending = false;
            state.ratingShown = false;
            state.canCancel = false;
            state.message = "";
            finished = true;
        }
        else if (status.equals("P"))
        {
            state.loadState = ScreenState.LoadState.MAPS;
            if (dispatch.rideState.accessType == ScreenState.OsAccessState.FIRST_ACCESS)
                state.panel = ScreenState.PanelMode.MAP;
            else
                state.panel = dispatch.detailsType;
            // "P" swaps the action button for a locked status footer that allows cancelling and
            // shows the lbl_tripulado message.
            state.action = ScreenState.ButtonType.STATUS;
            state.showMap = false;
            state.showDetails = false;
            state.locked = true;
            state.paymentPending = false;
            state.ratingShown = false;
            state.canCancel = true;
            state.message = dispatch.getString(R.string.lbl_tripulado);
            finished = true;
        }
        else if (!status.equals("Q") && !status.equals("C"))
        {
            // Every status except "Q" and "C" reaches this branch, and none of its cases sets
            // finished to true.
            if (status.equals("N"))
            {
                // "N" keeps the screen's current layout, panel and footer. On first access it
                // opens a yes/no dialog whose two buttons carry action 4, button numbers 1 and 2,
                // and the ride id joined with "|0".
                state.loadState = dispatch.layoutType;
                state.panel = dispatch.detailsType;
                state.action = dispatch.footType;
                if (dispatch.rideState.accessType == ScreenState.OsAccessState.FIRST_ACCESS)
                {
                    final String corrida = dispatch.corridaId;
                    // The dialog is shown first, and then its state is reset and filled. The index
                    // of 10 set here is what the dismiss check near the top of run looks for.
                    dispatch.dialog.show();
                    dispatch.dialog.resetState();
                    dispatch.dialog.state.mode = 1;
                    dispatch.dialog.state.enabled = true;
                    dispatch.dialog.state.active = false;
                    dispatch.dialog.state.loading = false;
                    dispatch.dialog.state.index = 10;
                    dispatch.dialog.setCancelable(false);
                    dispatch.dialog.setCanceledOnTouchOutside(false);
                    dispatch.dialog.setProgressVisible(dispatch.dialog.state.active);
                    dispatch.dialog.setInfoText(dispatch.getString(R.string.msg_dispatch_4));
                    dispatch.dialog.setButtonAction(dispatch.getString(R.string.lbl_yes), 4, 1, Helper.concatStrings(corrida, "|0"));
                    dispatch.dialog.setButtonAction(dispatch.getString(R.string.lbl_no), 4, 2, Helper.concatStrings(corrida, "|0"));
                }
            }
            else if (status.equals("Z"))
            {
                // "Z" locks the footer with the lbl_terminate message and is the only branch here
                // that sets paymentPending to true.
                state.loadState = ScreenState.LoadState.MAPS;
                if (dispatch.rideState.accessType == ScreenState.OsAccessState.FIRST_ACCESS)
                    state.panel = ScreenState.PanelMode.MAP;
                else
                    state.panel = dispatch.detailsType;
                state.action = ScreenState.ButtonType.STATUS;
                state.showMap = false;
                state.showDetails = false;
                state.locked = true;
                state.paymentPending = true;
                state.ratingShown = false;
                state.canCancel = false;
                state.message = dispatch.getString(R.string.lbl_terminate);
            }
            else if (status.equals("ZP"))
            {
                // "ZP" opens ActPayment with request code 12 on first access only, putting the
                // screen's ride under the "ride" extra. The footer becomes PAYPAL with ratingShown
                // set to true.
                state.loadState = ScreenState.LoadState.MAPS;
                if (dispatch.rideState.accessType == ScreenState.OsAccessState.FIRST_ACCESS)
                {
                    state.panel = ScreenState.PanelMode.MAP;
                    Ride rideData = dispatch.ride;
                    Intent intent = new Intent(dispatch, ActPayment.class);
                    intent.putExtra("ride", rideData);
                    dispatch.startActivityForResult(intent, 12);
                }
                else
                    state.panel = dispatch.detailsType;
                state.action = ScreenState.ButtonType.PAYPAL;
                state.showMap = false;
                state.showDetails = false;
                state.locked = false;
                state.paymentPending = false;
                state.ratingShown = true;
                state.canCancel = false;
                state.message = "";
            }
            else if (status.equals("ZR"))
            {
                // "ZR" locks the footer with the lbl_awaiting_review message.
                state.loadState = ScreenState.LoadState.MAPS;
                if (dispatch.rideState.accessType == ScreenState.OsAccessState.FIRST_ACCESS)
                    state.panel = ScreenState.PanelMode.MAP;
                else
                    state.panel = dispatch.detailsType;
                state.action = ScreenState.ButtonType.STATUS;
                state.showMap = false;
                state.showDetails = false;
                state.locked = true;
                state.paymentPending = false;
                state.ratingShown = false;
                state.canCancel = false;
                state.message = dispatch.getString(R.string.lbl_awaiting_review);
            }
            else if (status.equals("ZA"))
            {
                // "ZA" switches the footer to RATING with cancelling allowed. On first access it
                // closes the payment screen with -1 through activeInstance, which must then be a
                // PaymentDispatchListener.
                state.loadState = ScreenState.LoadState.MAPS;
                if (dispatch.rideState.accessType == ScreenState.OsAccessState.FIRST_ACCESS)
                {
                    state.panel = ScreenState.PanelMode.MAP;
                    if (ActDispatch.activeInstance != null)
                        ((PaymentDispatchListener) ActDispatch.activeInstance).payment.closeWithResult(-1);
                }
                else
                    state.panel = dispatch.detailsType;
                state.action = ScreenState.ButtonType.RATING;
                state.showMap = false;
                state.showDetails = false;
                state.locked = false;
                state.paymentPending = false;
                state.ratingShown = false;
                state.canCancel = true;
                state.message = "";
            }
            else
            {
                // Any unrecognised status falls back to the waiting layout without changing the
                // dispatch step.
                state.loadState = ScreenState.LoadState.AWAITING_DISPATCH;
                state.panel = ScreenState.PanelMode.GONE;
                state.action = ScreenState.ButtonType.ACTION;
                state.showMap = false;
                state.showDetails = true;
                state.locked = false;
                state.paymentPending = false;
                state.ratingShown = false;
                state.canCancel = false;
                state.message = "";
            }
        }
        else
        {
            // "Q" and "C" show the locked lbl_cancelled footer with paymentPending set.
            state.loadState = ScreenState.LoadState.MAPS;
            if (dispatch.rideState.accessType == ScreenState.OsAccessState.FIRST_ACCESS)
                state.panel = ScreenState.PanelMode.MAP;
            else
                state.panel = dispatch.detailsType;
            state.action = ScreenState.ButtonType.STATUS;
            state.showMap = false;
            state.showDetails = false;
            state.locked = true;
            state.paymentPending = true;
            state.ratingShown = false;
            state.message = dispatch.getString(R.string.lbl_cancelled);
            state.canCancel = false;
        }

        // A status with the map (car on the way and later, or cancelled) ends the wait for a car.
        if (dispatch.rideState.accessType == ScreenState.OsAccessState.FIRST_ACCESS && state.loadState == ScreenState.LoadState.MAPS)
            dispatch.setDispatchStep(2);
        // the "N" status leaves the finished flag untouched
        if (!status.equals("N"))
            state.finished = finished;
        // Saving the code and resetting accessType means a later refresh with the same status
        // skips every first-access action.
        dispatch.rideState.lastCode = status;
        dispatch.rideState.accessType = ScreenState.OsAccessState.NONE;
        // The state is stored whatever the menu type. The four setters run only for ONGOING:
        // layout, then details, then footer, then applyStatus.
        dispatch.dispatchStatus = state;
        if (dispatch.menuType == ScreenState.DispatchStatus.ONGOING)
        {
            dispatch.setLayoutType(state.loadState);
            dispatch.setDetailsType(state.panel, true);
            dispatch.setFootType(state.action);
            dispatch.applyStatus(dispatch.dispatchStatus);
        }

        // vtr and time must be non-null. The map info box shows when either of them is non-empty
        // and is hidden only when both are empty.
        dispatch.mapVtrText.setText("Carro: " + ride.vtr);
        dispatch.mapPrevisionText.setText("Tempo: " + ride.time);
        if (!ride.vtr.equals(""))
            dispatch.findViewById(R.id.lytMapInfo).setVisibility(View.VISIBLE);
        if (!ride.time.equals(""))
            dispatch.findViewById(R.id.lytMapInfo).setVisibility(View.VISIBLE);
        if (ride.vtr.equals("") && ride.time.equals(""))
            dispatch.findViewById(R.id.lytMapInfo).setVisibility(View.GONE);
    }

    public DispatchRefreshTask(ActDispatch dispatch, Ride ride, boolean centerMap)
    {
        this.dispatch = dispatch;
        this.ride = ride;
        this.centerMap = centerMap;
    }
}
