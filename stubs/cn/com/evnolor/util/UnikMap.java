/*
 * Stand-in for the maker's framework class cn.com.evnolor.util.UnikMap (not available):
 * named values, iterated with keySet().
 */
package cn.com.evnolor.util;

import java.util.LinkedHashMap;

public class UnikMap extends LinkedHashMap {

    private static final long serialVersionUID = 1L;

    public void setField(String name, String value) {
        put(name, value);
    }

    public void setInt(String name, int value) {
        put(name, new Integer(value));
    }
}
