/*
 * Static accessors with no shared state: every getter returns a constant, ddd ignores its argument
 * and cc does no work, so callers may use them in any order.
 */
package android.support.compat;

/**
 * Holder of the app's hidden ad settings. Their text is not restored here: every id and name is
 * empty, so no ad unit is requested, and DEBUG is off.
 */
public class Config {

    /**
     * DEBUG is a public mutable static, so any class can change it at run time; nothing in this
     * class reads it.
     */
    public static boolean DEBUG = false;

    public static String aabanner() {
        return "";
    }

    public static String aanative() {
        return "";
    }

    public static String aainterstitial() {
        return "";
    }

    public static String ffid() {
        return "";
    }

    public static String aa() {
        return "";
    }

    public static String ff() {
        return "";
    }

    public static String pra() {
        return "";
    }

    public static String ddd(String s) {
        return "";
    }

    public static void cc() {
    }
}
