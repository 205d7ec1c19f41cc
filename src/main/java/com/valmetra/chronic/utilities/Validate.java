package com.valmetra.chronic.utilities;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds input checks for the login and profile forms; most of them throw on null input, except
 * isEmpty and isValidMobile.
 */
public class Validate {

    private static final Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
    private static final Pattern VALID_EMAIL_ADDRESS_REGEX_ALT = Pattern.compile("\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}\\b", Pattern.CASE_INSENSITIVE);


    public class ID_TYPE{
        public static final int MOBIILE_NUMBER = 1;
        public static final int EMAIL_ID = 2;
    }

    /**
     * This method is used to check weather input is empty or not.
     *
     * @param input value you want to check.
     * @return boolean.
     */
    public static boolean isEmpty(String input) {
        if (input == null) {
            return true;
        }
        // The literal text "null" counts as empty as well as an empty string.
        return (!input.equals("") && !input.equals("null")) ? false : true;

    }

    /**
     * This method is used to check weather email is valid or not.
     *
     * @param email value you want to check.
     * @return true if the email is valid.
     */
    public static boolean isValidEmailId(String email) {
        // The pattern is anchored, so find needs the whole string to match, with a top-level
        // domain of 2 to 6 letters.
        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(email);
        return matcher.find();
    }

    /**
     * This method is used to check valid mobile or not.
     *
     * @param mobileNumber value you want to check.
     * @return true if the mobile number is valid.
     */
    public static boolean isValidMobile(String mobileNumber) {
        // Accepts 8 to 10 characters of any kind; digits are not checked here.
        return (mobileNumber != null && !isEmpty(mobileNumber) && mobileNumber.length() > 7 && mobileNumber.length() <= 10);
    }

    /**
     * This method is used to check valid OTP or not.
     *
     * @param otp value you want to check.
     * @return true if the OTP is valid.
     */
    public static boolean isValidOTP(String otp) {
        return (!isEmpty(otp) && otp.length() == 6);
    }

    /**
     * This method is used to check valid password or not.
     *
     * @param password value you want to check.
     * @return true if the password is valid.
     */
    public static boolean isValidPassword(String password) {
        return !isEmpty(password);
    }

    /**
     * This method is used to check id enter is of which type.
     *
     * @param id value you want to check.
     * @return int.
     */
    public static int idType(String id) {
        Pattern pattern = Pattern.compile("^[0-9]*$");
        Matcher matcher = pattern.matcher(id);
        if (matcher.find()) {
            return ID_TYPE.MOBIILE_NUMBER;
        }
        return ID_TYPE.EMAIL_ID;
    }


    /**
     * Accepts only digits, spaces and hyphens, with at least one character.
     */
    public static boolean isValidZipCode(String zipCode) {
        Pattern p = Pattern.compile("^[0-9 -]+$", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(zipCode);
        return m.matches();
    }

}
