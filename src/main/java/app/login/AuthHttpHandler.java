/*
 * Turns the results of account, session and startup-parameter requests into progress-dialog
 * messages, listener events and follow-up requests on one shared LoginManager. Each callback first
 * builds a pipe-separated log line from the result id, the screen and the status fields, then
 * branches on the result. Result ids 80 and 96–99 schedule the same request again after 1500 ms
 * with the attempt number raised by one, unless the presenter is busy. Password recovery,
 * authentication and logout instead retry on any nonzero status class from
 * UrlUtils.classifyStatus. Other outcomes show a timed result in the dialog when it is visible,
 * otherwise they go to notifyEvent or notifyResult, and successful login and authentication also
 * write App.appState and the local User table.
 */
package app.login;

import android.content.ContentValues;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.App;

import com.google.android.libraries.places.api.Places;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import app.api.RideApiClient;

import com.facebook.CallbackManager;

import app.util.UrlUtils;

import app.model.AccountCallback;
import app.model.CachedItem;
import app.model.TripData;
import app.model.UserAccount;

import app.net.AppUtils;
import app.net.ByteEncoder;
import app.net.ApiClient;
import app.net.TokenFetcher;

import app.storage.DatabaseHelper;
import app.storage.RideUserDao;


/**
 * Dispatches auth-related HTTP callbacks into {@link LoginManager} result events.
 */
public final class AuthHttpHandler implements RideApiClient.RideListener
{
    /**
     * The presenter supplies the dialog, listeners, busy flag, data store and request methods that
     * every callback below reads or calls back into; it is set once by the constructor.
     */
    public final LoginManager presenter;

    /**
     * No null check is made here, so a null presenter only fails later, when a callback first
     * reads its logTag.
     */
    public AuthHttpHandler(LoginManager presenter)
    {
        this.presenter = presenter;
    }

