/*
 * Declares the app's custom permission name as a public string constant.
 */
package com.quaravik.puzwiz;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.quaravik.puzwiz.permission.C2D_MESSAGE";
    }
}
