package br.com.telletec.taxion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.ActDateTimePicker;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActPaymentNew;
import br.com.telletec.taxion.ui.ActSetOff;

/** The new interface: trip addresses, payment, schedule and the ride request from the main map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewInterfaceTest.WorkerFilter.class)
public class NewInterfaceTest {

    /** As on Android, a Filter filters on a worker thread and publishes on the main one (Robolectric runs it inline). */
    @Implements(Filter.class)
    public static class WorkerFilter {
        @RealObject
        Filter real;

        @Implementation
        protected void filter(CharSequence text, Filter.FilterListener listener) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                Object results = ReflectionHelpers.callInstanceMethod(real, "performFiltering", ClassParameter.from(CharSequence.class, text));
                main.post(() -> ReflectionHelpers.callInstanceMethod(real, "publishResults", ClassParameter.from(CharSequence.class, text),
                        new ClassParameter<>(ReflectionHelpers.loadClass(Filter.class.getClassLoader(), "android.widget.Filter$FilterResults"), results)));
            }).start();
        }
    }

    @Test
    public void pickingTheDestinationOpensThePaymentStep() {
        AppHost.prepare();
        ActMainNew main = AppHost.signUp(newPhone());
        ActPaymentNew payment = toPayment(main, "Copacabana");
        assertEquals("Copacabana", main.ride.destination.neighborhood);
        assertNotNull(main.ride.origin.location);
        assertTrue(AppHost.screen(payment), AppHost.screen(payment).contains("Dinheiro"));
    }

    @Test
    public void cashWithADiscountTierShowsTheRouteCard() {
        AppHost.prepare();
        ActMainNew main = AppHost.signUp(newPhone());
        toRouteCard(main);
        assertEquals("D", main.ride.details.note);
        assertEquals(10, main.ride.details.count);
        String estimate = ((TextView) main.findViewById(R.id.txtEstimated)).getText().toString();
        assertTrue(AppHost.await(() -> !((TextView) main.findViewById(R.id.txtEstimated)).getText().toString().equals(estimate), 10000));
    }

    @Test
    public void callingTheCarStoresTheRideAndOpensTheRideScreen() {
        AppHost.prepare();
        ActMainNew main = AppHost.signUp(newPhone());
        toRouteCard(main);
        main.callButton.performClick();
        ActAddress boarding = (ActAddress) AppHost.next(10000);
        assertEquals(3, boarding.screenType);
        boarding.findViewById(R.id.btnConfirm).performClick();
        returnResult(main, boarding);
        Activity dispatch = AppHost.next(20000);
        assertEquals(ActDispatch.class, dispatch == null ? null : dispatch.getClass());
        assertTrue(Integer.parseInt(dispatch.getIntent().getStringExtra("corridaId")) > 1000);
    }

    @Test
    public void schedulingARideKeepsItsDateAndGoesOnToTheAddresses() {
        AppHost.prepare();
        ActMainNew main = AppHost.signUp(newPhone());
        main.dateIcon.performClick();
        ActDateTimePicker picker = (ActDateTimePicker) AppHost.next(10000);
        java.util.Calendar later = java.util.Calendar.getInstance();
        later.add(java.util.Calendar.DAY_OF_MONTH, 2);
        AppHost.await(() -> false, 500);
        picker.datePicker.updateDate(later.get(java.util.Calendar.YEAR), later.get(java.util.Calendar.MONTH), later.get(java.util.Calendar.DAY_OF_MONTH));
        String when = picker.getSelectedDateTime();
        picker.okButton.performClick();
        returnResult(main, picker);
        assertEquals(when, main.ride.paymentLabel);
        assertEquals(ActAddress.class, AppHost.next(10000).getClass());
    }

    @Test
    public void aRideTooShortForADiscountTakesTheFirstTierWithoutAsking() {
        AppHost.prepare();
        ActMainNew main = AppHost.signUp(newPhone());
        ActPaymentNew payment = toPayment(main, "Theatro Municipal");
        // the back end allows discounts from 2 km: the answer "not allowed" still counts as an answer (0, not -1)
        assertTrue(AppHost.await(() -> payment.discountAllowed == 0, 10000));
        row(payment, "Dinheiro").performClick();
        returnResult(main, payment);
        assertEquals(0, main.ride.details.count);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lytFooter).getVisibility());
    }

    /** A phone no account has yet (the back end keeps its accounts while it runs). */
    private static String newPhone() {
        return String.format("(21) 9%08d", System.currentTimeMillis() % 100000000L);
    }

    /** From the main map: "where to?", the origin from my position, a destination from the Places predictions. */
    private static ActPaymentNew toPayment(ActMainNew main, String destination) {
        assertTrue(AppHost.await(() -> main.position != null, 10000));
        main.originEdit.performClick();
        ActAddress address = (ActAddress) AppHost.next(10000);
        assertTrue(AppHost.screen(address), AppHost.await(() -> address.origin != null, 20000));
        address.destinyInput.setText(destination);
        assertTrue(AppHost.await(() -> address.placesAdapter.getCount() > 0, 10000));
        address.placeList.performItemClick(null, 0, 0);
        assertTrue(AppHost.await(address::isFinishing, 10000));
        returnResult(main, address);
        Activity next = AppHost.next(20000);
        assertTrue(String.valueOf(next), next instanceof ActPaymentNew);
        return (ActPaymentNew) next;
    }

    /** Cash, then its 10% tier (the route is long enough for a discount): the main screen shows the route card. */
    private static void toRouteCard(ActMainNew main) {
        ActPaymentNew payment = toPayment(main, "Copacabana Palace");
        assertTrue(AppHost.await(() -> payment.discountAllowed == 1, 10000));
        row(payment, "Dinheiro").performClick();
        ActSetOff setOff = (ActSetOff) AppHost.next(10000);
        setOff.findViewById(R.id.btnSetOff1).performClick();
        returnResult(payment, setOff);
        returnResult(main, payment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lytFooter).getVisibility());
    }

    private static View row(ActPaymentNew payment, String text) {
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

    /** The finished child's result, handed to the parent as Android does. */
    private static void returnResult(Activity parent, Activity child) {
        assertTrue(AppHost.await(child::isFinishing, 10000));
        ShadowActivity done = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), done.getResultCode(), done.getResultIntent());
    }
}
