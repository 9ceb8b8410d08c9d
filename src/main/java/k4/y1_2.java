/*
 * A support-library Fragment that hosts LifecycleCallbacks by tag and forwards its own lifecycle,
 * activity results, state saving and dumps to each of them. k records the stage reached: 0 before
 * onCreate, then 1 created, 2 started, 3 resumed, 4 stopped and 5 destroyed. l keeps the creation
 * bundle, so a callback added after creation can be brought up to date by a task posted to the
 * main looper.
 */
package k4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public final class y1_2 extends Fragment implements e_2 {

    /**
     * The keys are weak and the fragments are held by weak references, so this static map keeps
     * neither alive.
     */
    public static final WeakHashMap<androidx.fragment.app.n_2, WeakReference<y1_2>> m = new WeakHashMap();

    public final y.b_2<String, LifecycleCallback> j = new y.b_2();

    public int k = 0;

    public Bundle l;

    @Override // k4.e_2
    public final void a(String tag, LifecycleCallback lifecycleCallback) {
        y.h_2<String, LifecycleCallback> callbacks = this.j;

        // Tags are unique: adding a second callback under an existing tag throws rather than
        // replacing the first.
        if (callbacks.containsKey(tag)) {
            throw new IllegalArgumentException(a7.d_2.n(tag.length() + 59, "LifecycleCallback with tag ", tag,
                    " already added to this fragment."));
        } else {
            callbacks.put(tag, lifecycleCallback);
            // Once onCreate has run, the new callback has missed earlier events, so a z1_2 is
            // posted to the main looper to replay them later rather than inline.
            if (this.k > 0) {
                new w4.c_2(Looper.getMainLooper()).post(new z1_2(this, lifecycleCallback, tag, 0));
            }
        }
    }

    @Override // k4.e_2
    public final LifecycleCallback b(Class callbackClass, String tag) {
        // A missing tag yields null, which cast passes through; a callback of another class throws
        // ClassCastException.
        return (LifecycleCallback) callbackClass.cast(this.j.getOrDefault(tag, null));
    }

    @Override // k4.e_2
    public final Activity c() {
        return getActivity();
    }

    @Override // androidx.fragment.app.Fragment
    public final void dump(String prefix, FileDescriptor fileDescriptor, PrintWriter writer, String[] args) {
        super.dump(prefix, fileDescriptor, writer, args);
        Iterator it = this.j.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) it.next()).a(prefix, fileDescriptor, writer, args);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Iterator it = this.j.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) it.next()).c(requestCode, resultCode, intent);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.k = 1;
        this.l = bundle;
        // Each callback gets the sub-bundle saved under its tag, or null when the fragment is
        // created without saved state.
        for (Map.Entry entry : this.j.entrySet()) {
            ((LifecycleCallback) entry.getValue()).d(bundle != null ? bundle.getBundle((String) entry.getKey()) : null);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroy() {
        super.onDestroy();
        this.k = 5;
        Iterator it = this.j.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) it.next()).getClass();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        this.k = 3;
        Iterator it = this.j.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) it.next()).e();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Each callback writes into a fresh bundle stored under its tag, the same key that
            // onCreate reads on restore.
            for (Map.Entry entry : this.j.entrySet()) {
                Bundle callbackState = new Bundle();
                ((LifecycleCallback) entry.getValue()).f(callbackState);
                bundle.putBundle((String) entry.getKey(), callbackState);
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onStart() {
        super.onStart();
        this.k = 2;
        Iterator it = this.j.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) it.next()).g();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onStop() {
        super.onStop();
        this.k = 4;
        Iterator it = this.j.values().iterator();
        while (it.hasNext()) {
            ((LifecycleCallback) it.next()).h();
        }
    }
}
