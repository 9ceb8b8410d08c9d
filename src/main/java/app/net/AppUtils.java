/*
 * Static helpers for an Android app: typed preference storage, notifications and alarms, model
 * conversions, text, number and date formatting and parsing, and bitmap drawing. Helpers that need
 * a Context take it from the shared App.instance, apart from showKeyboard and hideKeyboard, which
 * receive one. savePreference and getPreference share one store, named by the app_name string, and
 * the same numeric type codes, so a value must be read back with the code it was written with.
 * showCallNotification posts on channel "NOTIF_MAIN_01", which createNotificationChannel must
 * register first on Android O and later. saveLastAppTime chains formatDate and parseDate to find
 * the 08:00 alarm time.
 */
package app.net;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;

import androidx.core.app.NotificationCompat;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActCallApp;
import br.com.telletec.taxion.ui.App;
import br.com.telletec.taxion.ui.BdcAlertApp;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model.Favorite;
import app.model.FavoriteRecord;
import app.model.NoticeData;
import app.model.Place2;

public final class AppUtils {

  @SuppressLint("WorldReadableFiles")
  public static void savePreference(String key, int type, Object value)  {
      SharedPreferences.Editor editor = App.instance.getSharedPreferences(App.instance.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
      switch (type) {
          case 1:
              editor.putInt(key, Integer.parseInt((String) value));
              break;
          case 2:
              editor.putBoolean(key, (Boolean) value);
              break;
          case 3:
              editor.putFloat(key, Float.parseFloat((String)  value));
              break;
          case 4:
              editor.putLong(key, Long.parseLong((String)  value));
              break;
          default:
              editor.putString(key, (String) value);
              break;
      }

      // commit() writes synchronously on the calling thread, so the value is persisted before this
      // method returns.
      editor.commit();
  }

    public static void showCallNotification(NoticeData notice) {
        Intent intent = new Intent(App.instance, ActCallApp.class);
        // The extras carry the screen type and the ride id to ActCallApp; notice.value must hold a
        // String or the cast throws ClassCastException.
        intent.putExtra("typeScreen", notice.code);
        intent.putExtra("corridaID", (String) notice.value);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT means the PendingIntent can be fired only once.
        PendingIntent pIntent = PendingIntent.getActivity(App.instance, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id must match the one registered in createNotificationChannel, or Android O
        // and later will not show the notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.instance, "NOTIF_MAIN_01");
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_launcher_notifications_white);
        builder.setTicker(notice.greeting);
        builder.setContentTitle(notice.greeting);
        builder.setContentText(notice.name);
        builder.setStyle(new NotificationCompat.BigTextStyle());
        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_DEFAULT);
        builder.setContentIntent(pIntent);
        Notification n = builder.build();
        // The fixed id makes each call replace the previous call notification instead of stacking
        // a new one.
        manager.notify(354441, n);
    }

    public static void updateLocale() {
        Configuration config = App.instance.getResources().getConfiguration();
        Locale local = config.locale;
        // The vehicle's language enum name is compared with the current language code, and the
        // configuration is only rewritten when they differ, for example a name "en" against a
        // current "pt".
        if (App.appState.vehicle != null && App.appState.vehicle.language != null && !local.getLanguage().equals(App.appState.vehicle.language.name())) {
            config.locale = new Locale(App.appState.vehicle.language.name());
            App.instance.getResources().updateConfiguration(config, null);
        }
    }

    /**
     * asRemove is unboxed, so passing null throws NullPointerException.
     */
    public static void startLayoutAnimation(RelativeLayout layout, int res, final Boolean asRemove) {
        if (layout != null) {
            // Clearing first stops any animation still running on the layout before the new one is
            // loaded.
            layout.clearAnimation();
            Animation popIn = AnimationUtils.loadAnimation(App.instance, res);
            popIn.setFillAfter(false);
            layout.setAnimation(popIn);
            // The end listener is attached only when asRemove is true; otherwise the animation
            // just plays.
            if(asRemove) popIn.setAnimationListener(new AnimationEndListener());
            layout.startAnimation(popIn);
        }
    }

