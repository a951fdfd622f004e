/*
 * Builds the application's top window and keeps the current language table that every controller
 * window reads its texts from. Texts come from the language.CODE.lang resources; getProperty
 * returns "not-defined" for a missing key. setLanguage swaps the table and calls setText on this
 * frame, each internal frame and each showing window that implements SetTextCall. openController
 * alternates between askController and connect until a connection works, demo mode is chosen or
 * the user cancels; connect and openDemo each add a MainFrame through addFrame, which shows and
 * selects it.
 */
package veltevan;

import autoraidclass.Device;
import autoraidclass.EIException;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.ButtonGroup;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import tool.UnicodeProperties;
import veltevan.vds.VdsFrame;

/**
 * The top window: a desktop holding one window per controller, a Controller menu to connect to
 * one or open the demo, and a Language menu.
 */
public class DesktopFrame extends JFrame {
    /** The shipped languages, by the name of their file language.CODE.lang. */
    static final String[] LANGUAGES = {"en", "zh"};

    /**
     * The desktop is the whole content pane; every controller window and VDS window is added to
     * it.
     */
    public JDesktopPane desktop = new JDesktopPane();
    UnicodeProperties lang = new UnicodeProperties();
    JMenu menuController = new JMenu();
    JMenuItem itemConnect = new JMenuItem();
    JMenuItem itemDemo = new JMenuItem();
    JMenuItem itemVds = new JMenuItem();
    JMenu menuLanguage = new JMenu();
    /**
     * One radio item per LANGUAGES entry, at the same index.
     */
    JRadioButtonMenuItem[] itemLanguages = new JRadioButtonMenuItem[LANGUAGES.length];

