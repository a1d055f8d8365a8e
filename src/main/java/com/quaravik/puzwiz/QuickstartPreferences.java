/*
 * Declares two public string constants, each holding a camel-case key name.
 */
package com.quaravik.puzwiz;

public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
