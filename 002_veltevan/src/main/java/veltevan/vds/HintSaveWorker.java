/*
 * Runs in the background to copy the pane's hint bytes into the selected LUN's hint and pass it to
 * the selected VDS, then refresh the parent view, showing a progress dialog meanwhile and an error
 * dialog on failure.
 */
package veltevan.vds;

import autoraidclass.data.EIObject;

import javax.swing.JOptionPane;

import veltevan.view.ProgressDialog;

import tool.SwingWorker;

class HintSaveWorker extends SwingWorker {

    private final LunConfigPane pane;
    private final ProgressDialog dlgProgress;

    HintSaveWorker(LunConfigPane pane, ProgressDialog dlgProgress) {
        this.pane = pane;
        this.dlgProgress = dlgProgress;
    }

    public Object construct() {
        try {
            dlgProgress.setVisible(true);
            ((EIObject) pane.selLun.hint).source = pane.getHintByte();
            pane.selVds.setLunHints(pane.selLun, pane.selLun.hint);
            pane.parent.refreshData(pane.selVds, true);
            dlgProgress.setVisible(false);
            // Reruns the system combo handler with a null event once the refresh is done.
            pane.systemCbx_actionPerformed(null);
        } catch (Exception ex) {
            // Hides the dialog here too, so a failure does not leave it open.
            dlgProgress.setVisible(false);
            pane.msg.showMessageDialog(ex.getMessage(), pane.parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
        }
        return this;
    }
}
