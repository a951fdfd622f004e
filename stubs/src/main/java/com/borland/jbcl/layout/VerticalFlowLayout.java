package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stand-in for a GUI builder's layout, which no registry serves: lays the visible components out
 * from top to bottom, each at its preferred height and, with horizontal fill (the default), at
 * the container's width. With vertical fill the last component takes the height that is left.
 */
public class VerticalFlowLayout implements LayoutManager {
    int hgap = 5;
    int vgap = 5;
    boolean verticalFill;

    public void setHgap(int hgap) {
        this.hgap = hgap;
    }

    public void setVerticalFill(boolean verticalFill) {
        this.verticalFill = verticalFill;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        int w = 0;
        int h = vgap;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (c.isVisible()) {
                Dimension d = c.getPreferredSize();
                w = Math.max(w, d.width);
                h += d.height + vgap;
            }
        }
        return new Dimension(w + 2 * hgap + in.left + in.right, h + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int width = parent.getWidth() - in.left - in.right - 2 * hgap;
        int y = in.top + vgap;
        int last = -1;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            if (parent.getComponent(i).isVisible()) {
                last = i;
            }
        }
        for (int i = 0; i <= last; i++) {
            Component c = parent.getComponent(i);
            if (!c.isVisible()) {
                continue;
            }
            int h = c.getPreferredSize().height;
            if (verticalFill && i == last) {
                h = Math.max(h, parent.getHeight() - in.bottom - vgap - y);
            }
            c.setBounds(in.left + hgap, y, width, h);
            y += h + vgap;
        }
    }
}
