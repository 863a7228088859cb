// Stand-in for the liveness SDK's array helper (package util, not served by any registry).
package util;

public class ArrayUtils {
    /**
     * The digits of a string as numbers ("2345" gives 2, 3, 4, 5); null when it holds a non-digit.
     */
    public static int[] toIntArray(String digits) {
        if (digits == null || digits.isEmpty()) return null;
        int[] out = new int[digits.length()];
        for (int i = 0; i < out.length; i++) {
            char c = digits.charAt(i);
            if (c < '0' || c > '9') return null;
            out[i] = c - '0';
        }
        return out;
    }
}
