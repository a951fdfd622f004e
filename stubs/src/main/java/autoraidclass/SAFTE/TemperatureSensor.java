package autoraidclass.SAFTE;

import autoraidclass.Controller;

/**
 * Stand-in for a temperature sensor. The controller holds each threshold as a raw value in units
 * of tempUnit millikelvin; a raw value of 1 or less is kept as it is.
 */
public class TemperatureSensor extends SAFTEDevice {
    public int tempUnit;
    float min;
    float max;

    public TemperatureSensor(int descriptor) {
        super(descriptor);
        tempUnit = Controller.getInt("sensor." + descriptor + ".scale");
        min = celsius(Controller.getInt("sensor." + descriptor + ".raw.1"));
        max = celsius(Controller.getInt("sensor." + descriptor + ".raw.2"));
    }

    float celsius(long raw) {
        return raw <= 1 ? raw : raw * tempUnit / 1000f - 273;
    }

    public float[] getTemperatureThreshold() {
        return threshold(min, max);
    }

    public void setMinTemperatureThreshold(float min) {
        this.min = min;
    }

    public void setMaxTemperatureThreshold(float max) {
        this.max = max;
    }

    public float getDefLowTemperatureThreshold() {
        return setting("default")[0];
    }

    public float getDefHighTemperatureThreshold() {
        return setting("default")[1];
    }
}