    /**
     * Handles account maintenance responses (password recovery, sign-up, access codes, profile updates).
     * Codes 80 and 96-99 are retried after a delay while the presenter is not busy.
     */
    @Override
    public void onPayload(final int count, final AccountCallback.AccountScreen screen, final Object object, final CachedItem cachedItem)
    {
        // The final local alias is what the anonymous delayed Runnables below capture to post the
        // retry back to the same presenter.
        final LoginManager presenter = this.presenter;
        String logTag = presenter.logTag;
        // Each case appends its own argument column after the id and screen, so every log line has
        // the shape "onOtherHttp: <id>|<screen>|<argument>|" followed by the status parts added by
        // Helper.
        StringBuilder bodyFmt = new StringBuilder();
        bodyFmt.append("onOtherHttp: ").append(cachedItem.id).append("|");
        bodyFmt.append(screen).append("|");

        // The screen selects which request the result belongs to, and with it the type object must
        // have: a String for recovery, access codes and phone validation, a UserAccount for
        // sign-up and profile changes, or a String[] for account validation.
        switch (screen)
        {
            case FORGOT_PASSWORD:
            {
                // The explicit cast means a non-String payload throws ClassCastException here,
                // before any dialog or event work is done.
                bodyFmt.append(object != null ? (String) object : null).append("|");
                // The status parts are appended and the line logged before any branching, so each
                // result is logged even when it is then retried or reported as a failure.
                Helper.appendResultStatus(cachedItem.height, bodyFmt, "|");
                Helper.logStatus(cachedItem.width, bodyFmt, logTag);

                // Unlike the other screens in this switch, recovery picks its retry path from the
                // status class of width rather than from the result id; any nonzero class retries.
                if (UrlUtils.classifyStatus(cachedItem.width) != 0)
                {
                    // count is the number of the attempt that just finished and i is the number of
                    // the next one: the first request is made with 0, so the first retry gets i =
                    // 1 and the second gets i = 2.
                    final int i = count + 1;

                    // The cancel button, action code 4, appears only from the second retry on (i >
                    // 1) and only if the secondary button is not already visible, so repeated
                    // retries do not re-add it.
                    if (presenter.progressDialog.isShowing() && i > 1 && presenter.progressDialog.getSecondaryButtonVisibility() != View.VISIBLE)
                        presenter.progressDialog.showSecondaryAction(4, presenter.activity.getString(R.string.lbl_cancel));

                    // While the presenter is busy, no retry is scheduled and the attempt ends as a
                    // FAILURE event instead.
                    if (!presenter.busy)
                    {
                        final String email = (String) object;
                        // new Handler() binds to the calling thread's Looper, so this callback
                        // must arrive on a thread that has one; the Runnable re-sends the recovery
                        // request with the same email after 1500 ms.
                        new Handler().postDelayed(new Runnable() { @Override public void run() { presenter.postRecoveryPasswordWithDialog(i, screen, email, false); }}, 1500);
                    }
                    else
                        presenter.notifyEvent(AccountCallback.AccountAction.FAILURE, null);
                }
                else if (cachedItem.id == 1)
                {
                    // Result id 1 means the recovery request succeeded; the message stays in the
                    // dialog for 6000 ms, longer than the 3500 ms used for the failure text below.
                    if (presenter.progressDialog.isShowing())
                    {
                        // The email is inserted between the two message halves inside <b> tags, so
                        // Html.fromHtml renders it in bold.
                        Spanned message = Html.fromHtml(presenter.activity.getString(R.string.msg_create_new_password_1) + " <b>" + ((String) object) + "</b> " + presenter.activity.getString(R.string.msg_create_new_password_2));
                        presenter.progressDialog.showResult(message, 6000, null, AccountCallback.AccountAction.RECOVERY_PASSWORD, screen, null);
                    }
                    else
                        presenter.notifyEvent(AccountCallback.AccountAction.RECOVERY_PASSWORD, null);
                }
                else if (presenter.progressDialog.isShowing() && cachedItem.title != null && !cachedItem.title.equals(""))
                    presenter.progressDialog.showResult(cachedItem.title, 3500, null, AccountCallback.AccountAction.FAILURE, screen, null);
                else
                    presenter.notifyEvent(AccountCallback.AccountAction.FAILURE, null);
                break;
            }

            case CREATE_ACCOUNT:
            {
                // No payload column is logged for sign-up; the literal "null" keeps the column
                // count the same as the other screens.
                bodyFmt.append("null|");
                Helper.appendResultStatus(cachedItem.height, bodyFmt, "|");
                Helper.logStatus(cachedItem.width, bodyFmt, logTag);

                // Result ids decide the outcome: 1 gives NEW_ACCOUNT with the SMS-confirmation
                // text, 3 gives EXIST_USER, 8 gives VALIDATE_ACCOUNT, 80 and 96–99 retry, and any
                // other id is a FAILURE that shows the server title.
                switch (cachedItem.id)
                {
                    case 1:
                        if (presenter.progressDialog.isShowing())
                            presenter.progressDialog.showResult(presenter.activity.getString(R.string.lbl_sms_confirm), 3000, object, AccountCallback.AccountAction.NEW_ACCOUNT, screen, null);
                        else
                            presenter.notifyEvent(AccountCallback.AccountAction.NEW_ACCOUNT, object);
                        break;

                    case 3:
                        // The dialog keeps the server's text only when the user is unconfirmed
                        // (confirmed == 0) and a non-empty title came back. The cast to
                        // UserAccount only runs when the dialog is showing, because of
                        // short-circuit evaluation.
                        if (presenter.progressDialog.isShowing() && ((UserAccount) object).confirmed == 0
                                && cachedItem.title != null && !cachedItem.title.equals(""))
                            presenter.progressDialog.showResult(cachedItem.title, 3500, object, AccountCallback.AccountAction.EXIST_USER, screen, null);
                        else
                        {
                            // Otherwise an open dialog is dismissed first, so listeners receive
                            // EXIST_USER with no dialog left on screen.
                            if (presenter.progressDialog.isShowing())
                                presenter.progressDialog.dismiss();

                            presenter.notifyEvent(AccountCallback.AccountAction.EXIST_USER, object);
                        }
                        break;

                    case 8:
                        if (presenter.progressDialog.isShowing())
                            presenter.progressDialog.showResult(presenter.activity.getString(R.string.lbl_account_created_successfully), 3000, object, AccountCallback.AccountAction.VALIDATE_ACCOUNT, screen, null);
                        else
                            presenter.notifyEvent(AccountCallback.AccountAction.VALIDATE_ACCOUNT, null);
                        break;

                    case 80:
                    case 96:
                    case 97:
                    case 98:
                    case 99:
                        // The retry numbering is the same as for recovery; sign-up and profile
                        // update share cancel action code 5.
                        final int i = count + 1;

                        if (presenter.progressDialog.isShowing() && i > 1 && presenter.progressDialog.getSecondaryButtonVisibility() != View.VISIBLE)
                            presenter.progressDialog.showSecondaryAction(5, presenter.activity.getString(R.string.lbl_cancel));

                        if (!presenter.busy)
                        {
                            // The same UserAccount object is sent again unchanged, so any edits
                            // the caller made to it since the first attempt are carried into the
                            // retry.
                            final UserAccount account = (UserAccount) object;
                            new Handler().postDelayed(new Runnable() { @Override public void run() { presenter.postNewUserWithDialog(i, screen, account, false); }}, 1500);
                        }
                        else
                            presenter.notifyEvent(AccountCallback.AccountAction.FAILURE, object);
                        break;

                    default:
                        // Every id not listed is treated as a failure, and the dialog shows
                        // whatever title the server returned.
                        if (presenter.progressDialog.isShowing())
                            presenter.progressDialog.showResult(cachedItem.title, 3000, object, AccountCallback.AccountAction.FAILURE, screen, null);
                        else
                            presenter.notifyEvent(AccountCallback.AccountAction.FAILURE, object);
                }
                break;
            }

            case VALIDATE_ACCOUNT:
            {
                bodyFmt.append("null|");
                Helper.appendResultStatus(cachedItem.height, bodyFmt, "|");
                Helper.logStatus(cachedItem.width, bodyFmt, logTag);

                // For validation, ids 1 and 3 both count as success and give the same
                // VALIDATE_ACCOUNT outcome.
                switch (cachedItem.id)
                {
                    case 1:
                    case 3:
                        if (presenter.progressDialog.isShowing())
                            presenter.progressDialog.showResult(presenter.activity.getString(R.string.lbl_account_created_successfully), 3000, object, AccountCallback.AccountAction.VALIDATE_ACCOUNT, screen, null);
                        else
                            presenter.notifyEvent(AccountCallback.AccountAction.VALIDATE_ACCOUNT, null);
                        break;

                    case 80:
                    case 96:
                    case 97:
                    case 98:
                    case 99:
                        final int i = count + 1;

                        // Account validation, SMS forwarding, phone validation and
                        // validate-and-edit all use cancel action code 6.
                        if (presenter.progressDialog.isShowing() && i > 1 && presenter.progressDialog.getSecondaryButtonVisibility() != View.VISIBLE)
                            presenter.progressDialog.showSecondaryAction(6, presenter.activity.getString(R.string.lbl_cancel));

                        if (!presenter.busy)
                        {
                            // object must be a String[] with at least two elements; index 0 and
                            // index 1 are passed as the two string arguments of
                            // postAccountValidateWithDialog.
                            final String[] accountEmail = (String[]) object;
                            new Handler().postDelayed(new Runnable() { @Override public void run() { presenter.postAccountValidateWithDialog(i, screen, accountEmail[0], accountEmail[1], false); }}, 1500);
                        }
                        else
                            presenter.notifyEvent(AccountCallback.AccountAction.FAILURE, null);
                        break;

                    default:
                        // Unlike the other defaults, this one falls back to a FAILURE event with
                        // no dialog text when the title is null.
                        if (presenter.progressDialog.isShowing() && cachedItem.title != null)
                            presenter.progressDialog.showResult(cachedItem.title, 3000, null, AccountCallback.AccountAction.FAILURE, screen, null);
                        else
                            presenter.notifyEvent(AccountCallback.AccountAction.FAILURE, null);
                }
                break;
            }

            case SMSFORWARDING:
            {
                bodyFmt.append("null|");
                Helper.appendResultStatus(cachedItem.height, bodyFmt, "|");
                Helper.logStatus(cachedItem.width, bodyFmt, logTag);

                switch (cachedItem.id)
                {
                    case 1:
                        // On success the server title travels as the final extra argument of the
                        // dialog result, and as the event data when no dialog is showing.
                        if (presenter.progressDialog.isShowing())
                            presenter.progressDialog.showResult(presenter.activity.getString(R.string.lbl_sms_resent), 3000, null, AccountCallback.AccountAction.SMSFORWARDING, screen, cachedItem.title);
                        else
                            presenter.notifyEvent(AccountCallback.AccountAction.SMSFORWARDING, cachedItem.title);
                        break;

                    case 80:
                    case 96:
                    case 97:
                    case 98:
                    case 99:
                        final int i = count + 1;

                        if (presenter.progressDialog.isShowing() && i > 1 && presenter.progressDialog.getSecondaryButtonVisibility() != View.VISIBLE)
                            presenter.progressDialog.showSecondaryAction(6, presenter.activity.getString(R.string.lbl_cancel));

                        if (!presenter.busy)
                        {
                            final String account = (String) object;
                            // The retry re-posts the access-code request with the same string it
                            // was first called with.
                            new Handler().postDelayed(new Runnable() { @Override public void run() { presenter.postNewAccessCodeWithDialog(i, screen, account, false); }}, 1500);
                        }
                        else
                            presenter.notifyEvent(AccountCallback.AccountAction.FAILURE, null);
                        break;

                    default:
                        // Failures here pass the server title twice: once as the dialog text and
                        // once as the trailing extra, so the receiver of the action also gets it.
                        if (presenter.progressDialog.isShowing())
                            presenter.progressDialog.showResult(cachedItem.title, 3000, null, AccountCallback.AccountAction.FAILURE, screen, cachedItem.title);
                        else
                            presenter.notifyEvent(AccountCallback.AccountAction.FAILURE, cachedItem.title);
                }
                break;
            }

            case TOKEN_DEVICE:
            {
                bodyFmt.append("null|");
                Helper.appendResultStatus(cachedItem.height, bodyFmt, "|");
                Helper.logStatus(cachedItem.width, bodyFmt, logTag);

                // Device-token registration has no retry branch; any id other than 1 becomes a
                // FAILURE event at once.
                if (cachedItem.id != 1)
                {
                    presenter.notifyEvent(AccountCallback.AccountAction.FAILURE, null);
                    break;
                }

                // The chained assignment stores the returned string as the in-memory user's status
                // and keeps it in gcmId for persisting. App.appState.user must be non-null here.
                String gcmId = App.appState.user.status = (String) cachedItem.payload;
                presenter.dataStore.updateGcmId(gcmId);
                break;
            }

            case UPDATE_USER:
            {
                // For profile updates, the response payload is logged rather than the submitted
                // object.
                bodyFmt.append(cachedItem.payload).append("|");
                Helper.appendResultStatus(cachedItem.height, bodyFmt, "|");
                Helper.logStatus(cachedItem.width, bodyFmt, logTag);

                switch (cachedItem.id)
                {
                    // Ids 1 and 2 are both success; the id is later passed on as dialogTitle.
                    case 1:
                    case 2:
                        final UserAccount account = (UserAccount) object;

                        // The in-memory user is updated first, then the same values are written to
                        // the User table, so memory and storage match after a successful update.
                        App.appState.user.name = account.getName();
                        App.appState.user.email = account.getEmail();
                        App.appState.user.cellphone = account.getCellphone();

                        final UserAccount user = App.appState.user;
                        // The account's password field is kept as the user's password and is
                        // written to the addressNumber column below; onLocation uses the same
                        // mapping.
                        user.address = account.address;
                        user.password = account.password;
                        user.neighborhood = account.neighborhood;
                        user.city = account.city;
                        user.state = account.state;
                        user.zip = account.zip;
                        user.country = account.country;

                        final RideUserDao dataStore = presenter.dataStore;
                        // The store is opened before DatabaseHelper.database is used and closed
                        // again after the update.
                        dataStore.open();

                        ContentValues values = new ContentValues();
                        // The store's context doubles as the ApiClient that encrypts name, email
                        // and cellphone; the address columns are written as plain values.
                        ApiClient encryptor = (ApiClient) dataStore.context;
                        values.put("name", encryptor.encrypt(account.getName()));
                        values.put("email", encryptor.encrypt(account.getEmail()));
                        values.put("cellphone", encryptor.encrypt(account.getCellphone()));
                        values.put("address", account.address);
                        values.put("addressNumber", account.password);
                        values.put("neighborhood", account.neighborhood);
                        values.put("city", account.city);
                        values.put("state", account.state);
                        values.put("zipCode", account.zip);
                        values.put("country", account.country);

                        // A null where-clause updates every row of User, which holds the single
                        // user row inserted at login.
                        DatabaseHelper.database.update("User", values, null, null);
                        DatabaseHelper.close();

                        // If the payload is a non-empty string, the success id (1 or 2) is passed
                        // on; otherwise 0. For example, payload "x" with id 2 gives 2, while an
                        // empty or null payload with id 2 gives 0.
                        int dialogTitle = !TextUtils.isEmpty((String) cachedItem.payload) ? cachedItem.id : 0;

                        if (presenter.progressDialog.isShowing())
                            presenter.progressDialog.showResult(presenter.activity.getString(R.string.lbl_account_update_successfully), 3000, dialogTitle, AccountCallback.AccountAction.UPDATE_ACCOUNT, screen, null);
                        else
                            presenter.notifyEvent(AccountCallback.AccountAction.UPDATE_ACCOUNT, dialogTitle);
                        break;

                    case 80:
                    case 96:
                    case 97:
                    case 98:
                    case 99:
                        final int i = count + 1;

                        if (presenter.progressDialog.isShowing() && i > 1 && presenter.progressDialog.getSecondaryButtonVisibility() != View.VISIBLE)
                            presenter.progressDialog.showSecondaryAction(5, presenter.activity.getString(R.string.lbl_cancel));

                        if (!presenter.busy)
                        {
                            final UserAccount retryAccount = (UserAccount) object;
                            // After 1500 ms the Runnable re-sends the same UserAccount through
                            // postProfileUpdateWithDialog with the next attempt number.
                            new Handler().postDelayed(new Runnable() { @Override public void run() { presenter.postProfileUpdateWithDialog(i, screen, retryAccount, false); }}, 1500);
                        }
                        else
                            presenter.notifyEvent(AccountCallback.AccountAction.FAILURE, null);
                        break;

                    default:
                        if (presenter.progressDialog.isShowing())
                            presenter.progressDialog.showResult(cachedItem.title, 3000, null, AccountCallback.AccountAction.FAILURE, screen, null);
                        else
                            presenter.notifyEvent(AccountCallback.AccountAction.FAILURE, null);
                }
                break;
            }

            case VALIDATE_UPDATE_USER:
            {
                bodyFmt.append("null|");
                Helper.appendResultStatus(cachedItem.height, bodyFmt, "|");
                Helper.logStatus(cachedItem.width, bodyFmt, logTag);

                switch (cachedItem.id)
                {
                    case 1:
                        // Phone validation success carries no data, whether it is shown in the
                        // dialog or sent as an event.
                        if (presenter.progressDialog.isShowing())
                            presenter.progressDialog.showResult(presenter.activity.getString(R.string.lbl_update_cellphone), 3000, null, AccountCallback.AccountAction.VALIDATE_UPDATE_USER, screen, null);
                        else
                            presenter.notifyEvent(AccountCallback.AccountAction.VALIDATE_UPDATE_USER, null);
                        break;

                    case 80:
                    case 96:
                    case 97:
                    case 98:
                    case 99:
                        final int i = count + 1;

                        if (presenter.progressDialog.isShowing() && i > 1 && presenter.progressDialog.getSecondaryButtonVisibility() != View.VISIBLE)
                            presenter.progressDialog.showSecondaryAction(6, presenter.activity.getString(R.string.lbl_cancel));

                        if (!presenter.busy)
                        {
                            final String phone = (String) object;
                            // The retry sends the same phone string again.
                            new Handler().postDelayed(new Runnable() { @Override public void run() { presenter.postValidateUpdateWithDialog(i, screen, phone, false); }}, 1500);
                        }
                        else
                            presenter.notifyEvent(AccountCallback.AccountAction.FAILURE, null);
                        break;

                    default:
                        if (presenter.progressDialog.isShowing())
                            presenter.progressDialog.showResult(cachedItem.title, 3000, null, AccountCallback.AccountAction.FAILURE, screen, null);
                        else
                            presenter.notifyEvent(AccountCallback.AccountAction.FAILURE, null);
                }
                break;
            }

            case ACCOUNT_VALIDATE_USER:
            {
                bodyFmt.append("null|");
                Helper.appendResultStatus(cachedItem.height, bodyFmt, "|");
                Helper.logStatus(cachedItem.width, bodyFmt, logTag);

                switch (cachedItem.id)
                {
                    case 1:
                        // Here success shows the server's own title instead of a local string, and
                        // passes the account along with the result.
                        if (presenter.progressDialog.isShowing())
                            presenter.progressDialog.showResult(cachedItem.title, 3000, object, AccountCallback.AccountAction.ACCOUNT_VALIDATE_USER, screen, null);
                        else
                            presenter.notifyEvent(AccountCallback.AccountAction.ACCOUNT_VALIDATE_USER, object);
                        break;

                    case 80:
                    case 96:
                    case 97:
                    case 98:
                    case 99:
                        final int i = count + 1;

                        if (presenter.progressDialog.isShowing() && i > 1 && presenter.progressDialog.getSecondaryButtonVisibility() != View.VISIBLE)
                            presenter.progressDialog.showSecondaryAction(6, presenter.activity.getString(R.string.lbl_cancel));

                        if (!presenter.busy)
                        {
                            final UserAccount account = (UserAccount) object;
                            // The boolean argument is taken from the account itself: true only
                            // when its level equals 2.
                            new Handler().postDelayed(new Runnable() { @Override public void run() { presenter.postAccountValidateAndEditWithDialog(i, screen, account, account.level == 2, false); }}, 1500);
                        }
                        else
                            presenter.notifyEvent(AccountCallback.AccountAction.FAILURE, object);
                        break;

                    default:
                        if (presenter.progressDialog.isShowing())
                            presenter.progressDialog.showResult(cachedItem.title, 3000, object, AccountCallback.AccountAction.FAILURE, screen, null);
                        else
                            presenter.notifyEvent(AccountCallback.AccountAction.FAILURE, object);
                }
                break;
            }

            // Screens not listed above are only logged; no event, dialog change or retry follows.
            default:
                bodyFmt.append(object).append("|");
                Helper.appendResultStatus(cachedItem.height, bodyFmt, "|");
                Helper.logStatus(cachedItem.width, bodyFmt, logTag);
                break;
        }
    }

