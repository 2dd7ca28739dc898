/*
 * Stand-in for the maker's framework class cn.com.evnolor.util.StringUtil (not available).
 */
package cn.com.evnolor.util;

public class StringUtil {

    /**
     * Replaces every literal occurrence of from in text by to.
     */
    public static String replace(String text, String from, String to) {
        return text.replace(from, to);
    }
}
