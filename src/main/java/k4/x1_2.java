/*
 * Runs one of several deferred tasks, chosen by the kind in a, with up to three untyped arguments
 * that run() casts to the types that kind expects. Kind 0 replays lifecycle callbacks up to a
 * recorded stage. Kind 1 reads an Install Referrer service response and logs a campaign event
 * unless the install timestamp matches the stored one. Kinds 2 and 3 hand an event or a user
 * property to the d7_2 engine, and kind 4 fetches an app instance id and reports it to a cb. Kind
 * 5 finishes a job, and any other kind passes two intents to a receiver.
 */
package k4;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.internal.measurement.a8_2;
import com.google.android.gms.internal.measurement.cb;
import com.google.android.gms.internal.measurement.d8;
import com.google.android.gms.internal.measurement.i7_2;
import com.google.android.gms.internal.measurement.x8;

import f5.a4;
import f5.d7_2;
import f5.e5_2;
import f5.f4_2;
import f5.f6_2;
import f5.g7_2;
import f5.h4_2;
import f5.h7_2;
import f5.i3_2;
import f5.k4_2;
import f5.n7_2;
import f5.q3_2;
import f5.q4_2;
import f5.r3_2;
import f5.r4_2;
import f5.r6_2;
import f5.t3_2;
import f5.u6_2;

import java.util.ArrayList;

public final class x1_2 implements Runnable {
    // Selects which task run() performs
    public final int a;

    /**
     * b, c and d hold the task's arguments: run() reads b as first, c as second and d as target,
     * and casts each by kind, so a kind paired with the wrong argument types fails with
     * ClassCastException only when run() executes.
     */
    public final Object b;

    public final Object c;

    public final Object d;

    /**
     * The target is stored in d and the two arguments in b and c, matching how run() reads them
     * back.
     */
    public x1_2(Object target, Object first, Object second, int kind) {
        this.a = kind;
        this.d = target;
        this.b = first;
        this.c = second;
    }

