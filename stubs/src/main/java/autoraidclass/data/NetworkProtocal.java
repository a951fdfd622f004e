package autoraidclass.data;

import autoraidclass.Controller;

/**
 * Stand-in for one network protocol of the controller's page 2/4: entry index selects it; bit
 * 0x01 of offset 1 says it is supported and bit 0x02 that it is enabled. The timeout period is
 * the index in bits 16 to 19 of offset 1 of entry 3.
 */
public class NetworkProtocal {
    int index;

    public NetworkProtocal(int index) {
        this.index = index;
    }

    public String getId() {
        return Controller.get("protocol." + index);
    }

    public int getIndex() {
        return index;
    }

    public boolean isSupport() {
        return (Controller.page(2, 4, index, 1) & 0x01) != 0;
    }

    public boolean isEnable() {
        return (Controller.page(2, 4, index, 1) & 0x02) != 0;
    }

    public int getTimeoutPeriod() {
        return (int)((Controller.page(2, 4, 3, 1) >> 16) & 0x0f);
    }
}
