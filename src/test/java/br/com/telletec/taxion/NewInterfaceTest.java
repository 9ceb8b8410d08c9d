/*
 * Drives the rider app's main-map flow end to end under Robolectric: each test signs up a fresh
 * phone, taps its way through the address, payment, discount, options and boarding screens, and
 * checks what the main screen holds and what ride request the back end stored. Screens are
 * chained: a tap starts a screen, the test takes it with AppHost.next, acts on it, then passes it
 * to its caller with AppHost.returnResult, so these steps must run in that order. Shared helpers
 * such as toPayment, toRouteCard, call, row and pick build on one another. The WorkerFilter shadow
 * makes list filtering asynchronous, so tests wait for adapters to fill rather than reading them
 * at once.
 */
package br.com.telletec.taxion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.login.FavoriteController;
import app.model.FavoriteRecord;
import app.model.FormData;
import app.model.Place2;
import app.model.PaymentBusiness;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.ActAddressPlace;
import br.com.telletec.taxion.ui.ActCards;
import br.com.telletec.taxion.ui.ActConfig;
import br.com.telletec.taxion.ui.ActFavorite;
import br.com.telletec.taxion.ui.ActPerfil;
import br.com.telletec.taxion.ui.ActRegisterCard;
import br.com.telletec.taxion.ui.ActRestriction;
import br.com.telletec.taxion.ui.ActDateTimePicker;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActPaymentNew;
import br.com.telletec.taxion.ui.ActSearchBusiness;
import br.com.telletec.taxion.ui.ActSetOff;
import br.com.telletec.taxion.ui.ActVoucher;
import br.com.telletec.taxion.ui.App;

