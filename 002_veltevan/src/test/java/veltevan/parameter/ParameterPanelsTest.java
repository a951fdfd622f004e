/*
 * Each test connects, opens one parameter page by its navigation text and drives its controls. It
 * then checks the messages of the dialogs the page raises and the values the Controller holds
 * afterwards, read with get for named values and page for page entries. Tests that change a
 * setting other tests rely on set it back at their end. recordCommands captures the printed
 * commands, so an apply with nothing changed can be shown to send no set page command.
 */
package veltevan.parameter;

import static org.junit.Assert.*;
import static veltevan.GuiTestSupport.*;

import autoraidclass.Controller;
import autoraidclass.EIException;
import autoraidclass.SAFTE.VoltageSensor;
import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import javax.swing.JOptionPane;
import org.junit.Test;
import veltevan.MainFrame;

/**
 * The controller's parameter pages as the controller window shows them, against the stand-in
 * controller.
 */
public class ParameterPanelsTest {
    @Test
    public void passwordsAreCheckedThenSetOnTheController() throws Exception {
        MainFrame f = connect();
        PasswordSettingPanel p = (PasswordSettingPanel)open(f, "Passwords");
        p.txtPw1_new.setText("abc");
        p.txtPw1_confirm.setText("abd");
        // The answer must be waiting before the click. click runs doClick through invokeAndWait,
        // and a modal message dialog keeps that call from returning until its button is pressed.
        CompletableFuture<String> mismatch = answer("OK");
        click(p.butPw1);
        assertEquals("The two passwords differ.", waitFor(mismatch));
        p.txtPw1_new.setText("123456789");
        p.txtPw1_confirm.setText("123456789");
        CompletableFuture<String> tooLong = answer("OK");
        click(p.butPw1);
        assertEquals("A password has at most 8 characters.", waitFor(tooLong));
        // Neither refused attempt reached the controller, so password 1 is unchanged.
        assertEquals("", Controller.get("password.1"));
        p.txtPw1_new.setText("user1");
        p.txtPw1_confirm.setText("user1");
        CompletableFuture<String> done = answer("OK");
        click(p.butPw1);
        assertEquals("The password was set.", waitFor(done));
        assertEquals("user1", Controller.get("password.1"));
        // Password 0 is the one connect checks: once it is changed, the old password raises
        // EIException and the new one opens a window.
        p.txtPw0_new.setText("secret");
        p.txtPw0_confirm.setText("secret");
        done = answer("OK");
        click(p.butPw0);
        waitFor(done);
        try {
            f.desktopFrame.connect("127.0.0.1", "password");
            fail("the old password still works");
        } catch (EIException expected) {
        }
        f.desktopFrame.connect("127.0.0.1", "secret").dispose();
        // Sets password 0 back, since connect() in every other test logs in with it.
        Controller.set("password.0", "password");
    }

    @Test
    public void networkProtocolsListTheSupportedOnesAndApplyWritesOnlyChanges() throws Exception {
        MainFrame f = connect();
        NetworkProtocalPanel p = (NetworkProtocalPanel)open(f, "Network Protocols");
        assertEquals(3, p.cbxProtocal.getItemCount());
        assertEquals("Telnet", p.cbxProtocal.getItemAt(0));
        assertEquals("HTTP", p.cbxProtocal.getItemAt(1));
        assertEquals("FTP", p.cbxProtocal.getItemAt(2));
        assertEquals(1, p.cbxEnable.getSelectedIndex());
        assertEquals(2, p.cbxTimeout.getSelectedIndex());
        assertEquals("Disable", p.cbxTimeout.getItemAt(0));
        assertEquals("60", p.cbxTimeout.getItemAt(1));
        // Applying with no change still asks Yes and reports OK, but the recorded commands hold no
        // set page.
        recordCommands();
        CompletableFuture<String> question = answer("Yes");
        CompletableFuture<String> applied = question.thenCompose(x -> answer("OK"));
        click(p.butOk);
        waitFor(applied);
        assertFalse(commands().contains("set page"));
        p.cbxProtocal.setSelectedIndex(1);
        p.cbxEnable.setSelectedIndex(0);
        // Changing HTTP's enable and timeout choices writes the two page entries asserted below.
        p.cbxTimeout.setSelectedIndex(4);
        question = answer("Yes");
        applied = question.thenCompose(x -> answer("OK"));
        click(p.butOk);
        assertEquals("The settings were applied.", waitFor(applied));
        assertEquals(0x01, Controller.page(2, 4, 1, 1));
        assertEquals(0x40001, Controller.page(2, 4, 3, 1));
        // A newly opened page shows the written choices once HTTP is selected, so each protocol
        // keeps its own choices.
        p = (NetworkProtocalPanel)open(f, "Network Protocols");
        p.cbxProtocal.setSelectedIndex(1);
        assertEquals(0, p.cbxEnable.getSelectedIndex());
        assertEquals(4, p.cbxTimeout.getSelectedIndex());
    }

