/*
 * Static text helpers with no shared state: word capitalisation that keeps the original spacing,
 * whole inches shown as feet and inches, and splitting a string into trimmed parts.
 */
package com.brareren.hicarelibrary.utilities;

/**
 * Static text conversions used by the library screens: name capitalisation, inches to feet and
 * splitting a delimited string.
 */
public class Convert {
    private Convert() {
        // static helpers only
    }

    /** Upper-cases the first letter of each space-separated word, e.g. "mary ann" → "Mary Ann"; null gives "". */
    public static String getInitialLatterCaps(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder result = new StringBuilder(value.length());
        // Starts true so the first character is capitalised; any whitespace, not only a space,
        // starts a new word, and only that first letter changes, so "mcDONALD" gives "McDONALD".
        boolean wordStart = true;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isWhitespace(c)) {
                wordStart = true;
                result.append(c);
            } else if (wordStart) {
                result.append(Character.toUpperCase(c));
                wordStart = false;
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    /** Whole inches as feet and inches, e.g. 67 → 5'7"; negatives count as 0. */
    public static String inchesToFeet(int inches) {
        int total = Math.max(inches, 0);
        // Integer division and remainder: 30 gives 30 / 12 = 2 and 30 % 12 = 6, so 2'6"; -3 is
        // clamped to 0 and gives 0'0".
        return (total / 12) + "'" + (total % 12) + "\"";
    }

    /**
     * Splits input on the delimiter (a regex, so "." or "|" must be escaped) and trims each part,
     * the same as com.valmetra.chronic.utilities.Convert.
     */
    public static String[] storeStringAsArrayStr(String input, String delimeter) {
        // Both splits use the same pattern, so the arrays match in length; String.split drops
        // trailing empty parts, so "a,b,," gives two items, and a null input throws a
        // NullPointerException.
        String words[] = new String[input.split(delimeter).length];
        String chars[] = input.split(delimeter);
        for (int a = 0; a < words.length; a++) {
            words[a] = chars[a].trim();
        }
        return words;
    }
}
