/*
 * Gives the app's four custom permission names as string constants that code can reference instead
 * of repeating the literals.
 */
package com.elnora.cnchess;

public final class Manifest {
public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.elnora.cnchess.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.elnora.cnchess.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.elnora.cnchess.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.elnora.cnchess.permission.PUSH_WRITE_PROVIDER";
}
}
