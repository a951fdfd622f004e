package autoraidclass.vds;

import java.util.ArrayList;

/**
 * Stand-in for one VDS subsystem (settings subsystem.N and its LUNs lun.N.M), read afresh each
 * time it is made.
 */
public class VdsSubSystem {
    public int index;
    public String name;
    public ArrayList luns = new ArrayList();

    public VdsSubSystem(int index) {
        this.index = index;
        name = VdsService.settings().getProperty("subsystem." + index);
        for (int i = 0; VdsService.settings().getProperty("lun." + index + "." + i) != null; i++) {
            luns.add(new VdsLun(this, i));
        }
    }

    public String toString() {
        return name;
    }

    /**
     * Stores the hint bytes of the LUN and adds a LUN notification; fails when the service
     * refuses hint writes.
     */
    public void setLunHints(VdsLun lun, Object hint) throws Exception {
        if ("true".equals(VdsService.settings().getProperty("refuse.hints"))) {
            throw new Exception("The service refused the hints of " + lun.name + ".");
        }
        byte[] bytes = ((autoraidclass.data.EIObject)hint).source;
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            s.append(i == 0 ? "" : ",").append(bytes[i]);
        }
        VdsService.settings().setProperty("lun." + index + "." + lun.index + ".hints", s.toString());
        VdsService.notify(11, "Hints of " + lun.name + " changed");
    }
}
