package autoraidclass;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the RAID controller itself (a device): one controller per program run, kept in
 * memory. Its settings are seeded from the properties file named by the system property
 * controller.properties, or else from the controller.properties shipped beside this class. Every
 * command it receives is printed, and every write is applied, so that reading back shows it.
 */
public class Controller {
    static Properties settings;

    public static synchronized Properties settings() {
        if (settings == null) {
            settings = new Properties();
            try {
                String file = System.getProperty("controller.properties");
                InputStream in = file != null ? new FileInputStream(file)
                        : Controller.class.getResourceAsStream("controller.properties");
                settings.load(in);
                in.close();
            } catch (Exception e) {
                throw new IllegalStateException("controller settings not readable: " + e);
            }
        }
        return settings;
    }

    public static String get(String key) {
        return settings().getProperty(key, "");
    }

    public static int getInt(String key) {
        String value = get(key).trim();
        return value.length() == 0 ? 0 : Integer.decode(value).intValue();
    }

    public static void set(String key, String value) {
        settings().setProperty(key, value);
    }

    /**
     * The value at offset of the page entry that page, sub-page and specific parameter byte 0
     * select (setting page.P.S.E.O).
     */
    public static long page(int page, int subPage, int entry, long offset) {
        String value = get("page." + page + "." + subPage + "." + entry + "." + offset).trim();
        return value.length() == 0 ? 0 : Long.decode(value).longValue();
    }

    /**
     * Applies one data block as (old & ~mask) | (value & mask).
     */
    public static void setPage(int page, int subPage, int entry, long offset, long mask, long value) {
        long now = (page(page, subPage, entry, offset) & ~mask) | (value & mask);
        set("page." + page + "." + subPage + "." + entry + "." + offset, "0x" + Long.toHexString(now));
    }

    public static void command(String text) {
        System.out.println("controller: " + text);
    }
}
