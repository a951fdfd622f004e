/*
 * Writes a small ini file, loads it with IniFile, applies an update, a key removal, a section
 * removal and a new section, then compares the saved text.
 */
package installshield;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import org.junit.Test;

public class IniFileTest {
    @Test
    public void keepsExistingEntriesAndRemovesSectionsAndKeysByNull() throws Exception {
        File file = File.createTempFile("agent", ".ini");
        FileWriter w = new FileWriter(file);
        w.write("[PRIMARY]\nIPADDR = 1.2.3.4\nPORT=1\n[OLD]\nA=1\n");
        w.close();
        IniFile ini = new IniFile(file.getPath());
        ini.WritePrivateProfileString("PRIMARY", "PORT", "58632");
        ini.WritePrivateProfileString("PRIMARY", "IPADDR", null);
        ini.WritePrivateProfileString("OLD", null, null);
        ini.WritePrivateProfileString("SECONDARY", "PORT", "58633");
        ini.save();
        // The expected text shows that the updated PORT loses nothing to the spaced IPADDR line
        // before it, and that output lines end in IniFile.EOL although the input used "\n".
        assertEquals("[PRIMARY]" + IniFile.EOL + "PORT=58632" + IniFile.EOL + "[SECONDARY]" + IniFile.EOL + "PORT=58633" + IniFile.EOL,
                InstallerTestSupport.read(file));
    }
}
