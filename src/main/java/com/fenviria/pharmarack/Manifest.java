/*
 * Holds permission name strings as compile-time constants for code in this package to reference.
 */
package com.fenviria.pharmarack;

public final class Manifest {
    /**
     * Each value is the package name, then ".permission.", then the constant's own name.
     */
    public static final class permission {
        public static final String RECEIVE_ADM_MESSAGE="com.fenviria.pharmarack.permission.RECEIVE_ADM_MESSAGE";
        public static final String C2D_MESSAGE="com.fenviria.pharmarack.permission.C2D_MESSAGE";
    }
}
