package veltevan.view;

import java.awt.BorderLayout;
import java.awt.Frame;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import veltevan.message.JOptionPanel;

/**
 * The "please wait" dialog shown while a long request runs. It may be shown and hidden from a
 * worker thread; that is done on the event thread.
 */
public class ProgressDialog extends JDialog {
    public ProgressDialog(Frame owner, String title, String text) {
        super(owner, title, false);
        JLabel label = new JLabel(text);
        label.setBorder(BorderFactory.createEmptyBorder(15, 20, 10, 20));
        getContentPane().add(label, BorderLayout.NORTH);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        getContentPane().add(bar, BorderLayout.CENTER);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
    }

    public void setVisible(final boolean visible) {
        JOptionPanel.onEventThread(new Runnable() {
            public void run() {
                ProgressDialog.super.setVisible(visible);
            }
        });
    }
}
