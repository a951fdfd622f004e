/*
 * Keeps an ini file in memory as an ordered map from section name to an ordered map of keys and
 * values: the constructor fills it from the file, WritePrivateProfileString changes only the map,
 * and save rewrites the whole file from it. Nothing reaches disk before save, and new sections and
 * keys go after the existing ones.
 */
package installshield;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An ini file of [SECTION] headers and KEY=VALUE lines, read when it exists and written back by
 * save(). As with the Windows profile call, a null key removes the whole section and a null
 * value removes the key.
 */
public class IniFile {
    public static final String EOL = System.getProperty("line.separator");

    String path;
    LinkedHashMap sections = new LinkedHashMap();

    public IniFile(String path) throws IOException {
        this.path = path;
        // A path that is missing or names a folder leaves the map empty, and save then creates the
        // file.
        if (!new File(path).isFile()) {
            return;
        }
        BufferedReader in = new BufferedReader(new FileReader(path));
        Map section = null;
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("[") && line.endsWith("]")) {
                section = section(line.substring(1, line.length() - 1));
            } else if (section != null && line.indexOf('=') > 0) {
                // The split is at the first '=', so "A = b=c" gives key "A" and value "b=c".
                section.put(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
            }
        }
        in.close();
    }

    /**
     * Creates a missing section at the end of the order, so removing a key from an absent section
     * still leaves an empty header that save writes.
     */
    Map section(String name) {
        Map section = (Map)sections.get(name);
        if (section == null) {
            section = new LinkedHashMap();
            sections.put(name, section);
        }
        return section;
    }

    public void WritePrivateProfileString(String section, String key, String value) {
        if (key == null) {
            sections.remove(section);
        } else if (value == null) {
            section(section).remove(key);
        } else {
            section(section).put(key, value);
        }
    }

    public void save() throws IOException {
        // The writer truncates the file, so sections removed from the map vanish from it.
        FileWriter out = new FileWriter(path);
        for (Iterator s = sections.entrySet().iterator(); s.hasNext(); ) {
            Map.Entry section = (Map.Entry)s.next();
            out.write("[" + section.getKey() + "]" + EOL);
            for (Iterator k = ((Map)section.getValue()).entrySet().iterator(); k.hasNext(); ) {
                Map.Entry entry = (Map.Entry)k.next();
                out.write(entry.getKey() + "=" + entry.getValue() + EOL);
            }
        }
        out.close();
    }
}
