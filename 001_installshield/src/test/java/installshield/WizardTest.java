/*
 * Tests that drive the installer wizard through its buttons and handlers: the page order and
 * titles for each install type, checks on the install folder and the centralized setup, the
 * component list for each mode, the exit question, and texts and settings replaced by
 * language.sets and customize.sets. A dialog is answered by a future queued with answer before the
 * action that opens it, and waitFor returns the message that dialog showed. cleanUp deletes both
 * override files after each test, so only the test that writes them sees their effect.
 */
package installshield;

import static installshield.InstallerTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.CompletableFuture;
import javax.swing.JCheckBox;
import org.junit.After;
import org.junit.Test;

/**
 * The wizard's pages, the install folder, the centralized setup, the component lists, Exit and
 * the replacement texts and settings.
 */
public class WizardTest {
    @After
    public void cleanUp() {
        // Both override files are read from the working folder when the wizard opens, so leftovers
        // would change later tests.
        new File("language.sets").delete();
        new File("customize.sets").delete();
    }

    @Test
    public void nextAndBackWalkThePagesWithTheirTitles() {
        Frame1 f = launch();
        assertEquals("Welcome", f.getTitle());
        assertFalse(f.butBack.isEnabled());
        next(f);
        assertEquals("Licence Agreement", f.getTitle());
        // On the licence page the Next button reads Accept.
        assertEquals("Accept", f.butNext.getText());
        next(f);
        assertEquals("Installation Type", f.getTitle());
        // Choosing the subsystem install adds the Subsystem Address page after Installation Type.
        f.rbutOnSubsystem.setSelected(true);
        next(f);
        assertEquals("Subsystem Address", f.getTitle());
        next(f);
        assertEquals("Select Components", f.getTitle());
        back(f);
        assertEquals("Subsystem Address", f.getTitle());
        back(f);
        // A folder that can be made is set first, because a host install checks the folder before
        // leaving the page.
        f.txtInstallDir.setText(new File("wizard-target").getAbsolutePath());
        f.rbutOnHost.setSelected(true);
        // A host install skips Subsystem Address and goes straight to Select Components.
        next(f);
        assertEquals("Select Components", f.getTitle());
        back(f);
        back(f);
        assertEquals("Licence Agreement", f.getTitle());
        back(f);
        assertEquals("Welcome", f.getTitle());
    }

    @Test
    public void installFolderDefaultsToVendorAndFolderAndRefusesOneThatCannotBeMade() throws Exception {
        Frame1 f = launchToInstallType();
        // The default is /usr/local/ followed by vendor and folder; with vendor=Acme it becomes
        // /usr/local/Acme/RAIDTools.
        assertEquals("/usr/local/RAIDVendor/RAIDTools", f.txtInstallDir.getText());
        File blocker = new File("not-a-folder");
        // A plain file with this name means not-a-folder/sub can never be created.
        new FileWriter(blocker).close();
        f.txtInstallDir.setText(blocker.getAbsolutePath() + "/sub");
        f.rbutOnHost.setSelected(true);
        // Answers are queued in the order the dialogs appear: the error message first, then the
        // folder chooser.
        CompletableFuture<String> message = answer("OK");
        // the chooser follows the message
        CompletableFuture<String> chooser = answer("Cancel");
        next(f);
        assertEquals(f.getProperty("InstallDirInvalid"), waitFor(message));
        assertEquals(f.getProperty("select_install_directory"), waitFor(chooser));
        // Cancelling the chooser leaves the wizard on Installation Type.
        assertEquals("Installation Type", f.getTitle());
    }

    @Test
    public void centralizedSetupWarnsAboutTheHintAndEnterClearsIt() {
        Frame1 f = launchToInstallType();
        f.txtInstallDir.setText(new File("central-target").getAbsolutePath());
        f.rbutCentral.setSelected(true);
        next(f);
        assertEquals("Centralized Management Setup", f.getTitle());
        f.rbutCmMaster.setSelected(true);
        CompletableFuture<String> warning = answer("OK");
        next(f);
        // With the master role chosen and the server field still holding its hint, Next shows this
        // warning and stays on the page.
        assertEquals(f.getProperty("CentralizedManagement_Master_err"), waitFor(warning));
        assertEquals("Centralized Management Setup", f.getTitle());
        // The action handler runs as Enter in the field would, and it empties the hint.
        f.txtCmSip_actionPerformed(null);
        assertEquals("", f.txtCmSip.getText());
        f.txtCmMip_actionPerformed(null);
        assertEquals("", f.txtCmMip.getText());
        // With a real address in the field the page lets the wizard go on.
        f.txtCmSip.setText("127.0.0.1");
        next(f);
        assertEquals("Select Components", f.getTitle());
    }

