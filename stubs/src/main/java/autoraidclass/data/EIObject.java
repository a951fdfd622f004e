package autoraidclass.data;

/**
 * Stand-in for the client library's base of the objects read from a controller: the raw bytes
 * they were read from.
 */
public class EIObject {
    public byte[] source;
}
