package veltevan;

/**
 * A panel or dialog that relabels itself in the current language.
 */
public interface SetTextCall {
    void setText();
}
