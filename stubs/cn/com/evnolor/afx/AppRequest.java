/*
 * Stand-in for the maker's framework class cn.com.evnolor.afx.AppRequest (not available):
 * the fields of one request or one data row.
 */
package cn.com.evnolor.afx;

import cn.com.evnolor.util.UnikMap;

public class AppRequest extends UnikMap {

    private static final long serialVersionUID = 1L;

    /**
     * The field as text, "" when it is not set.
     */
    public String getField(String name) {
        Object value = get(name);
        return value == null ? "" : String.valueOf(value);
    }

    public String getString(String name) {
        return getField(name);
    }

    /**
     * The field as a number, 0 when it is not set or empty.
     */
    public double getDouble(String name) {
        Object value = get(name);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        String text = getField(name).trim();
        return text.length() == 0 ? 0 : Double.parseDouble(text);
    }

    public void setDouble(String name, double value) {
        put(name, new Double(value));
    }
}
