/*
 * Shows the user's saved credit cards in a list and lets them open the card registration screen.
 * On a fresh start the list comes from App.appState.settings.places and the coordinates come from
 * the launching intent. After recreation every value, including the ActionController, is read back
 * from the saved bundle under the keys written in onSaveInstanceState. Registration runs as a
 * child screen with request code 100, and a successful result reloads the list from the shared
 * settings. Back and Up both leave through closeScreen.
 */
package br.com.telletec.taxion.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;

import java.util.ArrayList;

import adapters.CardListAdapter;
import app.login.ActionController;
import app.listeners.CardsClickListener;
import app.listeners.CardsDialogListener;
import app.listeners.EmptyItemClickListener3;
import app.listeners.CardsListener;
import app.listeners.CardsLoadRunnable;
import app.listeners.SuspensionDialog;
import app.model.CreditCard;
import app.model.Session;
import app.model.TaskState;
import app.net.AppUtils;

public class ActCards extends AppCompatActivity {

  public static final int DEFAULT_VALUE = 0;

  public Button registerButton;
  public ListView cardList;
  public ActionController controller;

  public CardListAdapter cardAdapter;
  public final String screenTag = "ActRequiredFields";
  /**
   * Card list drawn by CardsLoadRunnable. It is taken from App.appState.settings.places on a fresh
   * start and after a successful registration, and read from the bundle on restore.
   */
  public ArrayList<CreditCard> cards;
  /**
   * Coordinates received from the launcher and passed on to the registration screen. Both are
   * saved so they survive recreation.
   */
  public double latitude;
  public double longitude;
  public SuspensionDialog dialog;

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 100 is the request code used by openRegisterCard. Other results are ignored, and a cancelled
    // registration leaves the list as it is.
    if (requestCode == 100) {
      if (resultCode == Activity.RESULT_OK) {
        cards = App.appState.settings.places;
        runOnUiThread(new CardsLoadRunnable(ActCards.this));
      }
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    AppUtils.updateLocale();
    setContentView(R.layout.lyt_act_card);
    getSupportActionBar().setTitle(R.string.lbl_my_cards);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    try {
      registerButton = (Button) findViewById(R.id.btnRegisterCard);
      cardList = (ListView) findViewById(R.id.lvList);
    } catch (Exception ignored) {
    }

    try {
      cardList.setTextFilterEnabled(true);
      cardList.setCacheColorHint(Color.TRANSPARENT);
      cardList.setOnItemClickListener(new EmptyItemClickListener3());

      registerButton.setOnClickListener(new CardsClickListener(this));

    } catch (Exception ignored) {
    }

    // The dialog is created before either branch. That way the restore branch can dismiss or
    // replace it, and the listener added at the end always has a target.
    dialog = new SuspensionDialog(this, this);
    if (savedInstanceState == null) {
      controller = new ActionController(ActCards.this);
      cards = App.appState.settings.places;

      Intent intent = getIntent();
      // getExtras() is not checked, so the launching intent must carry the lat and lng extras.
      latitude = intent.getExtras().getDouble("lat");
      longitude = intent.getExtras().getDouble("lng");

      // An empty but non-null list sends the user straight to registration. A null list does not.
      if (cards != null && cards.size() == 0) {
        openRegisterCard();
      }
    } else {
      App.setAppStatus((Session) savedInstanceState.getSerializable("appStatus"));
      TaskState st = (TaskState) savedInstanceState.getSerializable("dialogMain");
      if (st != null && st.enabled) {
        if (st.mode == 3) {
          dialog.dismiss();
        } else {
          dialog = new SuspensionDialog(this, this);
          dialog.showWithIcon(st.priority, st.active, st.loading);
          dialog.setState(st);
        }
      }
      cards = (ArrayList<CreditCard>) savedInstanceState.getSerializable("rest");

      // The controller comes back from its serialized form, and attach binds it to this new
      // activity together with its saved dialog state.
      controller = (ActionController) savedInstanceState.getSerializable("ctrDisp");
      controller.attach(ActCards.this, ActCards.this, (TaskState) savedInstanceState.getSerializable("dialog"));

      latitude = savedInstanceState.getDouble("lat");
      longitude = savedInstanceState.getDouble("lng");
    }
    // Runs on both paths, after cards holds its final value. controller must be non-null by here
    // for addListener below.
    runOnUiThread(new CardsLoadRunnable(ActCards.this));
    dialog.addListener(new CardsDialogListener(this));
    controller.addListener(new CardsListener(this));
  }


  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Each key here must match the one read in the restore branch of onCreate.
    outState.putSerializable("dialogMain", dialog.state);
    outState.putSerializable("appStatus", App.appState);
    outState.putSerializable("rest", cards);
    outState.putSerializable("dialog", controller.currentDialogState());
    outState.putSerializable("ctrDisp", controller);
    outState.putDouble("lat", latitude);
    outState.putDouble("lng", longitude);
  }

  public final void openRegisterCard() {
    Intent goRegisterCard = new Intent(ActCards.this, ActRegisterCard.class);
    goRegisterCard.setFlags(android.R.id.background);
    goRegisterCard.putExtra("lat", latitude);
    goRegisterCard.putExtra("lng", longitude);
    startActivityForResult(goRegisterCard, 100);
  }

  public final void closeScreen(boolean homeDown) {
    // Result code 0 equals Activity.RESULT_CANCELED, so the caller always sees a cancelled result
    // from this screen.
    setResult(DEFAULT_VALUE);
    finish();
    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
  }

  @Override
  public final void onDestroy() {

    if (dialog != null && dialog.isShowing())
      dialog.dismissQuietly();

    super.onDestroy();
  }

  @Override
  public final boolean onSupportNavigateUp() {
    closeScreen(false);
    // Returns false because closeScreen has already finished the activity.
    return false;
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is consumed so the default back handling does not run alongside closeScreen and
    // its slide transition.
    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
      closeScreen(false);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
