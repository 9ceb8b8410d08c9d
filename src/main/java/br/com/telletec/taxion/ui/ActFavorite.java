/*
 * Shows the saved favorite addresses in a list and returns either one chosen address or a sync
 * flag to the activity that started it. onCreate fills the list from FavoriteController on a fresh
 * start, or from the saved bundle after recreation, and may show a demo overlay. The list adapter
 * is given responseHandler; a message with what R.string.fav_solicitation and a Favorite under
 * "resp" makes the handler turn that favorite into an Address2 and finish. Back and the up arrow
 * go through finishWithResult instead, which deletes favorites whose status is 2 and reports sync
 * 1 if it deleted any. The favorites field is shared by loadFavorites, finishWithResult and
 * onSaveInstanceState.
 */
package br.com.telletec.taxion.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import adapters.FavoriteListAdapter;
import app.login.ConfigController;
import app.login.FavoriteController;
import app.login.Helper;
import app.listeners.FavoriteListener;
import app.listeners.NoOpItemClickListener2;
import app.listeners.TransparentOptionDialog;
import app.model.Address2;
import app.model.Favorite;
import app.model.Session;
import app.net.AppUtils;

import br.com.telletec.taxion.gp.R;

import java.util.ArrayList;

public class ActFavorite extends AppCompatActivity {
	public final String tag = "ActFavorite";
		
	public FavoriteController favStore;	
	public TransparentOptionDialog demoDialog;
	public ConfigController favCtrl;	
		
	public ArrayList<Favorite> favorites;
	public static final int DEFAULT_SYNC = 0;	
	
	public boolean viewDemo = false;	
	public ListView lvFavorite;
	
	public ActFavorite() {		
		super();
	}	
		
	/**
	 * When vehicle.demoFav is "0" the overlay is built with a FavoriteListener and shown, and the
	 * method returns false; any other value skips the overlay and returns true, and callers store
	 * that result in viewDemo.
	 */
	public boolean checkDemo() {
	       if(App.appState.vehicle.demoFav.equals("0")){
	    	   demoDialog = new TransparentOptionDialog(this, "demoFav", R.layout.lyt_demo_favorite);
	    	   
	           FavoriteListener listener = new FavoriteListener(this);
	           demoDialog.listeners.add(listener);
	           demoDialog.show();
	           	           
	    	   return false;
	    	   
	       } else {
	    	   return true;
	       }
		}
		
	/**
	 * The address extra is always null on this path. sync is 1 only when at least one status-2
	 * favorite was deleted; a null list or no status-2 entries gives sync 0.
	 */
	public void finishWithResult() {
		boolean sync = false;
		
		if(this.favorites != null) {
		   for(Favorite f : this.favorites) {
			   // favorites flagged with status 2 are removed from local storage before returning
			   if(f.status == 2) {
				   favStore.deleteFavorite(f.id);
				   sync = true;
			   }				
		   }
		}
			
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putSerializable("address", null);
		if(sync == true)
			 b.putInt("sync", 1);
		else b.putInt("sync", 0);
		intent.putExtras(b);
		setResult(RESULT_OK, intent);			    
	    finish();		
	    
	    // The slide-right animation mirrors the slide-left one that onCreate uses on entry.
	    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	     	
	
	/**
	 * Replaces the shared list and binds it to a new adapter that gets responseHandler. Any
	 * exception while building or setting the adapter is logged under tag and not rethrown.
	 */
	public void loadFavorites(ArrayList<Favorite> favorites) {
		try {
	        this.favorites = favorites;
	        FavoriteListAdapter favoriteListadapter = new FavoriteListAdapter(this.getApplicationContext(), this.favorites, responseHandler);
            lvFavorite.setAdapter(favoriteListadapter);     	
		 } catch (Exception ex) {
		  	 String msg = Helper.appendExceptionMessage(ex, new StringBuilder("loadDataFavorite: "));  
		  	 Log.e(tag, msg);
		 }
	}
	
	/**
	 * The handler is created with the field, so it takes the looper of the thread that builds the
	 * activity.
	 */
	@SuppressLint("HandlerLeak") 
	public final FavoriteHandler responseHandler = new FavoriteHandler();
	
	private class FavoriteHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			
			switch(message.what) {				
			  case R.string.fav_solicitation:
				 Favorite f = (Favorite)message.getData().getSerializable("resp");
								 
				 // DEFAULT_SYNC is the constant 0, so this branch always runs.
				 if(DEFAULT_SYNC == 0) {
		        	Intent intent = new Intent();
		            Bundle bundle = new Bundle();
		            Address2 address = new Address2();		           	
		    		address.id = String.valueOf(f.id);
		    		address.street = f.street;
		    		address.houseNumber = f.number;
		    		address.complement = f.complement;
		    		address.district = f.neighborhood;		    		
		    		address.city = f.city;
		    		address.state = f.state;
		    		// latitude and longitude are kept as strings on Favorite and must parse as
		    		// doubles for the address to be built.
		    		address.setLatitude(Double.parseDouble(f.latitude));
		    		address.setLongitude(Double.parseDouble(f.longitude));
		    		bundle.putSerializable("address", address);
		            // sync is 0 here, and favorites marked with status 2 are not deleted on this
		            // path; only finishWithResult deletes them.
		            bundle.putInt("sync", 0);
		            intent.putExtras(bundle);
		            setResult(RESULT_OK, intent);		    			   
		    		
		    		finish();	
		    		
		    		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				 }
			     break;
			}
		}		
	}
		    
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    			
        AppUtils.updateLocale();        
        setContentView(R.layout.lyt_act_favorite);
        		        	        
        getSupportActionBar().setTitle(R.string.lbl_favorites);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
              
        try {	        
        	lvFavorite = (ListView)findViewById(R.id.lvFavorite);
		} catch(Exception ex) { }
        
        try {
        	lvFavorite.setTextFilterEnabled(true);	        			        
    		lvFavorite.setCacheColorHint(0);
    		lvFavorite.setOnItemClickListener(new NoOpItemClickListener2());
		} catch (Exception ex) { }
        		        			
		favCtrl = new ConfigController(this);   
		favStore = new FavoriteController(this);
		
		// The stored list is read only on a fresh start. After recreation the bundled list is
		// used, so status marks made before the recreation are kept.
		if (savedInstanceState == null) {   
			if(App.appState.settings.visible)
			   viewDemo = checkDemo();
			
			loadFavorites(favStore.loadFavorites());
		} else {
			// The global session is replaced with the saved copy before the demo check reads
			// App.appState.
			App.setAppStatus((Session) savedInstanceState.getSerializable("appStatus"));
			loadFavorites( (ArrayList<Favorite>) savedInstanceState.getSerializable("fav") );
			viewDemo = savedInstanceState.getBoolean("viewDemo");
			
			// After recreation the overlay is shown again only if viewDemo was false.
			if(App.appState.settings.visible && !viewDemo)
				this.checkDemo();
		}	        
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState){
		super.onSaveInstanceState(savedInstanceState);	
		savedInstanceState.putSerializable("appStatus", App.appState);
		savedInstanceState.putSerializable("fav", favorites);	
		
		savedInstanceState.putBoolean("viewDemo", viewDemo);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so the default back handling never runs.
		if(keyCode == KeyEvent.KEYCODE_BACK) {	
			finishWithResult();
			return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onSupportNavigateUp() {
		finishWithResult();
		return false;
	}	
}