    /**
     * Handles the authentication response: stores the session token or retries the authentication.
     */
    @Override
    public void onResult(final int count, final AccountCallback.AccountScreen screen, final UserAccount account, final CallbackManager loginInfo, final CachedItem cachedItem)
    {
        final LoginManager presenter = this.presenter;
        String logTag = presenter.logTag;
        StringBuilder bodyFmt = new StringBuilder();
        // Authentication results are logged the same way, with the account's toString as the
        // payload column, or "null" when there is no account.
        bodyFmt.append("onAuthenticationHttp: ").append(cachedItem.id).append("|");
        bodyFmt.append(screen).append("|");
        bodyFmt.append(account != null ? account.toString() : null).append("|");
        Helper.appendResultStatus(cachedItem.height, bodyFmt, "|");
        Helper.logStatus(cachedItem.width, bodyFmt, logTag);
        // A status class of 0 is the success path that stores the token; any other class goes to
        // the retry path.
        int httpStatusClass = UrlUtils.classifyStatus(cachedItem.width);

        if (httpStatusClass != 0)
        {
            // Only status class 1 combined with result id -1 clears the stored token; other
            // failures keep it.
            if (httpStatusClass == 1 && cachedItem.id == -1)
                App.appState.token = null;

            final int i = count + 1;

            if (presenter.progressDialog.isShowing() && i > 1 && presenter.progressDialog.getSecondaryButtonVisibility() != View.VISIBLE)
                presenter.progressDialog.showSecondaryAction(1, presenter.activity.getString(R.string.lbl_cancel));

            // When the sixth attempt number is reached (count 5), listeners get a SUCESS result
            // for the BUTTONS screen, and a further retry is still scheduled below if the
            // presenter is not busy.
            if (i == 6)
                presenter.notifyResult(AccountCallback.AccountResult.SUCESS, AccountCallback.AccountScreen.BUTTONS, null, null);

            if (!presenter.busy)
            {
                // App.appState.retries is set to 3 while a retry is pending, 4 when it is
                // abandoned because the presenter is busy, and 2 once a token has been received.
                App.appState.retries = 3;
                new Handler().postDelayed(new Runnable() { @Override public void run() { presenter.performLogin(i, screen, account, loginInfo, false); }}, 1500);
            }
            else
            {
                App.appState.retries = 4;
                // When abandoning, listeners are only asked to refresh; no failure result is sent.
                for (AccountCallback _action : presenter.listeners)
                    _action.onRefresh();
            }
        }
        else
        {
            // The payload must be a String; it becomes the token used by later requests.
            App.appState.token = (String) cachedItem.payload;
            App.appState.retries = 2;

            // A NONE screen is replaced by the presenter's pendingAction, so the follow-up login
            // reports to the screen that started the flow.
            final AccountCallback.AccountScreen screenToUse = screen == AccountCallback.AccountScreen.NONE ? presenter.pendingAction : screen;

            // Listeners refresh before the follow-up login begins, so they see the new token
            // first.
            for (AccountCallback _action : presenter.listeners)
                _action.onRefresh();

            if (App.appState.user != null)
            {
                // A user with no facebook id logs in by email as a fresh first attempt (count 0);
                // the dialog flag is simply whether the progress dialog is open now.
                if (App.appState.user.facebook == null)
                {
                    presenter.attemptLogin(
                            0,
                            screenToUse,
                            account,
                            presenter.progressDialog.isShowing(),
                            LoginManager.LoginMethod.EMAIL);
                }
                else
                {
                    // Otherwise login continues through the Facebook SDK with the CallbackManager
                    // handed to this callback.
                    presenter.loginWithFacebookSdk(loginInfo, screenToUse);
                }
            }
            else
            {
                // With no stored user there is nothing to log in, so authentication alone is
                // reported as success, with timeout set to 4.
                App.appState.timeout = 4;
                if (presenter.progressDialog.isShowing())
                    presenter.progressDialog.showResult(presenter.activity.getString(R.string.lbl_authenticated), 2000, null, AccountCallback.AccountResult.SUCESS, screenToUse, null);
                else
                    presenter.notifyResult(AccountCallback.AccountResult.SUCESS, screenToUse, null, null);
            }
        }
    }

