/*
 * Null-safe equality: two nulls are equal and null never equals non-null.
 */
package app.pool;

import android.os.Build;

import java.util.Objects;

public final class EqualsUtil {

    public static boolean equal(final Object lhs, final Object rhs) {
        // Objects.equals is only used from KITKAT (API 19) on; older devices take the inline
        // check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? Objects.equals(lhs, rhs) : lhs == rhs || lhs != null && lhs.equals(rhs);
    }
}
