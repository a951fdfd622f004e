package veltevan.message;

import java.awt.Component;
import javax.swing.JOptionPane;

/**
 * The dialogs a controller's panels show, as internal dialogs of the controller's window.
 */
public class JOptionPanel {
    Component parent;

    public JOptionPanel(Component parent) {
        this.parent = parent;
    }

    public void showMessageDialog(String message) {
        JOptionPane.showInternalMessageDialog(parent, message);
    }

    public void showMessageDialog(String message, String title, int messageType) {
        JOptionPane.showInternalMessageDialog(parent, message, title, messageType);
    }

    public int showConfirmDialog(String message, String title, int optionType) {
        return JOptionPane.showInternalConfirmDialog(parent, message, title, optionType);
    }
}