    @Test
    public void languageSwitchKeepsThePagesChoicesSoApplyWritesNothingNew() throws Exception {
        // These presets make the controller's values match what the pages show, so after the
        // language switches an apply must write nothing new and leave them as they are.
        Controller.set("page.2.4.1.1", "0x03");
        Controller.set("page.5.1.0.8", "0x39");
        Controller.set("page.5.1.0.12", "3");
        MainFrame f = connect();
        NetworkProtocalPanel net = (NetworkProtocalPanel)open(f, "Network Protocols");
        // onEdt waits until the selection and the listeners it fires have run before the language
        // switch.
        onEdt(() -> net.cbxProtocal.setSelectedIndex(1));
        clickLanguage(f.desktopFrame, 1);
        assertEquals(1, net.cbxEnable.getSelectedIndex());
        recordCommands();
        CompletableFuture<String> applied = answer("Yes").thenCompose(x -> answer("OK"));
        click(net.butOk);
        waitFor(applied);
        assertFalse(commands().contains("set page"));
        assertEquals(0x03, Controller.page(2, 4, 1, 1));
        // open matches node text, which is Chinese after the switch, so English is restored before
        // the trigger page is opened.
        clickLanguage(f.desktopFrame, 0);
        TriggerPanel triggers = (TriggerPanel)open(f, "Event Triggers");
        assertEquals(3, triggers.cmbTemperature.getSelectedIndex());
        clickLanguage(f.desktopFrame, 1);
        assertEquals(3, triggers.cmbTemperature.getSelectedIndex());
        applied = answer("OK");
        // The trigger apply sends back the preset bits and delay index unchanged, which shows the
        // switch kept the temperature choice.
        click(triggers.butApply);
        waitFor(applied);
        assertEquals(0x39, Controller.page(5, 1, 0, 8));
        assertEquals(3, Controller.page(5, 1, 0, 12));
        // Leaves the language English for later tests, whose open calls use English node names.
        clickLanguage(f.desktopFrame, 0);
    }

    @Test
    public void demoNetworkPageShowsTheFixedListsAndAnotherProtocolCanBeChosen() throws Exception {
        // A demo window needs no controller; its page holds two protocols and nine timeouts.
        MainFrame f = desktop().openDemo();
        NetworkProtocalPanel p = (NetworkProtocalPanel)open(f, "Network Protocols");
        assertEquals(2, p.cbxProtocal.getItemCount());
        assertEquals(9, p.cbxTimeout.getItemCount());
        onEdt(() -> p.cbxProtocal.setSelectedIndex(1));
        assertEquals("HTTP", p.cbxProtocal.getSelectedItem());
    }

