/*
 * Checked exception with no extra state beyond an optional message.
 */
package unnamed;

public class AdBasicException extends Exception {
    private static final long serialVersionUID = 1L;

    public AdBasicException() {
    }

    public AdBasicException(String msg) {
        super(msg);
    }
}
