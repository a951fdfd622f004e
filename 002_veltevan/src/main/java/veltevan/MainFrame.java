/*
 * The window of one controller: it wraps the Device in a DummyDevice, builds a tree of text-key
 * nodes plus the fibre channel subtree, and starts a daemon thread that rereads channel status
 * every STATUS_PERIOD. Selecting a NaviNode builds a new page through createPage, and showPage
 * puts it in the right-hand viewport. All texts come through desktopFrame.getProperty, so setText
 * can relabel the window after a language change. refreshProduct rereads the controller and
 * rebuilds the tree; dispose stops the thread and closes the device.
 */
package veltevan;

import autoraidclass.Device;
import autoraidclass.SAFTE.TemperatureSensor;
import autoraidclass.SAFTE.VoltageSensor;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import veltevan.channel.FibreChannelStatusPanel;
import veltevan.job.JobPool;
import veltevan.message.JOptionPanel;
import veltevan.parameter.NetworkProtocalPanel;
import veltevan.parameter.PasswordSettingPanel;
import veltevan.parameter.RedundantParameterPanel;
import veltevan.parameter.SystemFunctionPanel;
import veltevan.parameter.ThresholdOptionDlg;
import veltevan.parameter.TriggerPanel;

/**
 * The window of one controller inside the desktop: a navigation tree on the left and the page
 * of the selected node on the right. In demo mode (dummyMode) no controller is behind it.
 */
public class MainFrame extends JInternalFrame implements SetTextCall {
    /**
     * Shared by all windows and their pages as the common colours.
     */
    public static Color mainBackground = new Color(236, 236, 236);
    public static Color secondBackground = new Color(246, 246, 246);
    public static Color buttonColor = new Color(220, 224, 232);
    /** How often threadTime reads the controller's status again, in milliseconds. */
    static final long STATUS_PERIOD = 10000;

    public DesktopFrame desktopFrame;
    public JOptionPanel msg = new JOptionPanel(this);
    public boolean dummyMode;
    /**
     * Replaced on refreshProduct; the status thread reads this field each cycle, so it follows the
     * new object.
     */
    public DummyDevice device;
    public Thread threadTime;
    public JScrollPane actionViewPane = new JScrollPane();
    String address;
    DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
    DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
    JTree naviTree = new JTree(treeModel);
    FibreChannelStatusPanel fibreChannelStatusPanel;
    /**
     * Kept so setText can relabel the page on show.
     */
    JComponent currentPage;

    /**
     * A node of the navigation tree, labelled by a text key.
     */
    class NaviNode extends DefaultMutableTreeNode {
        String key;

        NaviNode(String key) {
            super(key);
            this.key = key;
        }

        /**
         * The label is looked up on each call, so reloading the tree model shows the current
         * language.
         */
        public String toString() {
            return getProperty(key);
        }
    }

