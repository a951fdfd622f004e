package veltevan.view.layout;

import java.awt.Font;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import veltevan.MainFrame;

/**
 * The bold title line above a section of a panel.
 */
public class PanelTitle extends JLabel {
    public PanelTitle(MainFrame parent, String title) {
        setTitle(title);
        setFont(getFont().deriveFont(Font.BOLD, 13f));
        setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, MainFrame.buttonColor));
    }

    public void setTitle(String title) {
        setText(title);
    }
}
