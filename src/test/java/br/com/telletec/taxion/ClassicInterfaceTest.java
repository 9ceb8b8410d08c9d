package br.com.telletec.taxion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.libraries.places.widget.AutocompleteActivity;

import app.model.Session;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.ActLogin;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

/** The classic interface: the main map with the pickup address and categories, and the ride request form. */
@RunWith(RobolectricTestRunner.class)
public class ClassicInterfaceTest {

    @Test
    public void mainLocatesMeAndShowsThePickupAddress() {
        ActMain main = classicMain(newPhone());
        // the device is in the centre of Rio: the nearest known address is shown as the pickup
        assertEquals("Avenida Rio Branco, 156", main.txtAddress.getText().toString());
        assertEquals("Centro, Rio de Janeiro", main.txtCity.getText().toString());
    }

    @Test
    public void pickingACategoryShowsTheNearbyTaxisOfThatCategory() {
        ActMain main = classicMain(newPhone());
        // the startup mask's bits land in MapSettings2.featureBitN, so the screens' own flags (here the taxi refresh)
        // are set as that mask would, for the bit behind each is unknown
        App.appState.settings.notifications = true;
        main.ivTaxiRosa.performClick();
        assertEquals(ActMain.TaxiType.PINK, ActMain.taxiType);
        // the back end's pink taxi (type 2) near the pickup is the only one drawn
        assertTrue(AppHost.await(() -> main.makers != null && main.makers.size() == 1 && main.makers.get(0).label.equals("105"), 30000));
    }

    @Test
    public void requestFormSendsTheRideAndOpensTheRideScreen() {
        ActMain main = classicMain(newPhone());
        main.btnCallTaxi.performClick();
        ActSolicitation form = (ActSolicitation) AppHost.next(30000);
        assertEquals("Maria Teste", form.txtPassenger.getText().toString());
        form.txtDestination.performClick();
        pickPlace(form, "Copacabana Palace");
        assertTrue(form.txtDestination.getText().toString().startsWith("Avenida Atlântica"));
        form.txtFormaPGTO.performClick();
        form.dialog.getListView().performItemClick(null, 0, 0);
        form.btnConfirm.performClick();
        String yes = form.getString(R.string.lbl_yes);
        assertTrue(AppHost.await(() -> AppHost.screen(form).contains(yes), 10000));
        form.dialogMain.primaryButton.performClick();
        Activity ride = AppHost.next(30000);
        assertEquals(ActDispatch.class, ride == null ? null : ride.getClass());
    }

    @Test
    public void estimateIsTheFlagFallPlusThePricePerKmOfTheLoginAtLeastTheMinimum() {
        ActMain main = classicMain(newPhone());
        main.btnCallTaxi.performClick();
        ActSolicitation form = (ActSolicitation) AppHost.next(30000);
        App.appState.settings.connected = true; // the estimate flag (see pickingACategory...)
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
        ActMain main = classicMain(newPhone());
        main.btnCallTaxi.performClick();
        ActSolicitation form = (ActSolicitation) AppHost.next(30000);
        // the stored payment type (cash) is filled in; the destination is optional but asked for
        assertEquals("Dinheiro", form.txtFormaPGTO.getText().toString());
        form.btnConfirm.performClick();
        String noDestination = form.getString(R.string.msg_solicitation_17);
        assertTrue(AppHost.await(() -> form.dialogMain.isShowing() && form.dialogMain.infoText.getText().toString().equals(noDestination), 10000));
        assertNull(AppHost.next(1000));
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
        assertNull(AppHost.next(1000));
    }

    /** The back-end stand-in and a new process of the app (see restart). */
    private static void newProcess() {
        AppHost.prepare();
        restart();
    }

    /**
     * The process starts anew: its statics empty again (Robolectric keeps them between tests and activities) and the
     * Application's onCreate run on them; what the app stored (user, preferences) stays.
     */
    private static void restart() {
        App.appState = new Session();
        App.session = null;
        App.instance.onCreate();
    }

    /** A phone number the back end has not seen (its stand-in may be shared by other runs on this machine). */
    private static String newPhone() {
        return "219" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    private static ActMain loggedOutMain() {
        newProcess();
        Activity next = AppHost.startup(AppHost.launch(), true);
        assertEquals(ActMain.class, next == null ? null : next.getClass());
        return (ActMain) next;
    }

    /** The classic main screen of a user who signed up and opened the app again, once it shows the pickup address. */
    private static ActMain classicMain(String phone) {
        newProcess();
        AppHost.signUp(phone).finish();
        restart();
        Activity next = AppHost.startup(AppHost.launch(), true);
        assertEquals(ActMain.class, next == null ? null : next.getClass());
        ActMain main = (ActMain) next;
        assertTrue(AppHost.screen(main), AppHost.await(() -> main.txtAddress.getText().length() > 0, 30000));
        return main;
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