    /**
     * Handles the logout response: clears local data on success, otherwise retries or reports the failure.
     */
    @Override
    public void onStatus(final int count, final AccountCallback.AccountScreen screen, final CachedItem cachedItem)
    {
        final LoginManager presenter = this.presenter;
        String logTag = presenter.logTag;
        StringBuilder bodyFmt = new StringBuilder();
        // Logout results are logged with only the id, the screen and the status parts.
        bodyFmt.append("onLogoutSessionPostHttp: ").append(cachedItem.id).append("|");
        bodyFmt.append(screen).append("|");
        Helper.appendResultStatus(cachedItem.height, bodyFmt, "|");
        Helper.logStatus(cachedItem.width, bodyFmt, logTag);

        // The retry path returns early, so local data is cleared only after a successful logout
        // response.
        if (UrlUtils.classifyStatus(cachedItem.width) != 0)
        {
            final int i = count + 1;

            // Logout uses cancel action code 3.
            if (presenter.progressDialog.isShowing() && i > 1 && presenter.progressDialog.getSecondaryButtonVisibility() != View.VISIBLE)
                presenter.progressDialog.showSecondaryAction(3, presenter.activity.getString(R.string.lbl_cancel));

            // after several failed attempts offer a forced logout
            if (presenter.progressDialog.isShowing() && i == 5 && presenter.progressDialog.primaryButton.getVisibility() != View.VISIBLE)
                presenter.progressDialog.showPrimaryAction(3, presenter.activity.getString(R.string.lbl_Force_logout));

            // The retry re-posts the logout with the next attempt number; when the presenter is
            // busy, a FAILURE session result is dispatched instead.
            if (!presenter.busy)
                new Handler().postDelayed(new Runnable() { @Override public void run() { presenter.postLogoutWithDialog(i, screen, true, false); }}, 1500);
            else
                LoginManager.dispatchResult(presenter, AccountCallback.SessionResult.FAILURE);
            return;
        }

        // Local data is cleared before success is shown, so it is already gone by the time the
        // dialog closes or listeners are told.
        presenter.clearLocalData();

        if (presenter.progressDialog.isShowing())
            presenter.progressDialog.showResult(presenter.activity.getString(R.string.lbl_logout_done), 3000, null, AccountCallback.SessionResult.SUCESS, screen, null);
        else
            LoginManager.dispatchResult(presenter, AccountCallback.SessionResult.SUCESS);
    }