    /**
     * realDevice is the connected controller, or null for demo mode.
     */
    public MainFrame(DesktopFrame desktopFrame, Device realDevice, String address) {
        // Resizable, closable, maximizable and iconifiable.
        super("", true, true, true, true);
        this.desktopFrame = desktopFrame;
        this.address = address;
        dummyMode = realDevice == null;
        // The JobPool is made once per window and handed to every later DummyDevice, so started
        // jobs survive a refresh.
        device = new DummyDevice(realDevice, new JobPool(this));
        naviTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                Object node = naviTree.getLastSelectedPathComponent();
                // Only the top-level nodes build pages here; the fibre subtree is handled by its
                // own listener.
                if (node instanceof NaviNode) {
                    showPage(createPage(((NaviNode)node).key));
                }
            }
        });
        // The tree must be built first, because setText relabels fibreChannelStatusPanel, which is
        // null until buildTree creates it.
        buildTree();
        getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(naviTree), actionViewPane),
                BorderLayout.CENTER);
        setText();
        setSize(820, 520);
        threadTime = new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        // Sleeps before reading, so the first reread comes one period, 10 seconds,
                        // after the window opens.
                        Thread.sleep(STATUS_PERIOD);
                        if (!dummyMode) {
                            device.update();
                        }
                    }
                } catch (InterruptedException e) {
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A daemon thread does not keep the JVM alive after the windows close.
        threadTime.setDaemon(true);
        threadTime.start();
    }

    void buildTree() {
        rootNode.removeAllChildren();
        String[] keys = {"naviPassword", "naviNetworkProtocal", "naviRedundantParameter", "naviTrigger", "naviSensors",
                "naviSystemFunction", "naviJobs"};
        for (int i = 0; i < keys.length; i++) {
            rootNode.add(new NaviNode(keys[i]));
        }
        if (fibreChannelStatusPanel != null) {
            // The old panel's listener is removed first; otherwise it would keep reacting to
            // selections after the panel is replaced.
            naviTree.removeTreeSelectionListener(fibreChannelStatusPanel.getTreeSelectionListener());
        }
        fibreChannelStatusPanel = new FibreChannelStatusPanel(this);
        rootNode.add(fibreChannelStatusPanel.getRootNode());
        naviTree.addTreeSelectionListener(fibreChannelStatusPanel.getTreeSelectionListener());
        treeModel.reload();
    }

    JComponent createPage(String key) {
        if (key.equals("naviPassword")) {
            return new PasswordSettingPanel(this);
        } else if (key.equals("naviNetworkProtocal")) {
            return new NetworkProtocalPanel(this);
        } else if (key.equals("naviRedundantParameter")) {
            return new RedundantParameterPanel(this);
        } else if (key.equals("naviTrigger")) {
            return new TriggerPanel(this);
        } else if (key.equals("naviSystemFunction")) {
            return new SystemFunctionPanel(this);
        } else if (key.equals("naviJobs")) {
            return new JScrollPane(new JTable(device.JobPool));
        }
        // Any other key, naviSensors included, gets the sensor page.
        return createSensorPage();
    }

    /**
     * The voltage and temperature sensors; opening one shows its threshold dialog. In demo mode
     * the list holds the sensor names the dialog knows.
     */
    JComponent createSensorPage() {
        Vector sensors = new Vector();
        if (dummyMode) {
            String[] names = {"CPU Temperature Sensor", "Board1 Temperature Sensor", "Board2 Temperature Sensor",
                    "+3.3V Voltage Sensor", "+5V Voltage Sensor", "+12V Voltage Sensor"};
            for (int i = 0; i < names.length; i++) {
                sensors.add(names[i]);
            }
        } else {
            // SAFTEDevices maps to lists of devices; only voltage and temperature sensors are
            // kept.
            for (Iterator u = device.realDevice.SAFTEDevices.values().iterator(); u.hasNext(); ) {
                for (Iterator d = ((ArrayList)u.next()).iterator(); d.hasNext(); ) {
                    Object dev = d.next();
                    if (dev instanceof VoltageSensor || dev instanceof TemperatureSensor) {
                        sensors.add(dev);
                    }
                }
            }
        }
        final JList list = new JList(sensors);
        JButton butOpen = new JButton(getProperty("ButConfigure"));
        butOpen.setBackground(buttonColor);
        butOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openSensor(list.getSelectedValue());
            }
        });
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    openSensor(list.getSelectedValue());
                }
            }
        });
        JPanel page = new JPanel(new BorderLayout());
        page.setBackground(secondBackground);
        page.add(new JScrollPane(list), BorderLayout.CENTER);
        JPanel panButton = new JPanel();
        panButton.setBackground(secondBackground);
        panButton.add(butOpen);
        page.add(panButton, BorderLayout.SOUTH);
        return page;
    }

    void openSensor(Object sensor) {
        // With nothing selected the value is null and no dialog opens.
        if (sensor != null) {
            new ThresholdOptionDlg(this).show(sensor);
        }
    }

    void showPage(JComponent page) {
        currentPage = page;
        // The old page is removed before the new one is added; revalidate and repaint make the
        // change show.
        actionViewPane.getViewport().removeAll();
        actionViewPane.getViewport().add(page);
        actionViewPane.revalidate();
        actionViewPane.repaint();
    }

    public String getProperty(String key) {
        return desktopFrame.getProperty(key);
    }

    /**
     * The picture named key shipped beside this class, or null, which leaves Swing's own look.
     */
    public ImageIcon getImageIcon(String key) {
        // Looked up as images/KEY.gif beside this class.
        URL url = MainFrame.class.getResource("images/" + key + ".gif");
        return url == null ? null : new ImageIcon(url);
    }

    /**
     * Reads the controller again and rebuilds the navigation.
     */
    public void refreshProduct() {
        try {
            if (!dummyMode) {
                device.realDevice.initControllerPagesData();
                device.realDevice.initAllDisks();
            }
            // A new DummyDevice rereads channels and drives from the same Device and keeps the
            // same JobPool.
            device = new DummyDevice(device.realDevice, device.JobPool);
            buildTree();
            // An empty panel replaces whatever page was shown before the refresh.
            showPage(new JPanel());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setText() {
        setTitle(dummyMode ? getProperty("DemoTitle") : getProperty("ControllerTitle") + " " + address);
        // The root node shows the same text as the window title.
        rootNode.setUserObject(getTitle());
        fibreChannelStatusPanel.setText();
        treeModel.reload();
        if (currentPage instanceof SetTextCall) {
            ((SetTextCall)currentPage).setText();
        }
    }

    /**
     * Closing the window stops the status thread and releases the controller.
     */
    public void dispose() {
        threadTime.interrupt();
        try {
            if (!dummyMode) {
                // Only a real device is closed; in demo mode there is none.
                device.realDevice.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dispose();
    }
}