    /**
     * Renders each list entry as its text, with " (fixed)" for a disabled box and " (off)" for an
     * unchecked one, each ending in ';', so an enabled unchecked agent reads "RAID Agent (off);".
     */
    static String components(Frame1 f) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < f.lsmdComponent.getSize(); i++) {
            JCheckBox b = (JCheckBox)f.lsmdComponent.get(i);
            s.append(b.getText()).append(b.isEnabled() ? "" : " (fixed)").append(b.isSelected() ? "" : " (off)").append(';');
        }
        return s.toString();
    }

    @Test
    public void componentListsFollowTheModeAndAClickTogglesOnlyFreeItems() {
        Frame1 f = launch();
        // Each higher mode adds entries; the modes here match host, subsystem and centralized
        // installs by the entries they list.
        f.initcomponents(1);
        assertEquals("RAID Management Tool;System Files (fixed);", components(f));
        f.initcomponents(2);
        assertEquals("RAID Management Tool;RAID Agent;System Files (fixed);", components(f));
        f.initcomponents(3);
        assertEquals("RAID Management Tool;RAID Agent;Centralized Management Agent (fixed);"
                + "Configuration Client;System Files (fixed);", components(f));
        f.lstComponent.setSelectedIndex(1);
        // Index 1 is the free RAID Agent entry, so the click unchecks it.
        f.checkboxlist1_mouseClicked(null);
        f.lstComponent.setSelectedIndex(2);
        // Index 2 is fixed, so this click leaves it checked but still shows its description.
        f.checkboxlist1_mouseClicked(null);
        assertEquals("RAID Management Tool;RAID Agent (off);Centralized Management Agent (fixed);"
                + "Configuration Client;System Files (fixed);", components(f));
        assertEquals("Centralized management agent", f.labComponentDesc.getText());
    }

    @Test
    public void driversAreListedOnAixAsOnSunOs() {
        // the JDK here picks its font library and process support by the system's name: load them first
        launch().dispose();
        String os = System.getProperty("os.name");
        // AIX must list Drivers as SunOS does; the name is put back in finally so later tests keep
        // the real one.
        System.setProperty("os.name", "AIX");
        try {
            Frame1 f = launch();
            f.initcomponents(1);
            assertEquals("RAID Management Tool;System Files (fixed);Drivers;", components(f));
        } finally {
            System.setProperty("os.name", os);
        }
    }

    @Test
    public void exitAsksFirstAndNoKeepsTheWizard() {
        trapExit();
        Frame1 f = launch();
        CompletableFuture<String> question = answer("No");
        f.butStop_actionPerformed(null);
        assertEquals(f.getProperty("MsgConfirm"), waitFor(question));
        // No closes the question without exiting, so no exit status was recorded.
        assertNull(exitStatus);
        answer("Yes");
        try {
            // With Yes the wizard exits, and the trap turns the exit into a SecurityException.
            f.butStop_actionPerformed(null);
        } catch (SecurityException expected) {
        }
        releaseExit();
        // The exit status is 0.
        assertEquals(Integer.valueOf(0), exitStatus);
    }

    @Test
    public void languageAndCustomizeSetsInTheWorkingFolderReplaceTextsAndSettings() throws Exception {
        FileWriter w = new FileWriter("language.sets");
        w.write("Next=Weiter\n");
        w.close();
        w = new FileWriter("customize.sets");
        w.write("Title1=Custom welcome\nvendor=Acme\n");
        w.close();
        Frame1 f = launch();
        assertEquals("Weiter", f.butNext.getText());
        // Keys missing from language.sets keep their shipped text.
        assertEquals("< Back", f.butBack.getText());
        assertEquals("Custom welcome", f.getTitle());
        // vendor from customize.sets replaces the vendor part of the default folder.
        assertEquals("/usr/local/Acme/RAIDTools", f.txtInstallDir.getText());
    }
}
