package autoraidclass.vds;

import java.util.Date;

/**
 * Stand-in for one VDS notification: its index, target type (0 to 12, in the order of the
 * service's target types), time and description.
 */
public class VdsNotification {
    public int index;
    public int type;
    public Date time;
    public String description;

    VdsNotification(int index, int type, Date time, String description) {
        this.index = index;
        this.type = type;
        this.time = time;
        this.description = description;
    }
}
