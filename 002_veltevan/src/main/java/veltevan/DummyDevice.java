package veltevan;

import autoraidclass.Device;
import autoraidclass.data.HostChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;
import javax.swing.DefaultListModel;
import veltevan.job.JobPool;

/**
 * What a controller's window knows of its controller, read from it: the host channels, the fibre
 * host channels as a list model, the parameters. realDevice is null in demo mode, and then
 * everything is empty.
 */
public class DummyDevice {
    public Device realDevice;
    public CtlrParameter ctlrParameter;
    /** Host channels by channel number. */
    public TreeMap HCs = new TreeMap();
    public DefaultListModel lstmodfibreChannelList = new DefaultListModel();
    /** Logical drives. */
    public ArrayList LDs = new ArrayList();
    /** The device jobs started from this window; they outlive a refresh of the device. */
    public JobPool JobPool;
    public Object EntryTable;

    public DummyDevice(Device realDevice, JobPool jobPool) {
        this.realDevice = realDevice;
        this.JobPool = jobPool;
        ctlrParameter = new CtlrParameter(realDevice);
        if (realDevice == null) {
            return;
        }
        LDs = realDevice.getLogicalDrives();
        EntryTable = realDevice.entryTable;
        for (Iterator i = realDevice.getChannels().iterator(); i.hasNext(); ) {
            HostChannel c = (HostChannel)i.next();
            if (c.mode == 1) {
                DummyChannel channel = new DummyChannel(realDevice, c);
                HCs.put(new Integer(c.physicalNum), channel);
                if (c.type == 2) {
                    lstmodfibreChannelList.addElement(channel);
                }
            }
        }
    }

    public int getRedundantCfg() {
        return realDevice == null ? 0 : realDevice.getRedundantCfg();
    }

    /**
     * Reads the host channels' status again.
     */
    public void update() throws Exception {
        for (Iterator i = HCs.values().iterator(); i.hasNext(); ) {
            ((DummyChannel)i.next()).update();
        }
    }
}
