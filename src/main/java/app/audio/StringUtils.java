/*
 * Static helpers for string emptiness, splitting a string into single digits, and linear
 * membership tests on int arrays.
 */
package app.audio;

public class StringUtils {

    public static boolean isNotEmpty(String str) {
        return (str != null && str.length() > 0);
    }

    public static int[] parseDigits(String txt) {
        // Null or empty input returns null, but a string of only spaces returns an empty array.
        int[] digits = null;

        if (isNotEmpty(txt)) {
            txt = txt.trim();
            txt = txt.replace(" ", "");
            digits = new int[txt.length()];

            for (int i = 0; i < digits.length; ++i) {
                // Example: " 4 0 7" becomes [4, 0, 7]. Any non-digit character throws
                // NumberFormatException.
                digits[i] = Integer.parseInt(txt.substring(i, i + 1));
            }
        }
        return digits;
    }

    /**
     * Returns false for an empty array and throws on a null array.
     */
    public static boolean contains(int[] values, int value) {
        boolean result = false;
        for (int i : values) {
            if (value == i) {
                result = true;
                break;
            }
        }
        return result;
    }
}
