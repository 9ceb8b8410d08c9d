/*
 * Static helpers for parsing one digit, building and formatting strings, comparing EditText
 * contents, integer scaling and showing a popup. It also holds stubs that throw and tables that
 * turn numeric codes into constant names and back. logStatus is the helper FavoriteCallback uses
 * to write its reply lines to the Android log.
 */
package app.login;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import android.widget.PopupWindow;

import java.util.Arrays;

import app.logging.LogUtil;
import app.util.UrlUtils;

public final class Helper {

    // --- numeric ---

    public static int digitAt(String sequence, int index) {
        // Parses the single character at index; "4927" at index 2 gives 2. A non-digit throws
        // NumberFormatException, and an index outside the string throws
        // StringIndexOutOfBoundsException.
        return Integer.parseInt(String.valueOf(sequence.charAt(index)));
    }

    public static int[] intValues() {
        return UrlUtils.valueArray(14);
    }

    // --- string building ---

    public static StringBuilder newStringBuilder(String value) {
        return new StringBuilder().append(value);
    }

    public static String concatStrings(String a, String b) {
        return a + b;
    }

    public static String appendExceptionMessage(Exception exception, StringBuilder builder) {
        builder.append(exception.getMessage());
        return builder.toString();
    }

    public static String formatAndLog(Object[] args, int count, String format, String logTag) {
        // Arrays.copyOf keeps the first count arguments and pads with null when count exceeds
        // args.length, so the format receives exactly count values.
        String formatted = String.format(format, Arrays.copyOf(args, count));
        LogUtil.log(formatted, logTag);
        return formatted;
    }

    // --- text fields, arithmetic and popups ---

    public static boolean textEquals(EditText field, String expected) {
        return field.getText().toString().equals(expected);
    }

    public static boolean trimmedTextEquals(EditText field, String expected) {
        // Only the field text is trimmed, so expected must already be trimmed to match.
        return field.getText().toString().trim().equals(expected);
    }

    public static int scaleAndOffset(int value, int numerator, int denominator, int offset) {
        // Multiplies before dividing, with integer truncation. Value 7, numerator 3, denominator 2
        // and offset 1 give 21 / 2 = 10, plus 1 = 11. A zero denominator throws
        // ArithmeticException.
        return (value * numerator) / denominator + offset;
    }

    public static void showPopup(PopupWindow popup, View anchor, int xOffset, int yOffset, int gravity) {
        popup.showAsDropDown(anchor, xOffset, yOffset, gravity);
    }

    // --- stubs that always throw ---

    public static void throwOnCall(int unused1, int unused2, Class<?> unused3) {
        // throw null raises NullPointerException, so none of these three methods returns.
        throw null;
    }

    public static void throwOnCallObject(Object unused) {
        throw null;
    }

    public static void throwOnCallFour(Object a, int b, int c, int d) {
        throw null;
    }

    // --- enum name tables ---

    public static String cardTypeName(int code) {
        // Codes 1–14 map to fourteen names; any other code reaches throw null and raises
        // NullPointerException.
        switch (code) {
            case 1: return "NONE";
            case 2: return "VISA";
            case 3: return "MASTERCARD";
            case 4: return "HIPERCARD";
            case 5: return "AMEX";
            case 6: return "DINERS";
            case 7: return "ELO";
            case 8: return "AURA";
            case 9: return "DISCOVER";
            case 10: return "CASASHOW";
            case 11: return "HAVAN";
            case 12: return "HUGCARD";
            case 13: return "ANDARAKI";
            case 14: return "LEADERCARD";
            default: throw null;
        }
    }

    /**
     * Inverse of cardTypeName: for n in 1–14, cardTypeFromName(cardTypeName(n)) returns n.
     * Matching is case-sensitive, and a name outside the table throws IllegalArgumentException.
     */
    public static int cardTypeFromName(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("NONE")) return 1;
        if (name.equals("VISA")) return 2;
        if (name.equals("MASTERCARD")) return 3;
        if (name.equals("HIPERCARD")) return 4;
        if (name.equals("AMEX")) return 5;
        if (name.equals("DINERS")) return 6;
        if (name.equals("ELO")) return 7;
        if (name.equals("AURA")) return 8;
        if (name.equals("DISCOVER")) return 9;
        if (name.equals("CASASHOW")) return 10;
        if (name.equals("HAVAN")) return 11;
        if (name.equals("HUGCARD")) return 12;
        if (name.equals("ANDARAKI")) return 13;
        if (name.equals("LEADERCARD")) return 14;
        throw new IllegalArgumentException("No enum constant br.com.telletec.taxion.model.ClsCard.TypeCard." + name);
    }


    /**
     * An unknown code returns the four-letter text "null", not a null reference; the three name
     * methods below do the same.
     */
    public static String authStatusName(int code) {
        if (code == 1) return "AUTHORIZING";
        if (code == 2) return "AUTHORIZED";
        if (code == 3) return "WAITING_SLEEP";
        if (code == 4) return "NONE";
        if (code == 5) return "STANDBY";
        return "null";
    }

    public static String successName(int code) {
        if (code == 1) return "SUCCESS";
        if (code == 2) return "FALILURE";
        return "null";
    }

    public static String resultName(int code) {
        if (code == 1) return "OK";
        if (code == 2) return "ERROR";
        return "null";
    }

    public static String migrationStatusName(int code) {
        if (code == 1) return "ATTEMPT_MIGRATION";
        if (code == 2) return "NOT_GENERATED";
        if (code == 3) return "UNREGISTERED";
        if (code == 4) return "REGISTERED";
        if (code == 5) return "REGISTER_ERROR";
        return "null";
    }

    public static void logStatus(int code, StringBuilder message, String logTag) {
        // For example, code 2 with message "x|" logs "x|ERROR" at info level under logTag. The
        // builder keeps the appended text.
        message.append(resultName(code));
        Log.i(logTag, message.toString());
    }

    public static void appendResultStatus(int code, StringBuilder message, String logTag) {
        // Appends the name and then logTag as plain text to the builder; nothing is written to the
        // log.
        message.append(successName(code));
        message.append(logTag);
    }
}
