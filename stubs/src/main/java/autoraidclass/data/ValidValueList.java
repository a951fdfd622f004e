package autoraidclass.data;

/**
 * Stand-in for the client library's list of the values a page field accepts, with its default.
 */
public class ValidValueList {
    int defaultValue;
    int[] values;

    public ValidValueList(int defaultValue, int[] values) {
        this.defaultValue = defaultValue;
        this.values = values;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public int[] getValueList() {
        return values;
    }

    public int getNumberfValue() {
        return values.length;
    }
}
