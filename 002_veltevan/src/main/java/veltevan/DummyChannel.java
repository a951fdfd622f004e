/*
 * Wraps one HostChannel read from the device. The getters read fields of that snapshot, and update
 * replaces it with a new one fetched by the same index.
 */
package veltevan;

import autoraidclass.Device;
import autoraidclass.data.HostChannel;

/**
 * One channel of the controller as last read from it; update() reads it again.
 */
public class DummyChannel {
    Device realDevice;
    HostChannel channel;

    public DummyChannel(Device realDevice, HostChannel channel) {
        this.realDevice = realDevice;
        this.channel = channel;
    }

    public void update() throws Exception {
        // If getChannel throws, the assignment is skipped and the old snapshot stays.
        channel = realDevice.getChannel(channel.index);
    }

    public int getChannelType() {
        return channel.type;
    }

    public String getChannelTypeString() {
        // Type 0 reads as SCSI, 2 as Fibre, any other value as Unknown.
        return channel.type == 0 ? "SCSI" : channel.type == 2 ? "Fibre" : "Unknown";
    }

    public int getChannelMode() {
        return channel.mode;
    }

    public String getChannelModeString() {
        // Mode 1 reads as Host and every other value as Drive.
        return channel.mode == 1 ? "Host" : "Drive";
    }

    public int getChannelPhysicalNum() {
        return channel.physicalNum;
    }

    public String getIdString() {
        return channel.id;
    }

    public String getSyncTransferClockString() {
        return channel.clock;
    }

    public int getFibreConnectionMode() {
        return channel.connectionMode;
    }

    public String getFibreNodeName() {
        return channel.nodeName;
    }

    public String getFibrePortName() {
        return channel.portName;
    }
}
