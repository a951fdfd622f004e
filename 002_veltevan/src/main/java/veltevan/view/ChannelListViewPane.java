/*
 * Shows the device's fibre channel list model in a single-selection list inside a scroll pane, so
 * the list follows that model's contents. Callers add their own renderer and mouse listeners, and
 * getSelectedIndex() gives -1 when no channel is chosen.
 */
package veltevan.view;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import veltevan.MainFrame;

/**
 * The list of the controller's fibre host channels, in a scroll pane.
 */
public class ChannelListViewPane extends JScrollPane {
    public JList list;

    public ChannelListViewPane(MainFrame parent, Component owner) {
        list = new JList(parent.device.lstmodfibreChannelList);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getViewport().add(list);
        setPreferredSize(new Dimension(500, 100));
    }

    public void addCellRenderer(ListCellRenderer renderer) {
        list.setCellRenderer(renderer);
    }

    public void addMouseListenerOnChannelList(MouseListener listener) {
        list.addMouseListener(listener);
    }

    public int getSelectedIndex() {
        return list.getSelectedIndex();
    }
}
