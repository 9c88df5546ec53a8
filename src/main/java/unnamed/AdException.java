/*
 * Checked exception that carries an ErrorInfo; its message comes from that ErrorInfo, and the
 * code-and-message constructors wrap their arguments in a new ErrorInfo first.
 */
package unnamed;

public class AdException extends Exception {
    ErrorInfo error;

    public AdException(ErrorInfo error) {
        this(error, null);
    }

    public AdException(int errorCode, String defaultErrorMsg) {
        this(new ErrorInfo(errorCode, defaultErrorMsg));
    }

    public AdException(ErrorInfo error, Exception e) {
        super(error.getErrorMessage(), e);
        this.error = error;
    }

    public AdException(int errorCode, String defaultErrorMsg, Exception e){
        this(new ErrorInfo(errorCode, defaultErrorMsg), e);
    }

    public ErrorInfo getErrorInfo() {
        return error;
    }
}
