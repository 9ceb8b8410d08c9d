/*
 * Is a modal message dialog whose whole display is mirrored in a TaskState: text, icon, progress
 * bar, two buttons, value field and timers. Each setter writes the state first and touches a view
 * only while the dialog is showing. The show methods call show() and then resetState(), which
 * cancels timers, restores defaults and reapplies them. Button taps, cancel and timers are passed
 * on to the registered ResultCallback listeners.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.App;

import app.model.ResultCallback;
import app.model.TaskState;
import app.net.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

public final class SuspensionDialog extends Dialog implements View.OnClickListener, Serializable
{
	public final static int NO_RESULT = 0;

	/**
	 * Holds the ResultCallback objects, which are notified in the order they were added.
	 * addListener does not check for duplicates, so a listener added twice gets every callback
	 * twice.
	 */
	public final ArrayList listeners = new ArrayList();

    public final AppCompatActivity activity;

    public EditText  infoText;
    public EditText  valueText;
    public ImageView iconView;
    public ProgressBar progressBar;

    public RelativeLayout buttonBar;

    public Button primaryButton;
    public Button secondaryButton;

    /**
     * Backs everything the dialog displays; every setter writes here whether or not the dialog is
     * showing, and setState swaps in another object.
     */
    public TaskState state;

    /**
     * The view fields are looked up only in onCreate, which runs on the first show(), so they are
     * null before then. The setters' isShowing checks keep them from being used early.
     */
    public SuspensionDialog(AppCompatActivity activity, Context context)
	{
		super(context, R.style.AppTheme2_DialogNew);
		this.activity = activity;
        this.state    = new TaskState();

        setContentView(R.layout.lyt_sus_dialog);
	}

	public final void addListener(ResultCallback listener)
	{
		this.listeners.add(listener);
	}

	/**
	 * Because the object is replaced first, applyState's setters write each value back into this
	 * same object while pushing it to the views and restarting any timers it describes.
	 */
	public final void setState(TaskState state)
    {
        this.state = state;
        applyState(state);
    }

    @Override
    public final void onClick(final View v)
    {
        // The primary button reports the level and payload stored by setButtonAction with slot 1,
        // and the secondary button reports attempts and result from slot 2. A tap that comes
        // before that posted runnable has run sees the reset values -1 and null.
        if (v == primaryButton)
        {
            int result = state.level;
            Object payload = state.payload;

            for (Iterator y = listeners.iterator(); y.hasNext();)
            {
                ((ResultCallback) y.next()).onResult(result, payload);
            }
        }
        else
            if (v == secondaryButton)
            {
                int chosenOption = state.attempts;
                Object details = state.result;

                for (Iterator y = listeners.iterator(); y.hasNext();)
                {
                    ((ResultCallback) y.next()).onUpdate(chosenOption, details);
                }
            }
    }

    @Override
    public final void dismiss()
    {
        try
        {
            // Count 2 is set by showWithValue, so the keyboard is hidden only when the value field
            // was in use.
            if (state.count == 2)
                AppUtils.hideKeyboard(App.instance, valueText);

            // Both tracked timers are cancelled before closing, so no pending repeat or timeout
            // fires against a dismissed dialog. The Timers created by finishWithResult and
            // showResult are not kept in state and still run.
            if (state.retryTimer != null)
                state.retryTimer.cancel();

            if (state.timer != null)
                state.timer.cancel();

            super.dismiss();

            // Mode 2 is the closed value, the same one resetState uses. If anything above throws,
            // the exception is swallowed and mode and enabled keep their old values.
            state.mode    = 2;
            state.enabled = false;
        }
        catch(Exception ignored) {}
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        catch(Exception ignored) {}

        AppUtils.updateLocale();

        setContentView(R.layout.lyt_sus_dialog);

        try
        {
            // These casts must match the layout's widgets. A failed lookup leaves the later fields
            // null, and the button wiring below then fails silently inside its own try.
            infoText      = (EditText) findViewById(R.id.txtInfo);
            valueText     = (EditText) findViewById(R.id.txtValue);

            iconView      = (ImageView) findViewById(R.id.imgIco);
            progressBar   = (ProgressBar) findViewById(R.id.pbProgress);

            buttonBar     = (RelativeLayout) findViewById(R.id.lytButton);

            primaryButton   = (Button) findViewById(R.id.btnButton1);
            secondaryButton = (Button) findViewById(R.id.btnButton2);

        }
        catch(Exception ignored) {}

        try
        {
            primaryButton.setOnClickListener(this);
            secondaryButton.setOnClickListener(this);
        }
        catch(Exception ignored) {}
    }

    @Override
    public final void cancel()
    {
        // Dialog.cancel also runs the overridden dismiss, so timers stop before listeners get
        // onError with state.index, which resetState sets to -1.
        super.cancel();

        int result = state.index;

        for (Iterator y = listeners.iterator(); y.hasNext();)
        {
            ((ResultCallback) y.next()).onError(result);
        }
    }

    @Override
    public final boolean isShowing()
    {
        return super.isShowing();
    }

    /**
     * With null text the dialog closes at once and listeners get onChange, unless status is -1.
     * Otherwise the text stays up, mode becomes 3, and a DelayedShowTask closes and notifies after
     * delay ms. For example, ("Saved", 5, 2000, x) shows the text, then about 2 s later calls
     * onChange(5, x).
     */
    public final void finishWithResult(String newText, int status, int delay, Object extra)
    {
        setButtonBarVisible(false);
        setProgressVisible(false);

        // A null message makes setLinkText fail inside its own try, which leaves the info text
        // unchanged.
        setLinkText(infoText, newText);

        if (newText == null)
        {
            if (super.isShowing())
                dismiss();

            if (status != -1)
                notifyResult(status, extra);
        }
        else
        {
            state.mode = 3;

            Timer showTask = new Timer();
            showTask.schedule(new DelayedShowTask(this, status, extra), delay);
        }
    }

    /**
     * The state is written immediately, but the view update is posted to the activity's UI thread
     * through CallbackRunnable.
     */
    public final void setInfoText(String infoText)
    {
        state.name = infoText;

        if (super.isShowing())
            activity.runOnUiThread(new CallbackRunnable(this, infoText));
    }

    /**
     * Unlike setInfoText, this sets the button text directly, so while the dialog is showing it
     * must be called on the UI thread.
     */
    public final void setPrimaryText(String text)
    {
        state.tag = text;

        if (super.isShowing())
            primaryButton.setText(text);
    }

    /**
     * All the work is posted to the UI thread, so the state changes take effect after this method
     * returns. Slot 1 fills the primary button and its result values, and any other slot fills the
     * secondary. Exceptions are swallowed.
     */
    public final void setButtonAction(final String text, final int status, final int slot, final Object extra)
    {
        Runnable r = new Runnable()
        {
            @Override
            public void run ()
            {
                try
                {
                    if (slot == 1)
                    {
                        state.level   = status;
                        state.payload = extra;

                        setButtonBarVisible(true);

                        setPrimaryVisible(true);
                        setPrimaryText(text);
                    }
                    else
                    {
                        state.attempts = status;
                        state.result   = extra;

                        setButtonBarVisible(true);

                        setSecondaryVisible(true);
                        setSecondaryText(text);
                    }
                }
                catch(Exception ignored) {}
            }
        };

        activity.runOnUiThread(r);
    }

    public final void setSecondaryText(String text)
    {
        state.message = text;

        if (super.isShowing())
            secondaryButton.setText(text);
    }

    public final int getSecondaryButtonVisibility()
    {
        return secondaryButton.getVisibility();
    }

    /**
     * The buttons become INVISIBLE and keep their layout space, whereas the progress bar and the
     * button bar use GONE.
     */
    public final void setPrimaryVisible(boolean visible)
	{
        state.done = visible;

        if (super.isShowing())
            primaryButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public final void setSecondaryVisible(boolean visible)
	{
        state.cancelled = visible;

        if (super.isShowing())
		    secondaryButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public final void setProgressVisible(boolean visible)
	{
        state.active = visible;

        if (super.isShowing())
		    progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public final void setButtonBarVisible(boolean visible)
	{
        state.repeat = visible;

        if (super.isShowing())
            buttonBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

	public final void setIconRes(int resId)
    {
        state.priority = resId;

        if (super.isShowing())
            activity.runOnUiThread(new SetImageResourceRunnable(this, resId));
    }
    
    public final void notifyResult(int status, Object extra)
	{
        for (Iterator y = listeners.iterator(); y.hasNext();)
        {
            ((ResultCallback) y.next()).onChange(status, extra);
        }
	}

	/**
	 * String content is shown with link parsing and Spanned content as it is; other types display
	 * nothing but still count as content below.
	 */
	public final void showResult(Object content, int delay, Object status, Enum cat, Object data, String addr)
	{
		setButtonBarVisible(false);
		setProgressVisible(false);

		if (content != null)
        {
			if (content instanceof String)
				setLinkText(infoText, (String) content);
			else
				if (content instanceof Spanned)
					setSpannedText((Spanned) content);
        }

		// Content that is not the empty string keeps the dialog open for delay ms, and then a
		// DismissDialogTask takes over. Null or empty content closes the dialog now and calls
		// onDetails(status, cat, data, addr) on each listener directly.
		if (content != null &&
		    !content.equals(""))
		{
			setButtonBarVisible(false);
			setProgressVisible(false);

            state.mode = 3;

            Timer showTask = new Timer();
			showTask.schedule(new DismissDialogTask(this, status, cat, data, addr), delay);
		}
		else
		{
			if (super.isShowing())
				dismiss();
			else
			{
				setButtonBarVisible(false);
				setProgressVisible(false);
			}

            for (Iterator y = listeners.iterator(); y.hasNext();)
            {
                ((ResultCallback) y.next()).onDetails(status, cat, data, addr);
            }
		}
	}

    /**
     * Replaces any repeat timer with one that runs a ListenerNotifyTask first after 1000 ms and
     * then every period ms. Timer rejects a period of zero or less, and the callers here check for
     * a positive value first.
     */
    public final void scheduleRepeat(Object data, long period, int phase)
    {
        if (state.retryTimer != null)
            state.retryTimer.cancel();

        state.retryTimer = new Timer();
        state.retryTimer.schedule(new ListenerNotifyTask(this, phase, data), 1000, period);
    }

    /**
     * Also cancels the repeat timer, so a caller that wants both timers must call this before
     * scheduleRepeat, as showTimed and applyState do. The DialogDismissTask fires once, after
     * delay ms.
     */
    public final void scheduleTimeout(Object data, long delay, int phase)
    {
        if (state.retryTimer != null)
            state.retryTimer.cancel();

        if (state.timer != null)
            state.timer.cancel();

        state.timer = new Timer();
        state.timer.schedule(new DialogDismissTask(this, phase, data), delay);
    }

    /**
     * show() comes before resetState so that onCreate has created the views and the reset state is
     * actually drawn. Count 2 marks value-entry mode, which later makes dismiss hide the keyboard.
     */
    public final void showWithValue(String title, String value)
    {
        show();
        resetState();

        state.priority = -1;
        state.startTime = System.currentTimeMillis();
        state.mode   = 1;
        state.enabled = true;
        state.total = 1;

        if (super.isShowing())
            iconView.setVisibility(View.GONE);

        setInfoText(title);
        state.subtitle = value;

        if (super.isShowing())
            activity.runOnUiThread(new DelayedTextSetter(this, value));

        state.count = 2;
        state.locked = true;

        state.locked = true;

        if (super.isShowing())
            valueText.setVisibility(View.VISIBLE);

        setCancelable(state.loading);
        setCanceledOnTouchOutside(false);

        setProgressVisible(state.active);
    }

    /**
     * Pushes every displayed field through its setter, then rebuilds the timers from endTime,
     * delay, phase and extra.
     */
    public final void applyState(TaskState taskState)
    {
        setIconRes(taskState.priority);
        setInfoText(taskState.name);

        setProgressVisible(taskState.active);

        setPrimaryText(taskState.tag);
        setPrimaryVisible(taskState.done);

        setSecondaryText(taskState.message);
        setSecondaryVisible(taskState.cancelled);

        setButtonBarVisible(taskState.repeat);

        String subtitle = taskState.subtitle;
        state.subtitle  = subtitle;

        if (super.isShowing())
            activity.runOnUiThread(new DelayedTextSetter(this, subtitle));

        boolean locked = taskState.locked;
        state.locked   = locked;

        if (super.isShowing())
            valueText.setVisibility(locked ? View.VISIBLE : View.GONE);

        if (taskState.endTime > 0L)
        {
            // Here endTime is a duration counted from startTime. For example, with endTime 10000
            // and startTime 4000 ms ago, the timeout is rescheduled for 6000 ms; with startTime
            // 12000 ms ago the result is -2000, which is clamped to 0 so the timeout fires at
            // once.
            long remaining = taskState.endTime - (System.currentTimeMillis() - taskState.startTime);

            if (remaining < 0L)
                remaining = 0L;

            scheduleTimeout(taskState.extra, remaining, taskState.phase);
        }

        if (taskState.delay > 0L)
            scheduleRepeat(taskState.extra, taskState.delay, taskState.phase);

        int mode = taskState.mode;

        // Mode 3 means a delayed close was pending, so reapplying such a state closes the dialog
        // immediately instead.
        if (mode == 3)
            dismiss();
    }

    public final void setSpannedText(Spanned text)
    {
        // Only the plain string is stored, so the spans are lost if the state is reapplied later.
        state.name = text.toString();

        if (super.isShowing())
            activity.runOnUiThread(new SetTextRunnable3(this, text));
    }

    public final void showPrimaryAction(final int status, final String text)
    {
        setButtonAction(text, status, 1, null);
    }

    public final void showSecondaryAction(final int status, final String text)
    {
        setButtonAction(text, status, 2, null);
    }

    /**
     * Splits the message on "::" and keeps the first segment as plain text. In each later segment,
     * the first word, up to a space or newline, goes through buildLinkText and the rest follows
     * unchanged. For example, "See::WEB+Terms+target rest" gives "See", a clickable "Terms" and "
     * rest".
     */
    public final void setLinkText(EditText editText, String message)
	{
		try
        {
            // LinkMovementMethod lets the clickable spans respond to taps, and the transparent
            // highlight set below keeps a tapped link from being tinted.
            editText.setMovementMethod(LinkMovementMethod.getInstance());

            String[] linhas = message.split("::");
            ArrayList<CharSequence> list = new ArrayList<>();
            SpannableString ss;

            for (int i = 0; i < linhas.length; i++)
            {
                int iEspaco = linhas[i].replace("\n", " ").indexOf(" ");

                if (linhas.length > 0)
                {
                    if (i == 0)
                    {
                        if (linhas[i].length() > 2 &&
                            message.length() > 2 &&
                            message.substring(0, 2).equals("::"))
                        {
                            ss = buildLinkText(linhas[i].substring(0, iEspaco));

                            CharSequence txt02 = TextUtils.concat(ss == null ? "" : ss, linhas[i].substring(iEspaco));
                            list.add(txt02);
                        }
                        else
                        {
                            CharSequence txt01 = TextUtils.concat(linhas[i]);
                            list.add(txt01);
                        }
                    }
                    else
                    {
                        // A first word that is not a WEB+ token yields null and is dropped, so
                        // "Hello::foo bar" shows as "Hello bar".
                        if (iEspaco > -1)
                        {
                            ss = buildLinkText(linhas[i].substring(0, iEspaco));

                            CharSequence txt02 = TextUtils.concat(ss == null ? "" : ss, linhas[i].substring(iEspaco));
                            list.add(txt02);
                        }
                        else
                        {
                            ss = buildLinkText(linhas[i]);

                            CharSequence txt03 = TextUtils.concat(ss == null ? "" : ss);
                            list.add(txt03);
                        }
                    }
                }
            }

            CharSequence txtMessage = TextUtils.concat(list.toArray(new CharSequence[list.size()]));

            editText.setText(txtMessage);
            editText.setHighlightColor(Color.TRANSPARENT);
        }
        catch(Exception ignored) {}
    }

	/**
	 * The "WEB+" test ignores case and matches anywhere, but the split happens on every '+', so a
	 * target cannot contain '+'. For example, "WEB+Terms~of~use+target" shows "Terms of use" with
	 * the span over all 12 characters. This returns null when the token has no label.
	 */
	public final SpannableString buildLinkText(String text)
	{
		// Turns a "WEB+label+target" token into a clickable span; the target defaults to the label
	    SpannableString ss = null;

	    if (text.toUpperCase().contains("WEB+"))
	    {
	        String[] texto = text.split("\\+");

            if (texto.length > 1)
            {
                String tag = texto[1];
                String ref = texto.length > 2? texto[2] : texto[1];

                String txtUrl  = texto[1];

                ss = new SpannableString(tag.replace("~", " "));
                
                ss.setSpan(new LinkSpan(this, ref), 0, txtUrl.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return ss;
	}

	public final void openUrl(String url)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Closes through the base Dialog.dismiss and skips the override, so the timers keep running,
	 * the keyboard stays, and state.mode is not set to 2.
	 */
	public final void dismissQuietly()
    {
        try
        {
            super.dismiss();
        }
        catch(Exception ignored) {}
    }

    /**
     * Uses deadline as a delay in ms from now, not as a clock time. For example, (icon, 30000, 7,
     * 5000) fires a DialogDismissTask with phase 7 after 30 s, plus a ListenerNotifyTask after 1 s
     * and then every 5 s. The dialog is not cancelable and shows no progress.
     */
    public final void showTimed(int icon, long deadline, int tag, long interval)
    {
        show();
        resetState();

        state.endTime = deadline;
        state.startTime = System.currentTimeMillis();

        state.mode = 1;
        state.enabled = true;

        state.loading = false;
        state.active = false;
        state.phase = tag;
        state.extra = null;
        state.delay = interval;

        setIconRes(icon);
        setCancelable(state.loading);

        setCanceledOnTouchOutside(false);
        setProgressVisible(state.active);

        scheduleTimeout(state.extra, state.endTime, state.phase);

        if (interval > 0L)
            scheduleRepeat(state.extra, state.delay, state.phase);
    }

    /**
     * progress shows the spinner, and cancelable lets the back key close the dialog, which then
     * reports onError through cancel. Touches outside the dialog never close it.
     */
    public final void showWithIcon(int icon, boolean progress, boolean cancelable)
    {
        show();
        resetState();

        state.mode   = 1;
        state.enabled = true;

        state.loading = cancelable;
        state.active = progress;

        setIconRes(icon);
        setCancelable(state.loading);

        setCanceledOnTouchOutside(false);
        setProgressVisible(state.active);
    }

    /**
     * Stops both timers and restores every field to its default, including the launcher icon and
     * mode 2, then pushes the defaults to the views. endTime and delay are zeroed first, so
     * applyState schedules no new timers, and mode 2 keeps it from dismissing.
     */
    public final void resetState()
    {
        state.endTime = 0L;
        state.delay = 0L;

        if (state.retryTimer != null)
            state.retryTimer.cancel();

        state.retryTimer = null;
        state.startTime = 0L;

        if (state.timer != null)
            state.timer.cancel();

        state.timer = null;
        state.phase = -1;
        state.extra = null;
        state.index = -1;

        state.name = "";
        state.priority = R.drawable.ic_launcher;

        state.enabled = false;
        state.level = -1;
        state.tag = "";

        state.payload = null;

        state.done = false;

        state.attempts = -1;
        state.message = "";

        state.result = null;

        state.cancelled = false;

        state.loading = false;
        state.repeat = false;

        state.active = false;
        state.mode   = 2;
        state.subtitle = "";

        state.locked = false;
        state.count = 1;
        state.total = 1;

        applyState(state);
    }
}
