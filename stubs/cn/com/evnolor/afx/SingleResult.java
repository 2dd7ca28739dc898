/*
 * Stand-in for the maker's framework class cn.com.evnolor.afx.SingleResult (not available):
 * a response that carries one message.
 */
package cn.com.evnolor.afx;

public class SingleResult extends AppResponse {

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
