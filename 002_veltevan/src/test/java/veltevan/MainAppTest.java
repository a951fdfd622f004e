/*
 * Each test builds a new desktop, opens a controller through openController and inspects the
 * MainFrame that becomes the desktop's first internal frame. Dialog answers are started as futures
 * before the call that raises the dialogs. Where one dialog follows another they are chained with
 * thenCompose, so the second search begins only after the first button was pressed.
 */
package veltevan;

import static org.junit.Assert.*;
import static veltevan.GuiTestSupport.*;

import java.util.concurrent.CompletableFuture;
import javax.swing.JInternalFrame;
import javax.swing.JRadioButtonMenuItem;
import org.junit.Test;
import veltevan.parameter.PasswordSettingPanel;

/**
 * Starting the GUI against the stand-in controller and in demo mode, and the language switch.
 */
public class MainAppTest {
    /**
     * desktop() disposes every earlier frame, so the internal frames here are only those opened in
     * the current test, and index 0 is the controller window.
     */
    static JInternalFrame[] frames(DesktopFrame d) {
        return d.desktop.getAllFrames();
    }

    @Test
    public void rightPasswordOpensTheControllerWindow() throws Exception {
        DesktopFrame d = desktop();
        d.openController("127.0.0.1", "password");
        MainFrame f = (MainFrame)frames(d)[0];
        assertFalse(f.dummyMode);
        assertEquals("Controller 127.0.0.1", f.getTitle());
        assertEquals(2, f.device.lstmodfibreChannelList.size());
        assertTrue(f.threadTime.isAlive());
        f.dispose();
        // The refresh thread may still be finishing after dispose, so the check accepts either a
        // dead thread or one that has been interrupted.
        assertFalse(f.threadTime.isAlive() && !f.threadTime.isInterrupted());
    }

    @Test
    public void wrongPasswordIsRefusedAndAskedAgain() throws Exception {
        DesktopFrame d = desktop();
        CompletableFuture<String> refused = answer("OK");
        // The Connect dialog's text fields get the address and the correct password in that order,
        // which produces the single controller window checked below.
        CompletableFuture<String> asked = refused.thenCompose(x -> answer("Connect", "127.0.0.1", "password"));
        d.openController("127.0.0.1", "wrong");
        assertEquals("The password is wrong.", waitFor(refused));
        waitFor(asked);
        assertEquals(1, frames(d).length);
        assertFalse(((MainFrame)frames(d)[0]).dummyMode);
    }

    @Test
    public void unreachableAddressIsReportedAndDemoModeCanBeChosen() throws Exception {
        DesktopFrame d = desktop();
        CompletableFuture<String> unreachable = answer("OK");
        CompletableFuture<String> demo = unreachable.thenCompose(x -> answer("Demo Mode"));
        d.openController("127.0.0.2", "password");
        assertEquals("The controller at 127.0.0.2 cannot be reached.", waitFor(unreachable));
        waitFor(demo);
        MainFrame f = (MainFrame)frames(d)[0];
        assertTrue(f.dummyMode);
        assertEquals("Demo Controller", f.getTitle());
        // A window in dummy mode still builds the Passwords page from its navigation tree.
        assertTrue(open(f, "Passwords") instanceof PasswordSettingPanel);
    }

    @Test
    public void languageSwitchRelabelsTheOpenWindowsAndPages() throws Exception {
        MainFrame f = connect();
        PasswordSettingPanel page = (PasswordSettingPanel)open(f, "Passwords");
        JRadioButtonMenuItem chinese = f.desktopFrame.itemLanguages[1];
        click(chinese);
        assertEquals("中文", chinese.getText());
        assertEquals("控制器 127.0.0.1", f.getTitle());
        assertEquals("密码", f.rootNode.getChildAt(0).toString());
        assertEquals("光纤通道状态", f.fibreChannelStatusPanel.getRootNode().toString());
        assertTrue(all(page, javax.swing.JButton.class).get(0).getText().equals("确定"));
        // The same page object shows English labels again after the switch back, so the page is
        // relabelled in place rather than replaced.
        click(f.desktopFrame.itemLanguages[0]);
        assertEquals("Passwords", f.rootNode.getChildAt(0).toString());
        assertEquals("OK", all(page, javax.swing.JButton.class).get(0).getText());
    }
}
