package autoraidclass;

/**
 * Stand-in for the client library's connection to a host agent; the installer only declares one.
 */
public class Agent {
}
