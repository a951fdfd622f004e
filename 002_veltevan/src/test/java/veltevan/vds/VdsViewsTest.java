package veltevan.vds;

import static org.junit.Assert.*;
import static veltevan.GuiTestSupport.*;

import autoraidclass.vds.VdsService;
import java.util.concurrent.CompletableFuture;
import javax.swing.JDialog;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.junit.Test;
import veltevan.DesktopFrame;

/**
 * The Virtual Disk Service window as the desktop's menu opens it, against the VDS stand-in.
 */
public class VdsViewsTest {
    /**
     * Takes child lun of child vds under the tree root and selects its path on the event thread;
     * the tests then read v.lunPane for that LUN.
     */
    static void selectLun(VdsFrame v, int vds, int lun) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)v.rootNode.getChildAt(vds).getChildAt(lun);
        onEdt(() -> v.tree.setSelectionPath(new TreePath(node.getPath())));
    }

    /**
     * Scans every open window for a showing ProgressDialog, to prove a save left none open.
     */
    static boolean progressShowing() {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof veltevan.view.ProgressDialog && w.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void savedHintsReachTheServiceAndAreReadBackARefusalShowsTheError() throws Exception {
        DesktopFrame d = desktop();
        clickVdsMenu(d);
        VdsFrame v = (VdsFrame)d.desktop.getAllFrames()[0];
        selectLun(v, 0, 1);
        LunConfigPane p = v.lunPane;
        // LUN 1 starts with hints 0 and 6 set, and hint 1 and Save stay disabled until the system
        // checkbox is ticked.
        assertTrue(p.hintChk[0].isSelected() && p.hintChk[6].isSelected() && !p.hintChk[1].isSelected());
        assertFalse(p.hintChk[1].isEnabled() || p.butSave.isEnabled());
        click(p.systemCbx);
        assertTrue(p.hintChk[1].isEnabled() && p.butSave.isEnabled());
        click(p.hintChk[0]);
        click(p.hintChk[1]);
        // The save's event arrives later, so the count is taken first and then polled up to 50
        // times at 100 ms, about 5 seconds.
        int events = v.eventModel.getRowCount();
        click(p.butSave);
        for (int i = 0; i < 50 && v.eventModel.getRowCount() == events; i++) {
            sleep(100);
        }
        // Hint 0 cleared, hint 1 set and hint 6 kept gives nine flags "0,1,0,0,0,0,1,0,0", stored
        // and read back into selLun.
        assertEquals("0,1,0,0,0,0,1,0,0", VdsService.settings().getProperty("lun.0.1.hints"));
        assertEquals(events + 1, v.eventModel.getRowCount());
        assertEquals("Hints of LUN 1 changed", v.eventModel.getValueAt(events, 3));
        assertArrayEquals(new byte[] {0, 1, 0, 0, 0, 0, 1, 0, 0}, p.selLun.hint.source);
        assertTrue(!p.hintChk[0].isSelected() && p.hintChk[1].isSelected());
        assertFalse(progressShowing());

        // With refuse.hints set the service refuses; answer("OK") yields the text of the error
        // dialog it dismisses.
        VdsService.settings().setProperty("refuse.hints", "true");
        CompletableFuture<String> error = answer("OK");
        click(p.hintChk[2]);
        click(p.butSave);
        assertEquals("The service refused the hints of LUN 1.", waitFor(error));
        assertFalse(progressShowing());
        // The refused change to hint 2 leaves the stored hints as they were.
        assertEquals("0,1,0,0,0,0,1,0,0", VdsService.settings().getProperty("lun.0.1.hints"));
        VdsService.settings().setProperty("refuse.hints", "false");
    }

    /** Presses Options and gives the dialog it opens. */
    static VdsEventOption options(VdsFrame v) {
        // Returns the first showing options dialog after the click, and fails the test if there is
        // none.
        click(v.butOptions);
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof VdsEventOption && w.isShowing()) {
                return (VdsEventOption)w;
            }
        }
        throw new AssertionError("no options dialog");
    }

    @Test
    public void eventListOptionsSortFilterChooseColumnsAndRelabel() throws Exception {
        DesktopFrame d = desktop();
        VdsFrame v = d.openVds();
        VdsEventOption first = options(v);
        onEdt(() -> {
            first.sortComboBox[0].setSelectedIndex(2);
            first.evtTypeChkBox[9].setSelected(false);
        });
        // the seeded events, and one more when the hint test ran first
        int n = v.eventModel.getRowCount();
        // Cancel drops the changes made above: rows and the four columns stay, and a new dialog
        // shows sort choice 0 again.
        click(first.cancelBut);
        assertEquals(n, v.eventModel.getRowCount());
        assertEquals(4, v.eventModel.getColumnCount());
        final VdsEventOption dlg = options(v);
        assertEquals(0, dlg.sortComboBox[0].getSelectedIndex());
        onEdt(() -> {
            dlg.sortComboBox[0].setSelectedIndex(2);
            dlg.sortChkBox[0].setSelected(true);
            dlg.sortComboBox[1].setSelectedIndex(1);
            dlg.evtTypeChkBox[9].setSelected(false);
            dlg.columnsChkBox[2].setSelected(false);
        });
        // Unticking event type 9 hides one row and unticking column 2 leaves three columns, with
        // "Type" moving to column 1.
        click(dlg.applyBut);
        assertEquals(n - 1, v.eventModel.getRowCount());
        assertEquals(3, v.eventModel.getColumnCount());
        assertEquals("Type", v.eventModel.getColumnName(1));
        // type descending (LUN 11, LUN 11, Drive 10, Subsystem 8), then index ascending
        assertEquals(1, v.eventModel.getValueAt(0, 0));
        assertEquals(4, v.eventModel.getValueAt(1, 0));
        assertEquals("Drive", v.eventModel.getValueAt(n - 3, 1));
        assertEquals(0, v.eventModel.getValueAt(n - 2, 0));
        onEdt(() -> {
            dlg.timeComboBox[0].setSelectedIndex(1);
            dlg.timeSpinnerModel[0].setValue(new java.util.Date(1793836800000L));
        });
        click(dlg.okBut);
        assertFalse(dlg.isShowing());
        // from 2026-11-05 on: the last seeded event, and the hint test's
        assertEquals(n - 4, v.eventModel.getRowCount());
        VdsEventOption last = options(v);
        assertEquals(1, last.timeComboBox[0].getSelectedIndex());
        assertEquals(1793836800000L, last.timeSpinnerModel[0].getDate().getTime());
        // Default restores every row, all four columns and sort choice 0.
        click(last.defBut);
        assertEquals(n, v.eventModel.getRowCount());
        assertEquals(4, v.eventModel.getColumnCount());
        assertEquals(0, last.sortComboBox[0].getSelectedIndex());
        onEdt(() -> last.sortComboBox[0].setSelectedIndex(2));
        click(last.applyBut);
        // Switching language keeps the dialog's choices and relabels the dialog and the table.
        clickLanguage(d, 1);
        assertEquals(2, last.sortComboBox[0].getSelectedIndex());
        click(last.okBut);
        assertEquals("[1]", v.filter.sortingFilter.toString());
        assertEquals("事件列表选项", last.getTitle());
        assertEquals("降序", last.sortChkBox[0].getText());
        assertEquals("序号", v.eventModel.getColumnName(0));
        // Switches back to language 0 so later tests read the English labels.
        clickLanguage(d, 0);
    }
}
