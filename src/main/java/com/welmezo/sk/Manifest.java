/*
 * Holds the permission name string C2D_MESSAGE, prefixed with the package name, as a compile-time
 * constant.
 */
package com.welmezo.sk;

public final class Manifest { 
    public static final class permission {
        public static final String C2D_MESSAGE="com.welmezo.sk.permission.C2D_MESSAGE";
    }
}
