package br.com.telletec.taxion;

import static org.junit.Assert.assertEquals;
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
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.listeners.RouteUpdateRunnable;
import app.model.DiscountInfo;
import app.model.Identity;
import app.model.ScreenState;
import br.com.telletec.taxion.fcm.MyFirebaseMessagingService;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActCallApp;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActMessage;
import br.com.telletec.taxion.ui.ActRating;
import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.App;
import br.com.telletec.taxion.ui.SerDispatch;

/**
 * Issue 12: the ride screen (follow, chat, rate, cancel, history), its polling service and the push messages.
 * The screen draws its unread-message badge from Paint metrics, which only the native graphics measure.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class RideTest {

    /** The process ends with the test: its polling service stops and the map tasks already timed run out. */
    @After
    public void endProcess() {
        if (service != null) {
            service.destroy();
            service = null;
        }
        AppHost.await(() -> false, 500);
    }

    @Test
    public void aRidePushOpensTheRideFromTheOpenMainScreen() {
        AppHost.prepare();
        Activity main = AppHost.startup(AppHost.launch(), true);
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
        AppHost.startup(AppHost.launch(), true);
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
        String onBoard = ride.getString(R.string.lbl_tripulado);
        assertTrue(AppHost.await(() -> { pumpService(); return ride.statusText.getText().toString().equals(onBoard); }, 60000));
    }

    @Test
    public void cancellingTheRideAsksWhyAndTellsTheBackEnd() {
        ActDispatch ride = requestRide();
        ride.osText.performClick();
        AppHost.settle(() -> true, 100);
        if (ride.alertDialog != null && ride.alertDialog.isShowing()) {
            ride.alertDialog.getListView().performItemClick(null, 0, 0);
        }
        AppHost.settle(() -> ride.dialog.isShowing(), 5000);
        ride.dialog.primaryButton.performClick();
        String cancelled = ride.getString(R.string.lbl_cancelled);
        assertTrue(AppHost.await(() -> { pumpService(); return ride.statusText.getText().toString().equals(cancelled); }, 60000));
    }

    @Test
    public void theChatSendsAMessageToTheDriver() {
        ActDispatch ride = requestRide();
        shadowOf(ride).clickMenuItem(R.id.menu_chat);
        ActMessage chat = (ActMessage) AppHost.next(10000);
        chat.messageInput.setText("Estou no portão");
        chat.sendButton.performClick();
        assertTrue(AppHost.await(() -> AppHost.screen(chat).contains("Estou no portão"), 30000));
    }

    @Test
    public void theHistoryListsMyRidesAndOpensOne() {
        String id = reopen(requestRide(), "C").corridaId;
        ActDispatch ride = (ActDispatch) AppHost.next(10000);
        ride.loadingImage.performClick();
        ListView list = ride.findViewById(R.id.lvHistory);
        assertTrue(AppHost.await(() -> list.isShown() && list.getCount() > 0, 30000));
        list.performItemClick(null, 0, 0);
        assertEquals(id, ride.corridaId);
        assertEquals(ScreenState.DispatchStatus.ONGOING, ride.menuType);
    }

    @Test
    public void aRatingPushOpensTheRatingOfTheRideAndSendsTheStars() {
        reopen(requestRide(), "A");
        AppHost.next(10000);
        Activity next = AppHost.next(30000);
        assertEquals(ActRating.class, next == null ? null : next.getClass());
        ActRating rating = (ActRating) next;
        rating.ratingBar.setRating(5);
        rating.ratingButton.performClick();
        assertTrue(AppHost.await(rating::isFinishing, 30000));
    }

    /** Closes the ride screen, back on the main screen, and delivers a push of the ride. */
    private static ActDispatch reopen(ActDispatch ride, String action) {
        ride.onPause();
        ride.finish();
        push(action, ride.corridaId);
        return ride;
    }

    /** Signs a user up, requests a ride from the main screen the way the app sends it, and returns the ride screen it opens. */
    private static ActDispatch requestRide() {
        Application app = AppHost.prepare();
        String phone = "219" + (10000000 + phones++ % 90000000);
        service = Robolectric.buildService(SerDispatch.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SerDispatch.class), service.get().onBind(null));
        ActMainNew main = AppHost.signUp(phone);
        DiscountInfo d = new DiscountInfo();
        d.passenger = "Maria"; d.address = "Rua A"; d.number = "10"; d.city = "Rio de Janeiro"; d.region = "RJ";
        d.cellphone = phone; d.paymentType = "D"; d.latitude = "-22,9068"; d.longitude = "-43,1729"; d.code = "";
        d.destination = new Identity("Centro", "-22,91", "-43,18");
        main.runOnUiThread(new RouteUpdateRunnable(main, d));
        Activity next = AppHost.next(30000);
        assertEquals(ActDispatch.class, next == null ? null : next.getClass());
        ActDispatch ride = (ActDispatch) next;
        assertTrue(AppHost.await(() -> { pumpService(); return ride.ride != null; }, 30000));
        return ride;
    }

    private static ServiceController<SerDispatch> service;

    /** Phones no earlier run signed up (the back end keeps its accounts while it runs). */
    private static long phones = System.currentTimeMillis() % 10000000L * 10;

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
