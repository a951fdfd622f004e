package veltevan.parameter;

import static org.junit.Assert.*;
import static veltevan.GuiTestSupport.*;

import autoraidclass.Controller;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import javax.swing.JRadioButton;
import org.junit.Before;
import org.junit.Test;
import veltevan.MainFrame;

/**
 * The system functions page as the controller window shows it, against the stand-in controller.
 */
public class SystemFunctionPanelTest {
    MainFrame f;
    SystemFunctionPanel p;

    @Before
    public void openPage() throws Exception {
        Controller.set("redundant.status", "17");
        Controller.set("lds", "1");
        f = connect();
        p = (SystemFunctionPanel)open(f, "System Functions");
        recordCommands();
    }

    /** Selects the action and presses Apply on the event thread, in a thread of its own. */
    CompletableFuture<Void> apply(JRadioButton action) {
        onEdt(() -> action.setSelected(true));
        return CompletableFuture.runAsync(() -> click(p.btn_apply));
    }

    static File file(String name, byte[] data) throws Exception {
        File file = File.createTempFile(name, ".bin");
        Files.write(file.toPath(), data);
        return file;
    }

    static void await(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void muteBeeperAfterYes() throws Exception {
        answer("No");
        apply(p.rb_muteBeeper).join();
        assertFalse(commands().contains("mute beeper"));
        answer("Yes");
        apply(p.rb_muteBeeper).join();
        assertTrue(commands().contains("controller: mute beeper"));
    }

    @Test
    public void resetSendsTheResetStopsTheRefreshAndClosesTheWindow() throws Exception {
        answer("Yes");
        apply(p.rb_resetCtlr).join();
        await(() -> f.isClosed() || !f.isVisible());
        await(() -> commands().contains("controller: reset controller"));
        assertTrue(f.threadTime.isInterrupted() || !f.threadTime.isAlive());
    }

    @Test
    public void shutdownSendsItShowsTheMessageAndClosesTheWindow() throws Exception {
        CompletableFuture<String> message = answer("OK").thenCompose(x -> answer("OK"));
        CompletableFuture<Void> done = apply(p.rb_shutdownCtlr);
        assertEquals("The controller is restarting. Connect to it again when it is ready.", message.join());
        done.join();
        assertTrue(commands().contains("controller: shut down controller"));
        assertFalse(f.isVisible());
    }

    @Test
    public void failOverWhenReadyThenDeassertAndRefusedOtherwise() throws Exception {
        assertTrue(p.jPanel9.isVisible() && p.jPanel10.isVisible() && !p.jPanel11.isVisible());
        answer("Yes");
        CompletableFuture<String> started = answer("OK");
        apply(p.rb_failOverSecondary).join();
        assertEquals("The fail-over has started.", started.join());
        assertEquals("63", Controller.get("redundant.status"));
        CompletableFuture<String> notReady = answer("OK");
        apply(p.rb_failOverPrimary).join();
        assertEquals("The redundant controllers are not ready to fail over.", notReady.join());
        p = (SystemFunctionPanel)open(f, "System Functions");
        assertTrue(!p.jPanel9.isVisible() && !p.jPanel10.isVisible() && p.jPanel11.isVisible());
        answer("Yes");
        CompletableFuture<String> restarting = answer("OK");
        apply(p.rb_deassert).join();
        restarting.join();
        assertEquals("18", Controller.get("redundant.status"));
        await(() -> !f.isVisible());
    }

    @Test
    public void downloadFirmwareListsTheJobAndEndsWithSuccessOrFailure() throws Exception {
        File fw = file("firmware", new byte[] {1, 2, 3});
        answer("Yes").thenCompose(x -> answer("Open", fw.getPath()));
        CompletableFuture<String> end = answer("OK");
        apply(p.rb_downloadFw).join();
        assertEquals("The job has completed successfully.", end.join());
        assertTrue(commands().contains("controller: download firmware " + fw.getName() + " (3 bytes)"));
        assertEquals("Download Firmware", f.device.JobPool.getValueAt(0, 0));
        assertEquals("Done", f.device.JobPool.getValueAt(0, 3));
        File empty = file("empty", new byte[0]);
        answer("Yes").thenCompose(x -> answer("Open", empty.getPath()));
        end = answer("OK");
        apply(p.rb_downloadFw).join();
        assertEquals("The firmware could not be downloaded.", end.join());
        assertEquals("Running", f.device.JobPool.getValueAt(1, 3));
    }

    @Test
    public void downloadFirmwareWithBootRecordAsksForBothFiles() throws Exception {
        File br = file("bootrecord", new byte[] {9});
        File fw = file("firmware", new byte[] {1, 2});
        answer("Yes").thenCompose(x -> answer("Open", br.getPath())).thenCompose(x -> answer("Open", fw.getPath()));
        CompletableFuture<String> end = answer("OK");
        apply(p.rb_downloadFwBr).join();
        assertEquals("The job has completed successfully.", end.join());
        assertTrue(commands().contains("download firmware " + fw.getName() + " (2 bytes)"));
        assertTrue(commands().contains("download boot record " + br.getName() + " (1 bytes)"));
    }

    @Test
    public void nvramGoesFromAFileToTheControllerAndBack() throws Exception {
        File in = file("nvram", new byte[] {(byte)0xca, (byte)0xfe, 0x00, 0x01});
        answer("Yes").thenCompose(x -> answer("Open", in.getPath()));
        CompletableFuture<String> end = answer("OK");
        apply(p.rb_downloadNvram).join();
        end.join();
        assertEquals("cafe0001", Controller.get("nvram"));
        File out = new File(in.getPath() + ".out");
        answer("Yes").thenCompose(x -> answer("Save", out.getPath()));
        end = answer("OK");
        apply(p.rb_uploadNvram).join();
        assertEquals("The job has completed successfully.", end.join());
        assertArrayEquals(new byte[] {(byte)0xca, (byte)0xfe, 0x00, 0x01}, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void nvramSaveAndRestoreNeedALogicalDriveAndASavedCopy() throws Exception {
        Controller.set("nvram.drives", "");
        answer("Yes");
        CompletableFuture<String> fail = answer("OK");
        CompletableFuture<String> failAgain = fail.thenCompose(x -> answer("OK"));
        apply(p.rb_restoreNvram).join();
        assertEquals("The NVRAM could not be restored from the drives.", fail.join());
        failAgain.join();
        Controller.set("nvram", "0102");
        answer("Yes");
        CompletableFuture<String> end = answer("OK");
        apply(p.rb_saveNvram).join();
        assertEquals("The job has completed successfully.", end.join());
        assertEquals("0102", Controller.get("nvram.drives"));
        Controller.set("nvram", "ffff");
        answer("Yes");
        end = answer("OK");
        recordCommands();
        apply(p.rb_restoreNvram).join();
        end.join();
        assertEquals("0102", Controller.get("nvram"));
        await(() -> commands().contains("controller: read disks"));
        Controller.set("lds", "0");
        f.refreshProduct();
        p = (SystemFunctionPanel)open(f, "System Functions");
        CompletableFuture<String> refused = answer("OK");
        apply(p.rb_saveNvram).join();
        assertEquals("The NVRAM can be saved to or restored from the drives only when a logical drive exists.", refused.join());
    }

    @Test
    public void demoModeSwapsTheFailOverRowsWithoutAController() throws Exception {
        f = desktop().openDemo();
        p = (SystemFunctionPanel)open(f, "System Functions");
        answer("Yes").thenCompose(x -> answer("OK"));
        apply(p.rb_failOverPrimary).join();
        assertTrue(!p.jPanel9.isVisible() && !p.jPanel10.isVisible() && p.jPanel11.isVisible());
        answer("Yes").thenCompose(x -> answer("OK"));
        apply(p.rb_deassert).join();
        assertTrue(p.jPanel9.isVisible() && p.jPanel10.isVisible() && !p.jPanel11.isVisible());
    }
}
