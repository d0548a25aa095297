/*
 * Combines the stored gender and birth year with a random number into one string. The birth year
 * becomes a decade bracket measured against the current calendar year.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking;

import com.meltarix.portal.android.onlinestorage.application.account.mobsi.MobsiData;

import java.util.Calendar;
import java.util.Random;

/**
 * Builds the socio-demographic (CRX) value of the Trop foreground pixel from the account's Mobsi
 * data: "g:<m|f|u>,a:<age bracket>,r:<random nonce>", e.g. "g:f,a:30-39,r:4711". Only a ten-year
 * age bracket is sent, never the birth year. Empty when nothing is known.
 */
public class TropSoziodemProvider {

    private final MobsiData data;
    private final Random random;

    public TropSoziodemProvider(MobsiData data, Random random) {
        this.data = data;
        this.random = random;
    }

    public String getCRXParameter() {
        String gender = data.getGender();
        int birthYear = data.getBirthYear();
        // Only "m" or "f", in either case, count as known. A null or any other value reports "u".
        boolean genderKnown = "m".equalsIgnoreCase(gender) || "f".equalsIgnoreCase(gender);
        if (!genderKnown && birthYear <= 0) {
            return "";
        }
        return "g:" + (genderKnown ? gender.toLowerCase() : "u")
                + ",a:" + getAgeBracket(birthYear)
                + ",r:" + random.nextInt(10000);
    }

    private String getAgeBracket(int birthYear) {
        if (birthYear <= 0) {
            return "u";
        }
        // Age is the difference of years alone, ignoring the birthday. Age 34 maps to "30-39" and
        // age 5 maps to "0-9", while an age below 0 or above 120 reports "u".
        int age = Calendar.getInstance().get(Calendar.YEAR) - birthYear;
        if (age < 0 || age > 120) {
            return "u";
        }
        int from = (age / 10) * 10;
        return from + "-" + (from + 9);
    }
}
