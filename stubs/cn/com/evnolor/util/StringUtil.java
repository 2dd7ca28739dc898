/*
 * Stand-in for the maker's framework class cn.com.evnolor.util.StringUtil (not available).
 */
package cn.com.evnolor.util;

public class StringUtil {

    /**
     * Replaces every literal occurrence of from in text by to.
     */
    public static String replace(String text, String from, String to) {
        StringBuffer sb = new StringBuffer();
        int start = 0;
        int pos = text.indexOf(from);
        while (pos != -1) {
            sb.append(text.substring(start, pos)).append(to);
            start = pos + from.length();
            pos = text.indexOf(from, start);
        }
        return sb.append(text.substring(start)).toString();
    }
}
