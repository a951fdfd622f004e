package autoraidclass;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Stand-in for the controller's system functions. Its NVRAM is the setting nvram (hexadecimal);
 * the copy saved to the drives is nvram.drives.
 */
public class SystemFunction {
    public void MuteBeeper() throws Exception {
        Controller.command("mute beeper");
    }

    /**
     * 1 resets the controller, 2 shuts it down.
     */
    public void ResetShutDownEngageController(int operation) throws Exception {
        if (operation != 1 && operation != 2) {
            throw new EIException("unknown operation " + operation);
        }
        Controller.command(operation == 1 ? "reset controller" : "shut down controller");
    }

    static byte[] read(File file) throws Exception {
        if (file == null || !file.isFile() || file.length() == 0) {
            throw new EIException("no data in " + file);
        }
        return Files.readAllBytes(file.toPath());
    }

    public void DownLoadFirmwareAndBootRecord(File firmware, File bootRecord, Object entryTable, Object jobKey) throws Exception {
        byte[] fw = read(firmware);
        Controller.command("download firmware " + firmware.getName() + " (" + fw.length + " bytes)");
        if (bootRecord != null) {
            Controller.command("download boot record " + bootRecord.getName() + " (" + read(bootRecord).length + " bytes)");
        }
    }

    public void DownLoadNVRAM(File file, Object entryTable, Object jobKey) throws Exception {
        Controller.command("download NVRAM " + file.getName());
        Controller.set("nvram", hex(read(file)));
    }

    public void UpLoadNVRAM(File file, Object entryTable, Object jobKey) throws Exception {
        Controller.command("upload NVRAM to " + file.getName());
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes(Controller.get("nvram")));
        out.close();
    }

    public boolean SaveNVRAMtoCTRL(Object entryTable, Object jobKey) throws Exception {
        Controller.command("save NVRAM to drives");
        Controller.set("nvram.drives", Controller.get("nvram"));
        return true;
    }

    /**
     * False when the drives hold no saved copy.
     */
    public boolean LoadNVRAMfrmCTRL(Object entryTable, Object jobKey) throws Exception {
        Controller.command("restore NVRAM from drives");
        if (Controller.get("nvram.drives").length() == 0) {
            return false;
        }
        Controller.set("nvram", Controller.get("nvram.drives"));
        return true;
    }

    static String hex(byte[] data) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            s.append(Integer.toHexString((data[i] & 0xff) | 0x100).substring(1));
        }
        return s.toString();
    }

    static byte[] bytes(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}
