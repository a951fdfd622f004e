package autoraidclass.SAFTE;

/**
 * Stand-in for an enclosure unit the controller reports, by type and I2C index.
 */
public class SAFTEUnit {
    public int typeCode;
    public int I2CIndex;

    public SAFTEUnit(int typeCode, int I2CIndex) {
        this.typeCode = typeCode;
        this.I2CIndex = I2CIndex;
    }
}
