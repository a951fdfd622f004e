package autoraidclass;

/**
 * Stand-in for the client library's error for a controller that cannot be reached.
 */
public class AgentException extends Exception {
    public AgentException(String message) {
        super(message);
    }
}
