/*
 * Edits the hint flags of one LUN chosen in the window's tree. select() sets the subsystem and
 * LUN, and the systemCbx handler reloads the nine boxes from the LUN's hint bytes, unlocking them
 * only while editing is on. Save hands the pane and its progress dialog to a worker, which can
 * read the boxes through getHintByte(). Every new selection turns editing off again, so box
 * changes that were not saved are dropped.
 */
package veltevan.vds;

import autoraidclass.vds.VdsLun;
import autoraidclass.vds.VdsSubSystem;
import com.borland.jbcl.layout.VerticalFlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.view.ProgressDialog;

/**
 * The hints of the selected LUN, one checkbox each. They can be changed while systemCbx ("change
 * hints") is checked; Save writes them to the subsystem in a HintSaveWorker. systemCbx's handler
 * loads the boxes from the LUN's hints and enables them with it.
 */
public class LunConfigPane extends JPanel implements SetTextCall {
    /**
     * Number of hint boxes. getHintByte() always returns this many bytes, and the hint texts are
     * looked up under the keys VdsHint_0 to VdsHint_8.
     */
    static final int HINTS = 9;

    VdsFrame parent;
    JOptionPanel msg;
    VdsSubSystem selVds;
    VdsLun selLun;
    JLabel labLun = new JLabel();
    JCheckBox systemCbx = new JCheckBox();
    JCheckBox[] hintChk = new JCheckBox[HINTS];
    JButton butSave = new JButton();
    ProgressDialog progressDialog;

    public LunConfigPane(VdsFrame parent) {
        this.parent = parent;
        msg = new JOptionPanel(parent);
        setLayout(new VerticalFlowLayout());
        setBackground(MainFrame.secondBackground);
        add(labLun);
        add(systemCbx);
        systemCbx.setBackground(MainFrame.secondBackground);
        systemCbx.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                systemCbx_actionPerformed(e);
            }
        });
        for (int i = 0; i < HINTS; i++) {
            hintChk[i] = new JCheckBox();
            hintChk[i].setBackground(MainFrame.secondBackground);
            add(hintChk[i]);
        }
        JPanel panButton = new JPanel();
        panButton.setBackground(MainFrame.secondBackground);
        panButton.add(butSave);
        add(panButton);
        butSave.setBackground(MainFrame.buttonColor);
        butSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // progressDialog is read when the button is pressed, not when the listener is
                // made, so by then it holds the dialog created below.
                new HintSaveWorker(LunConfigPane.this, progressDialog).start();
            }
        });
        progressDialog = new ProgressDialog(JOptionPane.getFrameForComponent(parent.desktopFrame),
                parent.getProperty("VdsTitle"), parent.getProperty("VdsHintSaving"));
        setText();
        select(null, null);
    }

    /**
     * Shows the LUN lun of vds, or nothing when lun is null.
     */
    void select(VdsSubSystem vds, VdsLun lun) {
        selVds = vds;
        selLun = lun;
        labLun.setText(lun == null ? parent.getProperty("VdsNoLun") : vds + " / " + lun);
        systemCbx.setEnabled(lun != null);
        // setSelected does not fire an action event, so the handler is called directly to lock the
        // boxes and reload them from the new LUN.
        systemCbx.setSelected(false);
        systemCbx_actionPerformed(null);
    }

    void systemCbx_actionPerformed(ActionEvent e) {
        boolean edit = systemCbx.isSelected() && selLun != null;
        for (int i = 0; i < HINTS; i++) {
            // Any nonzero hint byte checks its box. A LUN with fewer than nine bytes, say seven,
            // leaves boxes 7 and 8 unchecked, and with no LUN every box is cleared.
            hintChk[i].setSelected(selLun != null && i < selLun.hint.source.length && selLun.hint.source[i] != 0);
            hintChk[i].setEnabled(edit);
        }
        butSave.setEnabled(edit);
    }

    byte[] getHintByte() {
        byte[] hints = new byte[HINTS];
        for (int i = 0; i < HINTS; i++) {
            hints[i] = (byte)(hintChk[i].isSelected() ? 1 : 0);
        }
        return hints;
    }

    public void setText() {
        // The LUN label is built from the subsystem and LUN objects themselves, so only the no-LUN
        // text depends on the language.
        if (selLun == null) {
            labLun.setText(parent.getProperty("VdsNoLun"));
        }
        systemCbx.setText(parent.getProperty("VdsEditHints"));
        for (int i = 0; i < HINTS; i++) {
            hintChk[i].setText(parent.getProperty("VdsHint_" + i));
        }
        butSave.setText(parent.getProperty("ButSave"));
    }
}
