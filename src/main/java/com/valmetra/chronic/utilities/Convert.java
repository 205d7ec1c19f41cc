/*
 * Static helpers for substrings, regex checks, padding, random integers, amount formatting with
 * lakh-style grouping, hex-string addition and Base64 encoding of an image file. Most helpers
 * stand alone. hexAddition builds on padLeft, hexToDecimal and decimalToHex, and both
 * getAmountText forms use padLeft. No state is kept beyond constant patterns.
 */
package com.valmetra.chronic.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Patterns;

import com.valmetra.chronic.ELog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Locale;
import java.util.Random;

public class Convert {
    private static final String TAG = Convert.class.getSimpleName();

    public static String subString(String sourceString, int startIndex, int length) {
        return sourceString.substring(startIndex, startIndex + length);
    }

    public static String subString(String sourceString, int startIndex) {
        return sourceString.substring(startIndex);
    }

    private static final String regex = "\\p{Digit}+";

    /**
     * The value needs one or more ASCII digits, so "", "-5" and "+5" fail. parseInt then rejects
     * digit strings past Integer.MAX_VALUE, such as "3000000000". A null value throws
     * NullPointerException.
     */
    public static boolean isValidInteger(String value) {
        if (value.matches(regex)) {
            try {
                Integer.parseInt(value);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    private static final String regxName = "^[a-zA-Z ]*$";

    /**
     * Accepts letters A to Z in either case and spaces only; the star lets an empty string pass.
     */
    public static boolean isValidName(String value) {
        if (value.matches(regxName)) {
            return true;
        } else {
            return false;
        }
    }

    private static final String mobilePattern = "^[789]\\d{9}$";

    /**
     * Accepts exactly ten digits whose first is 7, 8 or 9, with no country code or separators.
     */
    public static boolean isValidMobile(String value) {
        if (value.matches(mobilePattern)) {
            return true;
        } else {
            return false;
        }
    }


    public static boolean isValidEmail(CharSequence value) {
        return value != null && Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }

    /**
     * The delimiter is a regular expression, so "." or "|" must be escaped. Each part is trimmed,
     * and String.split drops trailing empty parts, so "a, b,," with "," gives ["a", "b"].
     */
    public static String[] storeStringAsArrayStr(String input, String delimeter) {
        String words[] = new String[input.split(delimeter).length];
        String chars[] = input.split(delimeter);
        for (int a = 0; a < words.length; a++) {
            words[a] = chars[a].trim();
        }
        return words;
    }

    public static String padNumber(int number, int length) {
        // Builds a format such as "%05d", so padNumber(42, 5) gives "00042"; a number already
        // longer than length is left whole.
        return String.format("%0" + length + "d", number);
    }

    public static String padRight(String s, int n, String padChar) {
        StringBuilder sb = new StringBuilder(n);
        sb.append(s);

        // Appends until the length reaches n. A padChar longer than one character can overshoot n,
        // and input already n long is returned unchanged.
        while (sb.length() < n)
            sb.append(padChar);
        return sb.toString();
    }

    public static String padLeft(String newString, int maxLength, String padChar) {
        StringBuilder sb = new StringBuilder(maxLength);
        sb.append(newString);
        while (sb.length() < maxLength)
            sb.insert(0, padChar);
        return sb.toString();
    }

    public static int randomInt(int min, int max) {
        Random rand = new Random();
        // Both bounds are inclusive: nextInt yields 0 to max - min, and then min is added.
        return (rand.nextInt((max - min) + 1) + min);
    }

    /**
     * Example: 123456.0 gives "456.00", padded to six characters; its 123 thousands split into 1
     * and 23, giving "1,23,456.00". Only one such split is made, so 12345678 gives
     * "123,45,678.00". Values under 1000, including negatives, are formatted plainly.
     */
    public static String getAmountText(double pAmount) {
        String bAmount = "";
        try {
            if (pAmount >= 1000d) {
                bAmount = padLeft(String.format(Locale.US, "%.2f", (pAmount % 1000)), 6, "0");
                bAmount = "," + bAmount;
                long bArrayResult = (long) (pAmount / 1000);

                if (bArrayResult >= 100) {
                    String bAmountStr = (bArrayResult % 100) + "";
                    bAmountStr = padLeft(bAmountStr, 2, "0");
                    bAmount = "," + bAmountStr + bAmount;
                    bAmount = (bArrayResult / 100) + bAmount;
                } else {
                    bAmount = bArrayResult + bAmount;
                }
            } else {
                bAmount = String.format(Locale.US, "%.2f", pAmount);

            }
        } catch (Exception pE) {
            ELog.e(TAG, "Exception in getAmountText", pE);
        }
        return bAmount;
    }

    /**
     * This is the same grouping without decimals. 1234567 gives "12,34,567", and the thousands
     * part is padded to three digits, so 1005 gives "1,005".
     */
    public static String getAmountText(int pAmount) {
        String bAmount = "";
        try {
            if (pAmount >= 1000) {
                bAmount = padLeft(pAmount % 1000 + "", 3, "0");
                bAmount = "," + bAmount;
                long bArrayResult = pAmount / 1000;

                if (bArrayResult >= 100) {
                    String bAmountStr = (bArrayResult % 100) + "";
                    bAmountStr = padLeft(bAmountStr, 2, "0");
                    bAmount = "," + bAmountStr + bAmount;
                    bAmount = (bArrayResult / 100) + bAmount;
                } else {
                    bAmount = bArrayResult + bAmount;
                }
            } else {
                bAmount = pAmount + "";

            }
        } catch (Exception pE) {
            ELog.e(TAG, "Exception in getAmountText", pE);
        }
        return bAmount;
    }


    /**
     * Left-pads the shorter string with zeros, then adds digit by digit from the right. The result
     * keeps the longer input's length, so a carry out of the top digit is dropped: "FF" plus "1"
     * gives "00".
     */
    public static String hexAddition(String pF, String pL) {
        StringBuilder mRes = new StringBuilder();
        if (pF.length() > pL.length()) {
            pL = Convert.padLeft(pL, pF.length(), "0");
        } else if (pF.length() < pL.length()) {
            pF = Convert.padLeft(pF, pL.length(), "0");
        }
        int mCarry = 0;
        for (int i = pF.length() - 1; i >= 0; i--) {
            int mTemp = mCarry + hexToDecimal(pF.charAt(i) + "") + hexToDecimal(pL.charAt(i) + "");
            // A digit sum is at most 15 + 15 + 1 = 31, so the carry is only ever 0 or 1.
            if (mTemp > 15) {
                mCarry = mTemp / 16;
                mTemp = mTemp % 16;
            } else
                mCarry = 0;
            mRes.insert(0, decimalToHex(mTemp));
        }
        return mRes.toString();
    }

    private static final String HEX = "0123456789ABCDEF";

    public static int hexToDecimal(String s) {
        int val = 0;
        // Uppercasing lets lowercase digits match HEX, and each step shifts one hex place, so "1f"
        // gives 31.
        s = s.toUpperCase();
        for (int i = 0; i < s.length(); i++) {
            int d = HEX.indexOf(s.charAt(i));
            val = 16 * val + d;
        }
        return val;
    }

    public static String decimalToHex(int d) {
        // Zero needs this case because the loop would produce an empty string; a negative value
        // also skips the loop and gives "".
        if (d == 0) return "0";
        StringBuilder hex = new StringBuilder();
        while (d > 0) {
            int digit = d % 16;
            hex.insert(0, HEX.charAt(digit));
            d = d / 16;
        }
        return hex.toString();
    }

    public static String getBase64Image(String pImagePath) {
        String bStringImage = "";
        try {
            if (pImagePath != null && !pImagePath.equals("")) {
                File imgFile = new File(pImagePath);
                if (imgFile.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value has no effect. When the path is null
                    // or empty, the file is missing, or decoding throws, the method returns "".
                    myBitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);
                    byte[] b = baos.toByteArray();
                    bStringImage = Base64.encodeToString(b, Base64.DEFAULT);
                }
            }
        } catch (Exception ex) {
            ELog.e(TAG, "Exception while getBase64Image", ex);

        }
        ELog.d(TAG, "Image String = *" + bStringImage + "*");
        return bStringImage;
    }

}
