/*
 * Pairs an error code with its message. Neither field changes after construction, and only the
 * message can be read back.
 */
package unnamed;

/**
 * An error code with its message, carried by AdException.
 */
public class ErrorInfo {
    private int errorCode;
    private String errorMessage;

    public ErrorInfo(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
