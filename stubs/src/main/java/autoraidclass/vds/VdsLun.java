package autoraidclass.vds;

import autoraidclass.data.EIObject;

/**
 * Stand-in for one LUN of a VDS subsystem: its name and its hints, whose source holds one byte
 * per hint (setting lun.S.L.hints).
 */
public class VdsLun {
    public int index;
    public String name;
    public EIObject hint = new EIObject();

    VdsLun(VdsSubSystem vds, int index) {
        this.index = index;
        name = VdsService.settings().getProperty("lun." + vds.index + "." + index);
        String[] bytes = VdsService.settings().getProperty("lun." + vds.index + "." + index + ".hints", "").split(",");
        hint.source = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            hint.source[i] = Byte.parseByte(bytes[i].trim());
        }
    }

    public String toString() {
        return name;
    }
}
