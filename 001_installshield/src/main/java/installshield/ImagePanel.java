package installshield;

import java.awt.Dimension;
import java.awt.Graphics;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A panel that paints one picture at its top left corner and asks for the picture's size. A null
 * picture, or one that did not load, leaves the panel empty.
 */
public class ImagePanel extends JPanel {
    ImageIcon icon;

    public ImagePanel(ImageIcon icon) {
        changeIt(icon);
    }

    public void changeIt(ImageIcon icon) {
        this.icon = icon;
        if (icon != null && icon.getIconWidth() > 0) {
            setPreferredSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
        }
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (icon != null) {
            icon.paintIcon(this, g, 0, 0);
        }
    }
}