    @Test
    public void redundantParametersShowEachBitAndApplySendsOnlyTheChangedOnes() throws Exception {
        Controller.set("page.5.2.0.6", "0x8008");
        MainFrame f = connect();
        RedundantParameterPanel p = (RedundantParameterPanel)open(f, "Redundant Controller Parameters");
        assertEquals(1, p.cbRedundantRs232.getSelectedIndex());
        assertEquals(0, p.cbRedundantWritePolicy.getSelectedIndex());
        assertEquals(0, p.cbxCtlrAssign.getSelectedIndex());
        assertEquals(0, p.cbxLdAssign.getSelectedIndex());
        assertEquals("<html><font color=\"blue\">Fibre Channel</font></htm>", p.labRccTypeValue.getText());
        recordCommands();
        // No answer is queued for this apply, so with nothing changed it must finish without any
        // modal dialog, and it writes no page.
        click(p.butApply);
        assertFalse(commands().contains("set page"));
        p.cbRedundantRs232.setSelectedIndex(0);
        p.cbxCtlrAssign.setSelectedIndex(1);
        CompletableFuture<String> applied = answer("Yes").thenCompose(x -> answer("OK"));
        click(p.butApply);
        assertEquals("The settings were applied.", waitFor(applied));
        // Only the two changed bits go into the mask 0x8100. The stored 0x8008 keeps 0x0008
        // outside the mask and takes 0x0100 from the value, giving 0x0108.
        assertTrue(commands(), commands().contains("set page 5/2 entry 0 offset 6 mask 0x8100 value 0x108"));
        assertEquals(0x0108, Controller.page(5, 2, 0, 6));
        assertEquals(0, p.cbRedundantRs232.getSelectedIndex());
        assertEquals(1, p.cbxCtlrAssign.getSelectedIndex());
        // a controller assignment that is not configurable is hidden and sent back as it was
        Controller.set("redundant.configurable", "0x0200");
        RedundantParameterPanel hidden = (RedundantParameterPanel)open(f, "Redundant Controller Parameters");
        assertFalse(hidden.panCtlrAssign.isVisible());
        // Setting RS232 back to index 1 turns on 0x8000 again, so 0x0108 becomes 0x8108.
        hidden.cbRedundantRs232.setSelectedIndex(1);
        applied = answer("Yes").thenCompose(x -> answer("OK"));
        click(hidden.butApply);
        waitFor(applied);
        assertEquals(0x8108, Controller.page(5, 2, 0, 6));
        // a refused write is reported
        Controller.set("refuse.pages", "true");
        hidden.cbRedundantRs232.setSelectedIndex(0);
        CompletableFuture<String> refused = answer("Yes").thenCompose(x -> answer("OK"));
        click(hidden.butApply);
        assertEquals("The settings could not be applied.", waitFor(refused));
        assertEquals(0x8108, Controller.page(5, 2, 0, 6));
        // Writes are accepted again, and the configurable value is set to 0x0300 for later tests.
        Controller.set("refuse.pages", "false");
        Controller.set("redundant.configurable", "0x0300");
    }

    @Test
    public void eventTriggersApplyTheBitsAndTheShutdownDelay() throws Exception {
        MainFrame f = connect();
        TriggerPanel p = (TriggerPanel)open(f, "Event Triggers");
        assertTrue(p.cbxController.isSelected() && p.cbxPower.isSelected() && p.cbxFan.isSelected());
        assertFalse(p.cbxBbu.isSelected() || p.cbxUps.isSelected() || p.cbxTemperature.isSelected());
        // The delay box stays hidden until the temperature check box is clicked.
        assertFalse(p.cmbTemperature.isVisible());
        assertEquals(9, p.cmbTemperature.getItemCount());
        assertEquals("2 Mins", p.cmbTemperature.getItemAt(1));
        assertEquals("2 Hours", p.cmbTemperature.getItemAt(8));
        click(p.cbxTemperature);
        assertTrue(p.cmbTemperature.isVisible());
        p.cmbTemperature.setSelectedIndex(2);
        CompletableFuture<String> done = answer("OK");
        click(p.butApply);
        assertEquals("The event triggers were applied.", waitFor(done));
        assertEquals(0x39, Controller.page(5, 1, 0, 8));
        // The chosen index 2 is written as the entry's value, and reopening the page selects index
        // 2 again, as index 3 did in the language test.
        assertEquals(2, Controller.page(5, 1, 0, 12));
        p = (TriggerPanel)open(f, "Event Triggers");
        assertEquals(2, p.cmbTemperature.getSelectedIndex());
    }

