/*
 * Each test starts from a connected controller window whose System Functions page was built with
 * redundant.status 17 and lds 1, with printed commands being recorded. A test queues its dialog
 * answers first, then calls apply, which picks an action's radio button and presses Apply from a
 * pool thread. waitFor then waits for both the click and the answers. Results are read from the
 * recorded commands, Controller values, the job pool and whether the window is still visible.
 */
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
    /**
     * JUnit makes a new instance for each test, so openPage sets these afresh every time.
     */
    MainFrame f;
    SystemFunctionPanel p;

    @Before
    public void openPage() throws Exception {
        // These are set before connecting so the page is built from them; status 17 shows jPanel9
        // and jPanel10 and hides jPanel11.
        Controller.set("redundant.status", "17");
        Controller.set("lds", "1");
        f = connect();
        p = (SystemFunctionPanel)open(f, "System Functions");
        recordCommands();
    }

    /** Selects the action and presses Apply on the event thread, in a thread of its own. */
    CompletableFuture<Void> apply(JRadioButton action) {
        onEdt(() -> action.setSelected(true));
        // The click runs in its own thread because invokeAndWait does not return while a modal
        // dialog is open. The returned future lets the test wait within waitFor's limit.
        return CompletableFuture.runAsync(() -> click(p.btn_apply));
    }

    static File file(String name, byte[] data) throws Exception {
        // name is only the prefix of the temporary file's name, so tests take file.getName() when
        // matching commands.
        File file = File.createTempFile(name, ".bin");
        Files.write(file.toPath(), data);
        return file;
    }

    static void await(java.util.function.BooleanSupplier done) {
        // Polls up to 100 times at 100 ms, about 10 s, then asserts once more so a condition that
        // never held fails the test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void muteBeeperAfterYes() throws Exception {
        // Answering No sends nothing; only after Yes is the command printed.
        answer("No");
        waitFor(apply(p.rb_muteBeeper));
        assertFalse(commands().contains("mute beeper"));
        answer("Yes");
        waitFor(apply(p.rb_muteBeeper));
        assertTrue(commands().contains("controller: mute beeper"));
    }

    @Test
    public void resetSendsTheResetStopsTheRefreshAndClosesTheWindow() throws Exception {
        answer("Yes");
        waitFor(apply(p.rb_resetCtlr));
        // Closing may happen after Apply returns, so the window state and the reset command are
        // polled.
        await(() -> f.isClosed() || !f.isVisible());
        await(() -> commands().contains("controller: reset controller"));
        assertTrue(f.threadTime.isInterrupted() || !f.threadTime.isAlive());
    }

    @Test
    public void shutdownSendsItShowsTheMessageAndClosesTheWindow() throws Exception {
        // Two OK dialogs follow each other; the chained future gives the second one's message,
        // which is the restart notice.
        CompletableFuture<String> message = answer("OK").thenCompose(x -> answer("OK"));
        CompletableFuture<Void> done = apply(p.rb_shutdownCtlr);
        assertEquals("The controller is restarting. Connect to it again when it is ready.", waitFor(message));
        waitFor(done);
        assertTrue(commands().contains("controller: shut down controller"));
        assertFalse(f.isVisible());
    }

    @Test
    public void failOverWhenReadyThenDeassertAndRefusedOtherwise() throws Exception {
        assertTrue(p.jPanel9.isVisible() && p.jPanel10.isVisible() && !p.jPanel11.isVisible());
        answer("Yes");
        CompletableFuture<String> started = answer("OK");
        waitFor(apply(p.rb_failOverSecondary));
        assertEquals("The fail-over has started.", waitFor(started));
        assertEquals("63", Controller.get("redundant.status"));
        // Only an OK answer is queued, so the refusal is shown without a Yes question first.
        CompletableFuture<String> notReady = answer("OK");
        waitFor(apply(p.rb_failOverPrimary));
        assertEquals("The redundant controllers are not ready to fail over.", waitFor(notReady));
        // After status 63 the reopened page shows only jPanel11.
        p = (SystemFunctionPanel)open(f, "System Functions");
        assertTrue(!p.jPanel9.isVisible() && !p.jPanel10.isVisible() && p.jPanel11.isVisible());
        answer("Yes");
        CompletableFuture<String> restarting = answer("OK");
        waitFor(apply(p.rb_deassert));
        waitFor(restarting);
        assertEquals("18", Controller.get("redundant.status"));
        await(() -> !f.isVisible());
    }

    @Test
    public void downloadFirmwareListsTheJobAndEndsWithSuccessOrFailure() throws Exception {
        File fw = file("firmware", new byte[] {1, 2, 3});
        // The path is typed into the file chooser's text field and confirmed with Open; the
        // command names the file and its size.
        answer("Yes").thenCompose(x -> answer("Open", fw.getPath()));
        CompletableFuture<String> end = answer("OK");
        waitFor(apply(p.rb_downloadFw));
        assertEquals("The job has completed successfully.", waitFor(end));
        assertTrue(commands().contains("controller: download firmware " + fw.getName() + " (3 bytes)"));
        assertEquals("Download Firmware", f.device.JobPool.getValueAt(0, 0));
        assertEquals("Done", f.device.JobPool.getValueAt(0, 3));
        // A zero-byte file ends in the failure message and adds a second job row.
        File empty = file("empty", new byte[0]);
        answer("Yes").thenCompose(x -> answer("Open", empty.getPath()));
        end = answer("OK");
        waitFor(apply(p.rb_downloadFw));
        assertEquals("The firmware could not be downloaded.", waitFor(end));
        assertEquals("Running", f.device.JobPool.getValueAt(1, 3));
    }

    @Test
    public void downloadFirmwareWithBootRecordAsksForBothFiles() throws Exception {
        File br = file("bootrecord", new byte[] {9});
        File fw = file("firmware", new byte[] {1, 2});
        // The boot record file is asked for before the firmware file.
        answer("Yes").thenCompose(x -> answer("Open", br.getPath())).thenCompose(x -> answer("Open", fw.getPath()));
        CompletableFuture<String> end = answer("OK");
        waitFor(apply(p.rb_downloadFwBr));
        assertEquals("The job has completed successfully.", waitFor(end));
        assertTrue(commands().contains("download firmware " + fw.getName() + " (2 bytes)"));
        assertTrue(commands().contains("download boot record " + br.getName() + " (1 bytes)"));
    }

    @Test
    public void nvramGoesFromAFileToTheControllerAndBack() throws Exception {
        File in = file("nvram", new byte[] {(byte)0xca, (byte)0xfe, 0x00, 0x01});
        answer("Yes").thenCompose(x -> answer("Open", in.getPath()));
        CompletableFuture<String> end = answer("OK");
        waitFor(apply(p.rb_downloadNvram));
        waitFor(end);
        // The four bytes read from the file are held by the controller as the hex string cafe0001.
        assertEquals("cafe0001", Controller.get("nvram"));
        File out = new File(in.getPath() + ".out");
        // Upload writes the controller's copy to a new file, which must hold the same four bytes.
        answer("Yes").thenCompose(x -> answer("Save", out.getPath()));
        end = answer("OK");
        waitFor(apply(p.rb_uploadNvram));
        assertEquals("The job has completed successfully.", waitFor(end));
        assertArrayEquals(new byte[] {(byte)0xca, (byte)0xfe, 0x00, 0x01}, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void nvramSaveAndRestoreNeedALogicalDriveAndASavedCopy() throws Exception {
        // With nvram.drives cleared, restore fails and two OK dialogs follow; the first one gives
        // the restore message.
        Controller.set("nvram.drives", "");
        answer("Yes");
        CompletableFuture<String> fail = answer("OK");
        CompletableFuture<String> failAgain = fail.thenCompose(x -> answer("OK"));
        waitFor(apply(p.rb_restoreNvram));
        assertEquals("The NVRAM could not be restored from the drives.", waitFor(fail));
        waitFor(failAgain);
        // Save copies the nvram value to nvram.drives, and after nvram is overwritten, restore
        // brings 0102 back.
        Controller.set("nvram", "0102");
        answer("Yes");
        CompletableFuture<String> end = answer("OK");
        waitFor(apply(p.rb_saveNvram));
        assertEquals("The job has completed successfully.", waitFor(end));
        assertEquals("0102", Controller.get("nvram.drives"));
        Controller.set("nvram", "ffff");
        answer("Yes");
        end = answer("OK");
        // Recording restarts so the read disks check sees only commands from the restore. The
        // check is polled because the command may be printed after Apply returns.
        recordCommands();
        waitFor(apply(p.rb_restoreNvram));
        waitFor(end);
        assertEquals("0102", Controller.get("nvram"));
        await(() -> commands().contains("controller: read disks"));
        // With lds 0 after refreshProduct, saving is refused at once, with no Yes question.
        Controller.set("lds", "0");
        f.refreshProduct();
        p = (SystemFunctionPanel)open(f, "System Functions");
        CompletableFuture<String> refused = answer("OK");
        waitFor(apply(p.rb_saveNvram));
        assertEquals("The NVRAM can be saved to or restored from the drives only when a logical drive exists.", waitFor(refused));
    }

    @Test
    public void demoModeSwapsTheFailOverRowsWithoutAController() throws Exception {
        // desktop() disposes the window openPage connected. The demo window swaps the fail-over
        // rows and back without any controller.
        f = desktop().openDemo();
        p = (SystemFunctionPanel)open(f, "System Functions");
        answer("Yes").thenCompose(x -> answer("OK"));
        waitFor(apply(p.rb_failOverPrimary));
        assertTrue(!p.jPanel9.isVisible() && !p.jPanel10.isVisible() && p.jPanel11.isVisible());
        answer("Yes").thenCompose(x -> answer("OK"));
        waitFor(apply(p.rb_deassert));
        assertTrue(p.jPanel9.isVisible() && p.jPanel10.isVisible() && !p.jPanel11.isVisible());
    }
}
