/*
 * Declares the contract through which account and session work reports back: a session outcome, a
 * finished task tagged with an action and a result object, an error tied to a result code and the
 * screen it concerns, and a plain refresh signal. The nested enums supply every code these methods
 * carry.
 */
package app.model;

public interface AccountCallback {
    void onSession(SessionResult status);

    /**
     * The object parameter is untyped, so a receiver must cast it itself.
     */
    void onTask(AccountAction action, Object object);

    void onAccountError(AccountResult code, AccountScreen screen, String message);

    void onRefresh();

    enum AccountAction {
        FAILURE,
        RECOVERY_PASSWORD,
        NEW_ACCOUNT,
        VALIDATE_ACCOUNT,
        SMSFORWARDING,
        INVALID_USER,
        AVATAR,
        NEW_VERSION_APP,
        UPDATE_ACCOUNT,
        VALIDATE_UPDATE_USER,
        PASSWORD_INVALID,
        LOAD_CONFIG,
        ACCOUNT_VALIDATE_USER,
        EXIST_USER,
        CONFIRM_SMS,
        LOGOUT_FACEBOOK
    }

    enum AccountResult {
        SUCESS,
        FAILURE,
        INVALID_USER,
        CONFIRM_SMS,
        PASSWORD_CHANGED,
        OTHER,
        LOGIN_FACEBOOK,
        LOGOUT_FACEBOOK,
        CANCELED_FACEBOOK
    }

    enum SessionResult {
        SUCESS,
        FAILURE,
        FORCE_LOGOUT
    }

    enum AccountScreen {
        NONE,
        LOGIN,
        PERFIL,
        FAVORITE,
        DISPATCH,
        SOLICITATION,
        LOGOUT_SESSION,
        FORGOT_PASSWORD,
        CREATE_ACCOUNT,
        VALIDATE_ACCOUNT,
        SMSFORWARDING,
        SAVE_FAVORITE,
        TOKEN_DEVICE,
        UPDATE_USER,
        VALIDATE_UPDATE_USER,
        CONFIG,
        SOLICITATION_OFF,
        CARDS,
        ACCOUNT_VALIDATE_USER,
        BUTTONS
    }
}