    @Test
    public void triggerRowsFollowTheRedundantConfigurationTheBatteryAndTheSerialPorts() throws Exception {
        MainFrame f = connect();
        TriggerPanel p = (TriggerPanel)open(f, "Event Triggers");
        // With the default settings the controller, battery and UPS rows sit in panMain.
        assertSame(p.panMain, p.cbxController.getParent());
        assertSame(p.panMain, p.cbxBbu.getParent());
        assertSame(p.panMain, p.cbxUps.getParent());
        Controller.set("redundant.cfg", "0x07");
        Controller.set("rs232.ports", "1");
        Controller.set("sensor.3.type", "12");
        // refreshProduct reads the changed settings again. The page opened after it leaves the
        // three rows out of the panel entirely rather than merely hiding them.
        f.refreshProduct();
        p = (TriggerPanel)open(f, "Event Triggers");
        assertNull(p.cbxController.getParent());
        assertNull(p.cbxBbu.getParent());
        assertNull(p.cbxUps.getParent());
        // Sets the three settings back for later tests.
        Controller.set("redundant.cfg", "0x03");
        Controller.set("rs232.ports", "2");
        Controller.set("sensor.3.type", "11");
    }

    /** Waits for a showing option pane and gives the window that holds it. */
    static Window optionPaneWindow() {
        // Tries 300 times at 100 ms, about 30 s, and matches a JOptionPane anywhere in a window's
        // component tree.
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && !all(w, JOptionPane.class).isEmpty()) {
                    return w;
                }
            }
            sleep(100);
        }
        throw new AssertionError("no option pane");
    }

    @Test
    public void thresholdDialogShowsRangesWritesScaledValuesRefusesOutOfRangeAndRestoresDefaults() throws Exception {
        MainFrame f = connect();
        open(f, "Sensor Thresholds");
        VoltageSensor five = null;
        // The +5V sensor is found by its text among the first SAFTE device's list of sensors.
        for (Object s : ((java.util.List)f.device.realDevice.SAFTEDevices.values().iterator().next()).toArray()) {
            if (s.toString().equals("+5V Voltage Sensor")) {
                five = (VoltageSensor)s;
            }
        }
        // A final copy is needed because five is assigned in the loop, and lambdas only take
        // effectively final locals.
        final VoltageSensor sensor = five;
        ThresholdOptionDlg dlg = new ThresholdOptionDlg(f);
        // the warning is shown by the click on Apply, so it is answered beside it, on top of the
        // dialog, which then stays open with the rejected text
        answer("Apply", "4.9", "5.5");
        // The warning's window is looked up separately so its owner can be checked: it must be the
        // threshold dialog, not the main window.
        CompletableFuture<Window> warning = CompletableFuture.supplyAsync(() -> optionPaneWindow());
        CompletableFuture<String> refused = warning.thenCompose(x -> answer("OK"));
        CompletableFuture<Boolean> kept = refused.thenApply(x -> dlg.isShowing() && dlg.txtMin.getText().equals("4.9"));
        // 4.9 lies outside the minimum range 4.0 to 4.8. The next Apply waits until the dialog is
        // known to have kept that text, then sends values inside both ranges.
        CompletableFuture<String> applied = kept.thenCompose(x -> answer("Apply", "4.5", "5.75"));
        onEdt(() -> dlg.show(sensor));
        assertSame(dlg, waitFor(warning).getOwner());
        assertEquals("A threshold is outside its range.", waitFor(refused));
        assertTrue(waitFor(kept));
        waitFor(applied);
        assertEquals("(4.0 to 4.8)", dlg.labMinRange.getText());
        assertEquals("(5.2 to 6.0)", dlg.labMaxRange.getText());
        // Thresholds are stored as hundredths: 4.5 becomes 450 and 5.75 becomes 575, and element 7
        // of the sensor object holds the new maximum.
        assertEquals("450", Controller.get("sensor.0.raw.1"));
        assertEquals("575", Controller.get("sensor.0.raw.2"));
        assertEquals(5.75f, five.getVoltageThreshold()[7], 0);
        ThresholdOptionDlg again = new ThresholdOptionDlg(f);
        // On a new dialog, Default restores the maximum to 5.5, stored as 550.
        CompletableFuture<String> reset = answer("Default");
        onEdt(() -> again.show(sensor));
        waitFor(reset);
        assertEquals("550", Controller.get("sensor.0.raw.2"));
        assertEquals(5.5f, five.getVoltageThreshold()[7], 0);
    }
}
