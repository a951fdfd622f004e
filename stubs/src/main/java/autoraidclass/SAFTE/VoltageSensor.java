package autoraidclass.SAFTE;

import autoraidclass.Controller;

/**
 * Stand-in for a voltage sensor. The controller holds each threshold as a raw value in units of
 * voltageUnit millivolts; a raw value of 1 or less is kept as it is.
 */
public class VoltageSensor extends SAFTEDevice {
    public int voltageUnit;
    float min;
    float max;

    public VoltageSensor(int descriptor) {
        super(descriptor);
        voltageUnit = Controller.getInt("sensor." + descriptor + ".scale");
        min = volts(Controller.getInt("sensor." + descriptor + ".raw.1"));
        max = volts(Controller.getInt("sensor." + descriptor + ".raw.2"));
    }

    float volts(long raw) {
        return raw <= 1 ? raw : raw * voltageUnit / 1000f;
    }

    public float[] getVoltageThreshold() {
        return threshold(min, max);
    }

    public void setMinVoltageThreshold(float min) {
        this.min = min;
    }

    public void setMaxVoltageThreshold(float max) {
        this.max = max;
    }

    public float getDefLowVoltageThreshold() {
        return setting("default")[0];
    }

    public float getDefHighVoltageThreshold() {
        return setting("default")[1];
    }
}
