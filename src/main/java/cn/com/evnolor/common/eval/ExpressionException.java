package cn.com.evnolor.common.eval;

public class ExpressionException extends Exception {

	private static final long serialVersionUID = 8328119476702673585L;

	/**
     * Creates a new <code>ExpressionException</code> instance.
     *
     */
    public ExpressionException() {
    }

    /**
     * Constructs an <code>ExpressionException</code> with the specified detail
     * message.
     *
     * @param message the detail message.
     */
    public ExpressionException(String message) {
        super(message);
    }
}
