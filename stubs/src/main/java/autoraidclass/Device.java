package autoraidclass;

import autoraidclass.SAFTE.SAFTEDevice;
import autoraidclass.SAFTE.SAFTEUnit;
import autoraidclass.SAFTE.TemperatureSensor;
import autoraidclass.SAFTE.VoltageSensor;
import autoraidclass.data.DataManager;
import autoraidclass.data.Disk;
import autoraidclass.data.HostChannel;
import autoraidclass.data.PAGE24;
import autoraidclass.data.PAGE51;
import autoraidclass.data.PAGE52;
import autoraidclass.data.ValidValueList;
import autoraidclass.message.SetPageData;
import java.net.ConnectException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the client library's connection to one controller. It answers only at the
 * controller's address setting (this machine); any other address fails as unreachable.
 */
public class Device {
    public DataManager dataManager = new DataManager();
    /** The enclosure units (settings unit.N.type, unit.N.i2c) and the sensors of each (sensor.N.unit). */
    public HashMap SAFTEDevices = new HashMap();
    public SystemFunction systemFunction = new SystemFunction();
    /** The controller's configuration table; setDirtyFlagOfEntryTable() marks it to be read again. */
    public ArrayList entryTable = new ArrayList();
    boolean locked;
    PAGE52 page52;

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
        page52 = new PAGE52();
        SAFTEDevices.clear();
        SAFTEUnit[] units = new SAFTEUnit[Controller.getInt("units")];
        for (int i = 0; i < units.length; i++) {
            units[i] = new SAFTEUnit(Controller.getInt("unit." + i + ".type"), Controller.getInt("unit." + i + ".i2c"));
            SAFTEDevices.put(units[i], new ArrayList());
        }
        for (int i = 0; i < Controller.getInt("sensors"); i++) {
            String kind = Controller.get("sensor." + i + ".kind");
            SAFTEDevice dev = kind.equals("voltage") ? new VoltageSensor(i)
                    : kind.equals("temperature") ? new TemperatureSensor(i) : new SAFTEDevice(i);
            ((ArrayList)SAFTEDevices.get(units[Controller.getInt("sensor." + i + ".unit")])).add(dev);
        }
    }

    /**
     * Reads the listed pages again; each row is page, sub-page and a field mask.
     */
    public void initControllerPagesData(int[][] pages) throws Exception {
        for (int i = 0; i < pages.length; i++) {
            Controller.command("read page " + pages[i][0] + "/" + pages[i][1]);
        }
    }

    public void setPassword(int user, String password) throws Exception {
        Controller.command("set password of user " + user);
        Controller.set("password." + user, password);
    }

    /**
     * Applies each data block of the request at its page, sub-page, entry (specific parameter
     * byte 0) and offset. With the setting refuse.pages=true every page write is refused.
     */
    public void setPageData(SetPageData data) throws EIException, AgentException {
        if (Boolean.parseBoolean(Controller.get("refuse.pages"))) {
            throw new EIException("page write refused");
        }
        int entry = data.specificParameter[0] & 0xff;
        for (int i = 0; i < data.blocks.size(); i++) {
            long[] b = (long[])data.blocks.get(i);
            Controller.command("set page " + data.page + "/" + data.subPage + " entry " + entry + " offset " + b[0]
                    + " mask 0x" + Long.toHexString(b[1]) + " value 0x" + Long.toHexString(b[2]));
            Controller.setPage(data.page, data.subPage, entry, b[0], b[1], b[2]);
        }
    }

    public PAGE24 getPage24() {
        return new PAGE24();
    }

    public PAGE51 getPage51() {
        return new PAGE51();
    }

    public PAGE52 getPage52() {
        return page52;
    }

    public ValidValueList getPageDataValueList(int page, int subPage, int offset) throws Exception {
        return getPageDataValueList(page, subPage, new byte[4], offset, 0);
    }

    /**
     * The values the field at offset accepts (setting valuelist.P.S.E.O as a default, then the
     * values).
     */
    public ValidValueList getPageDataValueList(int page, int subPage, byte[] spec, int offset, int shift) throws Exception {
        String key = "valuelist." + page + "." + subPage + "." + (spec[0] & 0xff) + "." + offset;
        Controller.command("read value list " + key);
        String[] parts = Controller.get(key).split(",");
        int[] values = new int[parts.length - 1];
        for (int i = 1; i < parts.length; i++) {
            values[i - 1] = Integer.parseInt(parts[i].trim());
        }
        return new ValidValueList(Integer.parseInt(parts[0].trim()), values);
    }

    /**
     * Sets threshold 1 (lower) or 2 (upper) of a sensor to a raw value; -2 restores its default.
     */
    public void setDeviceConfiguration(int type, int descriptor, int threshold, long value) throws Exception {
        Controller.command("set sensor " + descriptor + " threshold " + threshold + " to " + value);
        if (value == -2) {
            value = Controller.getInt("sensor." + descriptor + ".raw.default." + threshold);
        }
        Controller.set("sensor." + descriptor + ".raw." + threshold, String.valueOf(value));
    }

    public ArrayList getChannels() {
        Controller.command("read channels");
        ArrayList list = new ArrayList();
        for (int i = 0; i < Controller.getInt("channels"); i++) {
            list.add(new HostChannel(i));
        }
        return list;
    }

    public HostChannel getChannel(int index) {
        Controller.command("read channel " + index);
        return new HostChannel(index);
    }

    public int getRedundantCfg() {
        return Controller.getInt("redundant.cfg");
    }

    public boolean getRedundantCfgConfigurable(int bit) {
        return (Controller.getInt("redundant.configurable") & bit) != 0;
    }

    public int getRedundantRccType() {
        return Controller.getInt("redundant.rcctype");
    }

    /**
     * The logical drives' names (settings lds, ld.N.name).
     */
    public ArrayList getLogicalDrives() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < Controller.getInt("lds"); i++) {
            list.add(Controller.get("ld." + i + ".name"));
        }
        return list;
    }

    public void setDirtyFlagOfEntryTable() {
        Controller.command("entry table dirty");
        entryTable.clear();
    }

    /**
     * Stand-in for the peripheral status, which refreshData() reads again.
     */
    public Device getPeripheralDeviceStatus() {
        return this;
    }

    public void refreshData() {
        Controller.command("read peripheral status");
    }

    /**
     * The redundant status: 17 or 18 with both controllers ready (primary or secondary active),
     * 63 after a fail-over until the reset is deasserted.
     */
    public int getRedundantStatus() {
        return Controller.getInt("redundant.status");
    }

    public void setRedundantController(boolean primary) throws Exception {
        Controller.command("fail over to " + (primary ? "primary" : "secondary"));
        Controller.set("redundant.active", primary ? "17" : "18");
        Controller.set("redundant.status", "63");
    }

    public void deassertResetButton() throws Exception {
        Controller.command("deassert reset");
        Controller.set("redundant.status", Controller.get("redundant.active"));
    }

    public int getRs232PortCount() {
        return Controller.getInt("rs232.ports");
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
