/*
 * Exposes one public permission-name string constant under a nested permission class.
 */
package jp.co.elvirel.happymailapp;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="jp.co.elvirel.suteki_happy.permission.MAPS_RECEIVE";
    }
}
