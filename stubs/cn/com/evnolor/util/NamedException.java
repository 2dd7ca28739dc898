/*
 * Stand-in for the maker's framework class cn.com.evnolor.util.NamedException (not available):
 * an exception named by a message key such as "common/eval/EvalErrorFunction"; the key is its message.
 */
package cn.com.evnolor.util;

public class NamedException extends Exception {

    private static final long serialVersionUID = 1L;

    public NamedException(String key) {
        super(key);
    }
}
