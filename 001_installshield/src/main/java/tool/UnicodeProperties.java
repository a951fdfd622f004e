package tool;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Properties whose load reads the stream as UTF-8 text, so language files can hold any script
 * without escapes.
 */
public class UnicodeProperties extends Properties {
    public synchronized void load(InputStream in) throws IOException {
        load(new InputStreamReader(in, "UTF-8"));
    }
}
