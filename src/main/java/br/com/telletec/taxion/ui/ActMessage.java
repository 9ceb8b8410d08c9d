/*
 * Shows the chat messages of one ride and lets the user send new ones. onCreate reads the ride id,
 * status and photo from the launching intent on first launch. After a restore it reads them from
 * the saved bundle instead, together with the loading dialog state and the serialized
 * ActionController, and then loads the ride's messages through the controller. A broadcast
 * receiver registered at the end of onCreate reloads the list when a matching dispatch arrives.
 * onDestroy unregisters it and asks the controller to mark the ride's messages read. App.flagG is
 * true while the screen is created or resumed, and false after pause or destroy.
 */
package br.com.telletec.taxion.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;

import adapters.LanguageSpinnerAdapter;
import adapters.MessageAdapter;
import app.login.ActionController;
import app.listeners.EmptyItemClickListener;
import app.listeners.MessageDialogListener;
import app.listeners.MessageListSetup;
import app.listeners.MessageListener;
import app.listeners.MessagePresetClickListener;
import app.listeners.SendMessageClickListener;
import app.listeners.SuspensionDialog;
import app.model.ItemList;
import app.model.Session;
import app.model.TaskState;
import app.net.AppUtils;

public class ActMessage extends AppCompatActivity {
	
	public static final int defaultCode = 0;
	public ListView businessList;
	public ImageView sendButton;
	public EditText messageInput;
	public ActionController dispatcher;
	/**
	 * Photo bytes read from the "photo" extra or the saved bundle and written back on save.
	 */
	public byte[] photoBytes;
	/**
	 * Ride id and status come from the "corridaId" and "status" keys; a null id skips message
	 * loading and the status check.
	 */
	public String rideId, rideStatus;
	/**
	 * Messages of the current ride, replaced on every reload and serialized on save.
	 */
	public ItemList rideMessage;
	public MessageAdapter messageAdapter;
	public SuspensionDialog loadingDialog;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Change parameters of app view
		getWindow().addFlags(4718720);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		App.flagG = true;
		AppUtils.updateLocale();
		
		// Set content layout view
		setContentView(R.layout.lyt_act_message);
    	getSupportActionBar().setTitle(R.string.lbl_hint_message);
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	getSupportActionBar().setDisplayShowHomeEnabled(true);
    	
		// Find view by ID
    	try {
    		// Each lookup sits in a try, so a failed cast leaves the field null and onCreate goes
    		// on; the listener block below has its own catch for that case.
    		sendButton = (ImageView)findViewById(R.id.btnSend);
    		messageInput = (EditText)findViewById(R.id.txtMessage);
    		businessList = (ListView)findViewById(R.id.lvBusiness);
    	} catch (Exception e) {
		}
    	
    	try {
			// Set listeners
	    	sendButton.setOnClickListener(new SendMessageClickListener(this));
	    	businessList.setTextFilterEnabled(true);
	    	businessList.setCacheColorHint(0);
	    	businessList.setDivider(null);
	    	businessList.setDividerHeight(0);
	    	// Normal transcript mode with stacking from the bottom keeps the newest message in
	    	// view as items are added.
	    	businessList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
	    	businessList.setStackFromBottom(true);
	    	businessList.setOnItemClickListener(new EmptyItemClickListener());
    	} catch (Exception e) {
		}
    	
    	// The dialog is created before the restore branch, so the listener added at the end always
    	// has a target even when nothing was saved.
    	loadingDialog = new SuspensionDialog(this, this);
		// On first launch a fresh controller is made and the ride data is taken from the intent
		// extras, which must be present.
		if (savedInstanceState == null) {
			dispatcher = new ActionController(this);
			Intent data = getIntent();
			rideId = data.getExtras().getString("corridaId");
			rideStatus = data.getExtras().getString("status");
			photoBytes = data.getExtras().getByteArray("photo");
		} else {
			// The app-wide session is restored before the controller or the message list can read
			// it.
			App.setAppStatus((Session)savedInstanceState.getSerializable("appStatus"));
			TaskState loadingState = (TaskState)savedInstanceState.getSerializable("dialogMain");
			if (loadingState != null && loadingState.enabled) {
				// An enabled saved dialog is dismissed when its mode is 3; otherwise it is rebuilt
				// with its saved icon arguments and state, so a rotation keeps the same indicator
				// on screen.
				if (loadingState.mode == 3) {
					loadingDialog.dismiss();
				} else {
					loadingDialog = new SuspensionDialog(this, this);
					loadingDialog.showWithIcon(loadingState.priority, loadingState.active, loadingState.loading);
					loadingDialog.setState(loadingState);
				}
			}
			rideId = savedInstanceState.getString("corridaId");
			rideStatus = savedInstanceState.getString("status");
			photoBytes = savedInstanceState.getByteArray("photo");
			rideMessage = (ItemList)savedInstanceState.getSerializable("message");
			// The controller itself travels in the bundle; attach binds it to this new activity
			// and the saved dialog state before it is used.
			dispatcher = (ActionController)savedInstanceState.getSerializable("ctrDisp");
			dispatcher.attach(this, this, (TaskState)savedInstanceState.getSerializable("dialog"));
		}
		
