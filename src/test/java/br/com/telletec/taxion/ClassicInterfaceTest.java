package br.com.telletec.taxion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.firebase.messaging.RemoteMessage;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.ActLogin;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.ActRegisterCard;
import br.com.telletec.taxion.ui.ActRequiredFields;
import br.com.telletec.taxion.ui.ActSetOff;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.ActViewMaps;
import br.com.telletec.taxion.ui.App;
import br.com.telletec.taxion.fcm.MyFirebaseMessagingService;

/** The classic interface: the main map with the pickup address and categories, and the ride request form. */
@RunWith(RobolectricTestRunner.class)
public class ClassicInterfaceTest {

    @Test
    public void mainLocatesMeAndShowsThePickupAddress() {
        ActMain main = classicMain(AppHost.newPhone());
        // the device is in the centre of Rio: the nearest known address is shown as the pickup
        assertEquals("Avenida Rio Branco, 156", main.txtAddress.getText().toString());
        assertEquals("Centro, Rio de Janeiro", main.txtCity.getText().toString());
        // a phone has Play services: the map's check shows no notice over the app's screen
        assertFalse(AppHost.screen(main), AppHost.screen(main).contains("Google Play"));
    }

    @Test
    public void aFinishedRideNotificationsTapOpensTheAppAtThatRide() throws Exception {
        newProcess();
        AppHost.signUp(AppHost.newPhone()).finish();
        // no screen of the app is open when the push comes: it becomes a notification
        AppHost.prepare();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("x")
                .addData("title", "Taxi").addData("text", "Corrida finalizada").addData("action", "P").addData("data", "1004").build());
        NotificationManager nm = (NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).getNotification(453).contentIntent.send();
        // ActCallApp, the splash, the classic main screen, then the ride
        Activity before = null;
        Activity ride = AppHost.next(10000);
        while (ride != null && !(ride instanceof ActDispatch)) {
            before = ride;
            ride = AppHost.next(30000);
        }
        assertTrue(before == null ? "no screen" : AppHost.screen(before), ride instanceof ActDispatch);
        assertEquals(ActMain.class, before.getClass());
        assertEquals("1004", ((ActDispatch) ride).corridaId);
        assertEquals("P", ((ActDispatch) ride).typeScreen);
    }

    @Test
    public void anotherOptionOfTheCompanyShowsItsOwnRowOfCategories() {
        // useGps comes before the stand-in's avoidHighways: the taxi and camioneta row alone
        ActMain main = classicMain(AppHost.newPhone(), 85);
        assertTrue(main.ivTaxi.isShown() && main.ivTaxiCam.isShown());
        assertFalse(main.ivTaxiAmarelo.isShown() || main.ivTaxiRosa.isShown() || main.ivTaxiMotoboy.isShown());
    }

    @Test
    public void pickingACategoryShowsTheNearbyTaxisOfThatCategory() {
        ActMain main = classicMain(AppHost.newPhone());
        // the stand-in's mask: the yellow, pink, blue and black row (avoidHighways)
        assertTrue(main.ivTaxiAmarelo.isShown() && main.ivTaxiRosa.isShown() && main.ivTaxiAzul.isShown() && main.ivTaxiPreto.isShown());
        assertFalse(main.ivTaxi.isShown() || main.ivTaxiCam.isShown() || main.ivTaxiMototaxi.isShown() || main.ivTaxiPet.isShown());
        main.ivTaxiRosa.performClick();
        assertEquals(ActMain.TaxiType.PINK, ActMain.taxiType);
        // the back end's pink taxi (type 2) near the pickup is the only one drawn
        assertTrue(AppHost.await(() -> main.makers != null && main.makers.size() == 1 && main.makers.get(0).label.equals("105"), 30000));
    }

    @Test
    @Config(qualifiers = "en")
    public void requestFormSendsTheRideAndOpensTheRideScreen() {
        ActMain main = classicMain(AppHost.newPhone());
        main.btnCallTaxi.performClick();
        ActSolicitation form = (ActSolicitation) AppHost.next(30000);
        assertEquals("Maria Teste", form.txtPassenger.getText().toString());
        form.txtDestination.performClick();
        pickPlace(form, "Copacabana Palace");
        assertTrue(form.txtDestination.getText().toString().startsWith("Avenida Atlântica"));
        assertTrue(AppHost.await(() -> form.distancia != null, 30000));
        // another destination after the first estimate: a new estimate, and the list still offers cash, Visa, Mastercard
        String first = form.distancia;
        form.txtDestination.performClick();
        pickPlace(form, "Shopping Tijuca");
        assertTrue(AppHost.await(() -> !first.equals(form.distancia), 30000));
        String estimate = form.txtValueEstimated.getText().toString();
        form.txtFormaPGTO.performClick();
        assertEquals(3, form.dialog.getListView().getCount());
        form.dialog.getListView().performItemClick(null, 2, 2);
        assertEquals("Visa", form.txtFormaPGTO.getText().toString());
        // the pick asks for the route again, by the destination's text: the same estimate
        assertTrue(AppHost.await(() -> form.txtValueEstimated.isShown(), 30000));
        assertEquals(estimate, form.txtValueEstimated.getText().toString());
        form.btnConfirm.performClick();
        String yes = form.getString(R.string.lbl_yes);
        assertTrue(AppHost.await(() -> AppHost.screen(form).contains(yes), 10000));
        form.dialogMain.primaryButton.performClick();
        Activity ride = AppHost.next(30000);
        assertEquals(ActDispatch.class, ride == null ? null : ride.getClass());
        // a ride now in English is sent with the moment of the request
        String sent = String.valueOf(AppHost.storedRide(((ActDispatch) ride).corridaId).get("sDatePrev"));
        assertTrue(sent, sent.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void aTimePickedAheadIsTheDateOfTheRideSent() throws Exception {
        ActMain main = classicMain(AppHost.newPhone());
        main.btnCallTaxi.performClick();
        ActSolicitation form = (ActSolicitation) AppHost.next(30000);
        java.util.Calendar later = java.util.Calendar.getInstance();
        later.add(java.util.Calendar.HOUR_OF_DAY, 2);
        String when = NewInterfaceTest.pickDate(form, form.txtScheduled, later);
        assertEquals(when, form.txtScheduled.getText().toString());
        send(form);
        // a scheduled ride gets a notice, and the back end keeps its date
        String scheduled = form.getString(R.string.msg_solicitation_5);
        assertTrue(AppHost.screen(form), AppHost.await(() -> form.dialogMain.infoText.getText().toString().equals(scheduled), 30000));
        List<Object> rides = ReflectionHelpers.getStaticField(Class.forName("server.Rides"), "rides");
        Map<String, Object> ride = ReflectionHelpers.getField(rides.get(rides.size() - 1), "req");
        assertEquals(when + ":00", ride.get("sDatePrev"));
    }

    @Test
    public void estimateIsTheFlagFallPlusThePricePerKmOfTheLoginAtLeastTheMinimum() {
        ActMain main = classicMain(AppHost.newPhone());
        main.btnCallTaxi.performClick();
        ActSolicitation form = (ActSolicitation) AppHost.next(30000);
        form.txtDestination.performClick();
        pickPlace(form, "Copacabana Palace");
        assertTrue(AppHost.await(() -> form.distancia != null, 30000));
        // back end: flag fall 5.50, 2.80 per km, minimum 10.00
        double fare = Math.max(10.0, 5.50 + Double.parseDouble(form.distancia) / 1000 * 2.80);
        assertEquals("R$ " + new java.text.DecimalFormat("0.00").format(fare), form.txtValueEstimated.getText().toString());
        assertEquals(fare, form.estimatedValue, 1e-9);
    }

    @Test
    public void formWithoutADestinationAsksBeforeRequesting() {
        ActMain main = classicMain(AppHost.newPhone());
        main.btnCallTaxi.performClick();
        ActSolicitation form = (ActSolicitation) AppHost.next(30000);
        // the stored payment type (cash) is filled in; the destination is optional but asked for
        assertEquals("Dinheiro", form.txtFormaPGTO.getText().toString());
        form.btnConfirm.performClick();
        String noDestination = form.getString(R.string.msg_solicitation_17);
        assertTrue(AppHost.await(() -> form.dialogMain.isShowing() && form.dialogMain.infoText.getText().toString().equals(noDestination), 10000));
        // the question is asked before anything is sent: no screen follows
        assertNull(shadowOf(form).peekNextStartedActivity());
    }

    @Test
    public void theDiscountTierPromoCodeAndATypedDestinationGoIntoTheStoredRide() {
        ActSolicitation form = paymentMethodForm(AppHost.newPhone());
        form.txtDestination.setText("Rua Augusta, 1500");
        form.txtDestination.onEditorAction(EditorInfo.IME_ACTION_DONE);
        form.txtFormaPGTO.performClick();
        form.dialog.getListView().performItemClick(null, 0, 0); // cash: 0 or 10% off
        ActSetOff setOff = (ActSetOff) AppHost.next(10000);
        setOff.findViewById(R.id.btnSetOff1).performClick();
        AppHost.returnResult(form, setOff);
        assertEquals("Dinheiro (10% OFF)", form.txtFormaPGTO.getText().toString());
        form.txtPromotionalCode.setText("BEMVINDO10");
        Map<String, Object> ride = confirm(form);
        assertEquals("Rua Augusta, 1500", ride.get("sDestiny"));
        assertEquals("D", ride.get("sPayment"));
        assertEquals(10, ((Number) ride.get("soffType")).intValue());
        assertEquals("BEMVINDO10", ride.get("sPromoCode"));
    }

    @Test
    public void aCompanyWithRequiredFieldsAsksForThemAndTheStoredRideCarriesThem() {
        ActSolicitation form = paymentMethodForm(AppHost.newPhone());
        form.txtFormaPGTO.performClick();
        form.dialog.getListView().performItemClick(null, 3, 3); // company voucher
        form.txtCode.requestFocus();
        form.txtCode.setText("1001");
        form.txtPromotionalCode.requestFocus();
        assertTrue(AppHost.await(() -> form.lblCodeName.getText().toString().equals("Construtora Horizonte"), 10000));
        assertEquals(View.VISIBLE, form.btnCampoObrig.getVisibility());
        form.btnConfirm.performClick();
        ActRequiredFields fields = (ActRequiredFields) AppHost.next(10000);
        assertEquals(fields.getString(R.string.msg_solicitation_18), fields.dialog.infoText.getText().toString());
        // an empty field keeps the screen open
        fields.confirmButton.performClick();
        assertFalse(fields.isFinishing());
        String[] values = {"4471", "Obra Centro"};
        for (int i = 0; i < values.length; i++) {
            View row = fields.adapter.getView(i, null, fields.listView);
            EditText input = row.findViewById(R.id.txtValue);
            input.setText(values[i]);
            input.getOnFocusChangeListener().onFocusChange(input, false);
        }
        fields.confirmButton.performClick();
        AppHost.returnResult(form, fields);
        Map<String, Object> ride = confirm(form);
        assertEquals("V", ride.get("sPayment"));
        assertEquals("1001", ride.get("sCompanyID"));
        assertEquals("1=4471|2=Obra Centro", ride.get("sRequiredFields"));
    }

    @Test
    public void withoutACardPayingInTheAppRegistersOneFromTheFormAndTheRideIsChargedToIt() {
        ActSolicitation form = paymentMethodForm(AppHost.newPhone());
        form.txtFormaPGTO.performClick();
        form.dialog.getListView().performItemClick(null, 2, 2); // credit card in the app: none yet
        assertEquals(form.getString(R.string.msg_solicitation_19), form.dialogMain.infoText.getText().toString());
        form.dialogMain.primaryButton.performClick();
        ActRegisterCard card = (ActRegisterCard) AppHost.next(10000);
        AppHost.fillCard(card, "5555555555554444");
        card.registerButton.performClick();
        AppHost.returnResult(form, card);
        // the form reloads the payment forms of the area: the card is now listed under in-app payment
        assertTrue(AppHost.await(() -> App.appState.settings.items.size() > 2 && App.appState.settings.items.get(2).cards.size() == 1, 10000));
        form.txtFormaPGTO.performClick();
        form.dialog.getListView().performItemClick(null, 2, 2);
        String cardId = App.appState.settings.items.get(2).cards.get(0).userCardIdentifier;
        Map<String, Object> ride = confirm(form);
        assertEquals("CS", ride.get("sPayment"));
        assertEquals(cardId, ride.get("sUserCardIDentifier"));
    }

    @Test
    public void withTheRoutePreviewTheRideIsSentOnlyOnceTheRouteIsConfirmed() {
        ActMain main = classicMain(AppHost.newPhone(), 27); // a company with the route preview (showRoutePreview)
        main.btnCallTaxi.performClick();
        ActSolicitation form = (ActSolicitation) AppHost.next(30000);
        form.txtDestination.performClick();
        pickPlace(form, "Copacabana Palace");
        form.txtFormaPGTO.performClick();
        form.dialog.getListView().performItemClick(null, 0, 0);
        form.btnConfirm.performClick();
        form.dialogMain.primaryButton.performClick();
        ActViewMaps preview = (ActViewMaps) AppHost.next(10000);
        assertEquals("Avenida Rio Branco", preview.originView.getText().toString());
        assertEquals(form.txtDestination.getText().toString(), preview.destinationView.getText().toString());
        // changing the destination sends nothing
        preview.changeButton.performClick();
        AppHost.returnResult(form, preview);
        assertNull(shadowOf(form).peekNextStartedActivity());
        form.btnConfirm.performClick();
        form.dialogMain.primaryButton.performClick();
        ActViewMaps again = (ActViewMaps) AppHost.next(10000);
        // turned, the preview is made again from its saved state: it draws the route and keeps what it sends
        Bundle state = new Bundle();
        again.onSaveInstanceState(state);
        ActViewMaps turned = Robolectric.buildActivity(ActViewMaps.class, again.getIntent()).setup(state).get();
        assertTrue(AppHost.await(() -> turned.destinyPlace != null, 10000));
        turned.confirmButton.performClick();
        AppHost.returnResult(form, turned);
        Activity ride = AppHost.next(30000);
        assertEquals(ActDispatch.class, ride == null ? null : ride.getClass());
        assertTrue(AppHost.storedRide(ride.getIntent().getStringExtra("corridaId")).get("sDestiny").toString().startsWith("Avenida Atlântica"));
    }

    @Test
    public void theFormRefusesEachMissingOrBadFieldWithTheAppsMessage() {
        // a company that asks for the destination and the neighbourhood (destinationRequired, neighborhoodRequired)
        // and offers service hours (rotate)
        ActMain main = classicMain(AppHost.newPhone(), 19, 69, 78);
        main.btnCallTaxi.performClick();
        ActSolicitation form = (ActSolicitation) AppHost.next(30000);
        form.txtNumber.setText("15-6");
        assertRefused(form, R.string.msg_solicitation_2);
        form.txtNumber.setText("");
        assertRefused(form, R.string.msg_solicitation_2);
        // a complement without a number is asked about instead
        form.txtComplement.setText("Sala 301");
        form.btnConfirm.performClick();
        assertEquals(form.getString(R.string.msg_solicitation_13), form.dialogMain.infoText.getText().toString());
        assertEquals(form.getString(R.string.lbl_yes), form.dialogMain.secondaryButton.getText().toString());
        form.dialogMain.dismiss();
        form.txtNumber.setText("156");
        form.txtPassenger.setText(" ");
        assertRefused(form, R.string.msg_solicitation_14);
        form.txtPassenger.setText("Maria Teste");
        form.txtCellphone.setText("(21) 9999");
        assertRefused(form, R.string.msg_solicitation_3);
        form.txtCellphone.setText("(21) 99999-8888");
        form.txtNeighborhood.setText("");
        assertRefused(form, R.string.msg_solicitation_9);
        form.txtNeighborhood.setText("Ce");
        assertRefused(form, R.string.msg_solicitation_8);
        form.txtNeighborhood.setText("Centro");
        assertRefused(form, R.string.msg_solicitation_4);
        form.txtDestination.setText("Ru");
        assertRefused(form, R.string.msg_solicitation_6);
        // hours of service take two digits in the destination's place; unticked, it takes an address again
        form.chkServiceHours.performClick();
        form.txtDestination.setText("123");
        assertEquals("12", form.txtDestination.getText().toString());
        form.chkServiceHours.performClick();
        form.txtDestination.setText("Copacabana");
        assertEquals("Copacabana", form.txtDestination.getText().toString());
        // ticked again, a place picked from the search is no hour count: a payment can still be picked, the form refuses it
        form.chkServiceHours.performClick();
        form.txtDestination.performClick();
        pickPlace(form, "Copacabana Palace");
        form.txtFormaPGTO.performClick();
        form.dialog.getListView().performItemClick(null, 0, 0);
        assertRefused(form, R.string.msg_solicitation_6);
        assertNull(shadowOf(form).peekNextStartedActivity());
    }

    @Test
    public void editingThePickupNumberFindsThatAddressAndTheFormStartsFromIt() {
        ActMain main = classicMain(AppHost.newPhone());
        main.imgEditAddress.performClick();
        assertEquals(View.VISIBLE, main.lytBoxAddressComplement.getVisibility());
        assertEquals("156", main.txtBoxNumero.getText().toString());
        assertEquals("Centro", main.txtBoxNeighborhood.getText().toString());
        main.txtBoxNumero.setText("200");
        main.imgValidAddress.performClick();
        assertTrue(AppHost.await(() -> main.txtAddress.getText().toString().equals("Avenida Rio Branco, 200"), 10000));
        main.btnCallTaxi.performClick();
        ActSolicitation form = (ActSolicitation) AppHost.next(30000);
        assertEquals("200", form.txtNumber.getText().toString());
        assertEquals("Centro", form.txtNeighborhood.getText().toString());
    }

    @Test
    public void theDrawerSharesMyLocationByEmailAndOpensTheAppsStorePage() {
        ActMain main = classicMain(AppHost.newPhone());
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_share_location, 0);
        assertEquals(App.appState.user.getEmail(), main.dialog.valueText.getText().toString());
        main.dialog.valueText.setText("amigo@example.com");
        main.dialog.secondaryButton.performClick();
        String where = App.session.getLatitude() + "," + App.session.getLongitude();
        assertTrue(AppHost.await(() -> sentTo("amigo@example.com").endsWith(where), 10000));
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        Intent store = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), store.getDataString());
    }

    @Test
    public void loggedOutDrawerLoginOpensTheClassicLogin() {
        ActMain main = loggedOutMain();
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_login, 0);
        Activity login = AppHost.next(10000);
        assertEquals(ActLogin.class, login == null ? null : login.getClass());
    }

    @Test
    public void withoutTheMapsKeyOfALoginNoAddressIsFoundAndARequestIsRefused() {
        ActMain main = loggedOutMain();
        String notFound = main.getString(R.string.msg_main_6);
        assertTrue(AppHost.await(() -> main.txtLocation.getText().toString().equals(notFound), 30000));
        main.btnCallTaxi.performClick();
        String noAddress = main.getString(R.string.msg_main_1);
        assertTrue(AppHost.await(() -> AppHost.screen(main).contains(noAddress), 10000));
        // refused on the spot: no screen follows
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    /** The back-end stand-in and a new process of the app (see restart). */
    private static void newProcess() {
        AppHost.prepare();
        AppHost.restart();
    }

    private static ActMain loggedOutMain() {
        newProcess();
        Activity next = AppHost.startup(true);
        assertEquals(ActMain.class, next == null ? null : next.getClass());
        return (ActMain) next;
    }

    /**
     * The classic main screen of a user who signed up and opened the app again, once it shows the pickup address; the
     * company's back end turns these options of its startup mask on too (AppHost.maskWith).
     */
    private static ActMain classicMain(String phone, int... options) {
        newProcess();
        AppHost.maskWith(options);
        AppHost.signUp(phone).finish();
        AppHost.restart();
        // a signed-in user's splash opens the main screen on the login's reply, without waiting for the network first
        Activity next = AppHost.startup(false);
        assertEquals(ActMain.class, next == null ? null : next.getClass());
        ActMain main = (ActMain) next;
        assertTrue(AppHost.screen(main), AppHost.await(() -> main.txtAddress.getText().length() > 0, 30000));
        return main;
    }

    /**
     * The request form with the payment methods of the area (cash with its discount tiers, card in the taxi, card in the
     * app, company voucher) in place of the fixed payment list.
     */
    private static ActSolicitation paymentMethodForm(String phone) {
        // a company with the payment methods in the form, its payment field and the request (animate, usePaymentTypes,
        // usePaymentMethods)
        ActMain main = classicMain(phone, 7, 12, 17);
        main.btnCallTaxi.performClick();
        ActSolicitation form = (ActSolicitation) AppHost.next(30000);
        // the area's payment methods come with the form's area request
        assertTrue(AppHost.await(() -> !App.appState.settings.items.isEmpty(), 30000));
        return form;
    }

    /** Confirms the form (going on without a destination when asked) and returns the request the back end stored. */
    private static Map<String, Object> confirm(ActSolicitation form) {
        send(form);
        Activity ride = AppHost.next(30000);
        assertEquals(AppHost.screen(form), ActDispatch.class, ride == null ? null : ride.getClass());
        return AppHost.storedRide(ride.getIntent().getStringExtra("corridaId"));
    }

    /** Confirms the form and its request, going on without a destination when asked. */
    private static void send(ActSolicitation form) {
        form.btnConfirm.performClick();
        String noDestination = form.getString(R.string.msg_solicitation_17);
        if (form.dialogMain.infoText.getText().toString().equals(noDestination)) {
            form.dialogMain.secondaryButton.performClick(); // "no", without a destination
            assertTrue(AppHost.await(() -> form.dialogMain.isShowing() && !form.dialogMain.infoText.getText().toString().equals(noDestination), 5000));
        }
        form.dialogMain.primaryButton.performClick();
    }

    /** The text of the last message the back-end stand-in (running in this JVM) sent to the address; "" if none. */
    @SuppressWarnings("unchecked")
    private static String sentTo(String to) {
        String text = "";
        try {
            for (Object m : (List<Object>) ReflectionHelpers.getStaticField(Class.forName("server.Accounts"), "outbox")) {
                if (to.equals(((Map<String, Object>) m).get("to"))) {
                    text = String.valueOf(((Map<String, Object>) m).get("text"));
                }
            }
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return text;
    }

    /** The form refuses the request with the message and offers no confirmation. */
    private static void assertRefused(ActSolicitation form, int message) {
        form.btnConfirm.performClick();
        assertTrue(form.dialogMain.isShowing());
        assertEquals(form.getString(message), form.dialogMain.infoText.getText().toString());
        assertNotEquals(View.VISIBLE, form.dialogMain.primaryButton.getVisibility());
        form.dialogMain.dismiss(); // as its timer does after 3 s
    }

    /** Types in the Places search the parent opened and picks the first place; the parent gets it back. */
    private static void pickPlace(Activity parent, String text) {
        AutocompleteActivity search = (AutocompleteActivity) AppHost.next(10000);
        LinearLayout layout = (LinearLayout) ((android.view.ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText(text);
        ((ListView) layout.getChildAt(1)).performItemClick(null, 0, 0);
        shadowOf(parent).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }
}
