package autoraidclass.data;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the client library's store of the objects read from a controller, by type.
 */
public class DataManager {
    public static final int DISKS = 1;

    HashMap objects = new HashMap();

    public ArrayList getEIObjects(int type) {
        ArrayList list = (ArrayList)objects.get(new Integer(type));
        if (list == null) {
            list = new ArrayList();
            objects.put(new Integer(type), list);
        }
        return list;
    }
}
