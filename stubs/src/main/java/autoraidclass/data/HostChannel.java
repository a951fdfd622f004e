package autoraidclass.data;

import autoraidclass.Controller;

/**
 * Stand-in for one channel of the controller as read from it (settings channel.N.*): type (0
 * SCSI, 2 fibre), mode (1 host, 0 drive), physical number, ID, transfer clock, fibre connection
 * mode (0 loop, 1 point to point), node and port names.
 */
public class HostChannel extends EIObject {
    public int index;
    public int type;
    public int mode;
    public int physicalNum;
    public String id;
    public String clock;
    public int connectionMode;
    public String nodeName;
    public String portName;

    public HostChannel(int index) {
        this.index = index;
        String k = "channel." + index + ".";
        type = Controller.getInt(k + "type");
        mode = Controller.getInt(k + "mode");
        physicalNum = Controller.getInt(k + "physical");
        id = Controller.get(k + "id");
        clock = Controller.get(k + "clock");
        connectionMode = Controller.getInt(k + "connection");
        nodeName = Controller.get(k + "node");
        portName = Controller.get(k + "port");
    }
}
