package autoraidclass.data;

import autoraidclass.Controller;

/**
 * Stand-in for the controller's page 5/2: the redundant mode flags at offset 6.
 */
public class PAGE52 {
    int modeFlags;

    public PAGE52() {
        refreshData();
    }

    public void refreshData() {
        Controller.command("read page 5/2");
        modeFlags = (int)Controller.page(5, 2, 0, 6);
    }

    public int getModeFlags() {
        return modeFlags;
    }
}
