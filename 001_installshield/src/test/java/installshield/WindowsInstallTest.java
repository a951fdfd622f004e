/*
 * Tests that make the JVM report a Windows system and point the Windows helper at a temporary
 * folder, then check what the installer leaves there. The host-install test drives the wizard to
 * the end and checks the copied files, the link files, registry.properties and the uninst.isu log.
 * The uninstall test writes a log by hand and checks that replaying it undoes each kind of entry.
 * The class setup changes JVM-wide properties once, before any wizard opens, so every test here
 * sees Windows.
 */
package installshield;

import static installshield.InstallerTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.CompletableFuture;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Windows host install and the replay of the install log, run through the Windows helper's
 * stand-in, which keeps its registry, services and links under windows.root.
 */
public class WindowsInstallTest {
    /**
     * Temporary folder given to the helper as windows.root; links and registry.properties are read
     * back from under it.
     */
    static File windows;

    @BeforeClass
    public static void actAsWindows() throws Exception {
        // the JDK here picks its font library and process support by the system's name: load them first
        launch().dispose();
        Runtime.getRuntime().exec("true").waitFor();
        // The property is process-wide and nothing here sets it back.
        System.setProperty("os.name", "Windows XP");
        windows = tempFolder("windows");
        System.setProperty("windows.root", windows.getPath());
    }

    @After
    public void cleanUp() {
        // Undoes a trapExit left by a test, so later tests can exit normally.
        releaseExit();
        // Removes data.zip from the working folder so later tests start without it.
        new File("data.zip").delete();
    }

    @Test
    public void hostInstallMakesLinksRegistryEntriesAndServices() throws Exception {
        makeDataZip();
        File target = tempFolder("win");
        Frame1 f = launchToInstallType();
        f.txtInstallDir.setText(target.getPath());
        f.rbutOnHost.setSelected(true);
        // From Installation Type a host install goes straight to Select Components, as the wizard
        // test shows; the second click starts the install.
        next(f);
        next(f);
        awaitInstall(f);
        String d = target.getPath() + "/";
        assertTrue(new File(d + "bin/newAgent.jar").isFile());
        // The backslash is an ordinary character on a Unix file system, so "Desktop\RAID
        // Management Tool.lnk" is one file name directly under windows.root.
        String desktop = windows.getPath() + "/Desktop\\RAID Management Tool.lnk";
        String menu = windows.getPath() + "/Programs\\RAIDVendor\\";
        assertTrue(read(new File(desktop)).contains("veltevan.MainApp"));
        assertTrue(new File(menu + "Uninstall.lnk").isFile());
        assertTrue(new File(menu + "RAID Management Tool.lnk").isFile());
        String registry = read(new File(windows, "registry.properties"));
        // Properties files escape backslashes, so a single backslash in a stored key reads back
        // doubled, written as four in Java source.
        assertTrue(registry, registry.contains("key.SOFTWARE\\\\Infortrend="));
        // Colons are escaped in properties files too; on a Unix path with no colon the replace
        // changes nothing.
        assertTrue(registry.contains("InstallPath=" + d.replace(":", "\\:")));
        assertTrue(registry.contains("service.RAID-Agent=running"));
        // A space in a properties key is stored as backslash-space.
        assertTrue(registry.contains("Parameters\\\\Start\\ Class=newagent.Agent"));
        String log = read(new File(d + "uninst.isu"));
        assertTrue(log.contains("L " + desktop));
        // The D line names the menu folder without its trailing separator, so the last character
        // is cut off.
        assertTrue(log.contains("D " + menu.substring(0, menu.length() - 1)));
        assertTrue(log.contains("K SYSTEM\\CurrentControlSet\\Services\\RAID-Agent"));
        // Once the install is done, the Exit button reads the OK text.
        assertEquals(f.getProperty("OK"), f.butStop.getText());
    }

    @Test
    public void uninstallReplaysEachKindOfLogLine() throws Exception {
        // The uninstall ends by exiting the JVM, which the trap turns into something awaitExit can
        // see.
        trapExit();
        Frame1 f = launch();
        File dir = tempFolder("replay");
        File file = new File(dir, "a.txt");
        File link = new File(dir, "a.lnk");
        File folder = new File(dir, "folder");
        folder.mkdir();
        new FileWriter(file).close();
        new FileWriter(link).close();
        InforTrend.InforTrend_2 helper = new InforTrend.InforTrend_2();
        helper.createKey("SOFTWARE\\Test");
        helper.AddValue("SOFTWARE\\Test", "Name", "value");
        FileWriter log = new FileWriter(new File(dir, "uninst.isu"));
        // One line per kind: F file, L link, D folder, K registry key, R command to run, then a
        // line of unknown kind that must be skipped.
        log.write("F " + file + "\nL " + link + "\nD " + folder + "\nK SOFTWARE\\Test\nR touch " + dir + "/ran\nX-skipped\n");
        log.close();
        // The answer is queued before the uninstall starts, so the closing message is answered
        // when it appears.
        CompletableFuture<String> closing = answer("OK");
        f.new uninstallprocess(f, dir.getPath());
        assertEquals(f.getProperty("install_msg_35"), waitFor(closing));
        awaitExit();
        releaseExit();
        assertFalse(file.exists() || link.exists() || folder.exists());
        assertTrue(new File(dir, "ran").exists());
        assertFalse(new File(dir, "uninst.isu").exists());
        // A fresh helper reads the deleted value as an empty string.
        assertEquals("", new InforTrend.InforTrend_2().GetValue("SOFTWARE\\Test", "Name"));
    }
}