		if (rideId != null) {
			// Messages are reloaded even after a restore, so the rideMessage read from the bundle
			// is replaced whenever rideId is set.
			rideMessage = dispatcher.loadMessages(rideId);
			runOnUiThread(new MessageListSetup(this));
    		// For status Z, C or Q the input box is disabled and its container gets another
    		// background, so no new message can be typed.
    		if (rideStatus != null && (rideStatus.equals("Z") || rideStatus.equals("C") || rideStatus.equals("Q"))) {
    			findViewById(R.id.lytSearch2).setBackgroundResource(R.drawable.mol_login_enabled);
    			messageInput.setEnabled(false);
    		}
		}
		
		loadingDialog.addListener(new MessageDialogListener(this));
		dispatcher.addListener(new MessageListener(this));
		// The flag-taking overload is used from API 26; with RECEIVER_NOT_EXPORTED only broadcasts
		// from this app reach the receiver.
		if (Build.VERSION.SDK_INT >= 26) {
			registerReceiver(messageReceiver, new IntentFilter(SerDispatch.sendAction), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(messageReceiver, new IntentFilter(SerDispatch.sendAction));
		}
	}
	
	/**
	 * Registered in onCreate for SerDispatch.sendAction; a missing extra or a null type ends up in
	 * the empty catch.
	 */
	public final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		
		@Override
		public final void onReceive(Context context, Intent intent) {
			try {
				SerDispatch.DispatchType type = (SerDispatch.DispatchType)intent.getExtras().getSerializable("type");
				// Only the first dispatch type reloads the messages
				if (type.ordinal() == 0) {
					rideMessage = dispatcher.loadMessages(rideId);
					runOnUiThread(new MessageListSetup(ActMessage.this));
				}
			} catch (Exception e) {}
		}
	};
	
	@Override
	public final void onDestroy() {
		App.flagG = false;
		// The ride's messages are marked read on every destroy, including one caused by a
		// configuration change.
		dispatcher.markMessagesRead(rideId);
		// This balances the registration in onCreate; without it the receiver would stay
		// registered after the activity is gone.
		unregisterReceiver(messageReceiver);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismissQuietly();
		}
		super.onDestroy();
	}
	
	@Override
	public final boolean onSupportNavigateUp() {
		// Up navigation marks the messages read and closes with RESULT_CANCELED, sliding out to
		// the right.
		dispatcher.markMessagesRead(rideId);
		setResult(Activity.RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		return false;
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.menu_message, menu);
	    return true;
	}
	
	@Override
    public final boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case R.id.menu:
			// Lists the preset messages from the menu_pre_message array in a dialog;
			// MessagePresetClickListener handles the picked entry.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String[] language = App.instance.getResources().getStringArray(R.array.menu_pre_message);
			builder.setAdapter(
					new LanguageSpinnerAdapter(this, language),
					new MessagePresetClickListener(this)
					);
			AlertDialog inputDialog = builder.create();
			inputDialog.show();
			return true;
		default:
			// Unrecognized id, pass to super
			return super.onOptionsItemSelected(item);
		}
    }
	
	@Override
	public final void onPause() {
		App.flagG = false;
		super.onPause();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		App.flagG = true;
	}
	
	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Every key read by onCreate's restore branch is written here; renaming a key on only one
		// side would leave that value null after a rotation.
		savedInstanceState.putSerializable("appStatus", App.appState);
		savedInstanceState.putSerializable("dialogMain", loadingDialog.state);
		savedInstanceState.putString("corridaId", rideId);
		savedInstanceState.putSerializable("message", rideMessage);
		savedInstanceState.putSerializable("dialog", dispatcher.currentDialogState());
		savedInstanceState.putSerializable("ctrDisp", dispatcher);
		savedInstanceState.putString("status", rideStatus);
		savedInstanceState.putByteArray("photo", photoBytes);
	}
}
