package autoraidclass.SAFTE;

import autoraidclass.Controller;

/**
 * Stand-in for a device of an enclosure unit: its type, its descriptor (its number in the
 * controller's sensor settings) and its name.
 */
public class SAFTEDevice {
    public int typeCode;
    public int descriptor;
    public String deviceString;

    public SAFTEDevice(int descriptor) {
        this.descriptor = descriptor;
        typeCode = Controller.getInt("sensor." + descriptor + ".type");
        deviceString = Controller.get("sensor." + descriptor + ".name");
    }

    public String toString() {
        return deviceString;
    }

    /**
     * The sensor's threshold settings: lowest and highest lower threshold, lowest and highest
     * upper threshold, and the default lower and upper thresholds.
     */
    float[] setting(String name) {
        String[] parts = Controller.get("sensor." + descriptor + "." + name).split(",");
        float[] values = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Float.parseFloat(parts[i].trim());
        }
        return values;
    }

    /**
     * In the order the threshold dialog reads: lower threshold's highest and lowest bound,
     * default and current value, then the same for the upper threshold.
     */
    float[] threshold(float min, float max) {
        float[] range = setting("range");
        float[] def = setting("default");
        return new float[] {range[1], range[0], def[0], min, range[3], range[2], def[1], max};
    }
}
