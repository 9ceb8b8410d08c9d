package br.com.telletec.taxion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;



import app.model.LabeledCode;
import app.model.Ride2;
import app.model.ScreenState;
import br.com.telletec.taxion.fcm.MyFirebaseMessagingService;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActCallApp;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActPaymentNew;
import br.com.telletec.taxion.ui.ActMessage;
import br.com.telletec.taxion.ui.ActPayment;
import br.com.telletec.taxion.ui.ActRating;
import br.com.telletec.taxion.ui.ActRegisterCard;
import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.ActVoucher;
import br.com.telletec.taxion.ui.App;
import br.com.telletec.taxion.ui.SerDispatch;

/**
 * Issue 12: the ride screen (follow, chat, rate, cancel, history), its polling service and the push messages.
 * The screen draws its unread-message badge from Paint metrics, which only the native graphics measure.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewInterfaceTest.WorkerFilter.class)
public class RideTest {

    /**
     * The process ends with the test: its polling service and the ride screens' countdown timers stop (else they tick
     * into the next test's process), and the map tasks already timed run out.
     */
    @After
    public void endProcess() {
        if (service != null) {
            service.destroy();
            service = null;
        }
        for (Stage stage : Stage.values()) {
            for (Activity screen : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                if (screen instanceof ActDispatch && ((ActDispatch) screen).countdownTimer != null) {
                    ((ActDispatch) screen).countdownTimer.cancel();
                }
            }
        }
        AppHost.await(() -> false, 500);
    }

    @Test
    public void aRidePushOpensTheRideFromTheOpenMainScreen() {
        AppHost.prepare();
        Activity main = AppHost.startup(true);
        assertEquals(ActMain.class, main.getClass());
        push("C", "1001");
        Activity next = AppHost.next(10000);
        assertEquals(ActDispatch.class, next == null ? null : next.getClass());
        assertEquals("1001", ((ActDispatch) next).corridaId);
        assertEquals("C", ((ActDispatch) next).typeScreen);
    }

    @Test
    public void aPushWithNoScreenOpenIsANotificationWhoseTapOpensTheAppAtTheRide() throws Exception {
        Application app = AppHost.prepare();
        push("A", "1002");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(453);
        assertNotNull(n);
        assertTrue(shadowOf(n.contentIntent).isImmutable());
        n.contentIntent.send();
        Activity tap = AppHost.next(10000);
        assertEquals(ActCallApp.class, tap == null ? null : tap.getClass());
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(ActSplashNew.class.getName(), splash.getComponent().getClassName());
        assertEquals("A", splash.getStringExtra("typeScreen"));
        assertEquals("1002", splash.getStringExtra("corridaID"));
    }

    @Test
    public void aChatPushPlaysTheAlert() {
        AppHost.prepare();
        AppHost.startup(true);
        MediaPlayer[] played = new MediaPlayer[1];
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);
        push("H", "1003");
        assertTrue(AppHost.await(() -> played[0] != null && played[0].isPlaying(), 10000));
    }

    @Test
    public void theRideScreenFollowsTheRequestedRide() {
        ActDispatch ride = requestRide();
        // the drivers' side gives the ride a driver and car, then picks the passenger up
        assertTrue(AppHost.await(() -> !ride.plateText.getText().toString().isEmpty(), 30000));
        assertTrue(AppHost.screen(ride), AppHost.screen(ride).contains("Carro: " + ride.ride.vtr));
        assertEquals(ride.ride.driversName, ride.cooperatedNameText.getText().toString());
        // the driver's own phone (the drivers' mobiles), not the dispatch base's
        assertTrue(ride.cooperatedPhoneText.getText().toString(), ride.cooperatedPhoneText.getText().toString().startsWith("(21) 99876-"));
        // on the way: the map in place of the wait, and no status line (the back end's title comes in one language only)
        assertTrue(AppHost.await(() -> { pumpService(); return !ride.loadingImage.isShown(); }, 60000));
        assertEquals("", ride.statusText.getText().toString());
        assertEquals("", ride.infoText.getText().toString());
        String onBoard = "Passageiro a bordo";
        assertTrue(AppHost.await(() -> { pumpService(); return ride.statusText.getText().toString().equals(onBoard); }, 60000));
    }

    @Test
    public void cancellingTheRideAsksWhyAndTellsTheBackEnd() {
        ActDispatch ride = requestRide();
        ride.osText.performClick();
        // the back end's reasons
        assertTrue(AppHost.settle(() -> ride.alertDialog != null && ride.alertDialog.isShowing(), 5000));
        int reason = ((LabeledCode) ride.alertDialog.getListView().getAdapter().getItem(1)).code;
        ride.alertDialog.getListView().performItemClick(null, 1, 0);
        AppHost.settle(() -> ride.dialog.isShowing(), 5000);
        ride.dialog.primaryButton.performClick();
        String cancelled = ride.getString(R.string.lbl_cancelled);
        assertTrue(AppHost.await(() -> { pumpService(); return ride.statusText.getText().toString().equals(cancelled); }, 60000));
        assertEquals(String.valueOf(reason), AppHost.stored(ride.corridaId, "comment"));
        assertEquals("", ride.infoText.getText().toString());
    }

    @Test
    public void theChatSendsAMessageToTheDriverBeforeTheFirstStatus() {
        ActMainNew main = signUp();
        NewInterfaceTest.toRouteCard(main);
        // no poll yet: the ride has no status when the chat opens
        ActDispatch ride = requested(main);
        shadowOf(ride).clickMenuItem(R.id.menu_chat);
        ActMessage chat = (ActMessage) AppHost.next(10000);
        assertEquals("", chat.getIntent().getStringExtra("status"));
        chat.messageInput.setText("Estou no portão");
        chat.sendButton.performClick();
        assertTrue(AppHost.await(() -> AppHost.screen(chat).contains("Estou no portão"), 30000));
    }

    @Test
    public void theHistoryListsMyRidesAndOpensOne() {
        ActDispatch first = requestRide();
        String id = first.corridaId;
        // my ride is kept on the phone (the history lists what is kept)
        assertTrue(AppHost.await(() -> { pumpService(); return first.loadOrder(id) != null; }, 30000));
        assertEquals(id, ((Ride2) history(first).getItemAtPosition(0)).code);
        // a newer ride of mine (requested on another phone): its push opens it
        String newer = AppHost.backEnd("getTaxiPost", "{\"sToken\":\"" + App.appState.history.token + "\"}").replaceAll(".*\"V\":\"(\\d+)\".*", "$1");
        first.onPause();
        first.finish();
        push("C", newer);
        ActDispatch second = (ActDispatch) AppHost.next(10000);
        assertTrue(AppHost.await(() -> { pumpService(); return second.ride != null && second.loadOrder(newer) != null; }, 30000));
        reopen(second, "C");
        ActDispatch ride = (ActDispatch) AppHost.next(10000);
        ListView list = history(ride);
        assertTrue(AppHost.await(() -> list.getCount() == 2, 30000));
        assertEquals(newer, ((Ride2) list.getItemAtPosition(0)).code);
        list.performItemClick(null, 1, 0);
        assertEquals(id, ride.corridaId);
        assertEquals(ScreenState.DispatchStatus.ONGOING, ride.menuType);
        // its polls keep its row: reopened, the history lists it second still
        Object shown = ride.ride;
        assertTrue(AppHost.await(() -> { pumpService(); return ride.ride != shown; }, 30000));
        reopen(ride, "C");
        ListView again = history((ActDispatch) AppHost.next(10000));
        assertEquals(newer, ((Ride2) again.getItemAtPosition(0)).code);
        assertEquals(id, ((Ride2) again.getItemAtPosition(1)).code);
    }

    /** The ride screen's history list, opened once the ride's status has come, when it lists the rides. */
    private static ListView history(ActDispatch ride) {
        assertTrue(AppHost.await(() -> { pumpService(); return ride.dispatchStatus != null; }, 30000));
        View opener = ride.findViewById(R.id.txtHistory);
        assertTrue(opener.isShown());
        opener.performClick();
        ListView list = ride.findViewById(R.id.lvHistory);
        assertTrue(AppHost.await(() -> list.isShown() && list.getCount() > 0, 30000));
        return list;
    }

    @Test
    public void aRatingPushOpensTheRatingOfTheRideAndSendsTheStars() {
        String id = reopen(requestRide(), "A").corridaId;
        AppHost.next(10000);
        Activity next = AppHost.next(30000);
        assertEquals(ActRating.class, next == null ? null : next.getClass());
        ActRating rating = (ActRating) next;
        rating.ratingBar.setRating(4);
        rating.ratingButton.performClick();
        assertTrue(AppHost.await(rating::isFinishing, 30000));
        // the back end keeps the stars with the ride
        String rides = AppHost.backEnd("getLastCorrida", "{\"sToken\":\"" + App.appState.history.token + "\"}");
        assertTrue(rides, java.util.regex.Pattern.compile("\\{[^{}]*\"corridaId\":\"" + id + "\"[^{}]*\"rating\":4[,}]").matcher(rides).find());
    }

    @Test
    public void aFinishedRideIsPaidInTheAppWithTheCardOnFileAfterAChangeOfCardAndRatedFromTheHistory() {
        ActDispatch ride = requestRide("4111111111111111");
        registerCard("5555555555554444");
        ActPayment payment = payByTheValue(ride);
        assertEquals("R$ " + ride.ride.price, payment.valueView.getText().toString());
        assertEquals("**** **** **** 1111", payment.cardNumberView.getText().toString());
        assertTrue(payment.changeCardButton.isShown());
        payment.changeCardButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
        assertTrue(AppHost.await(() -> payment.cardNumberView.getText().toString().equals("**** **** **** 4444"), 30000));
        String card = App.appState.settings.places.get(1).userCardIdentifier;
        String token = App.appState.history.token;
        assertTrue(AppHost.backEnd("getInfoDispatch", "{\"sToken\":\"" + token + "\",\"sCorridaID\":\"" + ride.corridaId + "\",\"sMensagemId\":0}")
                .contains("\"userCardIDentifier\":\"" + card + "\""));
        // the back end takes the payment only with a card of the ride's user: its yes closes the screen
        payment.confirmButton.performClick();
        assertTrue(AppHost.screen(payment), AppHost.await(payment::isFinishing, 30000));
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        AppHost.returnResult(ride, payment);
        // the history: the row's stars rate, and so does its long press menu
        ListView list = history(ride);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.getChildAt(0).findViewById(R.id.ivRating).performClick();
        Activity stars = AppHost.next(10000);
        assertEquals(ActRating.class, stars == null ? null : stars.getClass());
        ((ActRating) stars).questionButton.performClick();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        assertEquals("Avaliar", ride.alertDialog.getListView().getAdapter().getItem(0));
        ride.alertDialog.getListView().performItemClick(null, 0, 0);
        ActRating rating = (ActRating) AppHost.next(10000);
        rating.ratingBar.setRating(4);
        rating.ratingButton.performClick();
        assertTrue(AppHost.await(rating::isFinishing, 30000));
        assertEquals(4, (int) AppHost.stored(ride.corridaId, "rating"));
        // back on the history, its row shows the stars the history brings
        AppHost.returnResult(ride, rating);
        assertTrue(AppHost.await(() -> shadowOf(((ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.ivRating))
                .getDrawable()).getCreatedFromResId() == R.drawable.ic_avaliacao_stars_4, 30000));
    }

    @Test
    public void anETicketRideIsPaidInTheAppWithoutACard() {
        ActMainNew main = signUp();
        ActPaymentNew form = NewInterfaceTest.toPayment(main, "Copacabana Palace");
        NewInterfaceTest.row(form, "E-ticket").performClick();
        ActVoucher ticket = (ActVoucher) AppHost.next(10000);
        ticket.eTicketField.setText("70012345");
        ticket.eTicketPasswordField.setText("4321");
        ticket.finalizeButton.performClick();
        AppHost.returnResult(form, ticket);
        AppHost.returnResult(main, form);
        ActDispatch ride = call(main);
        // the request carries the ticket's number and its password
        assertEquals("70012345", AppHost.storedRide(ride.corridaId).get("sVoucher"));
        assertEquals("4321", AppHost.storedRide(ride.corridaId).get("sPwsETicket"));
        ActPayment payment = payByTheValue(ride);
        assertFalse(payment.findViewById(R.id.lytCard).isShown());
        // the back end records the payment of its own ride and says yes: the screen closes
        payment.confirmButton.performClick();
        assertTrue(AppHost.screen(payment), AppHost.await(payment::isFinishing, 30000));
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        assertTrue(AppHost.stored(ride.corridaId, "paid"));
    }

    @Test
    public void aPaymentTheBackEndRefusesShowsWhyAndLeavesTheRideUnpaid() {
        ActPayment payment = payByTheValue(requestRide("4111111111111111"));
        // the card was removed meanwhile (from another phone): the ride has no card of its user left
        String card = App.appState.settings.places.get(0).userCardIdentifier;
        AppHost.backEnd("setRemoveCredicard", "{\"removeCredicardRequest\":{\"token\":\"" + App.appState.history.token + "\",\"userCardIDentifier\":\"" + card + "\"}}");
        payment.confirmButton.performClick();
        assertTrue(AppHost.await(() -> AppHost.screen(payment).contains("Nenhum cartão para esta corrida"), 30000));
        AppHost.settle(() -> false, 1000);
        assertFalse(payment.isFinishing());
    }

    @Test
    public void theRatingScreenShowsTheRideItRatesAndClosesUnratedWithoutOneOrWhenPutOff() {
        AppHost.prepare();
        AppHost.startup(true);
        // without a ride it thanks and closes at once
        ActRating none = Robolectric.buildActivity(ActRating.class, new Intent(App.instance, ActRating.class)).setup().get();
        assertEquals(none.getString(R.string.lbl_msg_rating), ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
        Ride2 h = new Ride2();
        h.code = "1234"; h.type = "S"; h.date = "10/12/2026 10:00"; h.street = "Rua A"; h.number = "10"; h.neighborhood = "Centro";
        h.destination = "Copacabana"; h.rating = 3;
        Intent open = new Intent(App.instance, ActRating.class).putExtra("his", h).putExtra("mode", 1);
        ActRating later = Robolectric.buildActivity(ActRating.class, open).setup().get();
        assertEquals("Rua A, 10 - Centro", later.originLabel.getText().toString());
        assertEquals("Copacabana", later.destinationLabel.getText().toString());
        assertEquals(3f, later.ratingBar.getRating(), 0f);
        assertEquals(R.drawable.ic_ride_scheduled_history, shadowOf(later.rideIcon.getDrawable()).getCreatedFromResId());
        // opened from the history (mode 1) its other button cancels
        assertEquals(later.getString(R.string.lbl_cancel), later.questionButton.getText().toString());
        later.questionButton.performClick();
        assertTrue(later.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(later).getResultCode());
    }

    /** Closes the ride screen, back on the main screen, and delivers a push of the ride. */
    private static ActDispatch reopen(ActDispatch ride, String action) {
        ride.onPause();
        ride.finish();
        push(action, ride.corridaId);
        return ride;
    }

    /**
     * Signs a user up and requests a ride through the new interface's screens, paid in cash, or with the cards given
     * (registered first with ActRegisterCard, as from the cards screen) in the app on the first; returns the ride screen.
     */
    private static ActDispatch requestRide(String... cards) {
        ActMainNew main = signUp();
        for (String card : cards) {
            registerCard(card);
        }
        if (cards.length == 0) {
            NewInterfaceTest.toRouteCard(main);
        } else {
            ActPaymentNew form = NewInterfaceTest.toPayment(main, "Copacabana Palace");
            NewInterfaceTest.row(form, "Cartão de crédito no aplicativo").performClick();
            AppHost.returnResult(main, form);
        }
        return call(main);
    }

    /** Signs a user up (its rides polled by the service) on the new interface's main screen. */
    private static ActMainNew signUp() {
        Application app = AppHost.prepare();
        service = Robolectric.buildService(SerDispatch.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SerDispatch.class), service.get().onBind(null));
        return AppHost.signUp(AppHost.newPhone());
    }

    /** Calls the taxi of the route card: the ride screen, once it has the ride. */
    private static ActDispatch call(ActMainNew main) {
        ActDispatch ride = requested(main);
        assertTrue(AppHost.await(() -> { pumpService(); return ride.ride != null; }, 30000));
        return ride;
    }

    /** Calls the taxi of the route card: the ride screen, before the service polls the ride. */
    private static ActDispatch requested(ActMainNew main) {
        NewInterfaceTest.call(main);
        ActDispatch opened = null;
        for (Activity screen : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            opened = screen instanceof ActDispatch ? (ActDispatch) screen : opened;
        }
        assertNotNull(opened);
        // before the first status the value pays nothing
        assertFalse(opened.valueText.isEnabled());
        return opened;
    }

    /**
     * The finished ride waits for its payment: the payment opened at once is put off, and the value opens it again.
     */
    private static ActPayment payByTheValue(ActDispatch ride) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppHost.screen(ride), AppHost.await(() -> { pumpService(); return shadowOf(app).peekNextStartedActivity() != null; }, 90000));
        ActPayment first = (ActPayment) AppHost.next(10000);
        first.onSupportNavigateUp();
        AppHost.returnResult(ride, first);
        assertTrue(ride.valueText.isEnabled());
        ride.valueText.performClick();
        return (ActPayment) AppHost.next(10000);
    }

    /** Registers a card through the card form, as the cards screen opens it. */
    private static void registerCard(String number) {
        Intent open = new Intent(App.instance, ActRegisterCard.class).putExtra("lat", -22.9068).putExtra("lng", -43.1729);
        ActRegisterCard form = Robolectric.buildActivity(ActRegisterCard.class, open).setup().get();
        AppHost.fillCard(form, number);
        int before = App.appState.settings.places.size();
        form.registerButton.performClick();
        assertTrue(AppHost.screen(form), AppHost.await(() -> form.isFinishing() && App.appState.settings.places.size() == before + 1, 30000));
    }

    private static ServiceController<SerDispatch> service;


    /** Runs the start commands the app sent to the polling service, as the host does. */
    private static void pumpService() {
        Intent start;
        while ((start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.withIntent(start).startCommand(0, 1);
        }
    }

    /** Delivers a push as the host does. */
    private static void push(String action, String rideId) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("x")
                .addData("title", "Taxi").addData("text", "push " + action).addData("action", action).addData("data", rideId).build());
    }
}
