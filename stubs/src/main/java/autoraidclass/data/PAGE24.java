package autoraidclass.data;

import autoraidclass.Controller;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the controller's page 2/4: its network protocols.
 */
public class PAGE24 {
    public Collection getProtocals() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < Controller.getInt("protocols"); i++) {
            list.add(new NetworkProtocal(i));
        }
        return list;
    }
}
