package com.borland.jbcl.control;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Stand-in for a GUI builder's group box, which no registry serves: a panel framed by an etched
 * border that carries its label as the title.
 */
public class GroupBox extends JPanel {
    public GroupBox() {
        setLabel("");
    }

    public void setLabel(String label) {
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), label));
    }
}
