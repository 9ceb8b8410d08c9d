/*
 * Computes a price estimate from a distance string and fills ActSolicitation's distance, estimate,
 * caption and duration views, storing the chosen amount in activity.estimatedValue. The formula is
 * picked by (int) settings.cost: 2 gives one amount with a minimum; 3 and 4 give two amounts with
 * a percentage discount, a minimum, a threshold value for the confirm button and a 10% range
 * unless chkClosePrice is checked; any other value is a plain per-km product. Each stage runs in
 * its own try, and a failure zeroes estimatedValue, shows a toast and ends the run. Since it
 * touches views, it has to run on the activity's UI thread.
 */
package app.listeners;

import android.widget.TextView;
import android.widget.Toast;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

import app.model.Identity;
import app.net.AppUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class EstimateUpdateTask implements Runnable {
		/**
		 * A tariffType of 3 switches the cost 3/4 computation to minDistance and maxDistance and
		 * makes both amounts equal.
		 */
		public final int tariffType;
		public final Identity trip;
		public final ActSolicitation activity;
		/**
		 * Both strings are parsed with Double.valueOf; distance is divided by 1000 before every
		 * rate multiplication.
		 */
		public final String distance, duration;
		public EstimateUpdateTask(final int tariffType, final Identity trip,
				final ActSolicitation activity, final String distance,
				final String duration) {
			this.activity = activity;
			this.distance = distance;
			this.tariffType = tariffType;
			this.duration = duration;
			this.trip = trip;
		}
		@Override
		public void run() {
				// A null or empty distance skips every computation and shows placeholders instead;
				// a non-numeric distance throws inside the try and lands in the catch below.
				if (this.distance != null && !this.distance.equals("")) {
					double distanceValue;
					try {
						TextView txtDistance = (TextView) this.activity.findViewById(R.id.txtDistance);
						txtDistance.setText(AppUtils.formatDistance(Double.valueOf(distance)));
						NumberFormat formatterDecimal = new DecimalFormat("0.00");
						// Cost 2 is accuracy plus km times startLat, followed by a minimum;
						// distance "5000" with accuracy 4 and startLat 2 gives 4 + 5 × 2 = 14.
						if((int) App.appState.settings.cost == 2){
							distanceValue = App.appState.settings.accuracy + ((Double.valueOf(distance)/1000D)*App.appState.settings.startLat);
							// The minimum is tilt when a discount is set and tilt is positive,
							// otherwise searchRadius; with tilt 15 the 14 above becomes 15, and
							// the discount itself is not subtracted in this branch.
							if(activity.desconto > 0 && App.appState.settings.tilt > 0){
								if(distanceValue < App.appState.settings.tilt){
									distanceValue =  App.appState.settings.tilt;
								}
							}
							else{
								if(distanceValue < App.appState.settings.searchRadius){
									distanceValue = App.appState.settings.searchRadius;
								}
							}

							if(distanceValue > 0){								
								activity.txtValueEstimated.setText("R$ " + formatterDecimal.format(distanceValue));
							}
							else{
								activity.txtValueEstimated.setText("R$ " + activity.getString(R.string.lbl_null));
							}
							// estimatedValue keeps the floored amount even when it is zero or
							// negative and the text shows the null label.
							activity.estimatedValue = distanceValue;
						}
						else if ((int) App.appState.settings.cost == 3 || (int) App.appState.settings.cost == 4){
							String coin = "R$";
							NumberFormat format = new DecimalFormat("0.00");

							// Cost 4 differs from cost 3 only in the currency prefix.
							if ((int) App.appState.settings.cost == 4) {
								coin = "$";
							}

							// app and max hold the low and high ends of the range for amounts 1
							// and 2; form holds the undiscounted amounts rounded to two decimals.
							double  app1 = 0, app2 = 0,
									max1 = 0, max2 = 0,
									form1 = 0, form2 = 0;

							if (this.tariffType != 3) {
								try {
									distanceValue = App.appState.settings.accuracy + (Double.valueOf(distance)/1000 * App.appState.settings.startLat);
									// Formatting with "0.00" and parsing back rounds to two
									// decimals, so 12.3456 becomes 12.35; any failure leaves this
									// amount at 0 instead of aborting.
									form1 = Double.parseDouble(String.valueOf(format.parse(format.format(distanceValue))));
								} catch (Exception e) {
									form1 = 0;
								}

								try {
									// The second amount uses altitude as its base and startLng as
									// its per-km rate.
									distanceValue = App.appState.settings.altitude + (Double.valueOf(distance)/1000 * App.appState.settings.startLng);
									form2 = Double.parseDouble(String.valueOf(format.parse(format.format(distanceValue))));
								} catch (Exception e) {
									form2 = 0;
								}
							}

							else {
								try {
									distanceValue = App.appState.settings.minDistance + (Double.valueOf(distance)/1000 * App.appState.settings.maxDistance);
									form1 = Double.parseDouble(String.valueOf(format.parse(format.format(distanceValue))));
								} catch (Exception e) {
									form1 = 0;
								}
								// With tariffType 3 there is only one computation, so both amounts
								// are the same.
								form2 = form1;
							}

							double vlrThreshold = 0;
							boolean tilt = false, search = false;

							distanceValue = App.appState.settings.threshold;
							if (distanceValue > 0) {
								// threshold is a percentage taken off the undiscounted first
								// amount: form1 100 with threshold 20 gives 80.
								vlrThreshold = form1 - ((distanceValue * form1) / 100);
							}

							// This writes into the activity, so the discount stays set for later
							// runs.
							if (activity.txtFormaPGTO.getTag() == null && App.appState.settings.zoomLevel > 0) {
								activity.desconto = App.appState.settings.zoomLevel;
							}

							// Valores com desconto; form1/form2 mantem os valores sem desconto
							double price1 = form1, price2 = form2;
							// Both amounts lose desconto percent: desconto 10 on form1 50 gives
							// price1 45.
							if (activity.desconto > 0) {
								price1 -= ((activity.desconto * form1) / 100);
								price2 -= ((activity.desconto * form2) / 100);
							}

							// Verifica se o fator de aplicacao eh tilt
							if (activity.desconto > 0 && App.appState.settings.tilt > 0) {
								if (price1 < App.appState.settings.tilt) {
									price1 = App.appState.settings.tilt;
									tilt = true;
									activity.txtValueEstimated.setText("\n" + coin + " " + formatterDecimal.format(App.appState.settings.tilt));
								}
								// The threshold value is lifted to the same minimum.
								if (App.appState.settings.threshold > 0 && vlrThreshold < App.appState.settings.tilt) {
									vlrThreshold = App.appState.settings.tilt;
								}
							}
							else {
								if (price1 < App.appState.settings.searchRadius) {
									price1 = App.appState.settings.searchRadius;
									search = true;
									activity.txtValueEstimated.setText("\n" + coin + " " + formatterDecimal.format(App.appState.settings.searchRadius));
								}
								if (App.appState.settings.threshold > 0 && vlrThreshold < App.appState.settings.searchRadius) {
									vlrThreshold = App.appState.settings.searchRadius;
								}
							}

							// Without a closed price the display becomes a range 10% either side,
							// so 45 gives 40.50 to 49.50.
							if (!activity.chkClosePrice.isChecked()) {
								if(price1>0){
									app1 = price1;
									app1 -= ((10*price1)/(100));
									max1 = price1 + ((10*price1)/(100));
								}

								if(price2>0){
									app2 = price2;
									app2 -= ((10*price2)/(100));
									max2 = price2 + ((10*price2)/(100));
								}

								// Abaixo de speed, a faixa usa os valores sem desconto
								if(max2 < App.appState.settings.speed){
									max2 = form2 + ((10*form2)/(100));
								}

								if(max1 < App.appState.settings.speed){
									max1 = form1 + ((10*form1)/(100));
								}

								if(app1 < App.appState.settings.speed){
									app1 = form1 - ((10*form1)/(100));
								}

								if(app2 < App.appState.settings.speed){
									app2 = form2 - ((10*form2)/(100));
								}
							}

							String str1, str2;
							// Text is written here only when no minimum was applied. Equal
							// amounts, which always holds for tariffType 3 here, give one line;
							// otherwise there is one labelled line per amount.
							if (!tilt && !search) {
								if (price1 == price2) {
									str1 = "";
									if (activity.chkClosePrice.isChecked()) {
										if (price1>0) {
											str1 = "\n"+coin+" "+String.valueOf(format.format(price1));
										}
										else {
											str1 = "\n"+coin+" "+ activity.getString(R.string.lbl_null);
										}
									}
									else{
										if (app1>0) {
											// A zero-width range shows a single number.
											if (app1==max1) {
												str1 = "\n"+coin+" "+String.valueOf(format.format(app1));
											}
											else {
												str1 = "\n"+coin+" "+String.valueOf(format.format(app1)+" - "+format.format(max1));
											}
										}
										else {
											str1 = "\n"+coin+" "+ activity.getString(R.string.lbl_null);
										}
									}
									activity.txtValueEstimated.setText(str1);
								}
								else {
									if (activity.chkClosePrice.isChecked()) {
										if (price1 > 0.0D) {
											str1 = "Bandeira 1\n" + coin + " " + String.valueOf(format.format(price1));
										} else {
											str1 = "Bandeira " + 1 + "\n" + coin + " " + activity.getString(R.string.lbl_null);
										}
										if (price2 > 0.0D) {
											str2 = "Bandeira 2\n" + coin + " " + String.valueOf(format.format(price2));
										} else {
											str2 = "Bandeira " + 2 + "\n" + coin + " " + activity.getString(R.string.lbl_null);
										}
										activity.txtValueEstimated.setText(str1 + "\n" + str2);
									}
									else {
										if (app1 > 0.0D) {
											if (app1 == max1)
												str1 = "Bandeira " + 1 + "\n" + coin + " " + String.valueOf(format.format(app1));
											else
												str1 = "Bandeira " + 1 + "\n" + coin + " " + String.valueOf(format.format(app1) + " - " + format.format(max1));
										}
										else {
											str1 = "Bandeira " + 1 + "\n" + coin + "  " + activity.getString(R.string.lbl_null);
										}
										if (app2 > 0.0D) {
											if (app1 == max1)
												str2 = "Bandeira " + 2 + "\n" + coin + " " + String.valueOf(format.format(app2));
											else
												str2 = "Bandeira " + 2 + "\n" + coin + " " + String.valueOf(format.format(app2) + " - " + format.format(max2));
										}
										else {
											str2 = "Bandeira " + 2 + "\n" + coin + " " + activity.getString(R.string.lbl_null);
										}
										activity.txtValueEstimated.setText(str1 + "\n" + str2);
									}
								}
							}
							// The confirm button shows the threshold value when a threshold is
							// set, else price1.
							if (App.appState.settings.threshold>0) {
								activity.btnConfirmValueClosed.setText(activity.getString(R.string.lbl_confirm_value_closed,
										coin+" "+format.format(vlrThreshold)));
							}
							else {
								activity.btnConfirmValueClosed.setText(activity.getString(R.string.lbl_confirm_value_closed,
										coin+" "+format.format(price1)));

							}
							// estimatedValue stores the discounted, floored price1, not either
							// range end.
							activity.estimatedValue = price1;
						}
						else{
							// Any other cost value is km times startLat with no base and no
							// minimum.
							distanceValue = (Double.valueOf(distance)/1000D) * App.appState.settings.startLat;
							if (distanceValue > 0) {								
								activity.txtValueEstimated.setText("R$   "+formatterDecimal.format(distanceValue));
							}
							else {
								activity.txtValueEstimated.setText("R$   " + activity.getString(R.string.lbl_null));
							}
							activity.estimatedValue = distanceValue;
						}
					} catch (Exception e) {
						// Any exception in the computation zeroes the estimate, calls
						// setEstimateVisibility(true, false), warns the user and returns, so the
						// caption and duration are left untouched.
						this.activity.estimatedValue = 0D;
						this.activity.setEstimateVisibility(true, false);
						android.widget.Toast.makeText(this.activity, this.activity
								.getString(R.string.msg_not_estimate_value_destination),
								android.widget.Toast.LENGTH_LONG).show();
						return;
					}
				}
				else {
					try {
						// With no distance, both fields show the null label and the estimate is
						// zero.
						TextView txtDistance = (TextView) this.activity.findViewById(R.id.txtDistance);
						txtDistance.setText(activity.getString(R.string.lbl_null));
						activity.txtValueEstimated.setText("R$   "+activity.getString(R.string.lbl_null));
						this.activity.estimatedValue = 0D;
					} catch (Exception e) {
						this.activity.estimatedValue = 0D;
						this.activity.setEstimateVisibility(true, false);
						android.widget.Toast.makeText(this.activity, this.activity
								.getString(R.string.msg_not_estimate_value_destination),
								android.widget.Toast.LENGTH_LONG).show();
						return;
					}
				}

				try {

					// The caption follows the checkbox: closed value when checked, estimated value
					// otherwise.
					if (activity.chkClosePrice.isChecked())
						((TextView) activity.findViewById(R.id.lblValueEstimated))
							.setText(activity.getString(R.string.lbl_close_value));
					else
						((TextView) activity.findViewById(R.id.lblValueEstimated))
							.setText(activity.getString(R.string.lbl_estimated_value));
				} catch (Exception e) {
					this.activity.estimatedValue = 0D;
					this.activity.setEstimateVisibility(true, false);
					android.widget.Toast.makeText(this.activity, this.activity.getString(R.string.msg_not_estimate_value_destination), android.widget.Toast.LENGTH_LONG).show();
					return;
				}

				try {
					TextView txtDuration = (TextView) this.activity.findViewById(R.id.txtDuration);
					// Duration is formatted independently of distance; null or empty shows the
					// null label.
					if (this.duration != null && !this.duration.equals("")) {
						txtDuration.setText(
								AppUtils.formatDuration(Double.valueOf(this.duration)));
					} else {
						txtDuration.setText(this.activity.getString(R.string.lbl_null));
					}
					// Visibility becomes (true, true) when a distance string exists and either
					// string is non-empty; otherwise the warning toast is shown.
					if(this.distance != null && (!this.distance.equals("") || !this.duration.equals(""))){
						this.activity.setEstimateVisibility(true, true);
					}
					else{
						this.activity.setEstimateVisibility(true, false);
						Toast.makeText(this.activity, this.activity.getString(R.string.msg_not_estimate_value_destination),Toast.LENGTH_LONG).show();
					}
					// Copies the trip's email and phone into the address details only when those
					// details exist.
					if(this.activity.endereco.details != null){
							this.activity.endereco.details.email = this.trip.email;
							this.activity.endereco.details.phone = this.trip.phone;
					}
				} catch (Exception e) {
					this.activity.estimatedValue = 0D;
					this.activity.setEstimateVisibility(true, false);
					android.widget.Toast.makeText(this.activity, this.activity
							.getString(R.string.msg_not_estimate_value_destination),
							android.widget.Toast.LENGTH_LONG).show();
				}
		}

}