    /**
     * Handles the login response: on success applies the startup parameters and stores the user,
     * otherwise reports the outcome or retries.
     */
    @Override
    public void onLocation(final int count, final AccountCallback.AccountScreen screen, final LoginManager.LoginMethod loginMethod, final UserAccount account, final CachedItem cachedItem)
    {
        final LoginManager presenter = this.presenter;
        String logTag = presenter.logTag;
        StringBuilder bodyFmt = new StringBuilder();
        // Login results also log the login method next to the screen and account.
        bodyFmt.append("onLoginWithNameHttp: ").append(cachedItem.id).append("|");
        bodyFmt.append(screen).append("|");
        bodyFmt.append(loginMethod).append("|");
        bodyFmt.append(account != null ? account.toString() : null).append("|");
        Helper.appendResultStatus(cachedItem.height, bodyFmt, "|");
        Helper.logStatus(cachedItem.width, bodyFmt, logTag);
        // screenToUse is final and assigned separately in each case that reports a result; cases
        // 10 and 80/96–99 do not use it.
        final AccountCallback.AccountScreen screenToUse;
        switch (cachedItem.id)
        {
            // Id 0 (invalid user) always notifies listeners of INVALID_USER first. A null payload
            // shows the server title for 3000 ms, while a non-null payload shows the
            // new-Facebook-user message for 5000 ms.
            case 0: App.appState.timeout = 4;
                    screenToUse = screen==AccountCallback.AccountScreen.NONE?presenter.pendingAction:screen;

                    presenter.notifyResult(AccountCallback.AccountResult.INVALID_USER, screenToUse, null, null);
                    if (presenter.progressDialog.isShowing())
                    {
                        if (cachedItem.payload == null)
                            presenter.progressDialog.showResult(cachedItem.title, 3000, account, AccountCallback.AccountAction.INVALID_USER, screenToUse, null);
                        else
                            presenter.progressDialog.showResult(presenter.activity.getString(R.string.msg_new_user_facebook), 5000, account, AccountCallback.AccountAction.INVALID_USER, screenToUse, null);
                    }
                    else if (cachedItem.payload != null)
                    {
                        // With no dialog open, a non-null payload opens the dialog with an info
                        // icon so the message can still be shown; a null payload ends with the
                        // listener result alone.
                        presenter.progressDialog.showWithIcon(R.drawable.ic_info, false, false);
                        presenter.progressDialog.showResult(presenter.activity.getString(R.string.msg_new_user_facebook), 5000, account, AccountCallback.AccountAction.INVALID_USER, screenToUse, null);
                    }
            break;

            case 1: // login accepted: apply the startup parameters and store the user
                    // The payload must be a TripData. Its count of 1 or 2 raises NEW_VERSION_APP
                    // with that number, and any other count raises no event.
                    final TripData trip = (TripData) cachedItem.payload;
                    AccountCallback.AccountAction action = AccountCallback.AccountAction.NEW_VERSION_APP;
                    if (trip.count == 1)
                        presenter.notifyEvent(action, 1);
                    else if (trip.count == 2)
                        presenter.notifyEvent(action, 2);

                    // The hex flags are applied before the remaining TripData fields are copied
                    // one by one into App.appState.settings.
                    LoginManager.applyHexFlags(trip.code);
                    App.appState.settings.dispatchCountdown = trip.flag;
                    App.appState.settings.serverUrl = trip.title;
                    App.appState.settings.pollInterval = trip.seats;
                    char[] encoderTable = ByteEncoder.table;
                    // sessionToken is filled before Places.initialize below, which reads it as its
                    // API key argument.
                    App.appState.settings.sessionToken = new String(ByteEncoder.encode(trip.subtitle.toCharArray()));
                    App.appState.settings.startLat = trip.price;
                    App.appState.settings.cost = trip.duration;
                    App.appState.settings.accuracy = trip.weight;
                    App.appState.settings.searchRadius = trip.amount;
                    App.appState.settings.startLng = trip.distance;
                    App.appState.settings.altitude = trip.volume;
                    App.appState.settings.minDistance = trip.rating;
                    App.appState.settings.maxDistance = trip.tip;
                    App.appState.settings.zoomLevel = trip.discount;
                    App.appState.settings.stops = trip.stops;
                    App.appState.settings.places = trip.items;
                    App.appState.settings.listeners = trip.listeners;
                    App.appState.settings.heading = trip.surcharge;
                    App.appState.settings.threshold = trip.total;

                    // The preference values are saved as strings, the status number converted with
                    // String.valueOf; the second argument differs between the two keys, 1 and 0.
                    AppUtils.savePreference("timePush", 1, String.valueOf(trip.status));
                    AppUtils.savePreference("messagePush", 0, trip.notes);
                    Places.initialize(App.instance, App.appState.settings.sessionToken);

                    // atualiza dados do usuario
                    final RideUserDao dataStore = presenter.dataStore;
                    dataStore.open();

                    byte[] imgByte;
                    // The image and status already held in memory are copied onto the incoming
                    // account, so they survive the delete-and-insert that replaces the stored row.
                    if (App.appState != null
                        && App.appState.user != null)
                    {
                        account.image = App.appState.user.image;
                        account.status = App.appState.user.status;
                    }

                    imgByte = account.image;
                    dataStore.open();
                    // Every User row is deleted, and the single insert below leaves the table with
                    // exactly one user.
                    DatabaseHelper.database.delete("User", null, null);
                    if (DatabaseHelper.openCount == 0 && DatabaseHelper.database.isOpen())
                        DatabaseHelper.helper.close();

                    ContentValues values = new ContentValues();
                    // As in the profile update, the context's ApiClient encrypts the identity
                    // columns, while photo, registerGCM and the address columns are stored
                    // unencrypted.
                    ApiClient encryptor = (ApiClient) dataStore.context;
                    values.put("name", encryptor.encrypt(account.getName()));
                    values.put("email", encryptor.encrypt(account.getEmail()));
                    values.put("password", encryptor.encrypt(account.birthday));
                    values.put("cellphone", encryptor.encrypt(account.getCellphone()));
                    values.put("fbid", encryptor.encrypt(account.facebook));
                    values.put("photo", imgByte);
                    values.put("registerGCM", account.status);
                    values.put("guid", encryptor.encrypt(account.guid));

                    values.put("address", account.address);
                    values.put("addressNumber", account.password);
                    values.put( "neighborhood", account.neighborhood);
                    values.put("city", account.city);
                    values.put("state", account.state );
                    values.put("zipCode", account.zip);
                    values.put("country", account.country);

                    DatabaseHelper.database.insert("User", null, values);
                    DatabaseHelper.close();
                    // Reloading from the store makes App.appState.user reflect the row just
                    // inserted, rather than the response object.
                    App.appState.user = dataStore.loadUser();

                // Registering the listener with the activity ties it to that activity's lifecycle;
                // the instance id result goes to TokenSuccessListener with this presenter.
                FirebaseInstanceId.getInstance(FirebaseApp.getInstance()).getInstanceId().addOnSuccessListener(presenter.activity, new TokenSuccessListener(presenter));

                // For Facebook logins, the profile is fetched only when a loaded user has no
                // image; if no user loaded, a FetchTask is started for the account's facebook id
                // while holding the fetcher's lock.
                if (loginMethod == LoginManager.LoginMethod.FACEBOOK)
                {
                    if (App.appState != null
                            && App.appState.user != null)
                    {
                        if (App.appState.user.image==null)
                            presenter.loginSession.fetch(App.appState.user.facebook);
                    }
                    else
                    {
                        TokenFetcher fetcher = presenter.loginSession;
                        String facebookId = account.facebook;
                        synchronized (fetcher)
                        {
                            new TokenFetcher.FetchTask(fetcher).execute(new String[]{facebookId});
                        }
                    }
                }

                App.appState.timeout = 2;
                // Unlike the other cases, NONE is replaced by pendingAction here only when
                // pendingAction is non-null, so screenToUse is never set to null by this line.
                screenToUse = screen==AccountCallback.AccountScreen.NONE && presenter.pendingAction!=null?presenter.pendingAction:screen;
                // The TripData priority is passed on as a string with the success result.
                if (presenter.progressDialog.isShowing())
                    presenter.progressDialog.showResult(presenter.activity.getString(R.string.lbl_login_authorized), 2000, String.valueOf(trip.priority), AccountCallback.AccountResult.SUCESS, screenToUse, null);
                else
                    presenter.notifyResult(AccountCallback.AccountResult.SUCESS, screenToUse, String.valueOf(trip.priority), null);
            break;

            // Id 2 sets up two dialog buttons with action 7: button 1 carries the account email
            // and button 2 carries the screen. Without an open dialog, listeners get
            // PASSWORD_CHANGED.
            case 2: App.appState.timeout = 4;
                    screenToUse = screen==AccountCallback.AccountScreen.NONE?presenter.pendingAction:screen;
                    if (presenter.progressDialog.isShowing())
                    {
                        presenter.progressDialog.showWithIcon(R.drawable.ic_info, false, false);
                        presenter.progressDialog.setInfoText(cachedItem.title);
                        presenter.progressDialog.setButtonAction(App.instance.getString(R.string.lbl_recover_password), 7, 1, account.getEmail());
                        presenter.progressDialog.setButtonAction(App.instance.getString(R.string.lbl_try_again), 7, 2, screenToUse);
                    }
                    else
                        presenter.notifyResult(AccountCallback.AccountResult.PASSWORD_CHANGED, screenToUse, null, null);
            break;

            case 10:
                // The payload must be a "|"-separated string whose first field is an integer. For
                // example, "2|..." splits to data[0] = "2" and raises NEW_VERSION_APP with 2; a
                // non-numeric first field throws NumberFormatException.
                final String[] data = ((String)cachedItem.payload).split("\\|");
                int required = Integer.parseInt(data[0]);
                final AccountCallback.AccountAction required_UI_UPDATE = AccountCallback.AccountAction.NEW_VERSION_APP;
                if (required==1)
                    presenter.notifyEvent(required_UI_UPDATE, 1);
                else if (required==2)
                    presenter.notifyEvent(required_UI_UPDATE, 2);
            break;

            case 7:
            // Ids 7 and 22 both require an SMS confirmation; the Integer payload is stored as
            // account.points before the account is handed on.
            case 22: App.appState.timeout = 4;

                    account.points = (Integer) cachedItem.payload;
                    screenToUse = screen==AccountCallback.AccountScreen.NONE?presenter.pendingAction:screen;

                    if (presenter.progressDialog.isShowing())
                        presenter.progressDialog.showResult(presenter.activity.getString(R.string.lbl_sms_confirm), 3000, account, AccountCallback.AccountResult.CONFIRM_SMS, screenToUse, null);
                    else
                        presenter.notifyEvent(AccountCallback.AccountAction.CONFIRM_SMS, account);
            break;

            case 80:
            case 96:
            case 97:
            case 98:
            case 99:
                // Retries always re-attempt with LoginMethod.EMAIL and no dialog flag, whatever
                // loginMethod the first attempt used; timeout is 3 while pending and 4 when
                // abandoned.
                final int i = count + 1;

                if (presenter.progressDialog.isShowing() && i > 1 && presenter.progressDialog.getSecondaryButtonVisibility() != View.VISIBLE)
                    presenter.progressDialog.showSecondaryAction(2, presenter.activity.getString(R.string.lbl_cancel));

                if (!presenter.busy)
                {
                    App.appState.timeout = 3;
                    new Handler().postDelayed(new Runnable() { @Override public void run() { presenter.attemptLogin(i, screen, account, false, LoginManager.LoginMethod.EMAIL); }}, 1500);
                }
                else
                {
                    App.appState.timeout = 4;
                    presenter.notifyResult(AccountCallback.AccountResult.FAILURE, screen, null, null);
                }
            break;

            default:
                // Unknown ids end with an OTHER result carrying the server title, shown for 4000
                // ms when the dialog is open.
                App.appState.timeout = 4;

                if (presenter.progressDialog.isShowing())
                    presenter.progressDialog.showResult(cachedItem.title, 4000, null, AccountCallback.AccountResult.OTHER, screen, null);
                else
                    presenter.notifyResult(AccountCallback.AccountResult.OTHER,
                            screen,
                            null,
                            cachedItem.title);
            break;
        }
    }