    /**
     * Used only for kind 5; the job helper, log and job parameters land in b, c and d, which run()
     * reads as first, second and target.
     */
    public x1_2(r6_2 jobHelper, q3_2 log, JobParameters parameters) {
        this.a = 5;
        this.b = jobHelper;
        this.c = log;
        this.d = parameters;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.a;
        Object second = this.c;
        Object first = this.b;
        Object target = this.d;
        switch (kind) {
            case 0: {
                w1_2 state = (w1_2) target;
                // state.b counts how far the lifecycle has gone, and each stage reached triggers
                // its callback in order; for example, state.b of 3 calls d, g and e but not h. The
                // saved state given to d is the sub-bundle stored under this callback's tag, or
                // null when nothing was saved.
                if (state.b > 0) {
                    LifecycleCallback callback = (LifecycleCallback) first;
                    Bundle saved = state.c;
                    callback.d(saved != null ? saved.getBundle((String) second) : null);
                }
                if (state.b >= 2) {
                    ((LifecycleCallback) first).g();
                }
                if (state.b >= 3) {
                    ((LifecycleCallback) first).e();
                }
                if (state.b >= 4) {
                    ((LifecycleCallback) first).h();
                }
                if (state.b >= 5) {
                    ((LifecycleCallback) first).getClass();
                }
                return;
            }
            case 1: {
                h4_2 referrerConnection = (h4_2) target;
                f4_2 referrerClient = referrerConnection.b;
                com.google.android.gms.internal.measurement.v1_2 referrerService = (com.google.android.gms.internal.measurement.v1_2) first;
                ServiceConnection serviceConnection = (ServiceConnection) second;
                q4_2 runtime = referrerClient.a;
                k4_2 scheduler = runtime.j;
                q4_2.i(scheduler);
                scheduler.m();
                q3_2 log = runtime.i;
                Bundle response;
                // A missing service, a null response and a thrown exception all leave response
                // null, which skips processing but still reaches the unbind below.
                if (referrerService == null) {
                    q4_2.i(log);
                    log.i.c("Attempting to use Install Referrer Service while it is not initialized");
                    response = null;
                } else {
                    Bundle request = new Bundle();
                    request.putString("package_name", referrerConnection.a);
                    try {
                        response = referrerService.a(request);
                        if (response == null) {
                            q4_2.i(log);
                            log.f.c("Install Referrer Service returned a null response");
                            response = null;
                        }
                    } catch (Exception exception) {
                        q4_2.i(log);
                        log.f.b(exception.getMessage(), "Exception occurred while retrieving the Install Referrer");
                        response = null;
                    }
                }
                q4_2 owner = referrerClient.a;
                k4_2 ownerScheduler = owner.j;
                q4_2.i(ownerScheduler);
                ownerScheduler.m();
                processing: {
                    if (response != null) {
                        // Timestamps arrive in seconds and are scaled to milliseconds, so 1,700
                        // seconds becomes 1,700,000; a missing key yields 0, which is treated as
                        // absent.
                        long installBegin = response.getLong("install_begin_timestamp_seconds", 0L) * 1000;
                        q3_2 ownerLog = owner.i;
                        if (installBegin == 0) {
                            q4_2.i(ownerLog);
                            ownerLog.i.c("Service response is missing Install Referrer install timestamp");
                        } else {
                            String referrer = response.getString("install_referrer");
                            if (referrer != null && !referrer.isEmpty()) {
                                q4_2.i(ownerLog);
                                ownerLog.n.b(referrer, "InstallReferrer API result");
                                h7_2 utils = owner.l;
                                q4_2.d(utils);
                                // The referrer is prefixed with "?" so that Uri.parse sees it as a
                                // query string, from which z extracts the campaign parameters.
                                Bundle campaign = utils.z(Uri.parse(referrer.length() != 0 ? "?".concat(referrer) : new String("?")));
                                if (campaign != null) {
                                    String medium = campaign.getString("medium");
                                    // Only a medium that is present and is neither "(not set)" nor
                                    // "organic" counts as an ad campaign, and only such a campaign
                                    // must carry a click timestamp.
                                    boolean isAdCampaign = medium != null && !"(not set)".equalsIgnoreCase(medium) && !"organic".equalsIgnoreCase(medium);
                                    if (isAdCampaign) {
                                        long clickTimestamp = response.getLong("referrer_click_timestamp_seconds", 0L) * 1000;
                                        if (clickTimestamp == 0) {
                                            q4_2.i(ownerLog);
                                            ownerLog.f.c("Install Referrer is missing click timestamp for ad campaign");
                                            // Leaving the labeled block skips logging entirely but
                                            // still falls through to the unbind.
                                            break processing;
                                        }
                                        campaign.putLong("click_timestamp", clickTimestamp);
                                    }
                                    a4 prefs = owner.h;
                                    q4_2.d(prefs);
                                    // The install timestamp serves as a dedupe key: if it equals
                                    // the stored one, this campaign was logged before and is not
                                    // sent again.
                                    if (installBegin == prefs.k.a()) {
                                        q4_2.i(ownerLog);
                                        ownerLog.n.c("Install Referrer campaign has already been logged");
                                    } else {
                                        ((d8) a8_2.b.i0()).i0();
                                        // Logs only when flag u0 is off or owner.e() is true;
                                        // otherwise nothing is stored, so a later run can still
                                        // log the campaign.
                                        if (!owner.g.v(null, f5.o_2.u0) || owner.e()) {
                                            // The timestamp is stored before the event is sent, so
                                            // a repeat run with the same response is reported as
                                            // already logged.
                                            prefs.k.b(installBegin);
                                            q4_2.i(ownerLog);
                                            ownerLog.n.b("referrer API", "Logging Install Referrer campaign from sdk with ");
                                            campaign.putString("_cis", "referrer API");
                                            e5_2 events = owner.p;
                                            q4_2.h(events);
                                            // The campaign is tagged with its source under _cis
                                            // and logged as a _cmp event with origin auto.
                                            events.J("auto", "_cmp", campaign);
                                        }
                                    }
                                } else {
                                    q4_2.i(ownerLog);
                                    ownerLog.f.c("No campaign params defined in Install Referrer result");
                                }
                            } else {
                                q4_2.i(ownerLog);
                                ownerLog.f.c("No referrer defined in Install Referrer response");
                            }
                        }
                    }
                }
                // The connection is unbound once processing ends, including when response is null
                // or the labeled block was left early.
                if (serviceConnection != null) {
                    o4.a_2.b().getClass();
                    owner.a.unbindService(serviceConnection);
                }
                return;
            }
            case 2: {
                r4_2 worker = (r4_2) target;
                worker.a.J();
                f5.n_2 event = (f5.n_2) first;
                String appId = (String) second;
                d7_2 engine = worker.a;
                // Looks up the stored app record; a missing record, or one whose J() value is
                // empty, drops the event in the else branch below.
                t3_2 app = engine.E().W(appId);
                q4_2 runtime = engine.j;
                if (app != null && !TextUtils.isEmpty(app.J())) {
                    Boolean versionMatches = engine.u(app);
                    // engine.u has three outcomes. Null means the package could not be found: this
                    // is logged (except for _ui events), but the event is still processed. False
                    // drops the event, and true proceeds.
                    if (versionMatches == null) {
                        if (!"_ui".equals(event.a)) {
                            q3_2 log = runtime.i;
                            q4_2.i(log);
                            r3_2 loggedAppId = q3_2.u(appId);
                            log.i.b(loggedAppId, "Could not find package. appId");
                        }
                    } else if (!versionMatches.booleanValue()) {
                        q3_2 log = runtime.i;
                        q4_2.i(log);
                        r3_2 loggedAppId = q3_2.u(appId);
                        log.f.b(loggedAppId, "App version does not match; dropping event. appId");
                        return;
                    }
                    String appIdentifier = app.u();
                    String appVersion = app.J();
                    long appVersionCode = app.L();
                    String installSource = app.N();
                    long sdkVersion = app.P();
                    long signatureHash = app.R();
                    boolean enabledFlag = app.U();
                    String adminId = app.F();
                    long moduleVersion = app.g();
                    boolean firstOption = app.h();
                    boolean secondOption = app.i();
                    String instanceId = app.x();
                    k4_2 appScheduler = app.a.j;
                    q4_2.i(appScheduler);
                    appScheduler.m();
                    Boolean personalization = app.t;
                    long settingsVersion = app.T();
                    ArrayList eventList = app.j();
                    x8.a();
                    // The A() value is sent only when flag j0 is on for this app, and the consent
                    // string from engine.a only when flag O0 is on; otherwise null and an empty
                    // string are sent instead.
                    String sessionValue = runtime.g.v(app.n(), f5.o_2.j0) ? app.A() : null;
                    i7_2.a();
                    String consentValue = runtime.g.v(null, f5.o_2.O0) ? engine.a(appId).c() : "";
                    // Fields not taken from the app record are fixed to false, 0 or null before
                    // the event is handed to engine.w.
                    engine.w(event, new n7_2(appId, appIdentifier, appVersion, appVersionCode, installSource, sdkVersion, signatureHash, null, enabledFlag, false, adminId, moduleVersion, 0L, 0, firstOption, secondOption, false, instanceId, personalization, settingsVersion, eventList, sessionValue, consentValue));
                } else {
                    q3_2 log = runtime.i;
                    q4_2.i(log);
                    log.m.b(appId, "No app data available; dropping event");
                }
                return;
            }
            case 3: {
                r4_2 worker = (r4_2) target;
                worker.a.J();
                g7_2 property = (g7_2) first;
                Object value = property.c();
                d7_2 engine = worker.a;
                n7_2 metadata = (n7_2) second;
                // A null property value is routed to engine.y and any other value to engine.j,
                // both with the same metadata.
                if (value == null) {
                    engine.y(property, metadata);
                } else {
                    engine.j(property, metadata);
                }
                return;
            }
            case 4:
                // Stays null unless the service returns an id; the finally block hands it to the
                // cb on every path, so the caller always gets an answer, possibly null.
                String appInstanceId = null;
                try {
                    i7_2.a();
                    // When flag N0 is on and analytics storage is not granted, any stored id is
                    // cleared in both places instead of asking the service.
                    if (((f6_2) target).q().v(null, f5.o_2.N0) && !((f6_2) target).p().A().h()) {
                        ((f6_2) target).u0().k.c("Analytics storage consent denied; will not get app instance id");
                        ((f6_2) target).r().H(null);
                        ((f6_2) target).p().l.b(null);
                    } else {
                        i3_2 service = ((f6_2) target).d;
                        // d is the bound service; without it no id can be fetched, and null is
                        // delivered.
                        if (service == null) {
                            ((f6_2) target).u0().f.c("Failed to get app instance id");
                        } else {
                            appInstanceId = service.X((n7_2) first);
                            // A null id from the service leaves the stored values unchanged, but
                            // I() is still called.
                            if (appInstanceId != null) {
                                ((f6_2) target).r().H(appInstanceId);
                                ((f6_2) target).p().l.b(appInstanceId);
                            }
                            ((f6_2) target).I();
                        }
                    }
                } catch (RemoteException e) {
                    ((f6_2) target).u0().f.b(e, "Failed to get app instance id");
                } finally {
                    ((f6_2) target).o().S(appInstanceId, (cb) second);
                }
                return;
            case 5: {
                r6_2 jobHelper = (r6_2) first;
                q3_2 log = (q3_2) second;
                // Logs completion and then passes the job parameters to the helper's context,
                // which must implement u6_2.
                JobParameters jobParameters = (JobParameters) target;
                jobHelper.getClass();
                log.n.c("AppMeasurementJobService processed last upload request.");
                ((u6_2) ((Context) jobHelper.a)).b(jobParameters);
                return;
            }
            // Every kind not listed above runs here: d receives the first intent before a receives
            // the second.
            default: {
                v6.u_2 receiver = (v6.u_2) target;
                receiver.d((Intent) first);
                receiver.a((Intent) second);
                return;
            }
        }
    }
}
