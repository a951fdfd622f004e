package autoraidclass;

import autoraidclass.data.DataManager;
import autoraidclass.data.Disk;
import java.net.ConnectException;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * Stand-in for the client library's connection to one controller. It answers only at the
 * controller's address setting (this machine); any other address fails as unreachable.
 */
public class Device {
    public DataManager dataManager = new DataManager();
    boolean locked;

    public Device(Object owner, String host, int port, byte type, boolean ssl) throws Exception {
        Controller.command("connect " + host + ":" + port + (ssl ? " ssl" : ""));
        if (!InetAddress.getByName(host).equals(InetAddress.getByName(Controller.get("address")))) {
            throw new ConnectException(host + " is unreachable");
        }
    }

    /**
     * Takes the controller for this connection; a wrong password is refused.
     */
    public void forceLock(String password, int user) throws Exception {
        Controller.command("lock user " + user);
        if (!Controller.get("password." + user).equals(password == null ? "" : password)) {
            throw new EIException("wrong password");
        }
        locked = true;
    }

    public void initControllerPagesData() throws Exception {
        Controller.command("read pages");
    }

    public void initAllDisks() throws Exception {
        Controller.command("read disks");
        ArrayList disks = dataManager.getEIObjects(DataManager.DISKS);
        disks.clear();
        for (int i = 0; i < Controller.getInt("disks"); i++) {
            disks.add(new Disk(i));
        }
    }

    public void close() throws Exception {
        Controller.command("close");
        locked = false;
    }
}
