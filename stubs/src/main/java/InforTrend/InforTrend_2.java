package InforTrend;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;

/**
 * Stand-in for the Windows helper (registry, services, shell links), which only exists on
 * Windows. Its registry keys and values and its services are kept in the file
 * registry.properties under the folder named by the system property windows.root (default:
 * the folder "windows" in the working folder), so what an install adds and an uninstall removes
 * can be read there. Shell links are written as small text files at the path asked for. The
 * folder also holds the Desktop, Programs and Windows folders the registry points at.
 */
public class InforTrend_2 {
    static final String FOLDERS = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders";
    static final String JAVA = "SOFTWARE\\JavaSoft\\Java Runtime Environment";

    File root = new File(System.getProperty("windows.root", "windows")).getAbsoluteFile();
    File store = new File(root, "registry.properties");
    Properties state = new Properties();

    public InforTrend_2() {
        try {
            if (store.isFile()) {
                FileInputStream in = new FileInputStream(store);
                state.load(in);
                in.close();
                return;
            }
            String version = System.getProperty("java.specification.version");
            createKey(FOLDERS);
            AddValue(FOLDERS, "Common Desktop", folder("Desktop"));
            AddValue(FOLDERS, "Common Programs", folder("Programs"));
            createKey(JAVA);
            AddValue(JAVA, "CurrentVersion", version);
            createKey(JAVA + "\\" + version);
            AddValue(JAVA + "\\" + version, "JavaHome", System.getProperty("java.home"));
            AddValue(JAVA + "\\" + version, "RuntimeLib", System.getProperty("java.home") + "\\bin\\server\\jvm.dll");
            folder("Windows");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    String folder(String name) {
        File dir = new File(root, name);
        dir.mkdirs();
        return dir.getPath();
    }

    int save() {
        try {
            root.mkdirs();
            FileOutputStream out = new FileOutputStream(store);
            state.store(out, "registry keys (key.), values (value.) and services (service.)");
            out.close();
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int createKey(String subKey) {
        System.out.println("registry: create key " + subKey);
        state.setProperty("key." + subKey, "");
        return save();
    }

    /**
     * Removes the key, its values and its subkeys.
     */
    public int DeleteKey(String subKey) {
        System.out.println("registry: delete key " + subKey);
        for (Iterator i = state.keySet().iterator(); i.hasNext(); ) {
            String name = (String)i.next();
            if (name.equals("key." + subKey) || name.startsWith("key." + subKey + "\\")
                    || name.startsWith("value." + subKey + "\\")) {
                i.remove();
            }
        }
        return save();
    }

    public int AddValue(String subKey, String valueName, String value) {
        if (!state.containsKey("key." + subKey)) {
            return -1;
        }
        state.setProperty("value." + subKey + "\\" + valueName, value);
        return save();
    }

    public int AddDWORDValue(String subKey, String valueName, int value) {
        return AddValue(subKey, valueName, String.valueOf(value));
    }

    /**
     * The value, or an empty text when the key or value is missing.
     */
    public String GetValue(String subKey, String valueName) {
        return state.getProperty("value." + subKey + "\\" + valueName, "");
    }

    public String WindowsDirectory() {
        return folder("Windows");
    }

    public int AddSvc(String name, String description, String path) {
        System.out.println("service: add " + name + " (" + path + ")");
        state.setProperty("service." + name, "stopped " + description + " | " + path);
        return save();
    }

    public int DelSvc(String name) {
        System.out.println("service: delete " + name);
        state.remove("service." + name);
        return save();
    }

    int setServiceState(String name, String now) {
        String svc = state.getProperty("service." + name);
        if (svc == null) {
            return 1;
        }
        System.out.println("service: " + now + " " + name);
        state.setProperty("service." + name, now + svc.substring(svc.indexOf(' ')));
        return save();
    }

    public int DoStartSvc(String name) {
        return setServiceState(name, "running");
    }

    public int DoStopSvc(String name) {
        return setServiceState(name, "stopped");
    }

    /**
     * Writes the link as a text file naming what it starts; 0 when it was written.
     */
    public int CreateLink(String program, String arguments, String workDir, int hotKey, char showCmd,
                          String linkPath, String description, int iconIndex, String iconPath) {
        try {
            FileWriter out = new FileWriter(linkPath);
            out.write("\"" + program + "\" " + arguments + "\nin " + workDir + "\n" + description + "\nicon " + iconPath + "\n");
            out.close();
            System.out.println("link: " + linkPath);
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }
}