    public DesktopFrame() {
        // The table must be loaded before setText runs at the end of the constructor.
        loadLanguage(LANGUAGES[0]);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(1000, 700);
        setContentPane(desktop);
        JMenuBar bar = new JMenuBar();
        bar.add(menuController);
        menuController.add(itemConnect);
        menuController.add(itemDemo);
        menuController.add(itemVds);
        itemVds.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openVds();
            }
        });
        itemConnect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A null address makes openController ask for one.
                openController(null, "");
            }
        });
        itemDemo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openDemo();
            }
        });
        bar.add(menuLanguage);
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < LANGUAGES.length; i++) {
            // A final copy for the listener to capture.
            final String code = LANGUAGES[i];
            itemLanguages[i] = new JRadioButtonMenuItem();
            // Only the first language starts selected, matching the table loaded above.
            itemLanguages[i].setSelected(i == 0);
            itemLanguages[i].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setLanguage(code);
                }
            });
            // The group keeps exactly one language checked.
            group.add(itemLanguages[i]);
            menuLanguage.add(itemLanguages[i]);
        }
        setJMenuBar(bar);
        setText();
    }

    /**
     * Loads into a new table and swaps it in only if load returns normally; after an exception the
     * previous table stays and the trace is printed.
     */
    void loadLanguage(String code) {
        UnicodeProperties next = new UnicodeProperties();
        try {
            next.load(DesktopFrame.class.getResourceAsStream("language." + code + ".lang"));
            lang = next;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getProperty(String key) {
        // A missing key shows up as "not-defined" in the interface rather than as an empty label.
        return lang.getProperty(key, "not-defined");
    }

    void setText() {
        setTitle(getProperty("DesktopTitle"));
        menuController.setText(getProperty("MenuController"));
        itemConnect.setText(getProperty("MenuConnect"));
        itemDemo.setText(getProperty("MenuDemo"));
        itemVds.setText(getProperty("MenuVds"));
        menuLanguage.setText(getProperty("MenuLanguage"));
        for (int i = 0; i < LANGUAGES.length; i++) {
            itemLanguages[i].setText(getProperty("Language_" + LANGUAGES[i]));
        }
    }

    /**
     * Switches to a shipped language and relabels every open controller window, with its pages,
     * and every open dialog that can relabel itself.
     */
    public void setLanguage(String code) {
        loadLanguage(code);
        setText();
        JInternalFrame[] frames = desktop.getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] instanceof SetTextCall) {
                ((SetTextCall)frames[i]).setText();
            }
        }
        // getWindows includes dialogs outside the desktop; only showing ones are relabelled.
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i] instanceof SetTextCall && windows[i].isShowing()) {
                ((SetTextCall)windows[i]).setText();
            }
        }
    }

    MainFrame addFrame(MainFrame frame) {
        desktop.add(frame);
        frame.setVisible(true);
        try {
            // A veto is ignored; the frame stays shown, just not selected.
            frame.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
        }
        return frame;
    }

    public VdsFrame openVds() {
        VdsFrame frame = new VdsFrame(this);
        // Unlike addFrame, the VDS window is not selected when it opens.
        desktop.add(frame);
        frame.setVisible(true);
        return frame;
    }

    public MainFrame openDemo() {
        return addFrame(new MainFrame(this, null, null));
    }

    /**
     * Connects to the controller at address, as the installer does, and opens its window.
     */
    public MainFrame connect(String address, String password) throws Exception {
        Device device = new Device(this, address, 58632, (byte)4, false);
        try {
            // Lock first, then read the controller pages and then the disks; any failure closes
            // the device and rethrows, so openController can report it and no open device is left
            // behind.
            device.forceLock(password, 0);
            device.initControllerPagesData();
            device.initAllDisks();
        } catch (Exception e) {
            device.close();
            throw e;
        }
        // The window is only added once every read has worked.
        return addFrame(new MainFrame(this, device, address));
    }

    /**
     * Connects to the given controller, or asks for one when address is null, until a
     * connection works, the user chooses demo mode or gives up. A wrong password or an
     * unreachable address is reported and asked again.
     */
    public void openController(String address, String password) {
        while (true) {
            if (address == null) {
                String[] answer = askController();
                // Null from askController means the user cancelled.
                if (answer == null) {
                    return;
                }
                // An empty array means demo mode.
                if (answer.length == 0) {
                    openDemo();
                    return;
                }
                address = answer[0];
                password = answer[1];
            }
            try {
                connect(address, password);
                return;
            } catch (EIException e) {
                JOptionPane.showMessageDialog(this, getProperty("MsgWrongPassword"), getProperty("MessageTitleNotify"),
                        JOptionPane.ERROR_MESSAGE);
            } catch (Exception e) {
                // Any other failure is reported as unreachable, with #IP# replaced by the address
                // tried.
                JOptionPane.showMessageDialog(this, getProperty("MsgConnectFail").replaceAll("#IP#", address),
                        getProperty("MessageTitleNotify"), JOptionPane.ERROR_MESSAGE);
            }
            // After any failure the address is cleared so the next round asks, even when it first
            // came from the command line.
            address = null;
        }
    }

    /**
     * Asks for a controller's address and password: the two, an empty array for demo mode, or
     * null when the user cancels.
     */
    String[] askController() {
        JTextField txtAddress = new JTextField("127.0.0.1", 15);
        JPasswordField txtPassword = new JPasswordField(15);
        JPanel panel = new JPanel(new GridLayout(2, 2, 5, 5));
        panel.add(new JLabel(getProperty("ConnectAddress")));
        panel.add(txtAddress);
        panel.add(new JLabel(getProperty("ConnectPassword")));
        panel.add(txtPassword);
        Object[] options = {getProperty("ButConnect"), getProperty("ButDemo"), getProperty("ButCancel")};
        int choice = JOptionPane.showOptionDialog(this, panel, getProperty("ConnectTitle"), JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        // The choice is the index in options: 0 connect, 1 demo, 2 cancel; closing the dialog
        // returns -1, which also gives null.
        if (choice == 0) {
            return new String[] {txtAddress.getText(), new String(txtPassword.getPassword())};
        }
        return choice == 1 ? new String[0] : null;
    }
}
