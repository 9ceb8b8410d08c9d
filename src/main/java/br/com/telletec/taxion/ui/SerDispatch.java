/*
 * Bound and started service that loads ride dispatch information on a background thread.
 * onStartCommand reads the token, ride id and message id from the SerDisp preferences, cancels
 * existing workers and starts one new DispatchWorker. That worker's ActionController fetches
 * either the stored ride or the last one, and a DispatchListenerForwarder relays its results.
 * Clients bind through LocalBinder to reach the service, and onDestroy cancels the workers.
 */
package br.com.telletec.taxion.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import br.com.telletec.taxion.gp.R;
import app.login.ActionController;
import app.model.Ride;

import java.util.ArrayList;

public class SerDispatch extends Service {

    /* Action name used for the dispatch send intents */
    public static final String sendAction = "br.com.telletec.taxion." + App.instance.getString(R.string.code_business) + ".send";
    public final String logTag = "SerDispatch";
    public boolean running;
    public final ArrayList<DispatchListener> listeners = new ArrayList<>();
    /**
     * onStartCommand clears this list before adding its new worker.
     */
    public final ArrayList<DispatchWorker> workers;
    public String token;
    public String corridaId;
    public long messageId;
    public final LocalBinder binder = new LocalBinder();

    public SerDispatch() {
        running = false;
        workers = new ArrayList<>();
    }

    public enum DispatchType {
        MESSAGE
    }

    public interface DispatchListener {
        void onResult(Ride ride);

        void onMessage(String text, boolean doubleAction);

        void onStarted();
    }

    /**
     * The count is read once before the loop, so a listener added during notification is not
     * called this time.
     */
    public static void notifyStarted(SerDispatch service) {
        int count = service.listeners.size();
        for (int i = 0; i < count; i++) {
            DispatchListener listener = service.listeners.get(i);
            listener.onStarted();
        }
    }

    /* Worker thread that loads the dispatch data and reports to its listeners */
    public final class DispatchWorker extends Thread {
        public final String corridaId;
        public long messageId;
        public String token;
        public final ActionController client;
        public final ArrayList<DispatchListener> listeners = new ArrayList<>();
        /**
         * Set to false by cancelWorkers to mark the worker as cancelled.
         */
        public boolean active = true;
        public boolean stopped;
        public final SerDispatch service = SerDispatch.this;
        /* Last ride status seen by this worker */
        public String label;

        /**
         * The token goes to the worker's ActionController, which reports back through a
         * DispatchServiceCallback bound to this worker.
         */
        public DispatchWorker(Context ctx, String token, String corridaId, long messageId) {
            // The thread name carries the ride id, e.g. "WorkerDispatch-null" when no id is
            // stored.
            super("WorkerDispatch-" + corridaId);
            this.corridaId = corridaId;
            this.messageId = messageId;
            this.stopped = false;
            this.client = new ActionController(ctx);
            this.client.token = token;
            client.addListener(new DispatchServiceCallback(this));
        }

        public static void notifyMessage(DispatchWorker worker, String text, boolean doubleAction) {
            int count = worker.listeners.size();
            for (int i = 0; i < count; i++) {
                DispatchListener listener = worker.listeners.get(i);
                listener.onMessage(text, doubleAction);
            }
        }

        @Override
        public void run() {
            // With a stored ride id, that dispatch and message are fetched; without one, the last
            // order is requested with -1.
            if (corridaId != null) {
                client.fetchInfoDispatch(corridaId, messageId);
            } else {
                client.fetchLastOs(-1);
            }
        }

    }

    /* Object used to manage communication with this Service class */
    public final class LocalBinder extends Binder {
        public SerDispatch getService() {
            return SerDispatch.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind when clients bind again after all have
        // unbound.
        return true;
    }

    /* Create the service */
    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        Log.i(logTag, "onCreate");
    }

    @Override
    public void onDestroy() {
        Log.i(logTag, "onDestroy");
        cancelWorkers();
        running = false;
        super.onDestroy();
    }

    public void cancelWorkers() {
        int count = workers.size();
        for (int i = 0; i < count; i++) {
            DispatchWorker worker = workers.get(i);
            ActionController client = worker.client;
            // Each worker's client is marked busy and has its pending requests cancelled, and the
            // worker is flagged inactive, before the list is emptied.
            client.busy = true;
            client.client.cancelRequests(client.context, true);
            worker.active = false;
        }
        workers.clear();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(logTag, "onStartCommand");
        SharedPreferences storage = getSharedPreferences("SerDisp", Context.MODE_PRIVATE);
        this.token = storage.getString("token", null);
        this.corridaId = storage.getString("corridaId", null);
        // messageId is stored as an int and widened to long, defaulting to 0, while token and
        // corridaId default to null.
        this.messageId = storage.getInt("messageId", 0);
        cancelWorkers();
        DispatchWorker worker = new DispatchWorker(getApplicationContext(), this.token, this.corridaId, this.messageId);
        this.workers.add(worker);
        // The listener is attached before start(), so every result reaches it.
        worker.listeners.add(new DispatchListenerForwarder(this));
        worker.start();
        // Restart behaviour is left to Service's default result.
        return super.onStartCommand(intent, flags, startId);
    }

}
