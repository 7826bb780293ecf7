package com.belbevia.xiaopengdayou.util;

import java.util.Calendar;

/**
 * Checks of Chinese resident ID card numbers (GB 11643-1999).
 */
public class IdcardUtils {

    /** Province codes, the first two digits of a number. */
    private static final String[] PROVINCE_CODES = {"11", "12", "13", "14", "15", "21", "22",
            "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46",
            "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91"};

    /** Weights of the first 17 digits for the check character. */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** Check character for (weighted sum mod 11). */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * An 18-character number: 17 digits with a known province and a real birth date (yyyyMMdd,
     * not in the future), then the check character (a digit or X/x) matching the 17 digits.
     */
    public static boolean validateIdCard18(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return false;
        }
        String code17 = idCard.substring(0, 17);
        // Digits are checked first, so the parseInt calls in isBirthDate never see letters.
        for (int i = 0; i < 17; i++) {
            if (!Character.isDigit(code17.charAt(i))) {
                return false;
            }
        }
        if (!isProvinceCode(code17.substring(0, 2))) {
            return false;
        }
        // Characters 7 to 14 are the birth date.
        if (!isBirthDate(code17.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        // Adds each digit times its weight. A sum of 189 is 2 mod 11, so the check character must
        // be X.
        for (int i = 0; i < 17; i++) {
            sum += (code17.charAt(i) - '0') * WEIGHTS[i];
        }
        // A lower-case x is accepted as X.
        char check = Character.toUpperCase(idCard.charAt(17));
        return check == CHECK_CODES[sum % 11];
    }

    private static boolean isProvinceCode(String code) {
        for (String p : PROVINCE_CODES) {
            if (p.equals(code)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isBirthDate(String yyyyMMdd) {
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        Calendar now = Calendar.getInstance();
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar birth = Calendar.getInstance();
        birth.clear();
        // Calendar months count from 0. Day 1 is set first, so getActualMaximum gives the month's
        // length: 29 for February 2000, 28 for February 1900.
        birth.set(year, month - 1, 1);
        if (day > birth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        birth.set(Calendar.DAY_OF_MONTH, day);
        // A birth date of today passes.
        return !birth.after(now);
    }
}
