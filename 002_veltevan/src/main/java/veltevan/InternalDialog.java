package veltevan;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * A dialog owned by the window that holds a controller's window.
 */
public class InternalDialog extends JDialog {
    protected MainFrame owner;

    public InternalDialog(MainFrame owner, String title, boolean modal, boolean resizable) {
        super(JOptionPane.getFrameForComponent(owner), title, modal);
        this.owner = owner;
        setResizable(resizable);
    }
}
