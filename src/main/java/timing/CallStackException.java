package timing;

/**
 * Throwable that only captures a call stack for reference.
 */
public class CallStackException extends Throwable {
    /**
     * Extends Throwable directly, so catch (Exception) blocks never intercept it.
     */
    public CallStackException() {
        this("Don't panic. This is a call stack for reference.");
    }

    public CallStackException(String detailMessage) {
        super(detailMessage);
    }
}
