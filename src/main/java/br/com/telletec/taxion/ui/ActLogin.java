/*
 * Login screen that takes an e-mail or phone ID with a password, offers Facebook login, and can
 * open account creation. onCreate binds the views, wires a listener to each control, picks a logo
 * from the business code, and then either builds a new ApiClient and LoginManager or restores the
 * serialized manager and reattaches it with a rebuilt ApiClient. onActivityResult handles request
 * 210, the account-creation screen, by filling the fields and running LoginRunnable; it passes
 * every other request to Facebook's CallbackManager. The static helpers take the activity as a
 * parameter and work on its public fields. closeWithResult turns code 1 into RESULT_OK.
 */
package br.com.telletec.taxion.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.model.ClsCustomScrollView;

import java.util.Timer;

import com.facebook.CallbackManager;
import app.login.ConfigController;
import app.login.Helper;
import app.login.LoginManager;
import app.listeners.ForgotPasswordClickListener;
import app.listeners.LoginCallback;
import app.listeners.LoginClickListener;
import app.listeners.LoginClickListener2;
import app.listeners.LoginClickListener3;
import app.listeners.LoginEditorActionListener;
import app.listeners.LoginFlowListener;
import app.listeners.LoginIdFocusListener;
import app.listeners.LoginOptionListener;
import app.listeners.LoginPasswordFocusListener2;
import app.listeners.LoginRunnable;
import app.listeners.LoginRunnableClickListener;
import app.listeners.LoginScrollListener;
import app.listeners.LoginVisibilityTask;
import app.listeners.NoOpClickListener;
import app.listeners.SuspensionDialog;
import app.listeners.TransparentOptionDialog;
import app.model.Session;
import app.model.TaskState;
import app.model.UserAccount;
import app.net.ApiClient;
import app.net.AppUtils;

public class ActLogin extends AppCompatActivity {         	
	public ClsCustomScrollView scrollLogin;
    public ImageView  imgLogo;
    
	public RelativeLayout lytTopBar;
	public EditText txtID;
	public EditText txtPassword;
	public Button btnLogin;
	public TextView txtForgotPassword;	
	public RelativeLayout btnLoginFacebook;
	public RelativeLayout btnLoginGoogle;	
	public RelativeLayout btnCreateAccount;
	public ImageButton btnClose;
	
	public ApiClient loginParams;
	
	public SuspensionDialog dialog;
	public LoginManager userCtrl;	
	public CallbackManager callbackManager;	
	public ConfigController favCtrl;	
	public TransparentOptionDialog demoDialog;	
	public Timer timer;	
		
	public static final int NO_RESULT = 0;	
		
	public boolean viewDemo = false;
	
	/**
	 * Only code 1 gives RESULT_OK; any other code gives RESULT_CANCELED. ActForgotPassword uses 0
	 * as its success code instead.
	 */
	public void closeWithResult(int resultCode) {
    	int result = resultCode == 1? RESULT_OK : RESULT_CANCELED;  
    	
        setResult(result);
        finish();        
        
        // The slide-down animation mirrors the slide-up one that onCreate uses on entry.
        overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
    }
	
	@SuppressLint("NewApi")
	public void setFieldStyle(int idLayout, int idField, int style, int color) {
    	View layout = findViewById(idLayout);
    	EditText field;   
    	
    	if(style == NO_RESULT)
    		layout.setBackground(null);    	
    	else 
    		layout.setBackgroundResource(style);
		
    	field = (EditText)findViewById(idField);
    	field.setTextColor(getResources().getColor(color));    	   	
    }             	
	
	public boolean checkDemo() {
        // Same as ActFavorite.checkDemo but keyed on vehicle.demoLogin: "0" shows the overlay and
        // returns false, any other value returns true.
        if(App.appState.vehicle.demoLogin.equals("0")){
     	    demoDialog = new TransparentOptionDialog(this, "demoLogin", R.layout.lyt_demo_login);
     	   
     	    LoginOptionListener listener = new LoginOptionListener(this);
            demoDialog.listeners.add(listener);
            demoDialog.show();
            
     	    return false;
        } else {
     	    return true;
        }
	}		
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		  super.onActivityResult(requestCode, resultCode, intent);
		  
