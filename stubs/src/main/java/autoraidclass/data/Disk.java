package autoraidclass.data;

import autoraidclass.Controller;

/**
 * Stand-in for a physical drive of the controller: its size and reserved space in MB, read from
 * the controller's disk.N.size and disk.N.reserved settings.
 */
public class Disk extends EIObject {
    int index;

    public Disk(int index) {
        this.index = index;
    }

    public long getDiskSize() {
        return Controller.getInt("disk." + index + ".size");
    }

    public long getReservedSpaceSize() {
        return Controller.getInt("disk." + index + ".reserved");
    }

    /**
     * Gives the drive its reserved space (the controller's reserved.size setting); the argument
     * is passed on as the controller's option and does not change what is made.
     */
    public void setReservedSpace(boolean option) throws Exception {
        Controller.command("create reserved space on disk " + index + " (" + option + ")");
        Controller.set("disk." + index + ".reserved", Controller.get("reserved.size"));
    }
}
