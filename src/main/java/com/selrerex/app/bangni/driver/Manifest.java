/*
 * Holds the permission name for the Baidu location service as a constant.
 */
package com.selrerex.app.bangni.driver;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }

}
