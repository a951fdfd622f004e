package installshield;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Helpers for the installer tests: start the wizard as Application1 does, answer its modal
 * dialogs on the event thread, build data.zip from the sample archive and catch System.exit.
 */
public class InstallerTestSupport {
    static volatile Integer exitStatus;

    static Frame1 launch() {
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
        Application1.main(new String[0]);
        for (Frame f : Frame.getFrames()) {
            if (f instanceof Frame1 && f.isVisible()) {
                return (Frame1)f;
            }
        }
        throw new AssertionError("no installer window");
    }

    /** Presses Next on the event thread, as a click does. */
    static void next(Frame1 frame) {
        onEdt(() -> frame.butNext_actionPerformed(null));
    }

    static void back(Frame1 frame) {
        onEdt(() -> frame.butBack_actionPerformed(null));
    }

    static void onEdt(Runnable r) {
        try {
            javax.swing.SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Walks the wizard from the welcome page to the install type page. */
    static Frame1 launchToInstallType() {
        Frame1 frame = launch();
        next(frame);
        next(frame);
        return frame;
    }

    /**
     * Waits for a showing dialog that holds a button labelled button, optionally types text into
     * its first text field, presses the button on the event thread and gives the dialog's message
     * (or title). A dialog that does not come within 30 s, or an option pane that does not close
     * by then, fails the answer.
     */
    static CompletableFuture<String> answer(String button, String typed) {
        return CompletableFuture.supplyAsync(() -> {
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        AbstractButton b = find(w, AbstractButton.class, button);
                        if (b != null) {
                            JOptionPane pane = find(w, JOptionPane.class, null);
                            String text = pane != null ? String.valueOf(pane.getMessage()) : ((JDialog)w).getTitle();
                            press(b, () -> {
                                if (typed != null) {
                                    find(w, JTextComponent.class, null).setText(typed);
                                }
                            }, pane != null, end);
                            return text;
                        }
                    }
                }
                sleep(100);
            }
            throw new AssertionError("no dialog with the button " + button + " within 30 s");
        });
    }

    /**
     * Runs fill and presses b on the event thread, and waits until the click has run or b is
     * hidden. An option pane always closes on its button, so while it still shows the click is
     * repeated; past end the answer fails. A window is made visible and posts its shown event
     * (on which an option pane clears its answer) under the tree lock, so taking that lock once
     * queues the click after that event.
     */
    public static void press(AbstractButton b, Runnable fill, boolean closes, long end) {
        while (true) {
            FutureTask<Void> click = new FutureTask<Void>(() -> {
                fill.run();
                b.doClick();
            }, null);
            synchronized (b.getTreeLock()) {
            }
            SwingUtilities.invokeLater(click);
            while (!click.isDone() && b.isShowing() && System.currentTimeMillis() < end) {
                sleep(50);
            }
            if (!b.isShowing() || (!closes && click.isDone())) {
                return;
            }
            if (System.currentTimeMillis() >= end) {
                throw new AssertionError("the dialog did not close on its button " + b.getText());
            }
            sleep(100);
        }
    }

    /** Waits at most a minute for a click or an answer, so that a missed dialog fails the test. */
    public static <T> T waitFor(CompletableFuture<T> future) {
        try {
            return future.get(60, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw new AssertionError(e.getCause().getMessage(), e.getCause());
        } catch (InterruptedException | TimeoutException e) {
            throw new AssertionError("no answer within 60 s", e);
        }
    }

    static CompletableFuture<String> answer(String button) {
        return answer(button, null);
    }

    static <T> T find(Component c, Class<T> type, String text) {
        if (type.isInstance(c) && (text == null || text.equals(((AbstractButton)c).getText()))) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container)c).getComponents()) {
                T found = find(child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits until the install thread of frame has ended. */
    static void awaitInstall(Frame1 frame) {
        long end = System.currentTimeMillis() + 60000;
        while (frame.inp.active && System.currentTimeMillis() < end) {
            sleep(100);
        }
    }

    /** Turns System.exit into a recorded status and a SecurityException in the calling thread. */
    static void trapExit() {
        exitStatus = null;
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        });
    }

    static void releaseExit() {
        System.setSecurityManager(null);
    }

    static void awaitExit() {
        long end = System.currentTimeMillis() + 60000;
        while (exitStatus == null && System.currentTimeMillis() < end) {
            sleep(100);
        }
    }

    /** Zips the sample install archive into data.zip in the working folder. */
    static void makeDataZip() throws IOException {
        makeDataZip(null, null);
    }

    /** The same, with the entry name holding data instead of the sample's, as the first entry. */
    static void makeDataZip(String name, byte[] data) throws IOException {
        File root = new File("../../../stubs/sample-data");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream("data.zip"));
        zip.setMethod(ZipOutputStream.STORED);
        if (name != null) {
            putStored(zip, name, data);
        }
        for (File f : Files.walk(root.toPath()).map(p -> p.toFile()).filter(File::isFile).toArray(File[]::new)) {
            String entry = root.toPath().relativize(f.toPath()).toString();
            if (!entry.equals(name)) {
                putStored(zip, entry, Files.readAllBytes(f.toPath()));
            }
        }
        zip.close();
    }

    static void putStored(ZipOutputStream zip, String name, byte[] data) throws IOException {
        ZipEntry e = new ZipEntry(name);
        CRC32 crc = new CRC32();
        crc.update(data);
        e.setSize(data.length);
        e.setCrc(crc.getValue());
        zip.putNextEntry(e);
        zip.write(data);
    }

    /** Copies the sample customization (customize.sets, help.ini) into the working folder and zips its archives. */
    static void makeCustomization() throws IOException {
        File root = new File("../../../stubs/sample-custom");
        Files.copy(new File(root, "customize.sets").toPath(), new File("customize.sets").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Files.copy(new File(root, "help.ini").toPath(), new File("help.ini").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        String[][] archives = {{"other-data", "other-data.zip"}, {"help", "help.zip"}, {"icons", "icons.zip"}};
        for (String[] a : archives) {
            File dir = new File(root, a[0]);
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(a[1]));
            for (File f : Files.walk(dir.toPath()).map(p -> p.toFile()).filter(File::isFile).toArray(File[]::new)) {
                zip.putNextEntry(new ZipEntry(dir.toPath().relativize(f.toPath()).toString()));
                zip.write(Files.readAllBytes(f.toPath()));
            }
            zip.close();
        }
    }

    static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    static File tempFolder(String name) throws IOException {
        return Files.createTempDirectory(name).toFile();
    }
}
