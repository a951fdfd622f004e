package autoraidclass.vds;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

/**
 * Stand-in for the Windows Virtual Disk Service, which this machine lacks: its subsystems, their
 * LUNs with hints, and its notification list, kept in memory and seeded from the vds.properties
 * shipped beside this class. Setting refuse.hints to true makes every hint write fail.
 */
public class VdsService {
    static Properties settings;
    static ArrayList notifications;

    public static synchronized Properties settings() {
        if (settings == null) {
            settings = new Properties();
            notifications = new ArrayList();
            try {
                InputStream in = VdsService.class.getResourceAsStream("vds.properties");
                settings.load(in);
                in.close();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                for (int i = 0; settings.getProperty("event." + i) != null; i++) {
                    String[] e = settings.getProperty("event." + i).split(",", 3);
                    notifications.add(new VdsNotification(i, Integer.parseInt(e[0].trim()), format.parse(e[1].trim()), e[2].trim()));
                }
            } catch (Exception e) {
                throw new IllegalStateException("VDS settings not readable: " + e);
            }
        }
        return settings;
    }

    public static ArrayList getSubSystems() {
        ArrayList list = new ArrayList();
        for (int i = 0; settings().getProperty("subsystem." + i) != null; i++) {
            list.add(new VdsSubSystem(i));
        }
        return list;
    }

    /**
     * Every notification so far, oldest first.
     */
    public static synchronized ArrayList getNotifications() {
        settings();
        return new ArrayList(notifications);
    }

    static synchronized void notify(int type, String description) {
        settings();
        notifications.add(new VdsNotification(notifications.size(), type, new Date(), description));
    }
}
