/*
 * Starts an FTP server in this JVM on the loopback address, port 21, once for the class, with one
 * user whose home folder receives the uploads, and builds data.zip with a generated index.jnlp as
 * its first entry, plus the customization files. The tests walk the wizard to the subsystem
 * install, answer its prompts from background futures, and check the uploaded files, the
 * Controller value and the opened page; the last test drives Tinyftp straight against the same
 * server. The user record is shared, so a test that changes it restores and saves it in finally.
 */
package installshield;

import static installshield.InstallerTestSupport.*;
import static org.junit.Assert.*;

import autoraidclass.Controller;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerConfigurationException;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Uploads the web tools onto the stand-in controller at 127.0.0.1, whose FTP service is an FTP
 * server in this JVM on port 21.
 */
public class SubsystemInstallTest {
    static FtpServer server;
    static File home;
    /**
     * Changes to this user only take effect on the server after users.save.
     */
    static BaseUser user = new BaseUser();
    static UserManager users;
    /**
     * An index.jnlp of about 5 KB with its placeholders near the top; its first 2,048-byte piece
     * ends in the white space between two lines.
     */
    static final String JNLP = jnlp();

    static String jnlp() {
        StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<jnlp codebase=\"http://#HOST#/\" href=\"index.jnlp\">\n  <information><title>RAID Management Tool"
                + "</title><homepage href=\"#URL#\"/></information>\n  <resources>\n");
        // Numbering from 1000 keeps every jar line the same length while i has four digits; the
        // loop stops at the first length of at least 5,000 characters.
        for (int i = 1000; s.length() < 5000; i++) {
            s.append("    <jar href=\"lib/part" + i + ".jar\"/>\n");
        }
        return s.append("  </resources>\n</jnlp>\n").toString();
    }

    @BeforeClass
    public static void startFtp() throws Exception {
        home = tempFolder("ftp");
        new File(home, "bin").mkdir();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(21);
        user.setName("root");
        user.setPassword("password");
        user.setHomeDirectory(home.getPath());
        // Only write permission is granted here; the stop test adds a rate limit for its run.
        user.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
        users = new PropertiesUserManagerFactory().createUserManager();
        users.save(user);
        factory.setUserManager(users);
        // another test run on this machine may hold port 21: wait for it, at most three minutes
        for (long end = System.currentTimeMillis() + 180000; server == null || server.isStopped(); sleep(1000)) {
            factory.addListener("default", listener.createListener());
            server = factory.createServer();
            try {
                server.start();
            } catch (FtpServerConfigurationException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
        // index.jnlp, with its #HOST# and #URL# placeholders, replaces the sample's file of that
        // name as the archive's first entry.
        makeDataZip("gui/index.jnlp", JNLP.getBytes("UTF-8"));
        makeCustomization();
    }

    @AfterClass
    public static void stopFtp() {
        server.stop();
        for (String name : new String[] {"data.zip", "customize.sets", "help.ini", "other-data.zip", "help.zip", "icons.zip"}) {
            new File(name).delete();
        }
    }

    static Frame1 startSubsystemInstall(String address, String password) {
        Frame1 f = launchToInstallType();
        f.rbutOnSubsystem.setSelected(true);
        next(f);
        f.txtIp.setText(address);
        f.txtPw.setText(password);
        next(f);
        next(f);
        return f;
    }

    /**
     * The next watcher starts only after the previous answer plus half a second, so it does not
     * find the dialog just answered while that is still closing.
     */
    static CompletableFuture<String> then(CompletableFuture<String> first, String button, String typed) {
        return first.thenCompose(x -> {
            sleep(500);
            return answer(button, typed);
        });
    }

    @Test
    public void unreachableAddressAsksAgainThenReservesSpaceUploadsAndOpensThePage() throws Exception {
        Frame1 f = startSubsystemInstall("127.0.0.2", "password");
        CompletableFuture<String> unreachable = answer("No");
        // The chain answers No to the unreachable question, then OK with the loopback address
        // typed into the address prompt, then OK with the password typed.
        CompletableFuture<String> password = then(then(unreachable, "OK", "127.0.0.1"), "OK", "password");
        assertEquals(f.getProperty("install_msg_4"), waitFor(unreachable));
        waitFor(password);
        awaitInstall(f);
        // The install is expected to leave 256 in disk.0.reserved of Controller.
        assertEquals("256", Controller.get("disk.0.reserved"));
        for (String name : new String[] {"configure.jar", "configure.htm", "index.htm", "customize.sets", "bin/evtmsg.conf"}) {
            assertTrue(name, new File(home, name).isFile());
        }
        // newAgent.jar is a host file and must not appear at the top of the upload folder.
        assertFalse(new File(home, "newAgent.jar").exists());
        // Only the two placeholders may change, #HOST# to the address and #URL# to index.htm; the
        // rest of the roughly 5 KB must arrive unchanged.
        assertEquals(JNLP.replace("#HOST#", "127.0.0.1").replace("#URL#", "index.htm"), read(new File(home, "index.jnlp")));
        assertTrue(f.butOpenUrl.isVisible());
        // Deleted first so the poll sees only this click's write; it waits at most 50 × 100 ms = 5
        // s.
        new File("opened-urls.txt").delete();
        f.butOpenUrl_actionPerformed(null);
        for (int i = 0; i < 50 && !new File("opened-urls.txt").exists(); i++) {
            sleep(100);
        }
        assertEquals("http://127.0.0.1/\n", read(new File("opened-urls.txt")));
    }

    @Test
    public void wrongPasswordBringsThePromptAndCancelGivesUp() throws Exception {
        Frame1 f = startSubsystemInstall("127.0.0.1", "wrong");
        // OK with another wrong password, then Cancel on the repeated prompt, then No to the
        // unreachable question.
        CompletableFuture<String> prompt = answer("OK", "still wrong");
        CompletableFuture<String> again = then(prompt, "Cancel", null);
        CompletableFuture<String> unreachable = then(again, "No", null);
        assertEquals(f.getProperty("install_msg_4"), waitFor(unreachable));
        // After giving up, the address and password prompts are answered as in the first test and
        // the install completes.
        CompletableFuture<String> address = answer("OK", "127.0.0.1");
        waitFor(then(address, "OK", "password"));
        awaitInstall(f);
        assertEquals(f.getProperty("OK"), f.butStop.getText());
    }

    @Test
    public void stopDuringTheUploadStopsItAndEndsTheProgram() throws Exception {
        // a slow FTP service into a new folder, and no customization: index.jnlp, the first
        // entry, is still being sent when Stop is pressed, and nothing may follow it
        File stopped = tempFolder("stopped");
        user.setHomeDirectory(stopped.getPath());
        // Upload is limited to 1,024 bytes per second, so the roughly 5 KB index.jnlp takes about
        // five seconds, long enough to press Stop during it.
        user.setAuthorities(Arrays.<Authority>asList(new WritePermission(), new TransferRatePermission(0, 1024)));
        users.save(user);
        // Without customize.sets nothing from the customization follows index.jnlp; finally
        // renames it back.
        new File("customize.sets").renameTo(new File("customize.sets.off"));
        trapExit();
        try {
            Frame1 f = startSubsystemInstall("127.0.0.1", "password");
            // The status line is polled for the sending message of index.jnlp, at most 600 × 50 ms
            // = 30 s.
            String sending = f.getProperty("install_msg_17").replaceAll("#FILE#", "index.jnlp");
            for (int i = 0; i < 600 && !sending.equals(f.labInstallStatus.getText()); i++) {
                sleep(50);
            }
            CompletableFuture<String> confirm = answer("Yes");
            // Stop is clicked on the event thread from a background task because the confirmation
            // blocks the click; the trapped exit throws on that thread, and onEdt hands it back as
            // a RuntimeException, which is ignored.
            CompletableFuture<Void> stop = CompletableFuture.runAsync(() -> {
                try {
                    onEdt(() -> f.butStop.doClick());
                } catch (RuntimeException exit) {
                }
            });
            assertEquals(f.getProperty("MsgConfirm"), waitFor(confirm));
            waitFor(stop);
            assertEquals(Integer.valueOf(0), exitStatus);
            assertFalse(f.inp.active);
            // Waits up to a minute for the progress thread before listing the folder, so a late
            // upload would still show.
            f.inp.progressThread.join(60000);
            // Only index.jnlp may be in the folder: nothing is sent after Stop.
            assertEquals("[index.jnlp]", Arrays.toString(stopped.list()));
        } finally {
            releaseExit();
            new File("customize.sets.off").renameTo(new File("customize.sets"));
            user.setHomeDirectory(home.getPath());
            user.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
            users.save(user);
        }
    }

    @Test
    public void ftpClientLogsInSendsAFileAndReportsRefusals() throws Exception {
        // A refused login makes connect return false rather than throw.
        assertFalse(new Tinyftp("127.0.0.1", "root", "wrong").connect());
        Tinyftp ftp = new Tinyftp("127.0.0.1", "root", "password");
        assertTrue(ftp.connect());
        assertTrue(ftp.uploadfile("sent.bin"));
        ftp.getdatasocksrv().getOutputStream().write(new byte[] {0, 1, 2, (byte)255});
        ftp.closedata();
        // Closing the data socket ends the file, and the server then sends its transfer complete
        // reply.
        assertTrue(ftp.checkfinished());
        // the refusal comes either at the start or at the end of the transfer
        if (ftp.uploadfile("no-such-folder/sent.bin")) {
            // If STOR was accepted at the start, closing the data socket must bring a failure
            // reply instead.
            ftp.closedata();
            assertFalse(ftp.checkfinished());
        }
        ftp.close();
        // Only the first upload reached the home folder, byte for byte.
        assertArrayEquals(new byte[] {0, 1, 2, (byte)255}, java.nio.file.Files.readAllBytes(new File(home, "sent.bin").toPath()));
    }
}
