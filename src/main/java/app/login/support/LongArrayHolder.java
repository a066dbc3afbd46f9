/*
 * Holds one public two-slot long array, which is zero-filled when the class loads.
 */
package app.login.support;

public class LongArrayHolder {

    public static long[] values = new long[2];
}
