package veltevan;

import static installshield.InstallerTestSupport.press;

import installshield.InstallerTestSupport;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Helpers for the GUI tests: start the desktop as MainApp does, open a page through the
 * navigation tree, answer dialogs on the event thread and record the controller's commands.
 */
public class GuiTestSupport {
    static ByteArrayOutputStream commands;

    public static DesktopFrame desktop() {
        for (java.awt.Frame f : java.awt.Frame.getFrames()) {
            f.dispose();
        }
        DesktopFrame frame = new DesktopFrame();
        frame.setVisible(true);
        return frame;
    }

    public static MainFrame connect() throws Exception {
        return desktop().connect("127.0.0.1", "password");
    }

    /** Chooses the menu item of the Virtual Disk Service window. */
    public static void clickVdsMenu(DesktopFrame d) {
        click(d.itemVds);
    }

    /** Chooses the i-th language in the Language menu. */
    public static void clickLanguage(DesktopFrame d, int i) {
        click(d.itemLanguages[i]);
    }

    /** Runs r on the event thread and waits for it, as a user's click runs. */
    public static void onEdt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void click(AbstractButton button) {
        onEdt(() -> button.doClick());
    }

    /** Selects the navigation node with the given text and gives the page it shows. */
    public static Component open(MainFrame frame, String text) {
        DefaultMutableTreeNode root = frame.rootNode;
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)root.getChildAt(i);
            if (node.toString().equals(text)) {
                onEdt(() -> {
                    frame.naviTree.clearSelection();
                    frame.naviTree.setSelectionPath(new javax.swing.tree.TreePath(node.getPath()));
                });
                return frame.actionViewPane.getViewport().getView();
            }
        }
        throw new AssertionError("no node " + text);
    }

    /**
     * Waits for a showing dialog (a JDialog or an internal option pane) with a button labelled
     * button, fills its text fields in order with typed, presses the button on the event thread
     * and gives the dialog's message. A dialog that does not come within 30 s, or an option pane
     * that does not close by then, fails the answer.
     */
    public static CompletableFuture<String> answer(String button, String... typed) {
        return CompletableFuture.supplyAsync(() -> {
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    if (!w.isShowing()) {
                        continue;
                    }
                    for (AbstractButton b : all(w, AbstractButton.class)) {
                        Container box = (Container)SwingUtilities.getAncestorOfClass(JOptionPane.class, b);
                        if (box == null && w instanceof JDialog) {
                            box = ((JDialog)w).getContentPane();
                        }
                        if (box != null && b.isShowing() && button.equals(b.getText())) {
                            List<JTextComponent> fields = all(box, JTextComponent.class);
                            String text = box instanceof JOptionPane ? String.valueOf(((JOptionPane)box).getMessage())
                                    : ((JDialog)w).getTitle();
                            press(b, () -> {
                                for (int i = 0; i < typed.length; i++) {
                                    fields.get(i).setText(typed[i]);
                                }
                            }, box instanceof JOptionPane, end);
                            return text;
                        }
                    }
                }
                sleep(100);
            }
            throw new AssertionError("no dialog with the button " + button + " within 30 s");
        });
    }

    /** Waits at most a minute for a click or an answer, as the installer's tests do. */
    public static <T> T waitFor(CompletableFuture<T> future) {
        return InstallerTestSupport.waitFor(future);
    }

    public static <T> List<T> all(Component c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container)c).getComponents()) {
                found.addAll(all(child, type));
            }
        }
        return found;
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts recording what is printed, which holds each command the controller receives. */
    public static void recordCommands() {
        commands = new ByteArrayOutputStream();
        System.setOut(new PrintStream(commands, true));
    }

    public static String commands() {
        return commands.toString();
    }
}
