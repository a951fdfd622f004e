package autoraidclass;

/**
 * Stand-in for the client library's error for a command the controller refused.
 */
public class EIException extends Exception {
    public EIException(String message) {
        super(message);
    }
}
