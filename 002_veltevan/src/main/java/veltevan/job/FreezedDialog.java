package veltevan.job;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import veltevan.MainFrame;

/**
 * The "please wait" dialog shown while a device job runs. The page shows it modally on the
 * event thread while a worker runs the job; the worker calls showDialog() first and hide() when
 * the job is over. Once a started job is over the dialog is never shown again, even when the
 * page's own show comes late, so it cannot stay on screen. checkShowing() then closes it if it
 * is still up and, once it is gone, shows the success text.
 */
public class FreezedDialog extends JDialog {
    MainFrame parent;
    JButton butClose = new JButton();
    boolean running;
    boolean finished;

    public FreezedDialog(MainFrame parent, String text) {
        super(JOptionPane.getFrameForComponent(parent), parent.getProperty("FreezedDialogTitle"), false);
        this.parent = parent;
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        JLabel label = new JLabel(text);
        label.setBorder(BorderFactory.createEmptyBorder(20, 30, 20, 30));
        getContentPane().add(label, BorderLayout.CENTER);
        butClose.setText(parent.getProperty("ButClose"));
        butClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                hide();
            }
        });
        JPanel panButton = new JPanel();
        panButton.add(butClose);
        getContentPane().add(panButton, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(getOwner());
    }

    public void setCloseButtonState(boolean enabled) {
        butClose.setEnabled(enabled);
    }

    /**
     * The job starts: the dialog is shown unless the page already shows it.
     */
    public void showDialog() {
        running = true;
        finished = false;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (!isShowing()) {
                    show();
                }
            }
        });
    }

    public void show() {
        if (!finished) {
            super.show();
        }
    }

    /**
     * Hides the dialog on the event thread, which also ends a modal show waiting there.
     */
    public void hide() {
        if (running) {
            finished = true;
        }
        if (SwingUtilities.isEventDispatchThread()) {
            super.hide();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    FreezedDialog.super.hide();
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The job is over: closes the dialog and shows text.
     */
    public void showMessage(String text) {
        running = true;
        hide();
        parent.msg.showMessageDialog(text);
    }

    /**
     * False while the dialog is still on screen (it is closed then, to be asked again); once it
     * is gone, shows success and answers true. start and fail are the texts of the other ends,
     * which showDialog() and showMessage() give.
     */
    public boolean checkShowing(String start, String success, String fail) {
        if (isShowing()) {
            hide();
            return false;
        }
        parent.msg.showMessageDialog(success);
        return true;
    }
}
