/*
 * Carries an email and a password as one immutable event object; both values are set once in the
 * constructor and are read back unchanged through the two getters.
 */
package com.meltarix.portal.android.onlinestorage.application.developer;

/**
 * EventBus event: log in with these developer credentials.
 */
public class DeveloperLoginEvent {

    private final String userEmail;
    private final String userPw;

    public DeveloperLoginEvent(String userEmail, String userPw) {
        this.userEmail = userEmail;
        this.userPw = userPw;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserPw() {
        return userPw;
    }
}
