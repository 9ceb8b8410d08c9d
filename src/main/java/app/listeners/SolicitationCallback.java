/*
 * Reacts to result and update codes from the solicitation screen. onResult dismisses the main
 * dialog and then either navigates or moves focus for codes 3, 4, 5, 6 and 8. For codes 1 and 10
 * it gathers the form into a DiscountInfo and submits it, first routing through a map preview when
 * that setting is on and the destination has coordinates. onUpdate dismisses the same dialog and
 * then finishes the screen, shows a yes/no notice, schedules a delayed validation or refocuses the
 * destination. onChange finishes with the given code.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.login.Helper;
import app.model.DiscountInfo;
import app.model.FormData;
import app.model.Identity;
import app.model.PaymentMethod;
import app.model.PaymentOption;
import app.model.ResultCallback;
import app.net.AppUtils;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActRegisterCard;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.ActViewMaps;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.model.LatLng;

import java.util.Date;
import java.util.Timer;

/**
 * Every callback reads and writes the held activity's fields directly, so those callbacks must run
 * on its UI thread.
 */
public final class SolicitationCallback implements ResultCallback {
    public final ActSolicitation solicitation;

    public SolicitationCallback(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override
    public final void onError(int errorCode) {
    }

    @Override
    public final void onResult(int i, Object obj) {
        ActSolicitation activity = this.solicitation;
        // The dialog is dismissed first in every case, so a code not handled below, such as 2 or
        // 7, only dismisses it and returns.
        activity.dialogMain.dismiss();

        if (i != 1) {
            if (i == 8) {
                // Code 8 opens card registration with the pickup latitude and longitude and waits
                // for result 106.
                Intent intent = new Intent(activity, ActRegisterCard.class);
                intent.setFlags(android.R.id.background);
                intent.putExtra("lat", activity.endereco.getLatitude());
                intent.putExtra("lng", activity.endereco.getLongitude());
                activity.startActivityForResult(intent, 106);
                return;
            }
            if (i != 10) {
                View view;
                if (i != 3) {
                    if (i == 4) {
                        // Code 4 opens a fixed external signup page in the browser.
                        String linkPaypal = "https://www.paypal.com/signup/account?country.x=BR&locale.x=pt_BR";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkPaypal));
                        activity.startActivity(intent);

                        return;
                    }
                    if (i == 5) {
                        // Code 5 expects obj to be the link string, and any other type fails this
                        // cast.
                        String link = (String) obj;
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(link));
                        activity.startActivity(intent);
                        return;
                    }
                    if (i != 6) {
                        return;
                    }
                    // Code 6 focuses one of two destination fields depending on canUseTimer; code
                    // 3 falls to the else branch and focuses the street number field.
                    if (App.appState.settings.canUseTimer()) {
                        view = activity.txtDestinationHere;
                    } else {
                        view = activity.txtDestination;
                    }
                } else {
                    view = activity.txtNumber;
                }
                view.requestFocus();
                return;
            }
        }

        // Codes 1 and 10 build and send the request
        DiscountInfo disInfo = new DiscountInfo();
        final String cardNumber;

        // When payment methods are on, the payment field's tag is a PaymentMethod whose code is
        // sent as it is. Otherwise the tag is a PaymentOption, and its typeCode maps to a short
        // code; for example, typeCode 9 gives "VA", and any value outside 0 to 44 gives an empty
        // string.
        if (App.appState.settings.usePaymentMethods) {
            cardNumber = ((PaymentMethod) activity.txtFormaPGTO.getTag()).code;
        } else {
            int typeCode = ((PaymentOption) activity.txtFormaPGTO.getTag()).typeCode;
            if (typeCode == 0) {
                cardNumber = "D";
            } else if (typeCode == 3) {
                cardNumber = "V";
            } else if (typeCode == 2) {
                cardNumber = "M";
            } else if (typeCode == 1) {
                cardNumber = "I";
            } else if (typeCode == 4) {
                cardNumber = "E";
            } else if (typeCode == 5) {
                cardNumber = "W";
            } else if (typeCode == 6) {
                cardNumber = "A";
            } else if (typeCode == 7) {
                cardNumber = "X";
            } else if (typeCode == 8) {
                cardNumber = "R";
            } else if (typeCode == 9) {
                cardNumber = "VA";
            } else if (typeCode == 10) {
                cardNumber = "CH";
            } else if (typeCode == 11) {
                cardNumber = "11";
            } else if (typeCode == 12) {
                cardNumber = "PP";
            } else if (typeCode == 13) {
                cardNumber = "L";
            } else if (typeCode == 14) {
                cardNumber = "D3";
            } else if (typeCode == 15) {
                cardNumber = "D1";
            } else if (typeCode == 16) {
                cardNumber = "D5";
            } else if (typeCode == 17) {
                cardNumber = "D4";
            } else if (typeCode == 18) {
                cardNumber = "C1";
            } else if (typeCode == 19) {
                cardNumber = "C3";
            } else if (typeCode == 20) {
                cardNumber = "X1";
            } else if (typeCode == 21) {
                cardNumber = "X3";
            } else if (typeCode == 22) {
                cardNumber = "L1";
            } else if (typeCode == 23) {
                cardNumber = "L3";
            } else if (typeCode == 24) {
                cardNumber = "C";
            } else if (typeCode == 25) {
                cardNumber = "D2";
            } else if (typeCode == 26) {
                cardNumber = "I2";
            } else if (typeCode == 27) {
                cardNumber = "M2";
            } else if (typeCode == 28) {
                cardNumber = "B";
            } else if (typeCode == 29) {
                cardNumber = "B3";
            } else if (typeCode == 30) {
                cardNumber = "D0";
            } else if (typeCode == 31) {
                cardNumber = "C0";
            } else if (typeCode == 32) {
                cardNumber = "C2";
            } else if (typeCode == 33) {
                cardNumber = "L0";
            } else if (typeCode == 34) {
                cardNumber = "L2";
            } else if (typeCode == 35) {
                cardNumber = "X0";
            } else if (typeCode == 36) {
                cardNumber = "X2";
            } else if (typeCode == 37) {
                cardNumber = "C4";
            } else if (typeCode == 38) {
                cardNumber = "C5";
            } else if (typeCode == 39) {
                cardNumber = "L4";
            } else if (typeCode == 40) {
                cardNumber = "L5";
            } else if (typeCode == 41) {
                cardNumber = "C7";
            } else if (typeCode == 42) {
                cardNumber = "C6";
            } else if (typeCode == 43) {
                cardNumber = "L7";
            } else if (typeCode == 44) {
                cardNumber = "L6";
            } else {
                cardNumber = "";
            }
        }

        disInfo.passenger = activity.txtPassenger.getText().toString();
        disInfo.address = activity.txtAddress.getText().toString();
        disInfo.number = activity.txtNumber.getText().toString();
        disInfo.complement = activity.txtComplement.getText().toString();
        disInfo.neighborhood = activity.txtNeighborhood.getText().toString();
        disInfo.city = activity.txtCity.getText().toString();
        // A null state is sent as an empty string.
        disInfo.region = activity.endereco.state != null ? activity.endereco.state : "";
        disInfo.reference = activity.txtReference.getText().toString();
        disInfo.destinationNumber = null;
        disInfo.destinationComplement = null;
        // The cellphone is trimmed and stripped of parentheses, dashes and spaces, so "(11)
        // 9999-0000" becomes "1199990000".
        disInfo.cellphone = activity.txtCellphone.getText().toString().trim().
                replace("(", "").replace(")", "").
                replace("-", "").replace(" ", "");

        // For this business code only the destination name is sent, and nothing when there is no
        // destination; other codes send coordinates with commas as decimal separators.
        if (App.instance.getString(R.string.code_business).toUpperCase().equals("B5")) {
            if (activity.endereco.details != null)
                disInfo.destination = new Identity(activity.endereco.details.name);
        } else if (activity.endereco.details != null) {
            disInfo.destination = new Identity(activity.endereco.details.name,
                    activity.endereco.details.email.replace(".", ","),
                    activity.endereco.details.phone.replace(".", ","));
        }

        disInfo.couponId = null;
        disInfo.paymentType = cardNumber;
        disInfo.driverId = null;

        Date date;
        // The schedule counts as immediate when its trimmed text matches any of three fixed words.
        // In that case the scheduled, request and UTC scheduled dates all come from one current
        // time.
        if (Helper.trimmedTextEquals(activity.txtScheduled, "IMEDIATO")
                || Helper.trimmedTextEquals(activity.txtScheduled, "IMMEDIATE")
                || Helper.trimmedTextEquals(activity.txtScheduled, "INMEDIATO")) {
            date = new Date();
            disInfo.scheduledDate = AppUtils.formatDate(date,
                    "dd/MM/yyyy HH:mm:ss");
            disInfo.requestDate = AppUtils.formatDate(date,
                    "dd/MM/yyyy HH:mm:ss");
            disInfo.scheduledUtcDate = AppUtils.formatDate(
                    AppUtils.toUtcDate(date),
                    "dd/MM/yyyy HH:mm:ss");
        } else {
            // Otherwise the field must hold a dd/MM/yyyy HH:mm value; appending ":00" completes
            // the seconds so it fits the parse pattern below.
            disInfo.scheduledDate = activity.txtScheduled.getText().toString() +
                    ":00";
            disInfo.requestDate = AppUtils.formatDate(new Date(),
                    "dd/MM/yyyy HH:mm:ss");
            disInfo.scheduledUtcDate = AppUtils.formatDate(
                    AppUtils.toUtcDate(AppUtils.parseDate(
                            activity.txtScheduled.getText().toString() + ":00",
                            "dd/MM/yyyy HH:mm:ss")),
                    "dd/MM/yyyy HH:mm:ss");
            // date is the current time in both branches, so sendUtcDate reflects when the request
            // is sent, not when it is scheduled.
            date = new Date();
        }

        disInfo.sendUtcDate = AppUtils.formatDate(
                AppUtils.toUtcDate(date),
                "dd/MM/yyyy HH:mm:ss");
        // Pickup coordinates go through AppUtils.truncateDecimals and are then written with a
        // comma as the decimal separator.
        disInfo.latitude = String.valueOf(AppUtils.truncateDecimals(
                activity.endereco.getLatitude())).replace(".", ",");
        disInfo.longitude = String.valueOf(AppUtils.truncateDecimals(
                activity.endereco.getLongitude())).replace(".", ",");
        disInfo.accuracy = null;
        disInfo.code = activity.txtCode.getText().toString();

        String userId = App.appState.user.guid;
        // The voucher password and number are filled only for payment codes "E" and "R", each code
        // from its own pair of fields, and the "R" number loses its dots and dashes. Every other
        // code sends null for both.
        if (cardNumber.equals("E"))
            disInfo.voucherPassword = activity.txtPasswordETicket.getText().toString();
        else if (cardNumber.equals("R"))
            disInfo.voucherPassword = activity.txtPasswordEVoucher.getText().toString();
        else
            disInfo.voucherPassword = null;


        if (cardNumber.equals("E"))
            disInfo.voucherNumber = activity.txtETicket.getText().toString();
        else if (cardNumber.equals("R"))
            disInfo.voucherNumber = activity.txtEVoucher.getText().toString().
                    replace(".", "").replace("-", "");
        else
            disInfo.voucherNumber = null;

        disInfo.promotionalCode = activity.txtPromotionalCode.getText().toString().trim();

        // paymentId comes from activity.desconto, narrowed to int, when payment methods are on;
        // otherwise it comes from the PaymentOption's index.
        if (App.appState.settings.usePaymentMethods) {
            disInfo.paymentId = (int) activity.desconto;
        } else {
            disInfo.paymentId = ((PaymentOption)
                    activity.txtFormaPGTO.getTag()).index;
        }


        disInfo.carType = activity.typeCar;
        // Only the first '|' piece of the options tag is sent, so "A|B" sends "A". A tag of just
        // "|" splits into an empty array, which the else branch turns into an empty string.
        String[] token = (activity.btnOptions.getTag().toString()).split("\\|");
        int level = token.length;
        if (level > 0) {
            disInfo.options = token[0];
        } else {
            disInfo.options = "";
        }
        // A null or empty required-field tag is sent as an empty string.
        if (activity.btnCampoObrig.getTag() != null &&
                !activity.btnCampoObrig.getTag().toString().equals(""))
            disInfo.requiredField = activity.btnCampoObrig.getTag().toString();
        else
            disInfo.requiredField = "";

        // cardUserId stays unset when the activity has none.
        if (activity.cardUserID != null)
            disInfo.cardUserId = activity.cardUserID;
        disInfo.estimatedValue = activity.estimatedValue;
        disInfo.yearVehicle = activity.anoValidadeBandeira;

        disInfo.driverEvaluation = activity.evaModelo;

        // Distance and duration must parse as whole numbers; null or empty becomes 0, but text
        // such as "12.5" throws NumberFormatException.
        disInfo.distance = activity.distancia != null ?
                Integer.parseInt(activity.distancia.equals("") ? "0" : activity.distancia) : 0;
        disInfo.duration = activity.duracao != null ?
                Integer.parseInt(activity.duracao.equals("") ? "0" : activity.duracao) : 0;
        // Code 10 always sends a closed price of 1, while code 1 sends 1 only when the checkbox is
        // ticked.
        disInfo.closedPrice = i == 10 ? 1 : activity.chkClosePrice.isChecked() ? 1 : 0;

        // A FormData tag on the code field adds its notes, reference and tag; without that tag
        // these stay unset.
        if (activity.txtCode.getTag() != null) {
            FormData formData = (FormData) activity.txtCode.getTag();
            disInfo.codeNotes = formData.notes;
            disInfo.codeReference = formData.reference;
            disInfo.codeTag = formData.tag;
        }
        disInfo.companyNote = null;
        if (App.appState.settings.showRoutePreview) {
            // Here details.email and details.phone are parsed as the destination latitude and
            // longitude exactly as stored. An empty email skips the preview and sends the request
            // directly.
            if (activity.endereco.details != null && !activity.endereco.details.email.equals("")) {
                LatLng originPosition = new LatLng(activity.endereco.getLatitude(),
                        activity.endereco.getLongitude());
                LatLng destinationPosition = new LatLng(Double.parseDouble(activity.endereco.details.email),
                        Double.parseDouble(activity.endereco.details.phone));
                String originAddress = activity.txtAddress.getText().toString();
                String destinationAddress = activity.endereco.details.name;
                Intent intent = new Intent(activity, ActViewMaps.class);
                intent.putExtra("dis", disInfo);
                intent.putExtra("origin", originPosition);
                intent.putExtra("destiny", destinationPosition);
                intent.putExtra("originText", originAddress);
                intent.putExtra("destinyText", destinationAddress);
                // The built request travels to the map screen with both points and labels, and
                // sending is left to that screen's result under code 107.
                activity.startActivityForResult(intent, 107);
                return;
            }
        }

        // Without a preview, the request is handed to a SolicitationRunnable2 on the UI thread.
        activity.runOnUiThread(new SolicitationRunnable2(activity, disInfo));
    }

    @Override
    public final void onChange(int i, Object obj) {
        int defaultValue = ActSolicitation.DEFAULT_VALUE;
        // Finishes the activity with the received code.
        this.solicitation.finishWithResult(i);
    }

    @Override
    public final void onDetails(Object obj, Object obj2, Object obj3, String str) {
    }

    @Override
    public final void onStatus(int i) {
    }

    @Override
    public final void onUpdate(int i, Object obj) {
        ActSolicitation activity = this.solicitation;
        activity.dialogMain.dismiss();
        // After the dismissal, code 2 finishes with result 0, code 3 shows a yes/no notice, code 6
        // re-validates after a delay and code 7 refocuses the destination; every other code only
        // dismisses.
        if (i != 2) {
            if (i != 3) {
                if (i != 6) {
                    if (i == 7) {
                        (App.appState.settings.canUseTimer() ?
                                activity.txtDestinationHere : activity.txtDestination).requestFocus();
                    }
                } else {
                    // A new Timer waits 500 ms, then DelayedShow hops back to the UI thread to
                    // validate with obj, which must be an Integer.
                    Timer timer = new Timer();
                    timer.schedule(new DelayedShow(this, obj), 500L);
                }
            } else {
                // The dialog dismissed above is shown again with a notice icon, the
                // msg_solicitation_1 text and yes and no buttons, both registered with the value
                // 1.
                activity.dialogMain.showWithIcon(R.drawable.ic_notice, false, false);
                activity.dialogMain.setInfoText(activity.getString(R.string.msg_solicitation_1));
                activity.dialogMain.showPrimaryAction(1, activity.getString(R.string.lbl_yes));
                activity.dialogMain.showSecondaryAction(1, activity.getString(R.string.lbl_no));
            }
        } else {
            activity.finishWithResult(0);
        }
    }
}