		  // 210 is the request code that openCreateAccount uses for ActCreateAccount.
		  if(requestCode == 210) {
			  if(resultCode == RESULT_OK ) {
				  txtID.setText(intent.getExtras().getString("validate"));				 
				  txtPassword.setText(intent.getExtras().getString("password"));				 				  
				  
				  UserAccount ua = new UserAccount();
				  ua.email = txtID.getText().toString();				
				  // The returned password text is stored in ua.birthday, and that is the object
				  // LoginRunnable receives.
				  ua.birthday = txtPassword.getText().toString();
				  // An empty returned password sets facebook to "9"; any other value leaves it
				  // null.
				  ua.facebook = intent.getExtras().getString("password").equals("")? "9" : null;								  				
				  // onActivityResult already runs on the UI thread, so runOnUiThread runs the
				  // runnable at once, not later.
				  runOnUiThread(new LoginRunnable(this, ua));								
			  } else
				  closeWithResult(0);
		  } else {		 
			  try {
			       // Every request other than 210 goes to the Facebook SDK. A resultCode of 0
			       // (RESULT_CANCELED) also shows the Facebook-canceled message, and exceptions
			       // are ignored.
			       callbackManager.onActivityResult(requestCode, resultCode, intent);
			       
			       if(resultCode == 0)
			    	  userCtrl.showFacebookCanceled();
			  } catch (Exception ex) { }
		  }
	}
            
    @Override
    public void onCreate(Bundle savedInstanceState) {  	
    	super.onCreate(savedInstanceState);
    		    	
    	overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
    	
        AppUtils.updateLocale();        
		setContentView(R.layout.lyt_act_login_new2);
		
        try {      	           
    		imgLogo = (ImageView)findViewById(R.id.imgLogo);
    		lytTopBar = (RelativeLayout)findViewById(R.id.lytTopBar);
    		
    		scrollLogin = (ClsCustomScrollView)findViewById(R.id.svLogin);
    		btnClose = (ImageButton)findViewById(R.id.btnClose);
    		txtID = (EditText)findViewById(R.id.txtID);
    		txtPassword = (EditText)findViewById(R.id.txtPassword);
    		btnLogin = (Button)findViewById(R.id.btnLogin);
    		txtForgotPassword = (TextView)findViewById(R.id.txtForgotPassword);
    		btnLoginFacebook = (RelativeLayout)findViewById(R.id.btnLoginFacebook);  
    		btnLoginGoogle = (RelativeLayout)findViewById(R.id.btnLoginGoogle);  
    		btnCreateAccount = (RelativeLayout)findViewById(R.id.btnCreateAccount);  
        } catch (Exception ex) { }
            		
		try {
			scrollLogin.setEventChangedListener(new LoginScrollListener(this));
			
			btnClose.setOnClickListener(new LoginClickListener(this));
		    btnLogin.setOnClickListener(new LoginClickListener2(this));
		    
		    txtID.setOnFocusChangeListener(new LoginIdFocusListener(this));
		    txtPassword.setOnFocusChangeListener(new LoginPasswordFocusListener2(this));
		    txtPassword.setOnEditorActionListener(new LoginEditorActionListener(this));
		    txtForgotPassword.setOnClickListener(new ForgotPasswordClickListener(this));
		    btnCreateAccount.setOnClickListener(new LoginClickListener3(this));
		    
		    btnLoginFacebook.setOnClickListener(new LoginRunnableClickListener(this));
		    btnLoginGoogle.setOnClickListener(new NoOpClickListener());		    
        } catch (Exception ex) { }   
		
		try {
			// business codes with their own login logo drawable
			switch(getString(R.string.code_business)) {			 
			case "CO":			
			case "GP":
			case "IP":
			case "CS":			
			case "MI":
			case "N1":		
			case "SK":
			case "T1":
			case "AW":
			case "AX":
			case "60":				
			{
				// For example, code "GP" gives the drawable name "logo_login_gp". getIdentifier
				// returns 0 when no drawable has that name.
				String logoName = "logo_login_" + getString(R.string.code_business).toLowerCase();
				int id = getResources().getIdentifier(logoName, "drawable", getPackageName());
		
				imgLogo.setImageResource(id);
				break;
			}
			
			default:
				imgLogo.setImageResource(R.drawable.logo_main);
			}
		} catch(Exception ex) {
			// logo_login is used only when the lookup or setting of the logo throws an exception.
			imgLogo.setImageResource(R.drawable.logo_login);
		}
		
		favCtrl = new ConfigController(this);
        // The callback manager must exist before onActivityResult forwards Facebook results to it.
        callbackManager = CallbackManager.Factory.create();
        dialog = new SuspensionDialog(this, this);
        
	    try {
	    	 if(savedInstanceState == null) {	    		
	    		 // The client is keyed from the session's vehicle deviceId and
	    		 // initializationVector.
	    		 loginParams = new ApiClient(App.appState.vehicle.deviceId, App.appState.vehicle.initializationVector); 
	   		     userCtrl = new LoginManager(this, loginParams);
	    		 
				 if(App.appState.settings.visible)
	    		    viewDemo = checkDemo();
	    	 } else {
	    		 Session data = (Session)savedInstanceState.getSerializable("appStatus");
		    	 
		    	 // The saved session replaces the global one only when there is none yet or the
		    	 // saved copy has a larger lastUpdate.
		    	 if(App.appState == null || data.lastUpdate > App.appState.lastUpdate)
		    	    App.setAppStatus(data);	    		 
	    		
	    		 TaskState info = (TaskState) savedInstanceState.getSerializable("dialogMain");
	    		 if(info != null && info.enabled == true) {
	    		    if(info.mode == 3){
	    			   dialog.dismiss();
	    		    }
	    		    else {        			    
	    			     dialog = new SuspensionDialog(this, this);        			
	    			     dialog.showWithIcon(info.priority, info.active, info.loading);
	    			     dialog.setState(info);        			    	
	    		    }        		
	    		 }       			    	
	    		 
	    		 // The ApiClient is not saved in the bundle; it is rebuilt from the restored
	    		 // session and handed to the manager in attach.
	    		 loginParams = new ApiClient(App.appState.vehicle.deviceId, App.appState.vehicle.initializationVector); 
	    		 userCtrl = (LoginManager) savedInstanceState.getSerializable("ctrUser");
            	 userCtrl.attach(this, this, loginParams, (TaskState)savedInstanceState.getSerializable("dialog"));
            	 
	        	 viewDemo = savedInstanceState.getBoolean("viewDemo");
	        	 
	        	 if(App.appState.settings.visible && !viewDemo)
		    		this.checkDemo();
	    	 }
	    
	         // One of the two fields is always highlighted: the ID field when it has focus,
	         // otherwise the password field.
	         if(txtID.isFocused())
	             setFieldStyle(R.id.lytID, R.id.txtID, R.drawable.mol_login_id_cornes_select, R.color.black);
	         else
	    	     setFieldStyle(R.id.lytPassword, R.id.txtPassword, R.drawable.mol_login_pass_cornes_select, R.color.black);
	    } catch (Exception ex) {
	    	// A failure anywhere in creation or restore is logged, and the rest of that block is
	    	// skipped.
	    	Log.e("ActLogin", "restoreActivity: " + ex.getMessage());
	    }
                   
       // The listeners are added after either branch, so a restored manager gets a fresh
       // LoginFlowListener.
       dialog.addListener(new LoginCallback(this));        
       userCtrl.addListener(new LoginFlowListener(this));        
    }
            
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState){
    	  super.onSaveInstanceState(savedInstanceState);
          savedInstanceState.putSerializable("appStatus", App.appState);    
          // "dialogMain" holds this screen's dialog state, while "dialog" holds the manager's own
          // dialog info; onCreate reads both back.
          savedInstanceState.putSerializable("dialogMain", dialog.state);    
    	  savedInstanceState.putSerializable("dialog", userCtrl.getDialogInfo());
          savedInstanceState.putSerializable("ctrUser", userCtrl);
          
          savedInstanceState.putBoolean("viewDemo", viewDemo);
    }            
    
    @Override
    public void onDestroy() {
    	super.onDestroy();

    	if(dialog != null && dialog.isShowing())
    		dialog.dismissQuietly();
    }
        
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always closes with code 0 (RESULT_CANCELED), and false is returned even though
			// the activity has already finished.
			closeWithResult(0);
			return false;
	    }

	    return super.onKeyDown(keyCode, event);
	}
			    	    	    
	public static void postUiAction(ActLogin l, int flag) {
		// Posting to lytTopBar's queue runs LoginVisibilityTask on the UI thread after the current
		// work finishes.
		l.lytTopBar.post(new LoginVisibilityTask(l, flag));
	}
	
	/**
	 * The ID is checked first, then the password, each by trimmed text compared to "". Only the
	 * first empty field is reported: the alert dialog is shown with that message and the arguments
	 * -1 and 3000, and the method returns false.
	 */
	public static boolean validateInputs(ActLogin l) {
		if(Helper.trimmedTextEquals(l.txtID, "")) {
			l.dialog.showWithIcon(R.drawable.ic_alert, false, false);            			
			l.dialog.finishWithResult(l.getString(R.string.lbl_email_invalid), -1, 3000, null);	            			
			l.txtID.setFocusable(true);
			return false;
		}
		
		if(Helper.trimmedTextEquals(l.txtPassword, "")) {
			 l.dialog.showWithIcon(R.drawable.ic_alert, false, false);            			
			 l.dialog.finishWithResult(l.getString(R.string.lbl_password_invalid), -1, 3000, null);	            			
			 l.txtPassword.setFocusable(true);
			 return false;
		}
		
		return true;
	}
	
	public static void openCreateAccount(ActLogin l, UserAccount ua) {
		Intent intent = new Intent(l, ActCreateAccount.class);
		
		// an ID without "@" is taken as a cellphone number
		if(ua != null && ua.facebook == null && (l.txtID.getText().toString().indexOf("@") < 0)) {
 		   ua.email = "";
		   ua.cellphone = l.txtID.getText().toString();
		}
		
		// ua may be null; it is put into the intent as it is.
		intent.putExtra("obj", ua);
		
		// Only business code T1, compared in upper case, adds the extra modeScreen=1.
		if(App.instance.getString(R.string.code_business).toUpperCase().equals("T1"))
			intent.putExtra("modeScreen", 1);
		
		// The result comes back to onActivityResult under request 210.
		l.startActivityForResult(intent, 210);
	}
}
