package autoraidclass.data;

import autoraidclass.Controller;

/**
 * Stand-in for the controller's page 5/1: the event trigger bits at offset 8 and the forced
 * shutdown delay at offset 12.
 */
public class PAGE51 {
    public boolean getEventTrigger(int bit) {
        return (Controller.page(5, 1, 0, 8) & (1 << bit)) != 0;
    }

    public int getIntValue(String name) {
        if (!name.equals("ForceControllerShutdownConditions")) {
            throw new IllegalArgumentException(name);
        }
        return (int)Controller.page(5, 1, 0, 12);
    }
}
