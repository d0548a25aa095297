/*
 * Jackson fills these fields by their @JsonProperty names and skips unknown ones; a missing text
 * field stays null, and MobsiStore later reads it back as "".
 */
package com.meltarix.portal.android.onlinestorage.application.account.mobsi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The Mobsi user data of an account.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDataResponse {

    @JsonProperty("hashedAccountId")
    private String hashedAccountId;

    @JsonProperty("firstName")
    private String firstName;

    @JsonProperty("lastName")
    private String lastName;

    @JsonProperty("countryIso")
    private String countryIso;

    @JsonProperty("gender")
    private String gender;

    /**
     * This is a primitive, so a missing birth year stays 0, which is the MobsiData value for
     * unknown.
     */
    @JsonProperty("birthYear")
    private int birthYear;

    public String getHashedAccountId() {
        return hashedAccountId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCountryIso() {
        return countryIso;
    }

    public String getGender() {
        return gender;
    }

    public int getBirthYear() {
        return birthYear;
    }
}
