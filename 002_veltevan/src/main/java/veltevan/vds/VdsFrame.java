/*
 * Builds the service window: a tree of subsystems and their LUNs next to the LUN hint pane, above
 * the event table. Choosing a LUN in the tree passes it, with its subsystem, to the hint pane. The
 * event rows come from the service's notifications, and the shared EventFilter turns them into the
 * table. refreshData() reads one subsystem and the notifications again and redraws both parts,
 * while setText() relabels everything and rebuilds the table.
 */
package veltevan.vds;

import autoraidclass.vds.VdsLun;
import autoraidclass.vds.VdsNotification;
import autoraidclass.vds.VdsService;
import autoraidclass.vds.VdsSubSystem;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import veltevan.DesktopFrame;
import veltevan.SetTextCall;
import veltevan.message.EventFilter;

/**
 * The Virtual Disk Service window: the subsystems and their LUNs, the selected LUN's hints, and
 * the service's event list with its options.
 */
public class VdsFrame extends JInternalFrame implements SetTextCall {
    /**
     * Keys of the thirteen target type names, in type-code order. setText() stores their texts in
     * the filter, so an event of type 3 shows the text for VDS_NTT_DISK.
     */
    static final String[] TYPES = {"VDS_NTT_UNKNOWN", "VDS_NTT_PACK", "VDS_NTT_VOLUME", "VDS_NTT_DISK",
            "VDS_NTT_PARTITION", "VDS_NTT_DRIVE_LETTER", "VDS_NTT_FILE_SYSTEM", "VDS_NTT_MOUNT_POINT",
            "VDS_NTT_SUB_SYSTEM", "VDS_NTT_CONTROLLER", "VDS_NTT_DRIVE", "VDS_NTT_LUN", "VDS_NTT_SERVICE"};

    DesktopFrame desktopFrame;
    ArrayList subsystems = VdsService.getSubSystems();
    DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
    DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
    JTree tree = new JTree(treeModel);
    LunConfigPane lunPane;
    DefaultTableModel eventModel = new DefaultTableModel();
    JTable eventTable = new JTable(eventModel);
    /**
     * Field initializers run before the constructor body, so the filter starts with the
     * notifications read at creation. The table stays empty until setText() calls applyView().
     */
    EventFilter filter = new EventFilter(events(), eventModel);
    JButton butOptions = new JButton();

    public VdsFrame(DesktopFrame desktopFrame) {
        super("", true, true, true, true);
        this.desktopFrame = desktopFrame;
        lunPane = new LunConfigPane(this);
        buildTree();
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
                // Only LUN nodes change the pane; picking the root or a subsystem leaves the last
                // LUN shown. The parent of a LUN node is its subsystem node, as buildTree() makes
                // it.
                if (node != null && node.getUserObject() instanceof VdsLun) {
                    lunPane.select((VdsSubSystem)((DefaultMutableTreeNode)node.getParent()).getUserObject(),
                            (VdsLun)node.getUserObject());
                }
            }
        });
        butOptions.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog gets this window's filter object itself, not a copy.
                new VdsEventOption(VdsFrame.this.desktopFrame).setEventFilter(filter);
            }
        });
        JPanel events = new JPanel(new BorderLayout());
        events.add(new JScrollPane(eventTable), BorderLayout.CENTER);
        JPanel panButton = new JPanel();
        panButton.add(butOptions);
        events.add(panButton, BorderLayout.SOUTH);
        JSplitPane top = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), new JScrollPane(lunPane));
        // Divider positions are in pixels from the left and top edges.
        top.setDividerLocation(220);
        JSplitPane all = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, events);
        all.setDividerLocation(330);
        getContentPane().add(all, BorderLayout.CENTER);
        setText();
        setSize(760, 560);
    }

    void buildTree() {
        rootNode.removeAllChildren();
        for (int i = 0; i < subsystems.size(); i++) {
            VdsSubSystem vds = (VdsSubSystem)subsystems.get(i);
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(vds);
            for (int j = 0; j < vds.luns.size(); j++) {
                node.add(new DefaultMutableTreeNode(vds.luns.get(j)));
            }
            rootNode.add(node);
        }
        treeModel.reload();
        // reload() collapses the tree. Expanding a subsystem adds its LUN rows and raises the row
        // count, so the loop still reaches the later subsystems; LUN rows are leaves.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }

    static List events() {
        List rows = new ArrayList();
        List list = VdsService.getNotifications();
        for (int i = 0; i < list.size(); i++) {
            VdsNotification n = (VdsNotification)list.get(i);
            // Each notification becomes the array of index, type, time and description that
            // EventFilter expects.
            rows.add(new Object[] {new Integer(n.index), new Integer(n.type), n.time, n.description});
        }
        return rows;
    }

    public String getProperty(String key) {
        return desktopFrame.getProperty(key);
    }

    /**
     * Reads the subsystem vds again and, with select, keeps showing the same LUN from the new
     * reading; the event list is read again too.
     */
    public void refreshData(VdsSubSystem vds, boolean select) {
        VdsSubSystem fresh = new VdsSubSystem(vds.index);
        // vds.index is used both to read the subsystem again and as its position in subsystems, so
        // the two must match. The same holds for a LUN's index and its position in luns.
        subsystems.set(vds.index, fresh);
        buildTree();
        if (select && lunPane.selLun != null) {
            lunPane.selVds = fresh;
            lunPane.selLun = (VdsLun)fresh.luns.get(lunPane.selLun.index);
        }
        // Only the event list is replaced, so the sort keys, the type and time limits and the
        // shown columns stay as they were set.
        filter.setEvents(events());
        filter.applyView();
    }

    public void setText() {
        setTitle(getProperty("VdsTitle"));
        rootNode.setUserObject(getProperty("VdsSubsystems"));
        treeModel.nodeChanged(rootNode);
        butOptions.setText(getProperty("ButOptions"));
        filter.columnNames = new String[] {getProperty("EvtOptColumnIndex"), getProperty("EvtOptColumnType"),
                getProperty("EvtOptColumnTime"), getProperty("EvtOptColumnDescription")};
        for (int i = 0; i < TYPES.length; i++) {
            filter.typeNames[i] = getProperty(TYPES[i]);
        }
        filter.applyView();
        lunPane.setText();
    }
}
