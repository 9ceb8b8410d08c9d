/*
 * Collects an e-mail address for password recovery and hands it to LoginManager, with a
 * SuspensionDialog used as the loading and result overlay. On a fresh start onCreate fills the
 * field from the launching intent's "validate" extra and builds a new LoginManager. After
 * recreation it restores the serialized LoginManager, the dialog state and the typed text, which
 * onSaveInstanceState writes under matching keys. Callback listeners are then attached to both the
 * dialog and the manager. closeWithResult turns code 0 into RESULT_OK and any other code into
 * RESULT_CANCELED; back and up both pass 1.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.login.LoginManager;
import app.listeners.FocusBackgroundListener;
import app.listeners.ForgotPasswordCallback;
import app.listeners.ForgotPasswordCallback2;
import app.listeners.ForgotPasswordClickListener3;
import app.listeners.SuspensionDialog;
import app.model.Session;
import app.model.TaskState;
import app.net.AppUtils;

import br.com.telletec.taxion.gp.R;

public class ActForgotPassword extends AppCompatActivity {
    public EditText txtEmail;
	public Button btnSend;
	public LoginManager userCtrl;
	
	public SuspensionDialog loadingDialog;
	
	public static final int NO_RESULT = 0;
	
	// a background of 0 clears the e-mail field's frame
	public static void setEmailStyle(ActForgotPassword activity, int background, int color) {
		View layout = activity.findViewById(R.id.lytEmail);
		if(background == 0)
			layout.setBackground(null);
		else layout.setBackgroundResource(background);
		
		((EditText)activity.findViewById(R.id.txtEmail)).setTextColor(activity.getResources().getColor(color));
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {  	   
    	super.onCreate(savedInstanceState);
    	
    	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    	   	
        AppUtils.updateLocale();        
		setContentView(R.layout.lyt_act_forgot_password);
			
		getSupportActionBar().setTitle(R.string.lbl_password_recovery);
        
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
				
        try {        	        	        	        	
        	txtEmail = (EditText)findViewById(R.id.txtEmail);		
    		btnSend = (Button)findViewById(R.id.btnSend);		
	    } catch (Exception ex) { }	    
        
        try {
        	txtEmail.setOnFocusChangeListener(new FocusBackgroundListener(this));        	
        	btnSend.setOnClickListener(new ForgotPasswordClickListener3(this));
        } catch (Exception ex) { }
        
        // A dialog is built on every start; the restore branch may replace it.
        loadingDialog = new SuspensionDialog(this, this);
        
        // Setup and restore share one try, so an exception stops the rest of that branch without
        // any log.
        try {
        	 if(savedInstanceState == null) {
        		Intent vIntent = getIntent();	
     			Bundle b = vIntent.getExtras();
     			txtEmail.setText(b.getString("validate"));
     			txtEmail.setSelection(txtEmail.getText().length());
        		
        		// The manager is built with a null ApiClient here.
        		userCtrl = new LoginManager(this, null);
        	 } else {
        		 App.setAppStatus((Session) savedInstanceState.getSerializable("appStatus"));
        					
        		 TaskState info = (TaskState) savedInstanceState.getSerializable("dialogMain");
        		 if(info != null && info.enabled == true) {
        		    // A saved dialog in mode 3 is dismissed instead of being shown again.
        		    if(info.mode == 3){
        			   loadingDialog.dismiss();
        		    }
        		    else {        			    
        			    // Replaces the dialog built above, reopens it with the saved icon and
        			    // flags, then copies the saved state into it.
        			    loadingDialog = new SuspensionDialog(this, this);        			
        			    loadingDialog.showWithIcon(info.priority, info.active, info.loading);
        			    loadingDialog.setState(info);        			    	
        		    }
        		 }        		
        		 
        		 // The manager comes back from the bundle and is reattached to this activity with
        		 // the dialog info saved under "dialog".
        		 userCtrl = (LoginManager) savedInstanceState.getSerializable("ctrUser");
            	 userCtrl.attach(this, this, null, (TaskState)savedInstanceState.getSerializable("dialog"));
            	 
        		 txtEmail.setText(savedInstanceState.getString("validate"));        		 
        	 }
         } catch (Exception ex) {
         	  		
         }
                    
        loadingDialog.addListener(new ForgotPasswordCallback2(this));        
        userCtrl.addListener(new ForgotPasswordCallback(this));              
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState){
    	super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putSerializable("appStatus", App.appState);    
        // The keys written here must match the ones read in onCreate's restore branch.
        savedInstanceState.putSerializable("dialogMain", loadingDialog.state);    
    	savedInstanceState.putSerializable("dialog", userCtrl.getDialogInfo());
        savedInstanceState.putSerializable("ctrUser", userCtrl);
        savedInstanceState.putString("validate", txtEmail.getText().toString());
    }

    public void closeWithResult(int resultCode) {
    	// 0 is the success code here; ActLogin.closeWithResult uses 1 for success instead.
    	int result = resultCode == 0? RESULT_OK : RESULT_CANCELED;  	
    	
        setResult(result);
        finish();
        
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }    
    
    @Override
    public void onDestroy() {
    	super.onDestroy();

    	// An open dialog is dismissed on every destroy, including recreation; onCreate rebuilds it
    	// from the saved "dialogMain" state.
    	if(loadingDialog != null && loadingDialog.isShowing())
    		  loadingDialog.dismissQuietly();
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			closeWithResult(1);
			return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onSupportNavigateUp() {
		closeWithResult(1);	
		// The activity has already finished, so the false return does not start any further up
		// navigation here.
		return false;
	}
}
