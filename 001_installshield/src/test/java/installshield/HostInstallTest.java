/*
 * Each test builds data.zip, and sometimes the customization files, in the working folder, walks a
 * new wizard window to the install with the shared helpers, then polls the frame and the target
 * folder for the results. cleanUp deletes those working-folder files after every test, so each
 * test sees only what it built. Tests that end the program trap System.exit before the wizard
 * starts and release it once the exit status is recorded.
 */
package installshield;

import static installshield.InstallerTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import org.junit.After;
import org.junit.Test;

/**
 * Installs on this Linux host from data.zip into a folder under /tmp, as the wizard runs it, and
 * stops an install, which replays its log.
 */
public class HostInstallTest {
    @After
    public void cleanUp() {
        // These are the files made by makeDataZip and makeCustomization; delete simply returns
        // false for those a test did not build.
        for (String name : new String[] {"data.zip", "customize.sets", "help.ini", "other-data.zip", "help.zip", "icons.zip"}) {
            new File(name).delete();
        }
    }

    /** Walks the wizard in centralized mode with the given role and starts the install. */
    static Frame1 startCentralInstall(File target, String role, String partner) {
        Frame1 f = launchToInstallType();
        f.txtInstallDir.setText(target.getPath());
        f.rbutCentral.setSelected(true);
        next(f);
        // Any other role, such as "single", leaves the role buttons as they are and types no
        // partner address.
        if (role.equals("master")) {
            f.rbutCmMaster.setSelected(true);
            f.txtCmSip.setText(partner);
        } else if (role.equals("slave")) {
            f.rbutCmSlave.setSelected(true);
            f.txtCmMip.setText(partner);
        }
        // The test expects the window to be titled Installing after these two presses, so the
        // second one starts the install.
        next(f);
        next(f);
        return f;
    }

    @Test
    public void centralizedInstallExtractsConfiguresAndLogsEverything() throws Exception {
        makeDataZip();
        makeCustomization();
        File target = tempFolder("host");
        Frame1 f = startCentralInstall(target, "master", "127.0.0.1");
        // Checked before awaitInstall because the title is expected to change as soon as the
        // install begins.
        assertEquals("Installing", f.getTitle());
        awaitInstall(f);
        // Paths are joined with "/" because the log lines checked below are compared as text on a
        // Linux host.
        String d = target.getPath() + "/";
        for (String name : new String[] {"index.htm", "index.jnlp", "jh.jar", "help/index.htm", "bin/newAgent.jar",
                "bin/libIFTNRC.so", "bin/Jnpc.jar", "JnpcClient.jar", "uninstallshield.jar", "configure.jar",
                "raidwatch.sh", "configuration.sh", "uninstall.sh", "bin/raid-agent.sh", "bin/root-agent.sh",
                "cfg/agent.ini", "cfg/evtmsg.conf", "customize.sets", "help.ini", "icon2.ico"}) {
            assertTrue(name, new File(d + name).isFile());
        }
        // evtmsg.conf is expected under cfg only, not under bin.
        assertFalse(new File(d + "bin/evtmsg.conf").exists());
        assertEquals("<html><body>Customized help</body></html>\n", read(new File(d + "help/index.htm")));
        String ini = read(new File(d + "cfg/agent.ini"));
        assertTrue(ini, ini.startsWith("[PRIMARY]") && ini.contains("PORT=58632") && ini.contains("[SECONDARY]"));
        String redundant = read(new File(d + "bin/redundant.ini"));
        // The master role with a partner gives ENABLE=1 and the partner as REDUNDANCY2.
        assertTrue(redundant, redundant.contains("ENABLE=1") && redundant.contains("REDUNDANCY2=127.0.0.1"));
        assertTrue(read(new File(d + "raidwatch.sh")).contains("-classpath \"velteVan.jar:jh.jar\" veltevan.MainApp"));
        assertTrue(read(new File(d + "bin/raid-agent.sh")).contains("-jar newAgent.jar"));
        String log = read(new File(d + "uninst.isu"));
        for (String name : new String[] {"index.htm", "bin/newAgent.jar", "raidwatch.sh", "uninstall.sh",
                "bin/root-agent.sh", "customize.sets"}) {
            // Every installed file is expected in uninst.isu as a line "F " followed by its
            // absolute path; these lines are what a stop replays.
            assertTrue(name, log.contains("F " + d + name));
        }
        // On success the Stop button is expected to read OK and the progress bar to stand at 100.
        assertEquals(f.getProperty("OK"), f.butStop.getText());
        assertEquals(100, f.pbarInstall.getValue());
    }

    @Test
    public void redundantIniFollowsTheSingleAndSlaveRoles() throws Exception {
        makeDataZip();
        File single = tempFolder("single");
        Frame1 f = startCentralInstall(single, "single", null);
        awaitInstall(f);
        String ini = read(new File(single, "bin/redundant.ini"));
        // A single install disables redundancy and leaves both partner entries empty.
        assertTrue(ini, ini.startsWith("ENABLE=0") && ini.contains("REDUNDANCY2=\n") && ini.contains("REDUNDANCY1=\n"));
        File slave = tempFolder("slave");
        f = startCentralInstall(slave, "slave", "127.0.0.9");
        awaitInstall(f);
        ini = read(new File(slave, "bin/redundant.ini"));
        // The slave role puts its partner in REDUNDANCY1 and fills REDUNDANCY2.
        assertTrue(ini, ini.startsWith("ENABLE=1") && ini.contains("REDUNDANCY1=127.0.0.9"));
        assertFalse(ini.contains("REDUNDANCY2=\n"));
    }

    @Test
    public void missingArchiveAsksWhetherToExit() throws Exception {
        trapExit();
        Frame1 f = launchToInstallType();
        f.txtInstallDir.setText(tempFolder("nozip").getPath());
        f.rbutOnHost.setSelected(true);
        next(f);
        // The answer must be watching before next is called: next waits on the event thread, which
        // the modal question blocks until a button is pressed.
        CompletableFuture<String> question = answer("Yes");
        next(f);
        assertEquals(f.getProperty("install_msg_19"), waitFor(question));
        awaitExit();
        releaseExit();
        assertEquals(Integer.valueOf(0), exitStatus);
    }

    @Test
    public void stopDuringTheInstallReplaysTheLog() throws Exception {
        makeDataZip();
        trapExit();
        File target = tempFolder("stop");
        Frame1 f = startCentralInstall(target, "single", null);
        // Polled until the component label shows install_msg_21, by which point newAgent.jar is
        // expected in place.
        while (!f.getProperty("install_msg_21").equals(f.labInstallComponent.getText())) {
            sleep(20);
        }
        assertTrue(new File(target, "bin/newAgent.jar").isFile());
        // Both answers are set up before the stop, since butStop_actionPerformed runs on this
        // thread and blocks on the confirmation, and then on the closing message.
        CompletableFuture<String> confirm = answer("Yes");
        CompletableFuture<String> closing = answer("OK");
        f.butStop_actionPerformed(null);
        assertEquals(f.getProperty("MsgConfirm"), waitFor(confirm));
        assertEquals(f.getProperty("install_msg_35"), waitFor(closing));
        awaitExit();
        releaseExit();
        // Replaying the log removes the files installed so far and the log itself.
        assertFalse(new File(target, "bin/newAgent.jar").exists());
        assertFalse(new File(target, "index.htm").exists());
        assertFalse(new File(target, "uninst.isu").exists());
        // stopped before the launchers were written
        assertFalse(new File(target, "raidwatch.sh").exists());
    }
}