    public static void openPlayStore() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + App.instance.getPackageName()));
            App.instance.startActivity(intent);
        }
        catch (Exception ex) {
            // Any failure to open the store page is only logged, so the caller is never notified.
            Log.e("", ex.getMessage());
        }
    }

    /**
     * Coordinates are stored as strings with any comma turned into a dot, so toMapItem and toModel
     * can parse them back with dot decimals; the record date is always reset to 0.
     */
    public static FavoriteRecord toRecord(Favorite favorito) {
      FavoriteRecord favoritoRecord = new FavoriteRecord();
        favoritoRecord.id = favorito.id;
        favoritoRecord.name = favorito.name;
        favoritoRecord.street = favorito.street;
        favoritoRecord.number = favorito.number;
        favoritoRecord.complement = favorito.complement;
        favoritoRecord.reference = favorito.reference;
        favoritoRecord.neighborhood = favorito.neighborhood;
        favoritoRecord.city = favorito.city;
        favoritoRecord.state = favorito.state;
        favoritoRecord.date = 0l;
        favoritoRecord.latitude = String.valueOf(favorito.latitude).replace(",", ".");
        favoritoRecord.longitude = String.valueOf(favorito.longitude).replace(",", ".");
        return favoritoRecord;
    }

    public static Place2 toMapItem(FavoriteRecord record) {
        Place2 place = new Place2();
        place.formattedAddress = record.name;
        place.street = record.street;
        place.number = record.number;
        place.complement = record.complement;
        place.neighborhood = record.neighborhood;
        place.city = record.city;
        place.state = record.state;
        // Commas are normalised to dots before parsing; a null or non-numeric latitude or
        // longitude throws here instead of returning a partial place.
        place.location = new LatLng(Double.parseDouble(record.latitude.replace(",", ".")), Double.parseDouble(record.longitude.replace(",", ".")));
        return place;
    }

    public static int dpToPx(float dp) {
        Resources r = App.instance.getResources();
        // Scales by densityDpi over the 160 dpi baseline: at 480 dpi, 10 dp gives 3 × 10 = 30 px.
        float px = r.getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT * dp;
        // intValue truncates rather than rounds, so 10.9 px becomes 10.
        return Float.valueOf(px).intValue();
    }

    /**
     * The id is not carried over and status is set to 1, while coordinates pass through with
     * commas replaced by dots.
     */
    public static Favorite toModel(FavoriteRecord favorito) {
        Favorite model = new Favorite();
        model.name = favorito.name;
        model.street = favorito.street;
        model.number = favorito.number;
        model.complement = favorito.complement;
        model.reference = favorito.reference;
        model.neighborhood = favorito.neighborhood;
        model.city = favorito.city;
        model.state = favorito.state;
        model.latitude = favorito.latitude.replace(",", ".");
        model.longitude = favorito.longitude.replace(",", ".");
        model.status = 1;
        return  model;
    }

    public static void createNotificationChannel() {
        // Channels exist only from Android O on; on older releases the channel id in the builder
        // is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannel> list = new ArrayList<>();
            list.add(new NotificationChannel(
                    "NOTIF_MAIN_01", "Principal", NotificationManager.IMPORTANCE_DEFAULT));
            list.get(0).setDescription("Alerta de atualizações, nunca desative essa notificação, ela é primordial para o funcionamento da aplicação");
            ((NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannels(list);
        }
    }

    /**
     * Below 1000 the double prints as is, so 250.0 gives "250.0 m". From 1000 up it uses
     * kilometres with one decimal: 1500 gives "1.5 km", and 2000 formats as "2", round-trips
     * through Double to "2.0", and loses ".0" to give "2 km".
     */
    public static String formatDistance(double value) {
        if (value < 1e3) {
            return value + " m";
        } else {
            NumberFormat df = new DecimalFormat("#.#");
            // DecimalFormat follows the default locale and may emit a comma, which is swapped for
            // a dot so Double.valueOf can parse it.
            String s = String.valueOf(Double.valueOf(df.format(value / 1e3).replace(",", ".")));
            return s.replace(".0", "") + " km";
        }
    }

    /**
     * The input is in seconds. Under 60 it gives " 1 min" with a leading space, 125 gives "2
     * mins", 3725 gives "1 h 2 mins", and exactly 3600 gives "1 h".
     */
    public static String formatDuration(double value) {
        if (value < 60) {
            return " 1 min";
        } else {
            double mins = value / 60;
            if (mins < 60) {
                return (int) mins + " mins";
            } else {
                // value % 3600 keeps the seconds left after whole hours, and dividing by 60 turns
                // them into whole minutes.
                int _mins = (int) (value % 3600 / 60);
                int hrs = (int) (value / 3600);
                return hrs + " h" + (_mins > 0 ? " " + _mins + " mins" : "");
            }
        }
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) App.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A network that is still connecting counts as available, and no active network gives
        // false.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    @SuppressLint("WorldReadableFiles")
    public static Object getPreference(String key, int type, Object defValue) {
      try {
          SharedPreferences prefs = App.instance.getSharedPreferences(App.instance.getString(R.string.app_name), Context.MODE_PRIVATE);
          switch (type) {
              case 1:
                  return prefs.getInt(key, Integer.parseInt((String) defValue));
              case 2:
                  return prefs.getBoolean(key, (Boolean) defValue);
              case 3:
                  return prefs.getFloat(key, Float.parseFloat((String)  defValue));
              case 4:
                  return prefs.getLong(key, Long.parseLong((String)  defValue));
              default:
                  return prefs.getString(key, (String) defValue);
          }
      }
      catch (Exception ex) {
          return defValue;
      }
  }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, and toggling hides it
        // again if it is already showing.
        imm.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Returns null for null or empty text, since a zero-width bitmap cannot be created. Otherwise
     * the bitmap is sized exactly to the bold text.
     */
    public static Bitmap textToBitmap(String text, float textSize, int textColor) {
        if (text != null && !text.equals("")) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            paint.setFakeBoldText(true);
            paint.setTextAlign(Paint.Align.LEFT);
            float baseline = -paint.ascent(); // ascent() is negative
            int width = (int) (paint.measureText(text) + 0.5f); // round
            // The height covers the distance above the baseline plus the descent below it, so
            // letters with descenders are not clipped.
            int height = (int) (baseline + paint.descent() + 0.5f);
            Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            canvas.drawText(text, 0, baseline, paint);
            return image;
        } else {
            return null;
        }
    }

	/**
	 * Accepts dot-separated word-character or hyphen groups before @, one or more domain labels,
	 * and a final 2 to 7 letter suffix. A null email throws NullPointerException inside
	 * Pattern.matcher.
	 */
	public static boolean isValidEmail(final String email) {
        boolean isValid = false;
        String expression = "^[\\w-]+(\\.[\\w-]+)*@([\\w-]+\\.)+[a-zA-Z]{2,7}$";
        CharSequence inputStr = email;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.find()) isValid = true;
        return isValid;
	}

	/**
	 * Copies the app's database file into a "taxion" folder on external storage, creating the
	 * folder if needed. If the folder neither exists nor can be created, the method returns
	 * without copying or throwing.
	 */
	public static void backupDatabase() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory() + "/taxion");
        if (dir.exists() || dir.mkdir()) {
            final String inFileName = Environment.getDataDirectory() + "/data/br.com.telletec.taxion/databases/taxion.db";
            File dbFile = new File(inFileName);
            FileInputStream fis = new FileInputStream(dbFile);
            String outFileName = Environment.getExternalStorageDirectory()
                    + "/taxion/taxion.db";
            OutputStream output = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, so the loop copies 1024-byte chunks until the source
            // is exhausted.
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
            output.close();
            fis.close();
        }
	}

    /**
     * Case-insensitive: returns false once the same character appears three times in a row. For
     * "aAa", 'A' raises the counter to 1 and the last 'a' to 2, which returns false. "aab" and the
     * empty string return true.
     */
    public static boolean hasNoConsecutiveRepeats(String text) {
        char[]textArray = text.toCharArray();
        String lastLetter = "";
        int incremented = 0;
        for (char c : textArray) {
            if (!lastLetter.equals("")) {
                if (lastLetter.toUpperCase().equals(String.valueOf(c).toUpperCase())) {
                    incremented++;
                    if (incremented == 2)
                        return Boolean.FALSE;
                } else
                    incremented = 0;
            }
            lastLetter = String.valueOf(c);
        }

        return Boolean.TRUE;
    }

	public static boolean isNumeric(String str) {
	  try {
	    // Accepts an optional sign, optional integer digits, an optional dot and at least one
	    // trailing digit: "-1.5" and ".5" match, "5." does not. A null input throws inside
	    // matches, which the catch turns into false.
	    return str.matches("[-+]?\\d*\\.?\\d+");
	  } catch(Exception e) {
	    return false;
	  }
	}

    public static Bitmap bytesToBitmap(byte[] bytes) {
        try {
            // decodeStream returns null for bytes it cannot decode, and null bytes throw
            // NullPointerException, which the catch also turns into null.
            return BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
        }
        catch (Exception ex) {
            return null;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Date date, String format) {
        try {
            if (date != null)
                return String.format(new SimpleDateFormat(format).format(date));
            return null;
        }
        catch (Exception ex) {
            return  null;
        }
    }

    /**
     * Reads fields at fixed character positions for each known format, with no check of
     * separators. The deprecated Date constructor takes the year minus 1900 and a zero-based
     * month, and builds the date in the default time zone. Input that is too short or has
     * non-digits at those positions returns null.
     */
    @SuppressWarnings("deprecation")
    public static Date parseDate(String date, String format) {
        try {
            if (format.equals("yyyyMMddHHmmss")) {
                return new Date(
                        Integer.parseInt(String.valueOf(date.toCharArray(),0,4)) - 1900,
                        Integer.parseInt(String.valueOf(date.toCharArray(),4,2)) - 1,
                        Integer.parseInt(String.valueOf(date.toCharArray(),6,2)),
                        Integer.parseInt(String.valueOf(date.toCharArray(),8,2)),
                        Integer.parseInt(String.valueOf(date.toCharArray(),10,2)),
                        Integer.parseInt(String.valueOf(date.toCharArray(),12,2)));
            }
            else if (format.equals("yyyy-MM-dd HH:mm:ss")) {
                return new Date(
                        Integer.parseInt(String.valueOf(date.toCharArray(),0,4)) - 1900,
                        Integer.parseInt(String.valueOf(date.toCharArray(),5,2)) - 1,
                        Integer.parseInt(String.valueOf(date.toCharArray(),8,2)),
                        Integer.parseInt(String.valueOf(date.toCharArray(),11,2)),
                        Integer.parseInt(String.valueOf(date.toCharArray(),14,2)),
                        Integer.parseInt(String.valueOf(date.toCharArray(),17,2)));
            }
            else if (format.equals("dd/MM/yyyy HH:mm:ss")) {
                return new Date(
                        Integer.parseInt(String.valueOf(date.toCharArray(),6,4)) - 1900,
                        Integer.parseInt(String.valueOf(date.toCharArray(),3,2)) - 1,
                        Integer.parseInt(String.valueOf(date.toCharArray(),0,2)),
                        Integer.parseInt(String.valueOf(date.toCharArray(),11,2)),
                        Integer.parseInt(String.valueOf(date.toCharArray(),14,2)),
                        Integer.parseInt(String.valueOf(date.toCharArray(),17,2)));
            }
            else if (format.equals("dd/MM/yyyy HH:mm")) {
                // Positions for "dd/MM/yyyy HH:mm": day 0-1, month 3-4, year 6-9, hour 11-12,
                // minute 14-15, with seconds left at zero.
                return new Date(
                        Integer.parseInt(String.valueOf(date.toCharArray(),6,4)) - 1900,
                        Integer.parseInt(String.valueOf(date.toCharArray(),3,2)) - 1,
                        Integer.parseInt(String.valueOf(date.toCharArray(),0,2)),
                        Integer.parseInt(String.valueOf(date.toCharArray(),11,2)),
                        Integer.parseInt(String.valueOf(date.toCharArray(),14,2)));
            }
            else if (format.equals("dd/MM/yyyy")) {
                return new Date(
                        Integer.parseInt(String.valueOf(date.toCharArray(),6,4)) - 1900,
                        Integer.parseInt(String.valueOf(date.toCharArray(),3,2)) - 1,
                        Integer.parseInt(String.valueOf(date.toCharArray(),0,2)));
            }
            else if (format.equals("ddMMyyyyHHmmss")) {
                return new Date(
                        Integer.parseInt(String.valueOf(date.toCharArray(),4,4)) - 1900,
                        Integer.parseInt(String.valueOf(date.toCharArray(),2,2)) - 1,
                        Integer.parseInt(String.valueOf(date.toCharArray(),0,2)),
                        Integer.parseInt(String.valueOf(date.toCharArray(),8,2)),
                        Integer.parseInt(String.valueOf(date.toCharArray(),10,2)),
                        Integer.parseInt(String.valueOf(date.toCharArray(),12,2)));
            }
            else if (format.equals("ddMMyyyyHHmm")) {
                return new Date(
                        Integer.parseInt(String.valueOf(date.toCharArray(),4,4)) - 1900,
                        Integer.parseInt(String.valueOf(date.toCharArray(),2,2)) - 1,
                        Integer.parseInt(String.valueOf(date.toCharArray(),0,2)),
                        Integer.parseInt(String.valueOf(date.toCharArray(),8,2)),
                        Integer.parseInt(String.valueOf(date.toCharArray(),10,2)));
            }
            else {
                // Any unknown format falls back to the "dd/MM/yyyy HH:mm:ss" positions.
                return new Date(
                        Integer.parseInt(String.valueOf(date.toCharArray(),6,4)) - 1900,
                        Integer.parseInt(String.valueOf(date.toCharArray(),3,2)) - 1,
                        Integer.parseInt(String.valueOf(date.toCharArray(),0,2)),
                        Integer.parseInt(String.valueOf(date.toCharArray(),11,2)),
                        Integer.parseInt(String.valueOf(date.toCharArray(),14,2)),
                        Integer.parseInt(String.valueOf(date.toCharArray(),17,2)));
            }
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * sentTime is in seconds. The current time is saved as a long under "lastApp", and an alarm is
     * set for 08:00 on the day that falls sentTime seconds from now.
     */
    public static void saveLastAppTime(int sentTime) {
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        AppUtils.savePreference("lastApp", 4, String.valueOf(now));
        if (sentTime == 0) sentTime = (604800); // 7d
        Date timeNow = new Date(now + (sentTime * 1000));
        // Formatting only the day and appending " 08:00" before parsing moves the target to 08:00
        // local time on that day, whatever its clock time was.
        Date alarmDate = AppUtils.parseDate(AppUtils.formatDate(timeNow, "dd/MM/yyyy").concat(" 08:00"), "dd/MM/yyyy HH:mm");
        // A short idle time after 08:00 falls on today, whose 08:00 has passed: then the next day's.
        calendar.setTime(alarmDate);
        if (calendar.getTimeInMillis() <= now) calendar.add(Calendar.DATE, 1);
        // At 08:00 of that day BdcAlertApp queues JobAlertApp, which shows the "we miss you" notification.
        ((AlarmManager) App.instance.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                PendingIntent.getBroadcast(App.instance, 0, new Intent(App.instance, BdcAlertApp.class), PendingIntent.FLAG_IMMUTABLE));
    }

    @SuppressLint("UseValueOf")
    public static float haversineDistance(float lat1, float lng1, float lat2, float lng2) {
        // The Earth's radius is in miles, so the haversine angle gives a distance in miles, which
        // the 1609 factor turns into metres.
        double earthRadius = 3958.75;
        double dLat = Math.toRadians(lat2-lat1);
        double dLng = Math.toRadians(lng2-lng1);
        double sindLat = Math.sin(dLat / 2);
        double sindLng = Math.sin(dLng / 2);
        double va1 = Math.pow(sindLat, 2) + Math.pow(sindLng, 2)
                * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
        // atan2 of sqrt(a) and sqrt(1 - a) gives the central angle between the two points in
        // radians.
        double va2 = 2 * Math.atan2(Math.sqrt(va1), Math.sqrt(1-va1));
        double dist = earthRadius * va2;
        int meterConversion = 1609;
        return new Float(dist * meterConversion).floatValue();
    }

    /**
     * Strips brackets, hyphens and spaces, then treats the first two digits as the area code.
     * Eleven or more digits split 5-4 after it, six to ten split 4-rest, and fewer show the rest
     * unsplit: "11987654321" gives "(11) 98765-4321". Fewer than two characters are returned
     * stripped; a null input returns "---".
     */
    public static String formatPhone(String telefone) {
        try {
            telefone = telefone.replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", "").replaceAll(" ", "");
            if (telefone.length() >= 2) {
                String ddd = telefone.substring(0,2);
                String numero = telefone.substring(2);
                if (telefone.length() >= 11) {
                    numero = telefone.substring(2, 7) + "-" + telefone.substring(7);
                }
                else if (telefone.length() >= 6) {
                    numero = telefone.substring(2, 6) + "-" + telefone.substring(6);
                }
                telefone = "(" + ddd + ") " + numero;
            }

            return telefone;
        }
        catch (Exception ex) {
            return "---";
        }
    }

    /**
     * Under one hour it shows "mm:ss", otherwise "HH:mm": 125000 ms gives "02:05" and 5400000 ms
     * gives "01:30".
     */
    public static String formatElapsedTime(long milliSeconds) {
        DateFormat dateFormat;
        Date date ;
        if (milliSeconds < (60l * 60 * 1000)) {
            dateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
            // Subtracting the zone's raw offset cancels the offset the formatter adds, so the
            // elapsed time prints as a clock reading from midnight.
            date = new Date(milliSeconds - TimeZone.getDefault().getRawOffset());
        } else {
            dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            date = new Date(milliSeconds - TimeZone.getDefault().getRawOffset());
        }
        return  dateFormat.format(date);
    }

    public static int cardFlagIcon(int flag) {
        // 0 stands for a missing flag
        if (flag == 0) {
            // A zero flag throws NullPointerException instead of returning an icon.
            throw new NullPointerException();
        }
        // The switch is on flag minus one, so flag 2 gives the Visa icon through flag 9 for
        // Discover, while flag 1 and any value above 9 get the generic card icon.
        switch (flag - 1) {
            case 1:
                return R.drawable.ic_visa_flag;

            case 2:
                return R.drawable.ic_master_flag;

            case 3:
                return R.drawable.ic_hipercard_flag;

            case 4:
                return R.drawable.ic_amex_flag;

           case 5:
                return R.drawable.ic_diners_flag;

            case 6:
                return R.drawable.ic_elo_flag;

            case 7:
                return R.drawable.ic_aura_flag;

            case 8:
                return R.drawable.ic_discover_flag;
            default:
                return R.drawable.ic_cartoes_flag;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static Date toUtcDate(Date date) {
        try {
            // Both formatters use the same "MMM" pattern and the default locale, so the month name
            // written here parses back in the next step.
            SimpleDateFormat sdfamerica = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
            TimeZone tzInAmerica = TimeZone.getTimeZone("UTC");
            sdfamerica.setTimeZone(tzInAmerica);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
            Date sPerth = sdf.parse(sdfamerica.format(date));
            return  sPerth;
        }
        catch (Exception ex) {
            return new Date();
        }
    }

    /**
     * Cuts the decimal part to at most six digits without rounding by working on the string form:
     * 1.23456789 gives 1.234567, and -1.23456789 gives -1.234567. Any exception, such as a string
     * with no dot, returns 0.
     */
    public static double truncateDecimals(double valor) {
        try {
            String []partes = String.valueOf(valor).split("\\.");
            if (partes[0].equals("0") && partes.length == 1)
                return 0;
            if (partes[1].length() <= 6)
                return Double.parseDouble(partes[0]+"."+partes[1]);
            else
                return Double.parseDouble(partes[0]+"."+partes[1].substring(0,6));
        }
        catch (Exception e) {
            return 0;
        }
    }

    public static LatLngBounds boundsAround(LatLng mLatLng) {
        // Builds a box one degree of latitude and longitude on each side of the point, southwest
        // corner first, as LatLngBounds requires.
        return new LatLngBounds(new LatLng(mLatLng.latitude - 1, mLatLng.longitude - 1), new LatLng(mLatLng.latitude + 1, mLatLng.longitude + 1));
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The result has the background's size and config. The background is drawn 6 px right and 10
     * px down, so its right and bottom edges fall outside the canvas. The overlap is drawn at the
     * origin on top; a null overlap leaves only the shifted background.
     */
    public static Bitmap mergeBitmaps(Bitmap background, Bitmap overlap) {
        final float pxLeft = 6f;
        final float pxTop = 10f;
        Bitmap finalBitmap = Bitmap.createBitmap(background.getWidth(), background.getHeight(), background.getConfig());
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawBitmap(background,pxLeft, pxTop, null);
        if (overlap != null) {
            canvas.drawBitmap(overlap, 0, 0, null);
        }
        return finalBitmap;
     }
}
