package veltevan.message;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The dialogs a controller's panels show, as internal dialogs of the controller's window. A
 * titled message shown while a modal dialog is open over that window, which then takes no input,
 * shows on top of the modal dialog instead. A worker thread may call them too: the dialog then
 * runs on the event thread while the worker waits for the answer.
 */
public class JOptionPanel {
    Component parent;

    public JOptionPanel(Component parent) {
        this.parent = parent;
    }

    public void showMessageDialog(final String message) {
        onEventThread(new Runnable() {
            public void run() {
                JOptionPane.showInternalMessageDialog(parent, message);
            }
        });
    }

    public void showMessageDialog(final String message, final String title, final int messageType) {
        onEventThread(new Runnable() {
            public void run() {
                Window modal = modalDialog();
                if (modal != null) {
                    JOptionPane.showMessageDialog(modal, message, title, messageType);
                } else {
                    JOptionPane.showInternalMessageDialog(parent, message, title, messageType);
                }
            }
        });
    }

    public int showConfirmDialog(final String message, final String title, final int optionType) {
        final int[] answer = new int[1];
        onEventThread(new Runnable() {
            public void run() {
                answer[0] = JOptionPane.showInternalConfirmDialog(parent, message, title, optionType);
            }
        });
        return answer[0];
    }

    /**
     * The modal dialog showing over the window that holds parent, or null.
     */
    Window modalDialog() {
        Window[] owned = JOptionPane.getFrameForComponent(parent).getOwnedWindows();
        for (int i = 0; i < owned.length; i++) {
            if (owned[i] instanceof Dialog && ((Dialog)owned[i]).isModal() && owned[i].isShowing()) {
                return owned[i];
            }
        }
        return null;
    }

    public static void onEventThread(Runnable dialog) {
        if (SwingUtilities.isEventDispatchThread()) {
            dialog.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(dialog);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