    /**
     * Handles the startup parameters response and reports whether the configuration was loaded.
     */
    @Override
    public void onError(final int count, final CachedItem cachedItem)
    {
        final LoginManager presenter = this.presenter;
        String logTag = presenter.logTag;
        StringBuilder bodyFmt = new StringBuilder();
        // Startup-parameter results log only the id and status parts.
        bodyFmt.append("getStartupParametersHttp: ").append(cachedItem.id).append("|");
        Helper.appendResultStatus(cachedItem.height, bodyFmt, "|");
        Helper.logStatus(cachedItem.width, bodyFmt, logTag);

        boolean hasParameters = false;
        switch (cachedItem.id)
        {
            // Id 1 counts as loaded whether or not flags are applied. The comparison ignores case:
            // "xx" becomes "XX" and is skipped, while "1a" becomes "1A" and the original string is
            // applied.
            case 1: final String flags = cachedItem.payload.toString();

                    final String code = flags.toUpperCase();
                    hasParameters = true;

                    if (!code.equals("XX"))
                        LoginManager.applyHexFlags(flags);
            break;

            case 80:
            case 96:
            case 97:
            case 98:
            case 99:
                // A busy presenter ends the call with no LOAD_CONFIG event at all.
                final int i = count + 1;
                if (presenter.busy)
                    return;

                // At most two retries: count 0 gives i = 1 and count 1 gives i = 2, both
                // re-posted; count 2 gives i = 3, which stops retrying and falls through to report
                // LOAD_CONFIG with 0.
                if (i < 3)
                {
                    new Handler().postDelayed(new Runnable() { @Override public void run() {
                        presenter.postStartupParameters(i);
                    }}, 1500);
                    return;
                }
                break;
        }

        // Listeners get 1 only after an id 1 result; every other id that reaches this line reports
        // 0.
        presenter.notifyEvent(AccountCallback.AccountAction.LOAD_CONFIG, hasParameters ? 1 : 0);
    }
}
