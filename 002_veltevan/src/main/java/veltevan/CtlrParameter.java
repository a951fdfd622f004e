package veltevan;

import autoraidclass.Device;
import autoraidclass.message.SetPageData;
import java.util.ArrayList;

/**
 * The controller parameters the panels read, and the page write request they share. With no
 * controller behind it (demo mode) every parameter reads as zero.
 */
public class CtlrParameter {
    public SetPageData setPageData = new SetPageData();
    Device realDevice;

    public CtlrParameter(Device realDevice) {
        this.realDevice = realDevice;
    }

    public int getRedundantParameterModeFlags() {
        return realDevice == null ? 0 : realDevice.getPage52().getModeFlags();
    }

    public boolean getRedundantCfgConfigurable(int bit) {
        return realDevice != null && realDevice.getRedundantCfgConfigurable(bit);
    }

    public int getRedundantParameterRccType() {
        return realDevice == null ? 0 : realDevice.getRedundantRccType();
    }

    /**
     * One entry per RS-232 port of the controller.
     */
    public ArrayList getRs232Parameter() {
        ArrayList ports = new ArrayList();
        for (int i = 0; realDevice != null && i < realDevice.getRs232PortCount(); i++) {
            ports.add(new Integer(i));
        }
        return ports;
    }
}