/** The new interface: trip addresses, payment (company voucher), schedule, options, shortcuts, drawer and the ride request from the main map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewInterfaceTest.WorkerFilter.class)
public class NewInterfaceTest {

    /** As on Android, a Filter filters on a worker thread and publishes on the main one (Robolectric runs it inline). */
    @Implements(Filter.class)
    public static class WorkerFilter {
        /**
         * The Filter being shadowed; its protected performFiltering and publishResults are reached
         * through reflection on this object.
         */
        @RealObject
        Filter real;

        /**
         * Replaces Filter.filter: filtering runs on a new thread and the results are posted to the
         * main looper, so an adapter's count changes only after that looper runs. The listener
         * argument is not notified.
         */
        @Implementation
        protected void filter(CharSequence text, Filter.FilterListener listener) {
            // The handler is bound to the main looper, not to the caller's thread, so publishing
            // always lands on the main thread wherever filter was called from.
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                // performFiltering returns a FilterResults; it is held as Object because that
                // nested type is referred to only by name below.
                Object results = ReflectionHelpers.callInstanceMethod(real, "performFiltering", ClassParameter.from(CharSequence.class, text));
                // publishResults is found by its exact parameter types, CharSequence and
                // Filter$FilterResults, so the nested class is loaded by name through Filter's
                // class loader.
                main.post(() -> ReflectionHelpers.callInstanceMethod(real, "publishResults", ClassParameter.from(CharSequence.class, text),
                        new ClassParameter<>(ReflectionHelpers.loadClass(Filter.class.getClassLoader(), "android.widget.Filter$FilterResults"), results)));
            }).start();
        }
    }

    /**
     * Cash with the discount tier shows the route card, the estimate changes once the route is
     * known, and the stored request carries the route's distance and time, the fare in cents,
     * payment code "D", tier 10 and the passenger's name.
     */
    @Test
    public void cashWithADiscountTierShowsTheRouteCardAndTheCallSendsItsRoute() {
        AppHost.prepare();
        ActMainNew main = AppHost.signUp(AppHost.newPhone());
        // the idle screen has no route card (its call button needs a payment)
        assertEquals(View.GONE, main.findViewById(R.id.lytFooter).getVisibility());
        // After toRouteCard, ride.details.note holds the payment code and details.count the
        // discount percentage picked on the set-off screen.
        toRouteCard(main);
        assertEquals("Copacabana", main.ride.destination.neighborhood);
        assertEquals("Dinheiro", main.paymentText.getText().toString());
        assertEquals("D", main.ride.details.note);
        assertEquals(10, main.ride.details.count);
        // The estimate text is read first, and the wait below passes only when it changes, which
        // shows the route answer arrived after the card appeared.
        String estimate = ((TextView) main.findViewById(R.id.txtEstimated)).getText().toString();
        assertTrue(AppHost.await(() -> !((TextView) main.findViewById(R.id.txtEstimated)).getText().toString().equals(estimate), 10000));
        // the route's metres and minutes (as the directions gave them) and the fare in cents, as the back end stored them
        String route = main.ride.notes + "|" + main.ride.reference + "|" + Math.round(main.ride.details.distance * 100);
        // notes holds the metres and reference the minutes; the bounds only check a plausible
        // route (over 3000 m, over 5 min). Example: notes "4200", reference "12", distance 18.5
        // give "4200|12|1850", which is also the message on failure.
        assertTrue(route, Integer.parseInt(main.ride.notes) > 3000 && Integer.parseInt(main.ride.reference) > 5);
        // call confirms the boarding point and returns the ride id; storedRide reads the request
        // the back end kept under that id.
        Map<String, Object> request = AppHost.storedRide(call(main));
        // sAmountInCents goes through Integer.parseInt, so a stored "1850" compares equal to the
        // rounded 1850 from the ride.
        assertEquals(route + "|D|10|" + App.appState.user.getName(), request.get("sEstimatedDistance") + "|" + request.get("sEstimatedTime") + "|"
                + Integer.parseInt(String.valueOf(request.get("sAmountInCents"))) + "|" + request.get("sPayment") + "|" + request.get("soffType") + "|" + request.get("sPassenger"));
    }

    /**
     * A card registered from the cards screen while the payment step is open, then a second one
     * through the step's dialog; the refreshed step offers both, and picking the second ends the
     * step with its number.
     */
    @Test
    public void aCardRegisteredFromThePaymentStepIsOfferedAndOneOfTwoIsPicked() {
        AppHost.prepare();
        ActMainNew main = AppHost.signUp(AppHost.newPhone());
        // The payment step is opened before any card exists, so it must notice cards registered
        // behind it.
        ActPaymentNew payment = toPayment(main, "Copacabana Palace");
        // a first card from the cards screen: the payment step opened before it, so it offers to register one
        ActRegisterCard first = Robolectric.buildActivity(ActRegisterCard.class, new Intent(App.instance, ActRegisterCard.class)
                .putExtra("lat", -22.9068).putExtra("lng", -43.1729)).setup().get();
        register(first, "5555555555554444");
        // With one card saved, tapping the in-app card row shows the step's dialog, whose primary
        // button opens the card form for another card.
        row(payment, "Cartão de crédito no aplicativo").performClick();
        assertTrue(AppHost.await(() -> payment.dialog.isShowing(), 10000));
        payment.dialog.primaryButton.performClick();
        ActRegisterCard second = (ActRegisterCard) AppHost.next(10000);
        register(second, "4111111111111111");
        // The current adapter is kept so the wait below can tell when the step has rebuilt its
        // rows from the returned result.
        Object rows = payment.paymentList.getAdapter();
        AppHost.returnResult(payment, second);
        // the step's rows, refreshed, hold both cards: the list of cards, and the one picked closes the step with it
        assertTrue(AppHost.screen(payment), AppHost.await(() -> payment.paymentList.getAdapter() != rows && !payment.dialog.isShowing(), 20000));
        row(payment, "Cartão de crédito no aplicativo").performClick();
        assertTrue(AppHost.screen(payment), ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView cards = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, cards.getAdapter().getCount());
        // Position 1 is the second card in the dialog's list; the click is by position, so no row
        // view is passed.
        cards.performItemClick(null, 1, 1);
        // Picking a card finishes the payment step, whose result is then handed to the main
        // screen.
        assertTrue(AppHost.await(payment::isFinishing, 10000));
        AppHost.returnResult(main, payment);
        assertEquals("CS", main.ride.details.note);
        // The row for position 1 is built again from the same adapter to read the number it shows;
        // its ending must match the last four characters of details.origin.number, where the test
        // reads the picked card. Example: shown text ending "4444" and a number ending "4444"
        // pass.
        String picked = ((TextView) cards.getAdapter().getView(1, null, cards).findViewById(R.id.txtCardNumber)).getText().toString();
        assertTrue(picked + " / " + main.ride.details.origin.number, picked.endsWith(main.ride.details.origin.number.substring(main.ride.details.origin.number.length() - 4)));
    }

    /**
     * In English, a ride scheduled two days ahead keeps the picker's text as its label; set back
     * to today it becomes "IMMEDIATE", and the request still carries a full date and time in
     * sDatePrev.
     */
    @Test
    @Config(qualifiers = "en")
    public void schedulingARideKeepsItsDateAndARideNowInEnglishIsSentAsOne() {
        AppHost.prepare();
        ActMainNew main = AppHost.signUp(AppHost.newPhone());
        java.util.Calendar later = java.util.Calendar.getInstance();
        later.add(java.util.Calendar.DAY_OF_MONTH, 2);
        // pickDate returns the picker's own formatted text, which the main screen must keep
        // unchanged in ride.paymentLabel.
        String when = pickDate(main, main.dateIcon, later);
        assertEquals(when, main.ride.paymentLabel);
        // Confirming the date is followed by the address screen; backing out of it returns to the
        // main screen with the ride as it was.
        ActAddress address = (ActAddress) AppHost.next(10000);
        address.onBackPressed();
        AppHost.returnResult(main, address);
        // back to now: the picker answers in the app's language, and the ride goes as one
        pickDate(main, main.dateIcon, null);
        assertEquals("IMMEDIATE", main.ride.paymentLabel);
        destination(main, (ActAddress) AppHost.next(10000), "Copacabana Palace");
        ActPaymentNew payment = (ActPaymentNew) AppHost.next(20000);
        // discountAllowed 1 means the back end allowed a discount for this route, so cash leads on
        // to the set-off screen.
        assertTrue(AppHost.await(() -> payment.discountAllowed == 1, 10000));
        row(payment, "Dinheiro").performClick(); // the back end names its payment methods
        ActSetOff setOff = (ActSetOff) AppHost.next(10000);
        setOff.findViewById(R.id.btnSetOff1).performClick();
        AppHost.returnResult(payment, setOff);
        AppHost.returnResult(main, payment);
        // The scheduled-date box stays hidden for an immediate ride.
        assertEquals(View.GONE, main.findViewById(R.id.lytBoxDateScheduled).getVisibility());
        String sent = String.valueOf(AppHost.storedRide(call(main)).get("sDatePrev"));
        // Only the shape is checked: two, two and four digits split by slashes, a space, then
        // three two-digit groups split by colons.
        assertTrue(sent, sent.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
    }

    /** The screen's date field: the picker set to the day and time, confirmed (no day: "Today"); the date and time that it showed. */
    static String pickDate(Activity parent, View field, java.util.Calendar day) {
        // Tapping the date field opens the picker, which the next line takes as the started
        // screen.
        field.performClick();
        ActDateTimePicker picker = (ActDateTimePicker) AppHost.next(10000);
        // A condition that is never true turns await into a half-second pause, so the picker loads
        // the field's date before the test changes it; the result is ignored.
        AppHost.await(() -> false, 500); // the pickers show the field's date
        // No day means "now": the today button closes the picker and nothing is read back.
        if (day == null) {
            picker.todayButton.performClick();
            AppHost.returnResult(parent, picker);
            return null;
        }
        // Calendar.MONTH is zero-based, as DatePicker.updateDate expects, so it passes through
        // unchanged.
        picker.datePicker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        picker.timePicker.setHour(day.get(java.util.Calendar.HOUR_OF_DAY));
        picker.timePicker.setMinute(day.get(java.util.Calendar.MINUTE));
        // Read before OK, since OK closes the picker and hands its result back.
        String when = picker.getSelectedDateTime();
        picker.okButton.performClick();
        AppHost.returnResult(parent, picker);
        return when;
    }

    /**
     * A route below the back end's discount distance skips the set-off screen: cash returns
     * straight to the main screen with no tier and the route card shown.
     */
    @Test
    public void aRideTooShortForADiscountTakesTheFirstTierWithoutAsking() {
        AppHost.prepare();
        ActMainNew main = AppHost.signUp(AppHost.newPhone());
        ActPaymentNew payment = toPayment(main, "Theatro Municipal");
        // the back end allows discounts from 2 km: the answer "not allowed" still counts as an answer (0, not -1)
        assertTrue(AppHost.await(() -> payment.discountAllowed == 0, 10000));
        row(payment, "Dinheiro").performClick();
        AppHost.returnResult(main, payment);
        // count 0 means no discount tier was applied, since no set-off screen was opened.
        assertEquals(0, main.ride.details.count);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lytFooter).getVisibility());
    }

    /**
     * A company voucher is filled from the company search in three steps (company, cost centre,
     * contract) plus a reason, and each part goes both into the ride's payment and into the stored
     * request.
     */
    @Test
    public void aCompanyVoucherIsPickedFromTheBackEndsListWithItsCostCentreAndContract() {
        AppHost.prepare();
        ActMainNew main = AppHost.signUp(AppHost.newPhone());
        ActPaymentNew payment = toPayment(main, "Copacabana Palace");
        row(payment, "Voucher empresa").performClick();
        ActVoucher voucher = (ActVoucher) AppHost.next(10000);
        // The search narrows in stages: the name search lists companies, then each later button
        // lists the next level for what was picked, so pick must succeed before the next button is
        // tapped.
        voucher.searchButton.performClick();
        ActSearchBusiness search = (ActSearchBusiness) AppHost.next(10000);
        search.searchField.setText("horizonte");
        search.searchButton.performClick();
        pick(search, "Construtora Horizonte");
        search.searchButton2.performClick();
        pick(search, "Engenharia");
        search.searchButton3.performClick();
        pick(search, "Contrato 2024/02");
        // After the contract a message dialog asks for the reason; the text typed there ends up as
        // the voucher's tag.
        assertTrue(AppHost.await(() -> search.messageDialog.isShowing(), 10000));
        search.messageDialog.valueText.setText("Visita à obra");
        search.messageDialog.secondaryButton.performClick();
        AppHost.returnResult(voucher, search);
        // The picked company's id fills the voucher's code field once the search result is handed
        // back.
        assertEquals("1001", voucher.codeField.getText().toString());
        voucher.finalizeButton.performClick();
        AppHost.returnResult(payment, voucher);
        AppHost.returnResult(main, payment);
        PaymentBusiness company = main.ride.details.payment;
        // PaymentBusiness keeps the cost centre in notes, the contract in reference and the reason
        // in tag.
        assertEquals("1001|Construtora Horizonte|Engenharia|Contrato 2024/02|Visita à obra",
                company.getId() + "|" + company.companyName + "|" + company.notes + "|" + company.reference + "|" + company.tag);
        Map<String, Object> request = AppHost.storedRide(call(main));
        // The request names them sPayment ("V" for voucher), sCompanyID, sCC, sCasoContrato and
        // sMotivo.
        assertEquals("V|1001|Engenharia|Contrato 2024/02|Visita à obra", request.get("sPayment") + "|" + request.get("sCompanyID") + "|"
                + request.get("sCC") + "|" + request.get("sCasoContrato") + "|" + request.get("sMotivo"));
    }

    /**
     * Options chosen on the restriction screen (two amenities, a minimum car year, a minimum
     * driver rating) reach the stored request.
     */
    @Test
    public void passengerOptionsGoIntoTheRequestTheBackEndStores() {
        AppHost.prepare();
        ActMainNew main = AppHost.signUp(AppHost.newPhone());
        toRouteCard(main);
        // the back end's startup mask shows the options link (showOptions)
        assertEquals(View.VISIBLE, main.optionsText.getVisibility());
        main.optionsText.performClick();
        ActRestriction options = (ActRestriction) AppHost.next(10000);
        // The list is measured and laid out at a fixed 1080 by 2000 so its rows exist as child
        // views; without layout getChildCount would be 0.
        options.listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        options.listView.layout(0, 0, 1080, 2000);
        for (int i = 0; i < options.listView.getChildCount(); i++) {
            View row = options.listView.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.txtName)).getText().toString();
            // Only these two rows are ticked; the request is expected to carry them as "A;N".
            if (name.equals("Ar-condicionado") || name.equals("Aceita animais")) {
                row.findViewById(R.id.chkValue).performClick();
            }
        }
        // the back end's minimum car year shows the year field
        assertEquals(View.VISIBLE, options.findViewById(R.id.lytVehicle).getVisibility());
        options.yearView.performClick();
        // The year field opens an AlertDialog of years; its items are compared with a String and
        // the match is clicked by position.
        AlertDialog years = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < years.getListView().getAdapter().getCount(); i++) {
            if ("2015".equals(years.getListView().getAdapter().getItem(i))) {
                years.getListView().performItemClick(null, i, 0);
            }
        }
        // The rating set here is sent as sMinDriverEvaluation.
        options.ratingBar.setRating(4);
        // The back key closes the options screen with its choices; handing that result to the main
        // screen must come before call.
        options.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.returnResult(main, options);
        Map<String, Object> request = AppHost.storedRide(call(main));
        assertEquals("A;N|2015|4", request.get("sRestrictions") + "|" + request.get("sMinCarYear") + "|" + request.get("sMinDriverEvaluation"));
    }

    /**
     * A waypoint picked in the place search shows on the address screen, travels with the ride as
     * its only extra, and the route by it gets a distance from the directions.
     */
    @Test
    public void aWaypointFromThePlaceSearchGoesWithTheRoute() {
        AppHost.prepare();
        ActMainNew main = AppHost.signUp(AppHost.newPhone());
        // the back end's startup mask shows the waypoints button (sendReport)
        ActAddress address = addresses(main);
        assertEquals(View.VISIBLE, address.addWaypointsIcon.getVisibility());
        address.addWaypointsIcon.performClick();
        ActAddressPlace search = (ActAddressPlace) AppHost.next(10000);
        // The place search creates its field and adapter after starting, so both are awaited
        // before typing.
        assertTrue(AppHost.await(() -> search.searchText != null && search.addressAdapter != null, 10000));
        search.searchText.setText("Museu do Amanhã");
        // Typing filters through WorkerFilter, so results appear only after the main looper runs
        // the posted publish step.
        assertTrue(AppHost.await(() -> search.addressAdapter.getCount() > 0, 10000));
        search.searchResultsList.performItemClick(null, 0, 0);
        AppHost.returnResult(address, search);
        assertEquals(View.VISIBLE, address.findViewById(R.id.lytWaypoints1).getVisibility());
        destination(main, address, "Copacabana Palace");
        assertEquals(1, main.ride.extras.size());
        assertEquals("Museu do Amanhã", ((Place2) main.ride.extras.get(0)).formattedAddress);
        // the route by the waypoint: the directions answer it with its metres
        ActPaymentNew payment = (ActPaymentNew) AppHost.next(20000);
        // The card-on-the-machine row returns straight to the main screen, with no set-off step.
        row(payment, "Cartão de crédito (na máquina)").performClick();
        AppHost.returnResult(main, payment);
        // notes fills only once the directions answer, so its metres are awaited rather than read
        // at once.
        assertTrue(AppHost.screen(main), AppHost.await(() -> main.ride.notes != null && Integer.parseInt(main.ride.notes) > 0, 20000));
    }

    /**
     * Moving the map under the pin while the origin field has focus sets the origin to the address
     * found there.
     */
    @Test
    public void theMapPinSetsTheOriginToTheAddressUnderIt() {
        AppHost.prepare();
        ActMainNew main = AppHost.signUp(AppHost.newPhone());
        ActAddress address = addresses(main);
        address.originInput.requestFocus();
        // Focusing the origin input sets action to 1; the map picker that follows fills the
        // origin.
        assertEquals(1, address.action);
        address.findViewById(R.id.btnMap).performClick();
        drag(address, new LatLng(-22.9533, -43.1880));
        // The pin's address is looked up after the camera moves, so the street is awaited, with a
        // 20 s limit.
        assertTrue(AppHost.await(() -> address.origin != null && "Rua Voluntários da Pátria".equals(address.origin.street), 20000));
        address.confirmButton.performClick();
        destination(main, address, "Copacabana Palace");
        assertEquals("Botafogo", main.ride.origin.neighborhood);
    }

    /**
     * Editing the home address saves a shortcut under the localized home label, with the picked
     * place's street and number.
     */
    @Test
    public void editingTheHomeAddressSavesItAsTheHomeShortcut() {
        AppHost.prepare();
        ActMainNew main = AppHost.signUp(AppHost.newPhone());
        ActAddress address = setHome(main, "Jardim Botânico");
        String home = address.getString(R.string.lbl_home);
        assertEquals("Rua Jardim Botânico", ((Place2) address.homeButton.getTag()).street);
        // loadRecents(1) yields the latest saved record, here the home shortcut.
        FavoriteRecord saved = new FavoriteController(App.instance).loadRecents(1).get(0);
        assertEquals(home + "|Rua Jardim Botânico|1008", saved.name + "|" + saved.street + "|" + saved.number);
    }

    /**
     * The saved home becomes the main screen's first shortcut, and tapping it goes straight to
     * payment with home as destination and the current position as origin.
     */
    @Test
    public void theHomeShortcutStartsARouteToHome() {
        AppHost.prepare();
        ActMainNew main = AppHost.signUp(AppHost.newPhone());
        ActAddress address = setHome(main, "Jardim Botânico");
        // The back key closes the address screen; its result must reach the main screen before it
        // resumes.
        address.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.returnResult(main, address);
        // Called directly because returnResult does not resume the main screen; the shortcut row
        // is checked after it.
        main.onResume(); // back on top of the main screen
        assertEquals(View.VISIBLE, main.findViewById(R.id.lytFav1).getVisibility());
        assertEquals(main.getString(R.string.lbl_home), main.favorite1Text.getText().toString());
        // The shortcut skips the address screen: the next screen is the payment step.
        main.favorite1Text.performClick();
        Activity next = AppHost.next(20000);
        assertTrue(String.valueOf(next), next instanceof ActPaymentNew);
        assertEquals("Rua Jardim Botânico", main.ride.destination.street);
        assertEquals("Centro", main.ride.origin.neighborhood);
    }

    /**
     * Each drawer item opens its screen; rate opens the store page for this package, and share
     * location shows a dialog holding the user's email.
     */
    @Test
    public void drawerItemsOpenTheirScreens() {
        AppHost.prepare();
        ActMainNew main = AppHost.signUp(AppHost.newPhone());
        // The drawer is used only once App.session is set.
        assertTrue(AppHost.await(() -> App.session != null, 10000));
        assertEquals(ActPerfil.class, drawer(main, R.id.nav_login));
        assertEquals(ActFavorite.class, drawer(main, R.id.nav_favorite));
        assertEquals(ActDispatch.class, drawer(main, R.id.nav_dispatch));
        assertEquals(ActCards.class, drawer(main, R.id.nav_cards));
        assertEquals(ActConfig.class, drawer(main, R.id.nav_config));
        // Rate starts an outside intent rather than a screen of the app, so it is read from the
        // application's shadow.
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_share_location, 0);
        assertTrue(AppHost.await(() -> main.dialog.isShowing() && main.dialog.valueText.getText().toString().equals(App.appState.user.getEmail()), 10000));
    }

    /**
     * Screens refuse a destination with no origin, a voucher with no company code, and a company
     * the back end does not know, each with a message and without closing.
     */
    @Test
    public void theScreensRefuseWhatTheyCannotUse() {
        AppHost.prepare();
        ActMainNew main = AppHost.signUp(AppHost.newPhone());
        // a destination without an origin
        ActAddress address = addresses(main);
        // Clearing the origin leaves the destination to be picked with no origin.
        address.originClear.performClick();
        // the list panel: the map panel's confirm isn't there to tap
        assertFalse(address.confirmButton.isShown());
        address.destinyInput.requestFocus();
        address.destinyInput.setText("Copacabana Palace");
        assertTrue(AppHost.await(() -> address.placesAdapter.getCount() > 0, 10000));
        address.placeList.performItemClick(null, 0, 0);
        // The refusal is msg_solicitation_25 in the screen's dialog, and the screen stays open.
        String noOrigin = address.getString(R.string.msg_solicitation_25);
        assertTrue(AppHost.await(() -> address.dialog.isShowing() && address.dialog.infoText.getText().toString().equals(noOrigin), 10000));
        assertFalse(address.isFinishing());
        address.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.returnResult(main, address);
        ActPaymentNew payment = toPayment(main, "Copacabana Palace");
        row(payment, "Voucher empresa").performClick();
        ActVoucher voucher = (ActVoucher) AppHost.next(10000);
        // a voucher without its company's code
        voucher.finalizeButton.performClick();
        // Finalizing with an empty code shows msg_solicitation_10 and keeps the voucher screen
        // open.
        String noCompany = voucher.getString(R.string.msg_solicitation_10);
        assertTrue(AppHost.await(() -> voucher.dialogHelper.isShowing() && voucher.dialogHelper.infoText.getText().toString().equals(noCompany), 10000));
        assertFalse(voucher.isFinishing());
        // a company the back end doesn't know: its message (in the device's language)
        voucher.searchButton.performClick();
        ActSearchBusiness search = (ActSearchBusiness) AppHost.next(10000);
        search.searchField.setText("padaria");
        search.searchButton.performClick();
        // The back end's message follows the device's language, so any of these three texts is
        // accepted.
        List<String> notFound = Arrays.asList("Nenhuma empresa encontrada", "No company found", "Ninguna empresa encontrada");
        assertTrue(AppHost.await(() -> search.messageDialog.isShowing() && notFound.contains(search.messageDialog.infoText.getText().toString()), 20000));
    }

    /**
     * Dragging the boarding point far from the origin and confirming asks the rider to reposition
     * or recalculate, and the boarding screen stays open.
     */
    @Test
    public void aBoardingPointMovedFarAsksToRepositionOrRecalculate() {
        AppHost.prepare();
        ActMainNew main = AppHost.signUp(AppHost.newPhone());
        toRouteCard(main);
        // The call button opens the boarding-point screen instead of sending the ride at once.
        main.callButton.performClick();
        ActAddress boarding = (ActAddress) AppHost.next(10000);
        drag(boarding, new LatLng(-22.9105, -43.1631));
        // The new point's address is looked up after the drag, so the confirm waits until
        // auxAddress is filled.
        assertTrue(AppHost.await(() -> "Centro".equals(boarding.auxAddress.neighborhood) && boarding.auxAddress.street.startsWith("Praça"), 20000));
        boarding.confirmButton.performClick();
        String far = boarding.getString(R.string.msg_solicitation_26);
        assertTrue(AppHost.await(() -> boarding.dialog.isShowing() && boarding.dialog.infoText.getText().toString().equals(far), 10000));
        assertFalse(boarding.isFinishing());
    }

    /** A phone no account has yet (the back end keeps its accounts while it runs). */
    /** From the main map: "where to?", the origin from my position, a destination from the Places predictions. */
    static ActPaymentNew toPayment(ActMainNew main, String destination) {
        // The address screen's result is passed to the main screen, which then starts the payment
        // step.
        destination(main, addresses(main), destination);
        // The message is the actual screen, so a wrong or missing next screen shows what came
        // instead.
        Activity next = AppHost.next(20000);
        assertTrue(String.valueOf(next), next instanceof ActPaymentNew);
        return (ActPaymentNew) next;
    }

    /** Cash, then its 10% tier (the route is long enough for a discount): the main screen shows the route card. */
    static void toRouteCard(ActMainNew main) {
        ActPaymentNew payment = toPayment(main, "Copacabana Palace");
        // The set-off screen appears only when discountAllowed is 1, so the test waits for it
        // before tapping cash.
        assertTrue(AppHost.await(() -> payment.discountAllowed == 1, 10000));
        row(payment, "Dinheiro").performClick();
        ActSetOff setOff = (ActSetOff) AppHost.next(10000);
        // btnSetOff1 is the first tier, which the first test expects as count 10.
        setOff.findViewById(R.id.btnSetOff1).performClick();
        AppHost.returnResult(payment, setOff);
        AppHost.returnResult(main, payment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lytFooter).getVisibility());
    }

    /** "Where to?" on the main map: the address screen, once it has my position as the origin. */
    private static ActAddress addresses(ActMainNew main) {
        // The address screen takes the current position as origin, so the main screen must have
        // one first.
        assertTrue(AppHost.await(() -> main.position != null, 10000));
        main.originEdit.performClick();
        ActAddress address = (ActAddress) AppHost.next(10000);
        // The origin is filled after the screen starts, so it is awaited before the caller types a
        // destination.
        assertTrue(AppHost.screen(address), AppHost.await(() -> address.origin != null, 20000));
        return address;
    }

    /** The destination from the Places predictions closes the address screen; its result goes to the main screen. */
    private static void destination(ActMainNew main, ActAddress address, String destination) {
        address.destinyInput.setText(destination);
        assertTrue(AppHost.await(() -> address.placesAdapter.getCount() > 0, 10000));
        // The first prediction is taken; the destination text must match it well enough to come
        // first.
        address.placeList.performItemClick(null, 0, 0);
        // Picking a destination with an origin finishes the screen, and only then is its result
        // handed on.
        assertTrue(AppHost.await(address::isFinishing, 10000));
        AppHost.returnResult(main, address);
    }

    /**
     * A drag of the map to the point: the finger goes down, the map moves under it (the plain map stand-in doesn't pan
     * on touches, so its camera moves as the drag would), the finger lifts.
     */
    private static void drag(ActAddress address, LatLng to) {
        // The map is ready only after the screen starts, so it is awaited before any touch.
        assertTrue(AppHost.await(() -> address.map != null, 10000));
        // The finger goes down at (500, 500) with event time 0; the camera moves between down and
        // move, so the screen sees a drag that ends at the new centre.
        address.baseMap.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0));
        address.map.moveCamera(maps.CameraUpdateFactory.newLatLng(to));
        // Move and up at (400, 400), 10 and 20 ms later; the up ends the drag, after which the
        // screen reads the point under the pin.
        address.baseMap.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 400, 400, 0));
        address.baseMap.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 400, 400, 0));
    }

    /** The home address edited from the address screen (its pencil), picked in the place search; returns the address screen. */
    private static ActAddress setHome(ActMainNew main, String place) {
        ActAddress address = addresses(main);
        address.findViewById(R.id.ivHomeEdit).performClick();
        ActAddress home = (ActAddress) AppHost.next(10000);
        // The pencil opens a second address screen that reports screenType 4.
        assertEquals(4, home.screenType);
        // Its starting point is awaited until latitude is nonzero, which the test treats as a
        // position having arrived.
        assertTrue(AppHost.await(() -> home.auxAddress != null && home.auxAddress.location.latitude != 0, 20000));
        home.searchIcon.performClick();
        ActAddressPlace search = (ActAddressPlace) AppHost.next(10000);
        assertTrue(AppHost.await(() -> search.searchText != null && search.addressAdapter != null, 10000));
        search.searchText.setText(place);
        assertTrue(AppHost.await(() -> search.addressAdapter.getCount() > 0, 10000));
        search.searchResultsList.performItemClick(null, 0, 0);
        // Results go back in reverse order of opening: the place search to the editor, then the
        // confirmed editor to the address screen.
        AppHost.returnResult(home, search);
        home.confirmButton.performClick();
        AppHost.returnResult(address, home);
        return address;
    }

    /** The call button, the boarding point confirmed as it is: the ride screen's ride id. */
    static String call(ActMainNew main) {
        main.callButton.performClick();
        ActAddress boarding = (ActAddress) AppHost.next(10000);
        // The call button's address screen reports screenType 3.
        assertEquals(3, boarding.screenType);
        boarding.findViewById(R.id.btnConfirm).performClick();
        AppHost.returnResult(main, boarding);
        Activity dispatch = AppHost.next(20000);
        // The class is read with a null check so a missing screen fails this assertion instead of
        // throwing below.
        assertEquals(ActDispatch.class, dispatch == null ? null : dispatch.getClass());
        // The ride screen carries the ride id in its corridaId extra.
        return dispatch.getIntent().getStringExtra("corridaId");
    }

    /** A drawer item of the main screen: the screen it opened. */
    private static Class<?> drawer(ActMainNew main, int item) {
        // The item is run through the menu directly, without opening the drawer.
        main.navigationView.getMenu().performIdentifierAction(item, 0);
        Activity next = AppHost.next(10000);
        return next == null ? null : next.getClass();
    }

    /** Fills the card form and registers the card. */
    private static void register(ActRegisterCard form, String number) {
        AppHost.fillCard(form, number);
        form.registerButton.performClick();
        assertTrue(AppHost.screen(form), AppHost.await(form::isFinishing, 30000));
    }

    /** Waits for the search screen's list to show the entry and taps it. */
    private static void pick(ActSearchBusiness search, String text) {
        // The index found while waiting is not kept, so it is looked up again for the click.
        assertTrue(AppHost.screen(search), AppHost.await(() -> position(search, text) >= 0, 20000));
        search.listView.performItemClick(null, position(search, text), 0);
    }

    private static int position(ActSearchBusiness search, String text) {
        // A null adapter counts as no match, so the wait keeps polling until the list exists.
        for (int i = 0; search.adapter != null && i < search.adapter.getCount(); i++) {
            FormData item = (FormData) search.adapter.getItem(i);
            // The entry is matched on any of three fields, since each search stage shows its text
            // in a different one.
            if (text.equals(item.email) || text.equals(item.notes) || text.equals(item.reference)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Finds the payment step's row whose txtValue text matches and returns its inner lyt view,
     * which the tests click; no match throws with a dump of the screen.
     */
    static View row(ActPaymentNew payment, String text) {
        // The list is laid out at 1080 by 4000 so all its rows exist as child views before they
        // are searched.
        payment.paymentList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        payment.paymentList.layout(0, 0, 1080, 4000);
        for (int i = 0; i < payment.paymentList.getChildCount(); i++) {
            View row = payment.paymentList.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txtValue)).getText().toString().equals(text)) {
                return row.findViewById(R.id.lyt);
            }
        }
        throw new AssertionError(text + " not in " + AppHost.screen(payment));
    }
}
