/*
 * Stand-in for the maker's framework class cn.com.evnolor.util.Errors (not available).
 */
package cn.com.evnolor.util;

public class Errors {

    /**
     * Throws NamedException(key) when the condition is false.
     */
    public static void Assert(boolean condition, String key) throws NamedException {
        if (!condition) {
            throw new NamedException(key);
        }
    }
}
