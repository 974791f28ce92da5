/*
 * Holds the custom permission name string declared for the push service.
 */
package com.solnoFen.activity;

public final class Manifest {
    public static final class permission {
        public static final String activity="getui.permission.GetuiService.com.solnoFen.activity";
    }
}
