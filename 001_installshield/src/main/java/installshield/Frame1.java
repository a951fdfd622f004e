/*
 * Installs RAID management components through a Swing wizard, either onto this host or onto a
 * remote subsystem. Frame1 picks each page by comparing the window title with title settings,
 * lists components from installcomponentslist and passes the ticked rows to installprocess, which
 * works on its own thread. In host modes that thread extracts entries of data.zip, logs every
 * file, link, registry key and command to uninst.isu, and registers services or boot scripts. In
 * subsystem mode it logs in to the device and uploads files through Tinyftp. Exit interrupts the
 * worker, waits for its active flag to clear, and may replay uninst.isu through uninstallprocess.
 */
package installshield;

import InforTrend.InforTrend_2;

import autoraidclass.Agent;
import autoraidclass.Device;
import autoraidclass.data.DataManager;
import autoraidclass.data.Disk;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

import tool.UnicodeProperties;

/**
 * Wizard pages are JPanels swapped into the center of the content pane. The current page is known
 * only from the window title, so butNext and butBack dispatch on getTitle() compared with the
 * Title settings. If two of those settings had the same text, both handlers would always take the
 * first matching branch.
 */
public class Frame1 extends JFrame {
    /**
     * Worker that performs one installation. The constructor stores the wizard widgets and
     * choices, then starts progressThread, which enters run(); run takes either the subsystem path
     * or installhost. The active field stays true while work is pending and is cleared by
     * stopthread or on completion. Exit polls it after interrupting, so every early exit of a
     * stopped install goes through stopthread.
     */
    class installprocess implements Runnable {
        /**
         * Creating this object is what launches the install: the uninstall log is opened and the
         * thread started here. installcomponents constructs it once the component page is left.
         */
        public installprocess(Frame1 f, String zipfiledir,
                              String installfolder, String destination,
                              JLabel componentname, JLabel componentstatus,
                              boolean[] ifinstall, String[] ifinstalltxt,
                              int installitem, JProgressBar jProgressBar1,
                              JButton stop,
                              installcomponentslist installfiles,
                              boolean isapplet, String agentip, String passwd,
                              JButton openUrl) {
            this.f = f;
            this.butStop = stop;
            this.butOpenUrl = openUrl;
            this.zipfiledir = zipfiledir;
            this.installfolder = installfolder;
            this.labInstallComponent = componentname;
            this.destination = destination;
            this.labInstallStatus = componentstatus;
            // The agent address goes into the static field rather than into this object, because
            // ftpupload, run and the frame's web-page button all read Frame1.agentip, and run may
            // replace it when the user retypes the address.
            Frame1.agentip = agentip;

            while (progressThread != null && progressThread.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

            // Host installs truncate any uninst.isu already in the destination, since FileWriter
            // opens without appending, so a rerun only logs what it writes itself. Subsystem
            // installs leave uninstallfile null, which stopthread checks. If the log cannot be
            // opened, the constructor returns before the thread starts.
            if (!isapplet) {
                try {
                    uninstallfile =
                            new BufferedWriter(new FileWriter(destination +
                                    File.separator + "uninst.isu"));
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }

            pbarInstall = jProgressBar1;
            this.ifinstall = ifinstall;
            this.ifinstalltxt = ifinstalltxt;
            // The directory is created after the log was already opened inside it. For host modes,
            // installcomponents has already called mkdirs on the same path, so the FileWriter
            // above normally finds the folder present.
            if (!isapplet) {
                File installDir = new File(destination);
                installDir.mkdirs();
            }
            this.installfiles = installfiles;
            this.isapplet = isapplet;
            this.passwd = passwd;
            this.installitem = installitem;

            // The thread starts only after every field is set, because run reads them all without
            // any further setup.
            progressThread = new Thread(this);
            progressThread.start();
        }

        /**
         * The helper's createKey reports failure only as -1; any other value, including positive
         * ones, counts as success.
         */
        boolean CreateRegistryKey(InforTrend_2 myinfortrend, String SubKey) {
            if (myinfortrend.createKey(SubKey) == -1) {
                return false;
            }
            return true;
        }

        /**
         * Appends includestr as the new last line of filename. The text goes through a new temp
         * file of its own in /tmp and is copied back with cp -f through the shell. The copy-back is
         * the last step, so an IOException leaves the original unchanged.
         */
        void addentry(String filename, String includestr) {
            try {
                // A fresh temp name is made in /tmp for each call, so two edits of the same table
                // in one run never write to the same scratch file.
                File tmpDir = new File("/tmp");
                tmpDir.mkdir();
                File tmpTabFile = File.createTempFile(
                        ".infortrenddevlink", ".tab", tmpDir);

                LineNumberReader input =
                        new LineNumberReader(new FileReader(filename));
                BufferedWriter output =
                        new BufferedWriter(new FileWriter(
                                tmpTabFile));

                String buffer = null;
                while ((buffer = input.readLine()) != null) {
                    output.write(buffer);
                    output.newLine();
                    output.flush();
                }
                input.close();

                output.write(includestr);
                output.newLine();
                output.flush();

                output.close();
                // Off Windows, nativeinstall runs this through /bin/sh -c. cp -f onto an existing
                // file rewrites its contents, so the table keeps its own owner and mode.
                nativeinstall("cp -f " + tmpTabFile + " " +
                              filename);
                tmpTabFile.delete();
                return;
            } catch (IOException e) {
            }
        }

        /**
         * Uploads every file entry of a local zip to the subsystem over an already connected
         * Tinyftp session. Each entry goes through a fixed sequence: uploadfile announces the
         * name, the bytes are written to the data socket, the socket is closed along with
         * closedata, and checkfinished reports the outcome. ftpupload calls this for the
         * other-data archive after its own upload loop.
         */
        void copyFromZipFile(String zipfile,
                             Tinyftp tinyftp) throws Exception {
            int BUFFER = 1024;

            // Open the ZIP file
            File sourceZipFile = new File(zipfile);
            // ZipFile takes entry sizes from the archive's central directory. The ZipInputStream
            // used by ftpupload and installhost knows them only when the local header records
            // them, which is why those methods check for -1.
            ZipFile zipFile = new ZipFile(sourceZipFile, ZipFile.OPEN_READ);

            // Enumeration of the entries in the zip
            Enumeration zipFileEntries = zipFile.entries();

            // Process each entry
            while (zipFileEntries.hasMoreElements()) {

                // grab a zip file entry
                ZipEntry entry = (ZipEntry)zipFileEntries.nextElement();
                // Only file entries are sent, each under its full entry name including any folder
                // part.
                if (!entry.isDirectory()) {
                    String currentEntry = entry.getName();
                    labInstallStatus.setText(Frame1.this.
                            getProperty("install_msg_17").
                            replaceAll("#FILE#", currentEntry));
                    pbarInstall.setValue(0);
                    pbarInstall.setString("0%");

                    // oriSize receives the compressed size and zipSize the uncompressed one, which
                    // divides the progress. Either may be -1 when the zip does not record it:
                    // compressed then falls back to 1 and uncompressed to the compressed value, so
                    // with both unknown the divisor is 1.
                    double oriSize = entry.getCompressedSize();
                    double zipSize = entry.getSize();
                    if (oriSize == -1) {
                        oriSize = 1;
                    }
                    if (zipSize == -1) {
                        zipSize = oriSize;
                    }
                    // When the server refuses the name, Yes in the dialog ends the whole program
                    // through System.exit. No carries on and still streams the entry.
                    if (!tinyftp.uploadfile(currentEntry)) {
                        if (JOptionPane.showConfirmDialog(null,
                                Frame1.this.getProperty("install_msg_18").
                                replaceAll("#FILE#",
                                           currentEntry),
                                Frame1.this.getProperty("MsgWarning"),
                                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                            System.exit(0);
                        }
                    }

                    // upload the entry over the data connection
                    BufferedInputStream is = new BufferedInputStream(zipFile.
                            getInputStream(entry));
                    byte[] data = new byte[BUFFER];
                    OutputStream fos = tinyftp.getdatasocksrv().
                                       getOutputStream();
                    int offset = 0;
                    int read;
                    // Example: a 10240-byte entry read in 1024-byte blocks shows 10%, 20% and so
                    // on, reaching 100% on the tenth block.
                    while ((read = is.read(data, 0, BUFFER)) != -1) {
                        fos.write(data, 0, read);
                        fos.flush();
                        offset = offset + read;
                        pbarInstall.setString(Integer.toString(
                                (int)(100 * offset / zipSize)) + "%");
                        pbarInstall.setValue((int)(100 * offset / zipSize));
                        // The interrupt flag is tested after every block so Stop takes effect in
                        // the middle of a file. stopthread clears active, which releases the wait
                        // loop in Exit.
                        if (progressThread.isInterrupted()) {
                            stopthread();
                            break;
                        }
                    }
                    // Closing the socket's output stream ends the transfer of this entry before
                    // closedata and checkfinished are called.
                    fos.close();
                    tinyftp.closedata();

                    is.close();
                    // After a stop, the server's reply is still read with checkfinished before
                    // leaving; the break then skips the remaining entries. zipFile is closed below
                    // in both cases.
                    if (progressThread.isInterrupted()) {
                        tinyftp.checkfinished();
                        stopthread();
                        break;
                    }
                    if (!tinyftp.checkfinished()) {
                        if (JOptionPane.showConfirmDialog(null,
                                Frame1.this.getProperty("install_msg_18").
                                replaceAll("#FILE#",
                                           currentEntry),
                                Frame1.this.getProperty("MsgWarning"),
                                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                            System.exit(0);
                        }
                    }
                }
            }

            zipFile.close();
        }

        /**
         * Extracts every entry of a local zip under destination and logs each written file as an F
         * line. destination must end with a separator: the log line joins it directly to the entry
         * name, while the File object treats it as a parent directory. Used for customer help and
         * icon archives and for the Mac bundle templates.
         */
        void copyFromZipFile(String zipfile, String destination,
                             BufferedWriter uninstallfile) throws Exception {
            int BUFFER = 1024;

            // Open the ZIP file
            File sourceZipFile = new File(zipfile);
            File unzipDestinationDirectory = new File(destination);
            ZipFile zipFile = new ZipFile(sourceZipFile, ZipFile.OPEN_READ);

            // Enumeration of the entries in the zip
            Enumeration zipFileEntries = zipFile.entries();

            // Process each entry
            while (zipFileEntries.hasMoreElements()) {

                // grab a zip file entry
                ZipEntry entry = (ZipEntry)zipFileEntries.nextElement();
                String currentEntry = entry.getName();
                File destFile =
                        new File(unzipDestinationDirectory, currentEntry);
                // Entries whose canonical path falls outside the destination, such as names
                // starting with ../, are skipped without any output.
                if (!isInsideDirectory(unzipDestinationDirectory, destFile)) {
                    continue;
                }

                // Only the parent of each entry is created. A directory entry by itself produces
                // no folder unless a file inside it is extracted too.
                File destinationParent = destFile.getParentFile();

                // create the parent directory structure if needed
                destinationParent.mkdirs();

                if (!entry.isDirectory()) {
                    //extract file if not a directory
                    BufferedInputStream is = new BufferedInputStream(zipFile.
                            getInputStream(entry));
                    int currentByte;
                    // establish buffer for writing file
                    byte[] data = new byte[BUFFER];

                    // write the current file to disk
                    FileOutputStream fos = new FileOutputStream(destFile);
                    BufferedOutputStream dest =
                            new BufferedOutputStream(fos, BUFFER);

                    // read and write until last byte is encountered
                    while ((currentByte = is.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, currentByte);
                    }
                    dest.flush();
                    dest.close();

                    is.close();
                    // The logged path uses the entry name as stored, so its separators are forward
                    // slashes even on Windows.
                    uninstallfile.write("F " + destination +
                                        currentEntry);
                    uninstallfile.newLine();
                    uninstallfile.flush();
                }
            }
            zipFile.close();
        }

        /**
         * Compares canonical paths, which resolve . and .. and symbolic links. The base gets a
         * trailing separator first so that a sibling with a longer name does not pass: with base
         * /usr/local/app, the file /usr/local/app2/x would match a plain prefix test but fails
         * against /usr/local/app/.
         */
        private boolean isInsideDirectory(File dir, File file)
                throws IOException {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        }

        /**
         * Copies one file. On Windows the bytes are copied in 1 KB blocks through Java streams.
         * Elsewhere the two arguments are pasted into a cp -f command run by /bin/sh. Unix callers
         * pass source paths with their own double quotes around the install directory, which only
         * the shell strips, so those calls depend on the cp branch.
         */
        void copyfile(String filefrom, String fileto) {
            if (installfiles.localOsName.startsWith("WIN")) {
                try {
                    FileOutputStream output = null;

                    output = new FileOutputStream(fileto);
                    byte[] buffer = new byte[1024];

                    try {
                        FileInputStream input = new FileInputStream(filefrom);
                        int count;
                        while ((count = input.read(buffer)) != -1) {
                            output.write(buffer, 0, count);
                        }
                        input.close();
                    } finally {
                        output.close();
                    }
                    return;
                } catch (IOException e) {
                }
            } else {
                nativeinstall("cp -f " + filefrom + " " + fileto);
                return;
            }
        }

        /**
         * Creates a desktop shortcut through myinfortrend.CreateLink, running javaw from jvmdir in
         * the install directory with an icon taken from there. A positive return is treated as
         * failure and only printed. The L line is logged either way, so uninstall tries to delete
         * the shortcut even if it was never made.
         */
        void createdesktopLink(String title, String jvmdir,
                               InforTrend_2 myinfortrend, String desktopdir,
                               String exestr, String iconstr) {
            labInstallStatus.setText(Frame1.this.getProperty(
                    "install_msg_33").replaceAll("#SERVICE#", title));
            delay(500);
            if (myinfortrend.CreateLink(jvmdir, exestr, destination, 0, '\0',
                                        desktopdir + "\\" + title + ".lnk",
                                        title, 0, destination + iconstr) > 0) {
                System.out.println("created " + title +
                                   " link to desktop failed");
            }
            try {
                uninstallfile.write("L " + desktopdir + "\\" + title +
                                    ".lnk");
                uninstallfile.newLine();
                uninstallfile.flush();
            } catch (IOException e) {
            }
        }

        /**
         * Makes sure the subsystem has reserved disk space before files are uploaded. Returns 0
         * when a disk of positive size already reports reserved space, or after asking for it.
         * Returns 1 when the disk list gives nothing to work on, and 2 when the request throws.
         * run treats 1 as fatal and 2 as a retry prompt.
         */
        int creatervs(Device device) {
            Disk disk = null;
            ArrayList disks = device.dataManager.getEIObjects(DataManager.DISKS);
            Iterator ii = disks.iterator();
            while (ii.hasNext()) {
                disk = (Disk)ii.next();
                if (disk == null || disk.getDiskSize() <= 0) {
                    continue;
                }
                if (disk.getReservedSpaceSize() > 0) {
                    return 0;
                }
            }
            // disk still holds the last element visited, so it is null only when the list is empty
            // or ends in a null entry. A list holding only zero-size disks passes this test, and
            // the request loop below then finds nothing to change.
            if (disk == null) {
                return 1;
            }

            labInstallStatus.setText(Frame1.this.getProperty(
                    "install_msg_13"));
            try {
                ii = disks.iterator();
                while (ii.hasNext()) {
                    // Only the first disk with a positive size receives the setReservedSpace call;
                    // the break stops after it.
                    disk = (Disk)ii.next();
                    if (disk == null || disk.getDiskSize() <= 0) {
                        continue;
                    }
                    disk.setReservedSpace(false);
                    break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return 2;
            }

            try {
                labInstallStatus.setText(Frame1.this.getProperty(
                        "install_msg_14"));
                // Keeps install_msg_14 on screen for three seconds after the request before
                // returning 0.
                Thread.sleep(3000);
            } catch (Exception e1) {
            }
            return 0;
        }

        /**
         * Registers a Windows service named title. Its display text is the settings value for
         * title plus " for RAID Controller", and its program is destination + path + separator +
         * prog. No uninstall line is written here; uninstallprocess removes the two services by
         * their fixed names instead.
         */
        void createservice(String title, String path, String prog,
                           InforTrend_2 myinfortrend) {
            labInstallStatus.setText(Frame1.this.getProperty(
                    "install_msg_32").replaceAll("#SERVICE#", title));
            delay(500);
            if (myinfortrend.AddSvc(title,
                                    Frame1.this.getSets(title) +
                                    " for RAID Controller", destination +
                                    path + File.separator + prog) != 0) {
                System.out.println(title + " Add service failed");
            }

        }

        /**
         * Creates a shortcut inside a folder named installfolder under the common programs menu.
         * Each call logs the link as L and the folder as D. File.delete fails on a non-empty
         * directory, so during uninstall only the D line after the last link actually removes the
         * folder.
         */
        void createstartmenuLink(String title, String jvmdir,
                                 InforTrend_2 myinfortrend, String startmenudir,
                                 String exestr, String iconstr) {
            labInstallStatus.setText(Frame1.this.getProperty(
                    "install_msg_34").replaceAll("#SERVICE#", title));
            delay(500);
            if (myinfortrend.CreateLink(jvmdir, exestr, destination, 0, '\0',
                    startmenudir + "\\" + installfolder + "\\" + title +
                    ".lnk", title, 0, destination + iconstr) > 0) {
                System.out.println("created " + title +
                                   " link to startup menu failed");
            }
            try {
                uninstallfile.write("L " + startmenudir + "\\" +
                                    installfolder + "\\" + title + ".lnk");
                uninstallfile.newLine();
                uninstallfile.flush();
                uninstallfile.write("D " + startmenudir + "\\" +
                                    installfolder);
                uninstallfile.newLine();
                uninstallfile.flush();
            } catch (IOException e) {
            }
        }

        /**
         * Restores the interrupt flag after a sleep is cut short, so the isInterrupted checks that
         * follow most delay calls still see a Stop request.
         */
        void delay(int ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        /**
         * Deletes a directory tree depth first, removing the directory itself last. listFiles
         * returns null for a missing directory; then only the final delete runs, and it fails
         * without effect.
         */
        void deleteFiles(File dir) throws Exception {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile()) {
                        files[i].delete();
                    }
                    if (files[i].isDirectory()) {
                        deleteFiles(files[i]);
                    }
                }
            }
            dir.delete();
        }

        /**
         * Uploads to the subsystem every entry of data.zip whose name equals path/name for some
         * pair from the two vectors, then customize.sets and the other-data archive if present.
         * Returns true at once for an empty name list and after a completed pass. Returns false
         * when an exception escapes, which makes run ask the user and call again.
         */
        boolean ftpupload(Vector filename, Vector path) {
            if (filename.size() == 0) {
                return true;
            }

            ZipInputStream zipfileinstream = null;
            boolean copyThis = false;
            String copyfilename = null;

            try {
                File zipfile = new File(zipfiledir);
                filesize = zipfile.length();
                zipfileinstream = new ZipInputStream(new FileInputStream(zipfile));
                labInstallComponent.setText(Frame1.this.getProperty(
                        "install_msg_15"));

                // The session logs in as root with the password from the subsystem page or from
                // the password dialog.
                Tinyftp tinyftp = new Tinyftp(Frame1.agentip, "root", passwd);

                // A failed connect asks the user: Yes exits the program, No closes the session and
                // tries again. The loop therefore ends only on success or exit.
                while (!tinyftp.connect()) {
                    if (JOptionPane.showConfirmDialog(null,
                            Frame1.this.getProperty("install_msg_16"),
                            Frame1.this.getProperty("MsgError"),
                            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        System.exit(0);
                    }
                    tinyftp.close();
                }

                ZipEntry nextEntry;
                while ( ( nextEntry = zipfileinstream.getNextEntry() ) != null ) {

                    if(progressThread.isInterrupted()){
                        break;
                    }

                    copyThis = false;
                    int i = 0;
                    int j = 0;
                    String fileName = "";

                    // Every name is tried against every path until one pair matches the entry
                    // name, ignoring case. Example: with names configure.jar, configure.htm and
                    // paths sys, gui, entry sys/configure.jar matches the first pair and
                    // copyfilename becomes configure.jar. After the loops, fileName holds the
                    // matched name, which the index.jnlp test further down relies on.
                    for (i = 0; i < filename.size(); i++) {
                        fileName = (String)filename.get(i);
                        for (j = 0; j < path.size(); j++) {
                            if (fileName.endsWith("/*")) {
                                continue;
                            }
                            if (!nextEntry.isDirectory()) {
                                long size = nextEntry.getSize();
                                // Entries without a recorded size are skipped, because the read
                                // loop below stops on the size and divides by it.
                                if (size == -1) {
                                    continue;
                                }

                                if (nextEntry.getName().
                                    equalsIgnoreCase( path.get(j) +
                                        "/" + filename.get(i))) {
                                    copyfilename = nextEntry.getName().replaceFirst( path.get(j) +
                        							"/", "" );
                                    copyThis = true;
                                    break;
                                }
                            }
                        }

                        if (copyThis) {
                            break;
                        }
                    }

                    if (!copyThis) {
                        continue;
                    }

                    if(passwd.length() == 0){
                        passwd = " ";
                    }

                    labInstallStatus.setText(Frame1.this.getProperty("install_msg_17").replaceAll("#FILE#", copyfilename));
                    pbarInstall.setValue(0);
                    pbarInstall.setString("0%");

                    if (!tinyftp.uploadfile(copyfilename)) {
                        if (JOptionPane.
                            showConfirmDialog(null,
                                              Frame1.this.getProperty(
                                "install_msg_18").replaceAll("#FILE#",
                                nextEntry.getName()),
                                              Frame1.this.getProperty(
                                "MsgWarning"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                            System.exit(0);
                        }
                        i--;
                        continue;
                    }

                    // The bytes of the current zip entry go straight from the zip stream to the
                    // data socket, without a temporary file.
                    OutputStream fos = tinyftp.getdatasocksrv().getOutputStream();
                    long size = nextEntry.getSize();
                    byte buffer[] = new byte[10240];
                    long offset = 0;
                    int chunk;
                    // Reads are capped at 2048 bytes. Once 2048 or fewer bytes remain, the read is
                    // sized to exactly the remainder. Example with a 5000-byte entry: two reads of
                    // 2048 leave 904, the third read asks for 904, offset reaches 5000, and the
                    // completion branch closes the transfer.
                    int readsize = 2048;
                    while ( (chunk = zipfileinstream.read(buffer, 0, readsize)) != -1) {
                        offset += chunk;
                        if(size-offset <= 2048){
                            readsize = (int)(size-offset);
                        }
                        else{
                            readsize = 2048;
                        }
                        pbarInstall.setString(Integer.toString((int) (100L*offset / size)) + "%");
                        pbarInstall.setValue((int) (100L*offset / size));
                        int sizeWrite = chunk;

                        // index.jnlp is rewritten chunk by chunk, from the bytes just read: "#HOST#"
                        // becomes the agent address and "#URL#" the URL setting. The length written
                        // is the length of the rewritten text, so the uploaded file can differ in
                        // size from the entry.
                        if (fileName.equals("index.jnlp")) {
                            String tmp = new String(buffer, 0, chunk);
                            tmp = tmp.replaceAll("#HOST#", Frame1.agentip).replaceAll("#URL#", Frame1.this.getSets("URL"));
                            byte[] tmpBuf = tmp.getBytes();
                            buffer = new byte[buffer.length];
                            System.arraycopy(tmpBuf, 0, buffer, 0, tmpBuf.length);
                            sizeWrite = tmpBuf.length;
                        }
                        fos.write(buffer, 0, sizeWrite);
                        fos.flush();

                        // Completion is detected by byte count rather than by end of stream. The
                        // data socket is closed, closedata is called, and after a 500 ms pause
                        // checkfinished reports whether the server accepted the file. Yes in the
                        // failure dialog exits the program.
                        if (offset == size) {
                            pbarInstall.setValue(100);
                            pbarInstall.setString("100%");
                            fos.close();
                            fos = null;
                            buffer = null;
                            tinyftp.closedata();
                            try {
                                Thread.sleep(500);
                            }
                            catch (InterruptedException ex) {
                                Thread.currentThread().interrupt();
                            }
                            if (!tinyftp.checkfinished()) {
                                if (JOptionPane.
                                    showConfirmDialog(null,
                                                      Frame1.this.getProperty(
                                    "install_msg_18").replaceAll("#FILE#",
                                    (String)filename.get(i)),
                                                      "Warning Message Dialog",
                                                      JOptionPane.YES_NO_OPTION) ==
                                    JOptionPane.YES_OPTION) {
                                    System.exit(0);
                                }
                            }
                            break;
                        }

                        // A Stop request closes the data socket and calls stopthread. The check
                        // after the read loop then leaves the entry loop as well.
                        if (progressThread.isInterrupted()) {
                            fos.close();
                            fos = null;
                            buffer = null;
                            tinyftp.closedata();
                            stopthread();
                            break;
                        }
                    }

                    if (progressThread.isInterrupted()) {
                        stopthread();
                        break;
                    }
                }

                // customize.sets from the working directory is sent after the component files,
                // through the same announce, stream, close and check sequence. Errors in this part
                // are only printed and do not change the true result.
                String localname = "customize.sets";
                if (new File(localname).isFile()) {
                    try {
                        FileInputStream fin = new FileInputStream(localname);
                        if (!tinyftp.uploadfile(localname)) {
                            if (JOptionPane.
                                showConfirmDialog(null,
                                                  Frame1.this.getProperty(
                                "install_msg_18").replaceAll("#FILE#",
                                localname),
                                                  Frame1.this.getProperty(
                                "MsgWarning"),
                                                  JOptionPane.
                                                  YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                                System.exit(0);
                            }
                        }
                        labInstallStatus.setText(Frame1.this.
                                                 getProperty("install_msg_17").
                                                 replaceAll("#FILE#",
                                localname));
                        OutputStream fos = tinyftp.getdatasocksrv().getOutputStream();
                        long size = new File(localname).length();
                        byte buffer[] = new byte[10240];
                        int chunk;
                        long offset = 0;
                        int readsize = 2048;
                        while ( (chunk = fin.read(buffer, 0, readsize)) != -1) {
                            offset += chunk;
                            if(size-offset <= 2048){
                                readsize = (int)(size-offset);
                            }
                            else{
                                readsize = 2048;
                            }
                            pbarInstall.setString(Integer.toString( (int) (100L * offset / size)) + "%");
                            pbarInstall.setValue( (int) (100L * offset / size));
                            fos.write(buffer, 0, chunk);
                            fos.flush();

                            if (offset == size) {
                                pbarInstall.setValue(100);
                                pbarInstall.setString("100%");
                                fos.close();
                                fos = null;
                                buffer = null;
                                tinyftp.closedata();
                                if (!tinyftp.checkfinished()) {
                                    if (JOptionPane.showConfirmDialog(null, Frame1.this.getProperty("install_msg_18").replaceAll("#FILE#", localname), Frame1.this.getProperty("MsgWarning"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                                        System.exit(0);
                                    }
                                }
                                break;
                            }

                            if (progressThread.isInterrupted()) {
                                stopthread();
                                break;
                            }

                        }
                        fin.close();
                        // The other-data setting names a zip whose files are uploaded one by one.
                        // not-defined is the marker getSets returns for an absent setting.
                        String helpfile = Frame1.this.getSets("other-data");
                        if (!helpfile.equals("not-defined")&&new File(helpfile).exists()) {

                            copyFromZipFile(helpfile, tinyftp);
                        }
                    }
                    catch (Exception e) {
                        System.err.println("Tool::copyCustomeFile-Exception");
                        e.printStackTrace();
                    }
                }
                // The zip input stream is closed in the finally block on every path, including the
                // false return.
                tinyftp.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    if (zipfileinstream != null) zipfileinstream.close();
                } catch (IOException e) {
                }
            }
        }

        /**
         * Writes a one-line launcher script that changes to the install directory and starts java
         * from jvmdir in the background, with exestr as arguments. destination ends with a
         * separator, so the script path built with an extra separator and the path used for chmod
         * and the F log line name the same file.
         */
        void generateExeSh(String filename, String jvmdir, String exestr) {
            try {
                BufferedWriter output =
                        new BufferedWriter(new FileWriter(destination + File.separator + filename));
                output.write("cd \"" + destination + "\";");
                // Off Windows, exestr already uses ':' between class path entries, because
                // installcomponentslist swapped every ';'.
                output.write("\"" + jvmdir + File.separator + "bin" + File.separator + "java\" " + exestr + " > /dev/null 2>&1 &");
                output.flush();
                output.close();

                nativeinstall("chmod +rx \"" + destination + filename + "\"");
            } catch (IOException e) {
            }
            try {
                uninstallfile.write("F " + destination + filename);
                uninstallfile.newLine();
                uninstallfile.flush();
            } catch (IOException e) {
            }

        }

        /**
         * Writes a startup-item style script that sources /etc/rc.common, defines StartService,
         * StopService and RestartService, and ends with RunService on its first argument. jvmdir
         * here is the java command itself, since the caller passes /usr/bin/java. StopService
         * kills every java process whose ps line contains jarName. The script is logged as an F
         * line even when writing failed.
         */
        void generateMacServiceSh(String servicePath, String jvmdir, String exestr, String targetDir, String jarName, String serviceName) {
            StringBuffer shell = new StringBuffer();
            shell.append("#!/bin/sh" + "\n\n");
            shell.append("##" + "\n");
            shell.append("# " + serviceName + "\n");
            shell.append("##" + "\n");

            shell.append(". /etc/rc.common" + "\n\n");

            shell.append("StartService ()" + "\n");
            shell.append("{" + "\n");
            shell.append("    ConsoleMessage \"Starting " + serviceName + "\"" + "\n");
            shell.append("    cd \"" + targetDir + "\"" + "\n");
            shell.append("    " + jvmdir + " " + exestr + " " + jarName + " > /dev/null 2>&1 &" + "\n");
            shell.append("}" + "\n\n");

            shell.append("StopService ()" + "\n");
            shell.append("{" + "\n");
            shell.append("    ConsoleMessage \"Stopping " + serviceName + "\"" + "\n");
            shell.append("    kill -9 `ps -ax | grep java | grep " + jarName + " | awk '{print $1}'`" + "\n");
            shell.append("}" + "\n\n");

            shell.append("RestartService ()" + "\n");
            shell.append("{" + "\n");
            shell.append("    ConsoleMessage \"Restarting " + serviceName + "\"" + "\n");
            shell.append("    StopService" + "\n");
            shell.append("    StartService" + "\n");
            shell.append("}" + "\n");

            shell.append("RunService \"$1\"" + "\n");

            try {
                BufferedWriter output =
                    new BufferedWriter(new FileWriter(servicePath));
                output.write(shell.toString());
                output.flush();
                output.close();
                nativeinstall("chmod +775 \"" + servicePath + "\"");
            }
            catch (Exception ex) {
            }
            try {
                uninstallfile.write("F " + servicePath);
                uninstallfile.newLine();
                uninstallfile.flush();
            }
            catch (IOException ex) {
            }
        }

        /**
         * Writes a start|stop|restart script into targetDir. LD_LIBRARY_PATH is set to targetDir
         * so native libraries installed beside the jar can be found. start runs java in the
         * background. stop kills with signal 9 every process whose ps -ef line contains both java
         * and jarName, taking the PID from column two. restart runs stop, then start.
         */
        void generateServiceSh(String filename, String jvmdir, String exestr, String targetDir, String jarName) {
            try {
                String startCmd = "cd \"" + targetDir + "\";\"" + jvmdir + File.separator + "bin" + File.separator + "java\" " + exestr + " > /dev/null 2>&1 &" + "\n";
                String stopCmd = "kill -9 `ps -ef | grep java | grep \"" + jarName + "\" | awk '{print $2}'` > /dev/null 2>&1" + "\n";

                BufferedWriter output =
                        new BufferedWriter(new FileWriter(targetDir + File.separator + filename));
                output.write("#!/bin/sh" + "\n");
                output.write("LD_LIBRARY_PATH=\"" + targetDir + "\"" + "\n");
                output.write("export LD_LIBRARY_PATH" + "\n");
                output.write("if [ \"$1\" = \"start\" ] ; then" + "\n");
                output.write(startCmd);
                output.write("echo \"$0 starting\"" + "\n");
                output.write("elif [ \"$1\" = \"stop\" ]; then" + "\n");
                output.write(stopCmd);
                output.write("echo \"$0 stoping\"" + "\n");
                output.write("elif [ \"$1\" = \"restart\" ]; then" + "\n");
                output.write(stopCmd);
                output.write(startCmd);
                output.write("echo \"$0 restarting\"" + "\n");
                output.write("else" + "\n");
                output.write("echo \"$0 {start|stop|restart}\"" + "\n");
                output.write("fi" + "\n");

                output.flush();
                output.close();

                nativeinstall("chmod +rx \"" + targetDir + File.separator + filename + "\"");
            } catch (IOException e) {
            }
            try {
                uninstallfile.write("F " + targetDir + File.separator + filename);
                uninstallfile.newLine();
                uninstallfile.flush();
            } catch (IOException e) {
            }
        }

        /**
         * Thin wrapper. Callers treat an empty string as a missing value, as in the JRE version
         * check.
         */
        String getRegistryValue(InforTrend_2 myinfortrend, String SubKey, String valuename) {
            return myinfortrend.GetValue(SubKey, valuename);
        }

        /**
         * Host and centralized install, in this order: stop agents so their files can be replaced;
         * extract each ticked component from data.zip; copy customer files; write cfg/agent.ini
         * and, for the centralized type, bin/redundant.ini; register shortcuts, services or boot
         * scripts for the OS; switch the UI to its finished state. Interrupt checks between steps
         * lead to stopthread and a return.
         */
        public void installhost() {
            System.out.println("stop all agents");
            InforTrend_2 myinfortrend = null;
            if (installfiles.localOsName.startsWith("WIN")) {
                myinfortrend = new InforTrend_2();
                myinfortrend.DoStopSvc("RAID-Agent");
                myinfortrend.DoStopSvc("Root-Agent");
            }
            else if (installfiles.localOsName.startsWith("LINUX")) {
                nativeinstall("/etc/rc.d/rc3.d/S101raidagent stop");
                nativeinstall("/etc/rc.d/rc3.d/S101rootagent stop");
            }
            else if (installfiles.localOsName.startsWith("SUNOS")) {
                nativeinstall("/etc/rc3.d/S101raidagent stop");
                nativeinstall("/etc/rc3.d/S101rootagent stop");
            }
            else if (installfiles.localOsName.startsWith("MAC OS X")) {
                nativeinstall("SystemStarter stop RootAgent");
            }

            // Each selected row is matched back to its component index by comparing the row text
            // with the display name, which is the settings value of which[k], or which[k] itself
            // when that has none, as initcomponents labels the row. A row with no match is skipped.
            for (int j = 0; j < installitem; j++) {
                int whichitem = -1;

                if (ifinstall[j]) {
                    try {
                        // data.zip is reopened for every ticked row and scanned from its first
                        // entry, since a ZipInputStream can only move forward. If the file is
                        // missing and the user answers No, the stream stays null; its first use
                        // below throws, and the outer catch turns that into a return from
                        // installhost.
                        ZipInputStream zipfileinstream = null;
                        try {
                            File zipfile = new File(zipfiledir);
                            filesize = zipfile.length();
                            zipfileinstream = new ZipInputStream(new FileInputStream(zipfile));
                        } catch (FileNotFoundException fe) {
                            if (JOptionPane.
                                showConfirmDialog(null,
                                                  Frame1.this.getProperty(
                                    "install_msg_19"),
                                                  Frame1.this.getProperty(
                                    "MsgWarning"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                                System.exit(0);
                            }
                        }


                        for (whichitem = 0;
                             whichitem < installfiles.which.length;whichitem++) {
                            String rowName = Frame1.this.getSets(installfiles.which[whichitem]);
                            if (rowName.equals("not-defined")) {
                                rowName = installfiles.which[whichitem];
                            }
                            if (rowName.compareTo(ifinstalltxt[j]) == 0) {
                                break;
                            }
                        }
                        if (whichitem >= installfiles.which.length) {
                            zipfileinstream.close();
                            continue;
                        }

                        // select records what was installed. The registration steps later test
                        // select[0] to select[3] rather than the checkbox rows.
                        installfiles.select[whichitem] = true;

                        // Index 5 is the Sun/Solaris/AIX-Drivers component; installdrive makes the
                        // SunOS branch install the dasc driver.
                        if(whichitem==5){
                          installdrive = true;
                        }

                        String name = Frame1.this.getSets(ifinstalltxt[j]);

                        if (name.equals("not-defined")) {
                            labInstallComponent.setText(ifinstalltxt[j]);
                        }
                        else {
                            labInstallComponent.setText(name);
                        }
                        pbarInstall.setValue(0);
                        pbarInstall.setString("0%");
                        // progressnumber restarts for each component. The bar shows the compressed
                        // bytes of all entries walked so far over the archive's file length, since
                        // each component walks the whole archive. Example: in a 10 MB archive,
                        // after entries of 2.5 MB compressed size the bar reads 25%. Headers are
                        // not counted, so the explicit 100% below completes it.
                        progressnumber = 0;

                        ZipEntry nextEntry;
                        while ( ( nextEntry = zipfileinstream.getNextEntry() ) != null ) {
                            if(progressThread.isInterrupted()){
                                break;
                            }

                            labInstallStatus.setText(Frame1.this.getProperty("install_msg_20").replaceAll("#N#", nextEntry.getName()).replaceAll("#S#", String.valueOf(nextEntry.getSize())).replaceAll("#T#", DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT).format(new Date(nextEntry.getTime()))));
                            labInstallStatus.repaint();

                            if (!nextEntry.isDirectory()) {
                                long size = nextEntry.getSize();
                                if (size != -1) {
                                    // Only entries inside this component's archive folder, such as
                                    // gui or agents/win, are compared with its file list; all
                                    // others just advance the progress.
                                    if ( nextEntry.getName().
                                            startsWith(
                                            installfiles.dir[whichitem])) {

                                        for (int i = 0;
                                             i <
                                             installfiles.whichcontent[whichitem].
                                             length; i++) {
                                            String fileName =
                                                installfiles.whichcontent[
                                                whichitem][i];
                                            FileOutputStream fos;
                                            byte buffer[];
                                            long offset;
                                            long l;
                                            if (fileName.endsWith("/*")) {
                                                String destDir =
                                                    fileName.substring(0,
                                                    fileName.indexOf("/*"));
                                                String entryName =
                                                    nextEntry.getName();
                                                String matchPattern =
                                                    installfiles.dir[whichitem] +
                                                    "/" + destDir + "/";
                                                if (entryName.
                                                        startsWith(matchPattern)) {
                                                    String myName =
                                                            entryName.substring(
                                                           matchPattern.length());
                                                    if (myName.indexOf('/') >=
                                                        0) {
                                                        myName = myName.replace(
                                                                '/',
                                                                File.
                                                                separatorChar);
                                                    }
                                                    String fullFileName =
                                                            destination +
                                                            destDir +
                                                            File.separator +
                                                                   myName;
                                                    if (installfiles.
                                                            txtInstallDir[
                                                            whichitem].length() >
                                                            0) {
                                                        // Only one folder level is made here; the mkdirs on
                                                        // the parent below creates any levels still missing.
                                                        File installdirfile =
                                                                new File(
                                                                destination +
                                                                destDir +
                                                                File.separator +
                                                                installfiles.
                                                                txtInstallDir[
                                                                whichitem]);
                                                        if (!installdirfile.
                                                                exists()) {
                                                            installdirfile.
                                                                    mkdir();
                                                        }
                                                        fullFileName =
                                                                destination +
                                                                destDir +
                                                                File.separator +
                                                                installfiles.
                                                                txtInstallDir[
                                                                whichitem] +
                                                                File.separator +
                                                                myName;
                                                    }
                                                    // Targets that resolve outside the install directory
                                                    // are skipped.
                                                    if (!isInsideDirectory(
                                                            new File(
                                                            destination),
                                                            new File(
                                                            fullFileName))) {
                                                        continue;
                                                    }
                                                    // The parent is cut at the last separator, and
                                                    // mkdirs creates the whole chain of folders for
                                                    // nested entries.
                                                    String parent =
                                                            fullFileName.
                                                            substring(
                                                            0,
                                                            fullFileName.
                                                            lastIndexOf(File.
                                                            separator));
                                                    File destDirFile = new File(
                                                            parent);
                                                    if (!destDirFile.exists()) {
                                                        destDirFile.
                                                                mkdirs();
                                                    }
                                                    destDirFile = null;
                                                    parent = null;

                                                    // The F line is written before the file itself, so a
                                                    // file whose write fails later is still listed for
                                                    // removal.
                                                    try {
                                                        uninstallfile.
                                                                write("F " +
                                                                fullFileName);
                                                        uninstallfile.
                                                                newLine();
                                                        uninstallfile.
                                                                flush();
                                                    } catch (IOException e) {
                                                    }

                                                    // indexOf <= 0 holds when agent is absent from the
                                                    // path or begins it. An existing file whose path
                                                    // contains agent anywhere else is left as it is
                                                    // across a reinstall; every other file is
                                                    // overwritten.
                                                    if (!new File(fullFileName).
                                                            exists() ||
                                                            fullFileName.
                                                            indexOf("agent") <=
                                                            0) {
                                                        fos =
                                                                new FileOutputStream
                                                                (fullFileName);
                                                        // The whole entry is read into one buffer of its
                                                        // size and written in a single call once offset
                                                        // reaches size, so memory use matches the largest
                                                        // entry.
                                                        buffer = new
                                                                byte[(int)size];
                                                        offset = 0;
                                                        while ( (l = zipfileinstream.
                                                                 read(buffer,
                                                                 (int)offset,
                                                                 (int) (size -
                                                                offset))) !=
                                                               -1) {
                                                            offset += l;
                                                            if (offset == size) {
                                                                fos.write(
                                                                        buffer,
                                                                        0,
                                                                        buffer.
                                                                        length);
                                                                fos.close();
                                                                fos = null;
                                                                destDirFile =
                                                                        null;
                                                                fullFileName =
                                                                        null;
                                                                myName = null;
                                                                matchPattern =
                                                                        null;
                                                                entryName =
                                                                        null;
                                                                destDir = null;
                                                                buffer = null;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            else if (nextEntry.getName().
                                                    equalsIgnoreCase(installfiles.
                                                    dir[whichitem] + "/" +
                                                    fileName)) {

                                                String fullFileName =
                                                        destination + fileName;
                                                if (installfiles.
                                                        txtInstallDir[
                                                        whichitem].length() >
                                                        0) {
                                                    // destination already ends with a separator, so the
                                                    // doubled separator here names the same folder as
                                                    // the fullFileName built below.
                                                    File installdirfile =
                                                            new File(destination +
                                                            File.separator +
                                                            installfiles.
                                                            txtInstallDir[
                                                            whichitem]);
                                                    if (!installdirfile.exists()) {
                                                        installdirfile.mkdir();
                                                    }
                                                    fullFileName =
                                                            destination +
                                                            installfiles.
                                                            txtInstallDir[
                                                            whichitem] +
                                                            File.separator +
                                                            fileName;
                                                }

                                                try {
                                                    uninstallfile.write("F " +
                                                            fullFileName);
                                                    uninstallfile.newLine();
                                                    uninstallfile.flush();
                                                } catch (IOException e) {
                                                }

                                                // Unlike the folder branch, exact-name files are
                                                // always overwritten, whether or not they exist.
                                                fos = new FileOutputStream(
                                                        fullFileName);
                                                buffer = new byte[ (int)size];
                                                offset = 0;
                                                while ( (l = zipfileinstream.
                                                         read(buffer,
                                                     (int)offset,
                                                     (int) (size -
                                                            offset))) !=
                                                        -1) {
                                                    offset += l;
                                                    if (offset == size) {
                                                        fos.write(buffer, 0,
                                                                buffer.length);
                                                        fos.close();
                                                        fos = null;
                                                        buffer = null;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Progress counts every entry walked, matched or not.
                            progressnumber += nextEntry.getCompressedSize();
                            pbarInstall.setValue((int) (progressnumber * 100 /
                                                        filesize));
                            pbarInstall.setString(Integer.toString( (int) (progressnumber * 100 / filesize)) + "%");
                        }
                        // After a Stop the bar keeps its partial value; otherwise it is set to
                        // 100% for this component.
                        if (!progressThread.isInterrupted()) {
                            pbarInstall.setValue(100);
                            pbarInstall.setString("100%");
                        }

                        zipfileinstream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.err.println(
                            "Tool::copyFromZipFile-Exception" +
                            e.toString());
                        // Any exception while extracting a component ends installhost at once;
                        // later components and all registration steps are skipped.
                        return;
                    }
                }
                // Checked once per row, so a Stop during a long scan takes effect after the break
                // out of the entry loop.
                if(progressThread.isInterrupted()){
                  stopthread();
                  return ;
                }
            }

            String fname = null;
            String localname = null;
            // Customer files are copied only when customize.sets exists in the working directory.
            // The list holds the logo path from the settings plus fixed ini names. Any missing one
            // is skipped; each copied one goes to destination + the same relative name and is
            // logged as an F line.
            if (new File("customize.sets").isFile()) {
                String[] customFiles = {Frame1.this.getSets("logo-pic"), "customize.sets",
                    "RaidHelp.ini", "custom.ini", "image.ini", "help.ini"};
                try {
                    for (int i = 0; i < customFiles.length; i++) {
                        if (!new File(customFiles[i]).isFile()) {
                            continue;
                        }
                        fname = destination + customFiles[i];
                        localname = customFiles[i];
                        FileOutputStream fout = new FileOutputStream(fname);
                        FileInputStream fin = new FileInputStream(localname);
                        uninstallfile.write("F " + fname);
                        uninstallfile.newLine();
                        uninstallfile.flush();
                        byte buffer[] = new byte[1024];
                        int count = 0;
                        while ( (count = fin.read(buffer)) != -1) {
                            fout.write(buffer, 0, count);
                        }
                        fin.close();
                        fout.close();
                    }
                    String helpfile = Frame1.this.getSets("other-data");
                    if (!helpfile.equals("not-defined") && new File(helpfile).exists()) {
                        copyFromZipFile(helpfile, destination + File.separator, uninstallfile);
                    }
                    // The RAIDWatch-help archive replaces destination/help: the existing folder is
                    // deleted first, then the archive is extracted into it.
                    helpfile = Frame1.this.getSets("RAIDWatch-help");
                    File dir = new File(destination + "help");
                    if (!helpfile.equals("not-defined") && new File(helpfile).exists()) {
                        deleteFiles(dir);
                        copyFromZipFile(helpfile, destination + "help" + File.separator, uninstallfile);
                    }
                    // The icon-files archive is extracted into the root of the install directory.
                    String iconfiles = Frame1.this.getSets("icon-files");
                    if (!iconfiles.equals("not-defined") && new File(iconfiles).exists()) {
                        copyFromZipFile(iconfiles, destination, uninstallfile);
                    }
                }
                catch (Exception e) {
                    System.err.println("Tool::copyCustomeFile-Exception" + e.toString());
                }
            }
            pbarInstall.setVisible(false);

            if(progressThread.isInterrupted()){
              stopthread();
              return ;
            }

            labInstallComponent.setText(Frame1.this.getProperty(
                    "install_msg_21"));
            labInstallStatus.setText(Frame1.this.getProperty("install_msg_22"));
            delay(500);
            try {
                String hostName = "";

                File cfgDir = new File(destination + File.separator + "cfg");
                cfgDir.mkdir();

                try {
                    InetAddress i = InetAddress.getLocalHost();
                    hostName = i.getHostAddress();
                }
                catch (UnknownHostException uhe) {
                    hostName = "127.0.0.1";
                }

                if (hostName.length() == 0 || hostName.length() > 15) {
                    hostName = "127.0.0.1";
                }

                System.out.println("host " + hostName);
                // agent.ini is created only when absent, so an existing configuration survives a
                // reinstall; this step adds no uninstall line for it.
                if (!new File(destination + File.separator + "cfg" + File.separator + "agent.ini").exists()) {
                    new File(destination + File.separator + "cfg" + File.separator + "agent.ini").createNewFile();
                    IniFile cfgfile = new IniFile(destination + File.separator + "cfg" + File.separator + "agent.ini");
                    cfgfile.WritePrivateProfileString("PRIMARY", null, null);
                    cfgfile.WritePrivateProfileString("PRIMARY", "IPADDR",
                                                      hostName);
                    cfgfile.WritePrivateProfileString("PRIMARY", "PORT",
                                                      "58632");
                    cfgfile.WritePrivateProfileString("PRIMARY", "HOST1",
                            hostName + ", 58633");
                    cfgfile.WritePrivateProfileString("SECONDARY", "PORT",
                            "58633");
                    cfgfile.WritePrivateProfileString("SECONDARY",
                            "EVENT_POLL_TIME", "10");
                    cfgfile.save();
                }

                // redundant.ini is written only for the centralized type, and setLength(0) clears
                // an older file first. ENABLE is 0 for the single choice and 1 otherwise. As
                // master, REDUNDANCY1 is this host and REDUNDANCY2 is the text of txtCmSip. As
                // slave, REDUNDANCY2 is this host and REDUNDANCY1 is the text of txtCmMip. For
                // single, both are empty.
                if (Frame1.this.rbutCentral.isSelected()) {
                    String fPath = destination + File.separator + "bin" + File.separator + "redundant.ini";
                    new File(fPath).createNewFile();

                    RandomAccessFile file = new RandomAccessFile(fPath, "rw");
                    file.setLength(0);
                    if (Frame1.this.rbutCmSingle.isSelected()) {
                        // writeBytes writes the low byte of each char, which is enough for these
                        // ASCII keys and dotted addresses.
                        file.writeBytes("ENABLE=0" + IniFile.EOL);
                    }
                    else {
                        file.writeBytes("ENABLE=1" + IniFile.EOL);
                    }
                    file.writeBytes("RESTART_MODE=0" + IniFile.EOL);
                    file.writeBytes("REDUNDANCY_PORT=58635" + IniFile.EOL);
                    file.writeBytes("REDUNDANCY_CONN_TIMEOUT_TIMES=1" + IniFile.EOL);
                    file.writeBytes("REDUNDANCY_CFG_SYNC_SEC=300" + IniFile.EOL);
                    if (Frame1.this.rbutCmMaster.isSelected()) {
                        file.writeBytes("REDUNDANCY2=" + Frame1.this.txtCmSip.getText() + IniFile.EOL);
                        file.writeBytes("REDUNDANCY1=" + hostName + IniFile.EOL);
                    }
                    else if (Frame1.this.rbutCmSlave.isSelected()) {
                        file.writeBytes("REDUNDANCY2=" + hostName + IniFile.EOL);
                        file.writeBytes("REDUNDANCY1=" + Frame1.this.txtCmMip.getText() + IniFile.EOL);
                    }
                    else {
                        file.writeBytes("REDUNDANCY2=" + IniFile.EOL);
                        file.writeBytes("REDUNDANCY1=" + IniFile.EOL);
                    }
                    file.close();
                }
            }
            catch (IOException e) {
                System.out.println("can't create cfg directory or agent.ini file");
            }

            // evtmsg.conf ships in bin and is moved to cfg. renameTo returns false without an
            // exception if the file is absent or the move fails.
            File evtmsgfile = new File(destination + File.separator +
                                       "bin" + File.separator + "evtmsg.conf");
            evtmsgfile.renameTo(new File(destination + File.separator +
                                         "cfg" + File.separator + "evtmsg.conf"));

            if(progressThread.isInterrupted()){
              stopthread();
              return ;
            }

            labInstallStatus.setText(Frame1.this.getProperty("install_msg_23"));
            delay(500);
            // create links, services and registry entries
            if (installfiles.localOsName.startsWith("WIN")) {
				// Agents are stopped again right before the Windows registration steps that
				// replace their services.
				myinfortrend = new InforTrend_2();
				System.out.println("stop all agents");
				myinfortrend.DoStopSvc("RAID-Agent");
				myinfortrend.DoStopSvc("Root-Agent");
				copyfile(destination + "bin" + File.separator +
						 "IFTNative.dll",
						 System.getProperty("user.dir") + File.separator +
						 "IFTNative.dll");
				// Shortcut folders are read from the machine-wide Shell Folders key, so links go
				// to the common desktop and common programs menu.
				String desktopdir =
						  getRegistryValue(myinfortrend,
										   "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders",
										   "Common Desktop");
				String startmenudir =
						  getRegistryValue(myinfortrend,
										   "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders",
										   "Common Programs");
				String windowsdir = myinfortrend.WindowsDirectory();
				// The JRE's CurrentVersion is used to find its JavaHome below. The install stops
				// with an error when it is empty and component 0 or 1 is selected.
				String jvmver =
						  getRegistryValue(myinfortrend,
										   "SOFTWARE\\JavaSoft\\Java Runtime Environment",
										   "CurrentVersion");
				if (jvmver.length() == 0 &&
					(installfiles.select[0] || installfiles.select[1])) {
					System.out.println("java runtime machine not found");
					JOptionPane.showMessageDialog(null,
								   Frame1.this.getProperty("install_msg_24"),
								   Frame1.this.getProperty("MsgWarning"),
												  JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				}

				// jvmdir is JavaHome + \bin\javaw.exe. It serves as the shortcut target and in the
				// UninstallString.
				String jvmdir =
						getRegistryValue(myinfortrend,  "SOFTWARE\\JavaSoft\\Java Runtime Environment\\" +jvmver, "JavaHome") + "\\bin\\javaw.exe";
				if (jvmdir.length() == 0 && (installfiles.select[0] || installfiles.select[1])) {
					System.out.println("java runtime machine not found");
					JOptionPane.showMessageDialog(null,  Frame1.this.getProperty("install_msg_24"),
								   Frame1.this.getProperty("MsgWarning"),
												  JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				}

                if(progressThread.isInterrupted()){
                  stopthread();
                  return ;
                }

				// itemIndex takes 0, then 3, so desktop shortcuts are made only for RAID-Watch and
				// Configuration-Client, the two items with exestr and icon settings.
				for (int itemIndex = 0; itemIndex < 4; itemIndex += 3) {
					if (installfiles.select[itemIndex]) {
						createdesktopLink(Frame1.this.getSets(installfiles.which[itemIndex]),
										  jvmdir, myinfortrend, desktopdir,
										  installfiles.exestr[itemIndex],
										  Frame1.this.getSets(installfiles.iconstr[itemIndex]));
						if(progressThread.isInterrupted()){
							stopthread();
							return ;
						}
					}
				}

				// The program-menu folder must exist before links are created inside it; mkdir
				// leaves an existing folder alone.
				File createStartDir = new File(startmenudir + "\\" + installfolder);
				createStartDir.mkdir();

				if(progressThread.isInterrupted()){
					stopthread();
					return ;
				}

				// The uninstall shortcut is always created and runs uninstallshield.jar with javaw
				// from the install directory.
				createstartmenuLink(Frame1.this.getSets("Uninstall"), jvmdir,
						myinfortrend, startmenudir,  "-jar uninstallshield.jar", Frame1.this.getSets("Uninstall-icon"));

				if(progressThread.isInterrupted()){
					stopthread();
					return ;
				}


				for (int itemIndex = 0; itemIndex < 4; itemIndex += 3) {
					if (installfiles.select[itemIndex]) {
						createstartmenuLink(Frame1.this.getSets(installfiles.which[itemIndex]),
								jvmdir,  myinfortrend,
											startmenudir,  installfiles.exestr[itemIndex],
											Frame1.this.getSets(installfiles.iconstr[itemIndex]));

						if(progressThread.isInterrupted()){
							stopthread();
							return ;
						}
					}
				}

				// InstallPath under this key records the destination, including its trailing
				// separator.
				if (!CreateRegistryKey(myinfortrend,
									   "SOFTWARE\\Infortrend")) {
					System.out.println("create key failed");
				}
				try {
					uninstallfile.write("K SOFTWARE\\Infortrend");
					uninstallfile.newLine();
					uninstallfile.flush();
				} catch (IOException e) {
				}
				if (!setRegistryValue(myinfortrend, "SOFTWARE\\Infortrend",
									  "InstallPath", destination)) {
					System.out.println("set key value failed");
				}

                if(progressThread.isInterrupted()){
					  stopthread();
					  return ;
				}

				try {
					uninstallfile.write("K SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Infortrend");
					uninstallfile.newLine();
					uninstallfile.flush();
				} catch (IOException e) {
				}
				if (!CreateRegistryKey(myinfortrend,
									   "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Infortrend")) {
					System.out.println("create key failed");
				}
				try {
					uninstallfile.write("K SOFTWARE\\Infortrend");
					uninstallfile.newLine();
					uninstallfile.flush();
				} catch (IOException e) {
				}

				// DisplayName and UninstallString under the Uninstall key list the tools among the
				// system's installed programs. The uninstall command runs
				// uninstallshield.Application1 from the jar in the install directory.
				if (!setRegistryValue(myinfortrend, "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Infortrend",
					"DisplayName", Frame1.this.getSets("vendor") + " RAID GUI Tools")) {
					System.out.println("set key value failed");
				}
				if (!setRegistryValue(myinfortrend, "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Infortrend",
					"UninstallString", jvmdir + " -cp \"" + destination + File.separator + "uninstallshield.jar\" uninstallshield.Application1")) {
					System.out.println("set key value failed");
				}

				// The shipped DLLs are copied into the Windows directory, and all three copies are
				// logged for removal.
				copyfile(destination + "IFTNative.dll",
						 windowsdir + File.separator + "IFTNative.dll");
				copyfile(destination + "bin" + File.separator + "IFTNRC.dll",
						 windowsdir + File.separator + "IFTNRC.dll");

				try {
					uninstallfile.write("F " + destination + "IFTNative.dll");
					uninstallfile.newLine();
					uninstallfile.write("F " + windowsdir + File.separator +
										"IFTNative.dll");
					uninstallfile.newLine();
					uninstallfile.write("F " + windowsdir + File.separator +
										"IFTNRC.dll");
					uninstallfile.newLine();
					uninstallfile.flush();
				} catch (IOException e) {
				}

                if(progressThread.isInterrupted()){
                  stopthread();
                  return ;
                }

				// RAID-Agent becomes a Windows service whose program is whichcontent[1][3],
				// JavaService.exe in the Windows file list, inside bin. The Parameters key then
				// gives it: the JRE's RuntimeLib as JVM library; a class path of bin\NewAgent.jar;
				// newagent.Agent.main to start and newagent.AgentKill.main to stop; bin as working
				// directory and search path; raid.log and raid.err for output.
				if (installfiles.select[1]) {
					createservice(installfiles.which[1],
								  installfiles.txtInstallDir[1],
								  installfiles.whichcontent[1][3], myinfortrend);
					if(progressThread.isInterrupted()){
					  stopthread();
					  return ;
					}
					String RegKey = installfiles.which[1];

					if (!CreateRegistryKey(myinfortrend,
										   "SYSTEM\\CurrentControlSet\\Services\\" +
										   RegKey)) {
						System.out.println("create " + RegKey +
										   " key failed");
					}
					if (!CreateRegistryKey(myinfortrend,
										   "SYSTEM\\CurrentControlSet\\Services\\" +
										   RegKey + "\\Parameters")) {
						System.out.println("create " + RegKey +
										   " key failed");
					}

					try {
						uninstallfile.write("K SYSTEM\\CurrentControlSet\\Services\\" + RegKey);
						uninstallfile.newLine();
						uninstallfile.flush();
					} catch (IOException e) {
					}

					// RuntimeLib is read from the same JRE version key that was found above.
					String runtimeLib =
							  getRegistryValue(myinfortrend,
											   "SOFTWARE\\JavaSoft\\Java Runtime Environment\\" +
											   jvmver, "RuntimeLib");
					if (!setRegistryValue(myinfortrend,
										  "SYSTEM\\CurrentControlSet\\Services\\" +
										  RegKey + "\\Parameters",
										  "JVM Library", runtimeLib)) {
						System.out.println("set key value failed");
					}

					if (!setRegistryDWValue(myinfortrend,
											"SYSTEM\\CurrentControlSet\\Services\\" +
											RegKey + "\\Parameters",
											"JVM Option Count", 1)) {
						System.out.println("set key value failed");
					}

					if (!setRegistryValue(myinfortrend,
										  "SYSTEM\\CurrentControlSet\\Services\\" +
										  RegKey + "\\Parameters",
										  "JVM Option Number 0",
										  "-Djava.class.path="+destination+"bin\\NewAgent.jar")) {
						System.out.println("set key value failed");
					}

					if (!setRegistryValue(myinfortrend,
										  "SYSTEM\\CurrentControlSet\\Services\\" +
										  RegKey + "\\Parameters",
										  "Start Class", "newagent.Agent")) {
						System.out.println("set key value failed");
					}
					if (!setRegistryValue(myinfortrend,
										  "SYSTEM\\CurrentControlSet\\Services\\" +
										  RegKey + "\\Parameters",
										  "Start Method", "main")) {
						System.out.println("set key value failed");
					}
					if (!setRegistryDWValue(myinfortrend,
											"SYSTEM\\CurrentControlSet\\Services\\" +
											RegKey + "\\Parameters",
											"Start Param Count", 0)) {
						System.out.println("set key value failed");
					}
					if (!setRegistryValue(myinfortrend,
										  "SYSTEM\\CurrentControlSet\\Services\\" +
										  RegKey + "\\Parameters",
										  "Stop Class", "newagent.AgentKill")) {
						System.out.println("set key value failed");
					}
					if (!setRegistryValue(myinfortrend,
										  "SYSTEM\\CurrentControlSet\\Services\\" +
										  RegKey + "\\Parameters",
										  "Stop Method", "main")) {
						System.out.println("set key value failed");
					}
					if (!setRegistryDWValue(myinfortrend,
											"SYSTEM\\CurrentControlSet\\Services\\" +
											RegKey + "\\Parameters",
											"Stop Param Count", 0)) {
						System.out.println("set key value failed");
					}
					if (!setRegistryValue(myinfortrend,
										  "SYSTEM\\CurrentControlSet\\Services\\" +
										  RegKey + "\\Parameters",
										  "Current Directory",
										  destination + "bin\\")) {
						System.out.println("set key value failed");
					}
					if (!setRegistryValue(myinfortrend,
										  "SYSTEM\\CurrentControlSet\\Services\\" +
										  RegKey + "\\Parameters",
										  "Path", destination + "bin\\")) {
						System.out.println("set key value failed");
					}

					if (!setRegistryValue(myinfortrend,
										  "SYSTEM\\CurrentControlSet\\Services\\" +
										  RegKey + "\\Parameters",
										  "System.out File",
										  destination + "bin\\raid.log")) {
						System.out.println("set key value failed");
					}
					if (!setRegistryValue(myinfortrend,
										  "SYSTEM\\CurrentControlSet\\Services\\" +
										  RegKey + "\\Parameters",
										  "System.err File",
										  destination + "bin\\raid.err")) {
						System.out.println("set key value failed");
					}
				}
				// Root-Agent is set up the same way with whichcontent[2][2], again
				// JavaService.exe. It runs Jnpc.jar with the NpcMain class, using main to start
				// and stopJavaService to stop, and writes output to root.log and root.err in bin.
				if (installfiles.select[2]) {
					createservice(installfiles.which[2],
								  installfiles.txtInstallDir[2],
								  installfiles.whichcontent[2][2], myinfortrend);
					if(progressThread.isInterrupted()){
					  stopthread();
					  return ;
					}

					String RegKey = installfiles.which[2];

					if (!CreateRegistryKey(myinfortrend,
										   "SYSTEM\\CurrentControlSet\\Services\\" +
										   RegKey)) {
						System.out.println("create " + RegKey +
										   " key failed");
					}
					if (!CreateRegistryKey(myinfortrend,
										   "SYSTEM\\CurrentControlSet\\Services\\" +
										   RegKey + "\\Parameters")) {
						System.out.println("create " + RegKey +
										   " key failed");
					}

					try {
						uninstallfile.write("K SYSTEM\\CurrentControlSet\\Services\\" + RegKey);
						uninstallfile.newLine();
						uninstallfile.flush();
					} catch (IOException e) {
					}

					String runtimeLib =
							  getRegistryValue(myinfortrend,
											   "SOFTWARE\\JavaSoft\\Java Runtime Environment\\" +
											   jvmver, "RuntimeLib");
					if (!setRegistryValue(myinfortrend,
										  "SYSTEM\\CurrentControlSet\\Services\\" +
										  RegKey + "\\Parameters",
										  "JVM Library", runtimeLib)) {
						System.out.println("set key value failed");
					}

					if (!setRegistryDWValue(myinfortrend,
											"SYSTEM\\CurrentControlSet\\Services\\" +
											RegKey + "\\Parameters",
											"JVM Option Count", 1)) {
						System.out.println("set key value failed");
					}

					if (!setRegistryValue(myinfortrend,
										  "SYSTEM\\CurrentControlSet\\Services\\" +
										  RegKey + "\\Parameters",
										  "JVM Option Number 0",
										  "-Djava.class.path="+destination+"bin\\Jnpc.jar")) {
						System.out.println("set key value failed");
					}

					if (!setRegistryValue(myinfortrend,
										  "SYSTEM\\CurrentControlSet\\Services\\" +
										  RegKey + "\\Parameters",
										  "Start Class",
										  "com.infortrend.Jnpc.NpcMain")) {
						System.out.println("set key value failed");
					}
					if (!setRegistryValue(myinfortrend,
										  "SYSTEM\\CurrentControlSet\\Services\\" +
										  RegKey + "\\Parameters",
										  "Start Method", "main")) {
						System.out.println("set key value failed");
					}
					if (!setRegistryDWValue(myinfortrend,
											"SYSTEM\\CurrentControlSet\\Services\\" +
											RegKey + "\\Parameters",
											"Start Param Count", 0)) {
						System.out.println("set key value failed");
					}
					if (!setRegistryValue(myinfortrend,
										  "SYSTEM\\CurrentControlSet\\Services\\" +
										  RegKey + "\\Parameters",
										  "Stop Class",
										  "com.infortrend.Jnpc.NpcMain")) {
						System.out.println("set key value failed");
					}
					if (!setRegistryValue(myinfortrend,
										  "SYSTEM\\CurrentControlSet\\Services\\" +
										  RegKey + "\\Parameters",
										  "Stop Method", "stopJavaService")) {
						System.out.println("set key value failed");
					}
					if (!setRegistryDWValue(myinfortrend,
											"SYSTEM\\CurrentControlSet\\Services\\" +
											RegKey + "\\Parameters",
											"Stop Param Count", 0)) {
						System.out.println("set key value failed");
					}
					if (!setRegistryValue(myinfortrend,
										  "SYSTEM\\CurrentControlSet\\Services\\" +
										  RegKey + "\\Parameters",
										  "Current Directory",
										  destination + "bin\\")) {
						System.out.println("set key value failed");
					}
					if (!setRegistryValue(myinfortrend,
										  "SYSTEM\\CurrentControlSet\\Services\\" +
										  RegKey + "\\Parameters",
										  "Path", destination + "bin\\")) {
						System.out.println("set key value failed");
					}
					if (!setRegistryValue(myinfortrend,
										  "SYSTEM\\CurrentControlSet\\Services\\" +
										  RegKey + "\\Parameters",
										  "System.out File",
										  destination + "bin\\root.log")) {
						System.out.println("set key value failed");
					}
					if (!setRegistryValue(myinfortrend,
										  "SYSTEM\\CurrentControlSet\\Services\\" +
										  RegKey + "\\Parameters",
										  "System.err File",
										  destination + "bin\\root.err")) {
						System.out.println("set key value failed");
					}
				}

				// Services start in the order Root-Agent, then RAID-Agent: index 2 before 1.
				for (int itemIndex = 2; itemIndex > 0; itemIndex--) {
					if (installfiles.select[itemIndex]) {
						startservice(installfiles.which[itemIndex],
									 myinfortrend);

						if(progressThread.isInterrupted()){
						  stopthread();
						  return ;
						}
					}
				}

			// The uninstall log is closed at the end of the Windows branch, so it is complete on
			// disk for a later replay.
			try {
				uninstallfile.close();
			} catch (IOException e) {
			}
        }
        else if (installfiles.localOsName.startsWith("SUNOS"))
        {
        	// Scripts on SunOS use the java.home of the JVM that runs the installer.
        	String jvmdir = System.getProperty("java.home");

        	if(installfiles.localOsVersion.startsWith("5.7"))
        	{
        		installpatchforsun();
        	}

        	// The driver goes under /usr/kernel/drv, except on SPARC with SunOS 5.8 or 5.9, where
        	// it goes under /kernel/drv.
        	String targetPath = "/usr";
        	if (installfiles.localCpu.compareToIgnoreCase("sparc") == 0 &&
						(installfiles.localOsVersion.startsWith("5.8") ||
        			installfiles.localOsVersion.startsWith("5.9")))
        	{
        		targetPath = "";
        	}

        	// The dasc driver is installed from scratch. rem_drv and the removal of its
        	// devlink.tab line undo an earlier install. Then the binary (into drv for 32 bits,
        	// otherwise drv/sparcv9) and dasc.conf are copied, the devlink line is appended, and
        	// add_drv registers the driver. The log gets an R line running rem_drv plus F lines
        	// for the copied files.
        	if(installdrive)
        	{
          	labInstallStatus.setText(Frame1.this.getProperty("install_msg_36"));
        		nativeinstall("rem_drv dasc");
        		removeentry("/etc/devlink.tab", "name=dasc");
        		delay(500);

        		if(installfiles.CpuBits == 32)
        		{
        			// The quoted install directory inside the source path is unwrapped by the
        			// shell that copyfile uses off Windows.
        			copyfile("\"" + destination + "\"" + File.separator +
        			 "driver" + File.separator + "dasc.ori", targetPath +
        			 "/kernel/drv/dasc");
        		}
				else
				{
					copyfile("\"" + destination + "\"" + File.separator +
        			 "driver" + File.separator + "dasc.ori", targetPath +
        			 "/kernel/drv/sparcv9/dasc");
				}
				delay(500);

          	labInstallStatus.setText(Frame1.this.getProperty("install_msg_25"));
				copyfile("\"" + destination + "\"" + File.separator +
        			 "driver" + File.separator + "dasc.con", targetPath +
        			 "/kernel/drv/dasc.conf");
        		addentry("/etc/devlink.tab", "type=scsi_config;name=dasc;minor=raw\tdasc");

				if(progressThread.isInterrupted())
				{
					stopthread();
					return;
				}
				delay(500);
          	labInstallStatus.setText(Frame1.this.getProperty("install_msg_26"));
        		nativeinstall("add_drv dasc");

			try {
				uninstallfile.write("R rem_drv dasc");
				uninstallfile.newLine();
				if(installfiles.CpuBits == 32)
				{
					uninstallfile.write("F " + targetPath + "/kernel/drv/dasc");
				}
				else
				{
					uninstallfile.write("F " + targetPath + "/kernel/drv/sparcv9/dasc");
				}
				uninstallfile.newLine();
				uninstallfile.write("F " + targetPath + "/kernel/drv/dasc.conf");
				uninstallfile.newLine();
				uninstallfile.flush();
			} catch (IOException e) {
			}

			if(progressThread.isInterrupted())
			{
			  stopthread();
			  return;
			}
        	}

          	// Launcher scripts are written only for the selected GUI components. uninstall.sh is
          	// always written and passes the quoted install directory to the uninstaller.
          	labInstallStatus.setText(Frame1.this.getProperty("install_msg_27"));
			delay(500);

			if (installfiles.select[0]) {
				generateExeSh("raidwatch.sh", jvmdir, installfiles.exestr[0]);
				if(progressThread.isInterrupted())
				{
				  stopthread();
				  return;
				}
			}

			if (installfiles.select[3]) {
				generateExeSh("configuration.sh", jvmdir, installfiles.exestr[3]);
				if(progressThread.isInterrupted())
				{
					stopthread();
					return;
				}
			}

			generateExeSh("uninstall.sh", jvmdir, "-cp uninstallshield.jar uninstallshield.Application1 \""+destination +"\"");
			if(progressThread.isInterrupted())
			{
				stopthread();
				return;
			}

			// RAID-Agent gets a service script in bin, linked from /etc/rc3.d as S101raidagent so
			// it runs at run level 3. The old link is removed first so ln -s does not fail on it,
			// then the script is restarted at once. Root-Agent is handled the same way below.
			if (installfiles.select[1]) {
				generateServiceSh("raid-agent.sh", jvmdir, "-jar newAgent.jar \""+destination +"bin\"", destination + "bin", "newAgent.jar");
				nativeinstall("chmod +rx \"" + destination + "bin" + File.separator + "raid-agent.sh\"");
				nativeinstall("rm /etc/rc3.d/S101raidagent -f");
				nativeinstall("ln -s \"" + destination + "bin" + File.separator + "raid-agent.sh\" /etc/rc3.d/S101raidagent");
				nativeinstall("\"" + destination + "bin" + File.separator + "raid-agent.sh\" restart");
			}

			if (installfiles.select[2]) {
				generateServiceSh("root-agent.sh", jvmdir, "-jar Jnpc.jar \""+destination+"bin\"", destination + "bin", "Jnpc.jar");
				nativeinstall("chmod +rx \"" + destination + "bin" + File.separator + "root-agent.sh\"");
				nativeinstall("rm /etc/rc3.d/S101rootagent -f");
				nativeinstall("ln -s \"" + destination + "bin" + File.separator + "root-agent.sh\" /etc/rc3.d/S101rootagent");
				nativeinstall("\"" + destination + "bin" + File.separator + "root-agent.sh\" restart");
			}
			// Sends signal 1, a hangup, to process 1, init.
			nativeinstall("kill -1 1");

				if(progressThread.isInterrupted()){
					  stopthread();
					  return ;
				}

        }
        else if (installfiles.localOsName.startsWith("AIX")) {
			// AIX copies the driver files and defines the device without checking the driver
			// component. odmadd registers the definition and mkdev creates the dasc device. The R
			// lines come first in the log, so uninstall runs rmdev and odmdelete before deleting
			// the copied files.
			labInstallStatus.setText(Frame1.this.getProperty(
						"install_msg_28"));

					delay(500);

					copyfile("\"" + destination + "\"" + File.separator +
								 "driver" +
								 File.separator + "dasc.ori",
								 "/usr/lib/drivers/dasc");
					copyfile("\"" + destination + "\"" + File.separator +
								 "driver" +
								 File.separator + "cfgdasc.ori",
								 "/usr/lib/methods/cfgdasc");
					copyfile("\"" + destination + "\"" + File.separator +
								 "driver" +
								 File.separator + "dasc.add",
								 "/usr/lib/methods/dasc.add");
					copyfile("\"" + destination + "\"" + File.separator +
								 "driver" +
								 File.separator + "dasc.cat",
								 "/usr/lib/methods/dasc.cat");
					copyfile("\"" + destination + "\"" + File.separator +
								 "driver" +
								 File.separator + "dasc_uty.ori",
								 "/usr/lib/methods/dasc_uty");
					copyfile("\"" + destination + "\"" + File.separator +
								 "driver" +
								 File.separator + "defdasc.ori",
								 "/usr/lib/methods/defdasc");
					copyfile("\"" + destination + "\"" + File.separator +
								 "driver" +
								 File.separator + "readme.ori",
								 "/usr/lib/methods/readme");
					copyfile("\"" + destination + "\"" + File.separator +
								 "driver" +
								 File.separator + "startdas.ori",
								 "/usr/lib/methods/startdas");
					copyfile("\"" + destination + "\"" + File.separator +
								 "driver" +
								 File.separator + "ucfgdasc.ori",
								 "/usr/lib/methods/ucfgdasc");

					labInstallStatus.setText(Frame1.this.getProperty(
								"install_msg_25"));
					delay(500);
					nativeinstall(
						"/usr/bin/odmadd /usr/lib/methods/dasc.add");
					labInstallStatus.setText(Frame1.this.getProperty(
								"install_msg_26"));
					delay(500);

					nativeinstall("/etc/mkdev -c dasc -s node -t dasc");
				try {
					uninstallfile.write("R /etc/rmdev -l -d dasc");
					uninstallfile.newLine();
					uninstallfile.write("R /usr/bin/odmdelete -o dasc");
					uninstallfile.newLine();
					uninstallfile.write("F /usr/lib/drivers/dasc");
					uninstallfile.newLine();
					uninstallfile.write("F /usr/lib/methods/cfgdasc");
					uninstallfile.newLine();
					uninstallfile.write("F /usr/lib/methods/dasc.add");
					uninstallfile.newLine();
					uninstallfile.write("F /usr/lib/methods/dasc.cat");
					uninstallfile.newLine();
					uninstallfile.write("F /usr/lib/methods/dasc_uty");
					uninstallfile.newLine();
					uninstallfile.write("F /usr/lib/methods/defdasc");
					uninstallfile.newLine();
					uninstallfile.write("F /usr/lib/methods/readme");
					uninstallfile.newLine();
					uninstallfile.write("F /usr/lib/methods/startdas");
					uninstallfile.newLine();
					uninstallfile.write("F /usr/lib/methods/ucfgdasc");
					uninstallfile.newLine();
					uninstallfile.flush();
				} catch (IOException e) {
				}

					if(progressThread.isInterrupted()){
							  stopthread();
							  return ;
					}


					labInstallStatus.setText(Frame1.this.getProperty(
								"install_msg_27"));
					delay(500);
					// Each inittab line is removed by its label before being appended, so running
					// the installer again adds no duplicates. The three labels run the primary,
					// secondary and npc programs from bin once at run levels 2 to 5.
					removeentry("/etc/inittab", "ifpa:2345:once:");
					addentry("/etc/inittab",
                    "ifpa:2345:once:\"" + destination + "bin" +
                    File.separator + "primary\"");

					if(progressThread.isInterrupted()){
							  stopthread();
							  return ;
					}

					removeentry("/etc/inittab", "ifsa:2345:once:");
					addentry("/etc/inittab",
                    "ifsa:2345:once:\"" + destination + "bin" +
                    File.separator + "secondary\"");
					if(progressThread.isInterrupted()){
							  stopthread();
							  return ;
					}

					removeentry("/etc/inittab", "ifpc:2345:once:");
					addentry("/etc/inittab",
                    "ifpc:2345:once:\"" + destination + "bin" +
                    File.separator + "npc\"");

					if(progressThread.isInterrupted()){
							  stopthread();
							  return ;
					}
        }
		else if(installfiles.localOsName.startsWith("LINUX"))
		{
			// Linux follows the SunOS script steps without any driver work, using the java.home of
			// the running JVM.
			String jvmdir = System.getProperty("java.home");
			if(installfiles.select[0])
			{
				generateExeSh("raidwatch.sh", jvmdir, installfiles.exestr[0]);
				if(progressThread.isInterrupted())
				{
				  stopthread();
				  return;
				}
			}

			if(installfiles.select[3])
			{
				generateExeSh("configuration.sh", jvmdir, installfiles.exestr[3]);
				if(progressThread.isInterrupted())
				{
				  stopthread();
				  return ;
				}
			}

			generateExeSh("uninstall.sh", jvmdir, "-cp uninstallshield.jar uninstallshield.Application1 \""+destination +"\"");
			if(progressThread.isInterrupted())
			{
				stopthread();
				return ;
			}

			// Linux links each service script into both rc3.d and rc5.d under /etc/rc.d.
			if (installfiles.select[1]) {
				generateServiceSh("raid-agent.sh", jvmdir, "-jar newAgent.jar \""+destination +"bin\"", destination + "bin", "newAgent.jar");
				nativeinstall("chmod +rx \"" + destination + "bin" + File.separator + "raid-agent.sh\"");
				nativeinstall("rm /etc/rc.d/rc3.d/S101raidagent -f");
				nativeinstall("rm /etc/rc.d/rc5.d/S101raidagent -f");
				nativeinstall("ln -s \"" + destination + "bin" + File.separator + "raid-agent.sh\" /etc/rc.d/rc3.d/S101raidagent");
				nativeinstall("ln -s \"" + destination + "bin" + File.separator + "raid-agent.sh\" /etc/rc.d/rc5.d/S101raidagent");
				nativeinstall("\"" + destination + "bin" + File.separator + "raid-agent.sh\" restart");
			}

			if (installfiles.select[2]) {
				generateServiceSh("root-agent.sh", jvmdir, "-jar Jnpc.jar \""+destination+"bin\"", destination + "bin", "Jnpc.jar");
				nativeinstall("chmod +rx \"" + destination + "bin" + File.separator + "root-agent.sh\"");
				nativeinstall("rm /etc/rc.d/rc3.d/S101rootagent -f");
				nativeinstall("rm /etc/rc.d/rc5.d/S101rootagent -f");
				nativeinstall("ln -s \"" + destination + "bin" + File.separator + "root-agent.sh\" /etc/rc.d/rc3.d/S101rootagent");
				nativeinstall("ln -s \"" + destination + "bin" + File.separator + "root-agent.sh\" /etc/rc.d/rc5.d/S101rootagent");
				nativeinstall("\"" + destination + "bin" + File.separator + "root-agent.sh\" restart");
			}
			nativeinstall("kill -1 1");
		}
		else if(installfiles.localOsName.startsWith("MAC OS X"))
		{
			// Each arrMacInfo row describes one application bundle: [0] bundle name, [1] icon
			// file, [3] class path, [4] main class, [5] about-menu name, [6] working directory,
			// [7] NSJavaPath, [8] NSJavaRoot. modifyXml copies these into Info.plist. The rows are
			// RAID-Watch, Configuration-Client and the uninstaller.
			try
			{
				arrMacInfo[0][0] = Frame1.this.getSets("RAID-Watch");
				arrMacInfo[0][1] = Frame1.this.getSets("Mac-RAIDWatch-icon");
				arrMacInfo[0][2] = arrMacInfo[0][0];
				arrMacInfo[0][3] = destination + "velteVan.jar:" + destination + "jh.jar";
				arrMacInfo[0][4] = "veltevan.MainApp";
				arrMacInfo[0][5] = arrMacInfo[0][0];
				arrMacInfo[0][6] = destination;
				arrMacInfo[0][7] = arrMacInfo[0][3];
				arrMacInfo[0][8] = destination;
				arrMacInfo[1][0] = Frame1.this.getSets("Configuration-Client");
				arrMacInfo[1][1] = Frame1.this.getSets("Mac-Configure-icon");
				arrMacInfo[1][2] = arrMacInfo[1][0];
				arrMacInfo[1][3] = destination + "JnpcClient.jar:" + destination + "jh.jar";
				arrMacInfo[1][4] = "JnpcClient.Application1";
				arrMacInfo[1][5] = arrMacInfo[1][0];
				arrMacInfo[1][6] = destination;
				arrMacInfo[1][7] = arrMacInfo[1][3];
				arrMacInfo[1][8] = destination;
				arrMacInfo[2][0] = Frame1.this.getSets("Unistall");
				arrMacInfo[2][1] = Frame1.this.getSets("Mac-Uninstall-icon");
				arrMacInfo[2][2] = arrMacInfo[2][0];
				arrMacInfo[2][3] = destination + "uninstallshield.jar";
				arrMacInfo[2][4] = "uninstallshield.Application1";
				arrMacInfo[2][5] = arrMacInfo[2][0];
				arrMacInfo[2][6] = destination;
				arrMacInfo[2][7] = arrMacInfo[2][3];
				arrMacInfo[2][8] = destination;

				// The continue inside the switch moves on to the next i of the for loop. Row 0 is
				// built only when component 0 is selected, row 1 only when component 3 is, and row
				// 2 always.
				for(int i = 0; i < 3; i++)
				{
					switch(i)
					{
						case 0:
							if(!installfiles.select[0])
							{
								continue;
							}
							break;
						case 1:
							if(!installfiles.select[3])
							{
								continue;
							}
							break;
						default:
							break;
					}
					// The bundle under /Applications is deleted and rebuilt from the mac.app.zip
					// template. Its Info.plist is rewritten for this row, Contents/MacOS/RaidWatch
					// is made executable, and the icon is linked from the install directory.
					String strApp = "/Applications/" + arrMacInfo[i][0] + ".app/";
					nativeinstall("rm -fR \"" + strApp + "\"");
					File dirApp = new File(strApp);
					if(!dirApp.exists())
					{
						dirApp.mkdir();
					}
					copyFromZipFile("mac.app.zip", strApp, uninstallfile);
					readXml(strApp + "Contents/Info.plist", i);

					nativeinstall("chmod 775 \"" + strApp + "Contents/MacOS/RaidWatch\"");
					nativeinstall("ln -s \"" + destination + arrMacInfo[i][1] + "\" \"" + strApp + "Contents/Resources/" + arrMacInfo[i][1] + "\"");
					// The bundle's files were logged as F lines during extraction, before this D
					// line, so replay deletes them before trying the bundle folder.
					uninstallfile.write("F " + strApp + "Contents/Resources/" + arrMacInfo[i][1]);
					uninstallfile.newLine();
					uninstallfile.write("D " + strApp);
					uninstallfile.newLine();
					uninstallfile.flush();
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				if(installfiles.select[1])
				{

				}
				if(installfiles.select[2])
				{
					// Root-Agent becomes a startup item. The folder is rebuilt from mac.root.zip,
					// the RootAgent script is generated to run /usr/bin/java -jar Jnpc.jar from
					// bin, and SystemStarter starts it now.
					String strRoot = "/System/Library/StartupItems/RootAgent/";
					nativeinstall("rm -fR " + strRoot);
					File dirRoot = new File(strRoot);
					if(!dirRoot.exists())
					{
						dirRoot.mkdir();
					}
					copyFromZipFile("mac.root.zip", strRoot, uninstallfile);
					generateMacServiceSh(strRoot + "RootAgent", "/usr/bin/java", "-jar", destination + "bin/", "Jnpc.jar", "Root");

					nativeinstall("chmod 775 " + strRoot + "RootAgent");
					nativeinstall("SystemStarter start RootAgent");
				}
			}
			catch(Exception ex)
			{
			}

		}

			// The Stop button now reads OK, which Exit takes as permission to quit without asking.
			// Setting active to false tells Exit that no install is running.
			labInstallComponent.setText(Frame1.this.getProperty("install_msg_29"));
			labInstallStatus.setText(Frame1.this.getProperty("install_msg_30"));
			butStop.setLabel(Frame1.this.getProperty("OK"));
			active = false;
		}

		void installpatchforsun()
		{
		}

		/**
		 * Only sets the thread's interrupt flag. The install loops poll it with isInterrupted and
		 * wind down through stopthread.
		 */
		public void interrupt() {
			progressThread.interrupt();
		}

		/**
		 * Rewrites plist values for one application. A plist dictionary alternates key and value
		 * elements, so each key element is remembered in the field key, and the next string
		 * element is set from arrMacInfo according to that key's text. CFBundleExecutable and
		 * CFBundleName keep their shipped values. The method recurses into every child, so nested
		 * dict elements are reached too.
		 */
		public void modifyXml(List children, int appType) {

			for (Iterator i = children.iterator(); i.hasNext(); ) {

				Element child = (Element) i.next();

				if (child.getName().equals("key")) {

					key = child;

				}
				else if (child.getName().equals("string") && !key.getText().equals("CFBundleExecutable")) {
					if (key.getText().equals("CFBundleIconFile")) {
						child.setText(arrMacInfo[appType][1]);
					}
					else if (key.getText().equals("CFBundleName")) {
						// the bundle name is left as shipped
					}
					else if (key.getText().equals("ClassPath")) {
						child.setText(arrMacInfo[appType][3]);
					}
					else if (key.getText().equals("MainClass")) {
						child.setText(arrMacInfo[appType][4]);
					}
					else if(key.getText().equals("com.apple.mrj.application.apple.menu.about.name")) {
						child.setText(arrMacInfo[appType][5]);
					}
					else if (key.getText().equals("WorkingDirectory")) {
						child.setText(arrMacInfo[appType][6]);
					}
					else if (key.getText().equals("NSJavaPath")) {
						child.setText(arrMacInfo[appType][7]);
					}
					else if (key.getText().equals("NSJavaRoot")) {
						child.setText(arrMacInfo[appType][8]);
					}
				}
				if (child.getChildren() != null)
				{
					modifyXml(child.getChildren(), appType);
				}
			}
		}

		/**
		 * Runs a command and waits for it. Off Windows it goes through /bin/sh -c, so quotes,
		 * redirections, pipes and backticks in cmd work. On Windows, exec splits the raw string on
		 * whitespace. Up to 100 bytes of output are read after the process ends and used only in
		 * an error message. An interrupted wait restores the thread's interrupt flag.
		 */
		void nativeinstall(String cmd) {
			String cmd1[] = new String[3];
			cmd1[0] = "/bin/sh";
			cmd1[1] = "-c";
			cmd1[2] = cmd;

			String outputString=null;
			try {
				Process p=null;
				if(installfiles.localOsName.startsWith("WIN"))
				{
					p = Runtime.getRuntime().exec(cmd);
				}
				else
				{
					p = Runtime.getRuntime().exec(cmd1);
				}
				p.waitFor();
				DataInputStream dis = new DataInputStream(p.getInputStream());
				byte b[]= new byte[100];
				dis.read(b);
				outputString= new String(b).trim();
				p.destroy();
				p = null;
			} catch ( IOException e) {
				System.err.println("IOException found");
			} catch ( SecurityException e ) {
				System.err.println("securityException");
			} catch ( InterruptedException e ) {
				System.err.println("InterruptedException (" + outputString + ")");
				Thread.currentThread().interrupt();
			} catch ( NumberFormatException e ){
				System.err.println("NumberFormatException e");
			}
		}

		/**
		 * Parses the plist with external entities turned off, edits it in memory through
		 * modifyXml, and writes it back over the same file using XMLOutputter's default format.
		 */
		public void readXml(String xmlFile, int appType) {
			try {
				SAXBuilder builder = new SAXBuilder();
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

				Document doc = builder.build(new File(xmlFile));
				Element rootElement = doc.getRootElement();
				List allChildren = rootElement.getChildren();
				modifyXml(allChildren, appType);
				File f = new File(xmlFile);
				XMLOutputter fmt = new XMLOutputter();
				BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(f));

				fmt.output(doc, out);
				out.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Rewrites the file without any line that contains includestr anywhere, through a temp
		 * file in /tmp that is copied back by cp -f. Example: removing ifpa:2345:once: drops that
		 * inittab line and keeps all others.
		 */
		void removeentry(String filename, String includestr) {
			try {
				File tmpDir = new File("/tmp");
				tmpDir.mkdir();
				File tmpTabFile = File.createTempFile(
                        ".infortrenddevlink", ".tab", tmpDir);

				LineNumberReader input = new LineNumberReader(new FileReader(filename));
				BufferedWriter output = new BufferedWriter(new FileWriter(tmpTabFile));
				String buffer = null;
				while ((buffer = input.readLine()) != null) {
					if (buffer.indexOf(includestr) >= 0) {
						continue;
					}
					output.write(buffer);
					output.newLine();
					output.flush();
				}
				input.close();
				output.close();
				nativeinstall("cp -f " + tmpTabFile + " " + filename);
				tmpTabFile.delete();
				return;
			} catch (IOException e) {
			}
		}

		/**
		 * Exit calls this right after interrupt, so a worker paused by suspend can run again and
		 * see the flag.
		 */
		public void resume() {
			progressThread.resume();
		}

        /**
         * Subsystem mode repeats connect, reserve space and upload until success or exit; host
         * modes run installhost. Either way the installing tip is hidden at the end.
         */
        public void run() {
            if (isapplet) {
                int rc = 1;
                Device device = null;
                while (true) {
                    rc = 1;
                    pbarInstall.setValue(0);
                    pbarInstall.setString("0%");
                    labInstallComponent.setText(Frame1.this.getProperty(
                            "install_msg_1"));
                    // Each round makes two connection attempts, plain first and then SSL, both to
                    // port 58632; the bar shows 50% and 100% for them. rc stays 1 after a
                    // connection failure, so the second attempt runs. It becomes 2 when the
                    // password dialog is cancelled, which stops the attempts, and 0 on success.
                    for (int i = 1; i <= 2; i++) {
                        labInstallStatus.setText(Frame1.this.getProperty(
                                "install_msg_2") + " " + i);
                        pbarInstall.setValue(100 * i / 2);
                        pbarInstall.setString(Integer.toString(100 * i / 2) + "%");
                        String myIp = Frame1.agentip;
                        boolean useSsl = i != 1;
                        try {
                          System.out.println("myIp " + myIp + ", " + useSsl);
                          device = new Device(f, myIp, 58632, (byte)4, useSsl);
                          boolean pass = false;
                          // forceLock is retried with a password from the modal dialog until it
                          // succeeds. Cancelling yields a null password, which ends this attempt
                          // with rc 2.
                          do {
                            try {
                              device.forceLock(passwd, 0);
                              pass = true;
                            } catch (Exception ex) {
                              ex.printStackTrace();
                              Frame1.this.panPw.show();
                              passwd = Frame1.this.panPw.password;
                              Frame1.this.panPw.dispose();
                              if (passwd == null) {
                                rc = 2;
                                throw new ConnectException();
                              }
                            }
                          } while (!pass);
                          // Controller pages and the disk list are loaded so that creatervs can
                          // inspect the disks.
                          device.initControllerPagesData();
                          device.initAllDisks();
                          rc = 0;
                          break;
                        }
                        catch (Exception ex) {
                          ex.printStackTrace();
                          if(rc == 1)continue;
                          break;
                        }
                    }

                    if(rc == 0){
                        pbarInstall.setString("0%");
                        pbarInstall.setValue(0);
                        i_loop:
                        while (true) {
                            rc = creatervs(device);
                            if (rc == 0) {
                                try {
                                    device.close();
                                }
                                catch (Exception e) {
                                }
                                // Builds the upload list: configure.jar and configure.htm, plus
                                // the RAID-Watch files when the first row is ticked, without
                                // duplicates. Every name is later tried under both dir[4] and
                                // dir[0]. In subsystem mode, initcomponents(1) puts RAID-Watch in
                                // row 0, so ifinstall[0] is that component.
                                Vector filenames = new Vector();
                                Vector paths = new Vector();
                                filenames.add("configure.jar");
                                filenames.add("configure.htm");
                                paths.add(installfiles.dir[4]);
                                for (int i = 0; i <= 0; i++) {
                                    paths.add(installfiles.dir[i]);
                                    if (ifinstall[i]) {
                                        for (int j = 0;
                                             j <
                                             installfiles.whichcontent[i].length;
                                             j++) {
                                            int z;
                                            for (z = 0; z < filenames.size();
                                                 z++) {
                                                if (installfiles.
                                                    whichcontent[i][j].equals(
                                                        filenames.get(z))) {
                                                    break;
                                                }
                                            }
                                            if (z >= filenames.size()) {
                                                filenames.add(installfiles.
                                                        whichcontent[i][j]);
                                            }
                                        }
                                    }
                                }

                                // ftpupload is retried until it returns true; Yes in the error
                                // dialog exits instead.
                                while (!ftpupload(filenames, paths)) {
                                    if (JOptionPane.showConfirmDialog(null,
                                            Frame1.this.getProperty(
                                            "install_msg_16"),
                                            Frame1.this.getProperty("MsgError"),
                                            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                                        System.exit(0);
                                    }
                                }
                                // On success the bar is hidden, the status names the subsystem
                                // address, and the web-page button appears.
                                pbarInstall.setVisible(false);
                                labInstallStatus.setText(Frame1.this.
                                        getProperty("install_msg_11").
                                        replaceAll("#IP#", Frame1.agentip));
                                labInstallComponent.setText(Frame1.this.
                                        getProperty("install_msg_12"));
                                butOpenUrl.setLabel(Frame1.this.getProperty(
                                        "Goto_Web"));
                                butOpenUrl.setVisible(true);
                                butStop.setLabel(Frame1.this.getProperty("OK"));
                                active = false;
                                break i_loop;
                            }
                            else if (rc == 1) {
                                JOptionPane.showMessageDialog(null,
                                        Frame1.this.getProperty(
                                        "install_msg_9"),
                                        Frame1.this.getProperty("MsgError"),
                                        JOptionPane.ERROR_MESSAGE);
                                try {
                                    device.close();
                                }
                                catch (Exception e) {
                                }
                                System.exit(0);
                            }
                            // rc 2 asks whether to retry. Yes runs creatervs again; any other
                            // answer closes the device and exits.
                            if (rc == 2 &&
                                JOptionPane.showConfirmDialog(null,
                                        Frame1.this.getProperty(
                                        "install_msg_10"),
                                        Frame1.this.getProperty("MsgError"),
                                        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                                try {
                                    device.close();
                                }
                                catch (Exception e) {
                                }
                                System.exit(0);
                            }
                        }
                        break;
                    }
                    else{
                      // Connection failure: Yes exits, No asks for a new address and password and
                      // starts another round.
                      if(JOptionPane.showConfirmDialog(null, Frame1.this.getProperty("install_msg_4"), Frame1.this.getProperty("MsgError"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                      {
                        System.exit(0);
                      }
                      else
                      {
                        Frame1.agentip = (String)JOptionPane.showInputDialog(null, Frame1.this.getProperty("install_msg_5"), Frame1.this.getProperty("install_msg_6"), JOptionPane.PLAIN_MESSAGE, null, null, Frame1.agentip);
                        passwd = (String)JOptionPane.showInputDialog(null, Frame1.this.getProperty("install_msg_7"), Frame1.this.getProperty("install_msg_8"), JOptionPane.PLAIN_MESSAGE, null, null, passwd);
                      }
                    }
                }
            }
            else
            {
                installhost();
            }
            f.txtInstallTip.setVisible(false);
        }

        /**
         * As with the string values, only -1 from the helper counts as failure.
         */
        boolean setRegistryDWValue(InforTrend_2 myinfortrend,
                                          String SubKey, String valuename, int value) {
            if (myinfortrend.AddDWORDValue(SubKey, valuename, value) == -1) {
                return false;
            }
            return true;
        }

        boolean setRegistryValue(InforTrend_2 myinfortrend,
                                        String SubKey, String valuename, String value) {
            if (myinfortrend.AddValue(SubKey, valuename, value) == -1) {
                return false;
            }
            return true;
        }

        /**
         * Starts a Windows service by name; a non-zero return is only printed.
         */
        void startservice(String title, InforTrend_2 myinfortrend) {
            labInstallStatus.setText(Frame1.this.getProperty(
                    "install_msg_31").replaceAll("#SERVICE#", title));
            delay(500);
            if (myinfortrend.DoStartSvc(title) != 0) {
                System.out.println(title + " start service failed");
            }

        }

        /**
         * Closes the uninstall log so Exit can replay it, then clears active, which Exit is
         * polling. Subsystem mode writes no log.
         */
        void stopthread() {
          try{
          if(uninstallfile != null)uninstallfile.close();
          }
          catch(IOException e){
          }
          active = false;
        }

        public void suspend() {
            progressThread.suspend();
        }

        /**
         * Public so the enclosing frame can reach it through interrupt, resume and suspend. It is
         * also the thread every isInterrupted check polls.
         */
        public Thread progressThread;
        /**
         * Archive length in bytes, the divisor of the host progress bar.
         */
        long filesize;
        long progressnumber = 0;
        JProgressBar pbarInstall;
        JLabel labInstallStatus;
        JLabel labInstallComponent;
        String destination;
        /**
         * Uninstall log, null in subsystem mode. Each line is a type letter, a space and an
         * argument: F file, L shortcut, D folder, K registry key, R command.
         */
        BufferedWriter uninstallfile = null;
        boolean ifinstall[] = null;
        String ifinstalltxt[] = null;
        /**
         * Number of rows in the component list, which is the length of ifinstall and ifinstalltxt.
         */
        int installitem = 0;
        installcomponentslist installfiles = null;
        public boolean isapplet;
        String zipfiledir = null;
        String installfolder = null;
        JButton butOpenUrl = null;
        JButton butStop = null;
        /**
         * True while the install is pending; Exit polls it after an interrupt.
         */
        boolean active = true;
        boolean installdrive = false;
        Frame1 f;
        Agent agent = null;
        String passwd = null;
        private String arrMacInfo[][]=new String[3][9];
        /**
         * The last plist key element seen by modifyXml, shared across its recursive calls.
         */
        public Element key = null;
    }

    /**
     * Labels load from install.en.lang and settings from default.sets on the class path. When both
     * load, lang is the same object as langDef, so language.sets entries overwrite the defaults in
     * place. customize.sets fills sets; if it cannot be read, sets becomes setsDef. jbInit runs
     * last because it reads labels and settings.
     */
    public Frame1() {
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            langDef.load(Frame1.class.getResourceAsStream("install.en.lang"));
            setsDef.load(Frame1.class.getResourceAsStream("default.sets"));
            lang = langDef;
        } catch (Exception ex) {}

        try {
            if (new File("language.sets").isFile()) {
                lang.load(new FileInputStream(new File("language.sets")));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            lang = langDef;
        }

        try {
            sets.load(new FileInputStream(new File("customize.sets")));
        }
        catch (Exception ex) {
            sets = setsDef;
        }

        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  JPanel panButton = new JPanel();
  JPanel panLeftImage = new JPanel();
  BorderLayout blayLeftImage = new BorderLayout();
  BorderLayout blayImgLeft = new BorderLayout();
  ImagePanel imgLeft ;
  JButton butNext = new JButton();
  JButton butStop = new JButton();
  JButton butBack = new JButton();
  JButton butOpenUrl = new JButton();
  JPanel panInstallType;
  JPanel panInstallCenManage;

  JLabel labCmSingle;
  JRadioButton rbutCmSingle;
  JLabel labCmMaster;
  JRadioButton rbutCmMaster;
  JLabel labCmTitle;
  JRadioButton rbutCmSlave;

  JLabel labCmSlave;
  JTextField txtCmMip;
  JTextField txtCmSip;

  JLabel labInstallTypeTitle = new JLabel();
  JRadioButton rbutOnHost = new JRadioButton();
  JTextPane txtOnHost = new JTextPane();
  JRadioButton rbutCentral = new JRadioButton();
  JTextPane txtCentralMode = new JTextPane();
  JRadioButton rbutOnSubsystem = new JRadioButton();
  JTextPane txtOnSubsystem = new JTextPane();
  JPanel panInstallTo = new JPanel();
  JLabel labInstallTo = new JLabel();
  JTextField txtInstallDir = new JTextField();
  JButton butBrowser = new JButton();
  ButtonGroup buttonGroup1 = new ButtonGroup();
  ButtonGroup bgrpCentralized = new ButtonGroup();
  JPanel panComponent = new JPanel();
  JLabel labComponentTitle = new JLabel();
  JLabel labComponentList = new JLabel();
  JScrollPane spanComponentList = new JScrollPane();
  JLabel labComponentDesc = new JLabel();
  DefaultListModel lsmdComponent = new DefaultListModel();
  /**
   * The list model holds JCheckBox objects directly; CellRenderer and installcomponents cast its
   * elements back to JCheckBox.
   */
  JList lstComponent = new JList(lsmdComponent);
  JPanel panComponentDesc = new JPanel();
  JLabel labDescriptionTitle = new JLabel();
  boolean backok = true;
  JPanel panInstallMsg = new JPanel();
  public JTextPane txtInstallTip = new JTextPane();
  JProgressBar pbarInstall = new JProgressBar();
  JLabel labInstallStatus = new JLabel();
  JLabel labInstallComponent = new JLabel();
  /**
   * The running installer. Exit consults it; installcomponents replaces it.
   */
  installprocess inp = null;
  JPanel panSubsystem = new JPanel();
  JLabel labTitle = new JLabel();
  JPanel panContent = new JPanel();
  JLabel labIp = new JLabel();
  JTextField txtIp = new JTextField();
  JLabel labPw = new JLabel();
  JPasswordField txtPw = new JPasswordField();
  /**
   * Install directory text, kept in step with the text field; Exit looks for uninst.isu there.
   */
  String theInstallDir  = "";
  /**
   * Non-null once an uninstall has started; Exit then refuses to act.
   */
  uninstallprocess uinp = null;
  installcomponentslist installfiles = null;
  JPasswordPanel panPw ;
  public UnicodeProperties lang = new UnicodeProperties();
  public UnicodeProperties langDef = new UnicodeProperties();
  public Properties sets = new Properties();
  public Properties setsDef = new Properties();
  VerticalFlowLayout vlayInstallType = new VerticalFlowLayout();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  FlowLayout flayInstallTo = new FlowLayout();
  JPanel panWelcome;
  JScrollPane spanWelcome;

  VerticalFlowLayout vlayInstallMsg = new VerticalFlowLayout();
  BorderLayout blayThis = new BorderLayout();
  VerticalFlowLayout vlaySubsystem = new VerticalFlowLayout();
  VerticalFlowLayout vlayContent = new VerticalFlowLayout();
  FlowLayout flayButton = new FlowLayout();
  BorderLayout blayWelcome = new BorderLayout();
  JTextPane txtWelcome;
  TitledBorder titledBorder1;
  FlowLayout flayComponentDesc = new FlowLayout();
  BorderLayout blayComponentDesc = new BorderLayout();
  ImagePanel panTopImage;
  JPanel panInstallTop = new JPanel();
  BorderLayout blayInstallTop = new BorderLayout();
  JPanel panSubsystemIp = new JPanel();
  JPanel panSubsystemPw = new JPanel();
  FlowLayout flayInstallTop = new FlowLayout();
  /**
   * Subsystem address, set when installing on a subsystem and read by the worker and the web-page
   * button.
   */
  public static String agentip = "";

  /**
   * Closing the window is routed to Exit, which asks before quitting or refuses while an uninstall
   * runs.
   */
  protected void processWindowEvent( WindowEvent e ) {
      if( e.getID() == WindowEvent.WINDOW_CLOSING )
          Exit( e );
  }
  public static String theme = "default_theme";
  /**
   * Builds every wizard page at once; butNext and butBack later move them in and out of the center
   * of the content pane. The default directory is /usr/local/<folder> off Windows and
   * <drive>:\Program Files\<folder> on Windows. folder is install-folder or a built-in name,
   * prefixed by the vendor setting when defined, and drive is the first character of user.home.
   */
  private void jbInit() throws Exception {
    installfiles = new installcomponentslist();
    panPw = new JPasswordPanel(this, this);

    txtWelcome = new JTextPane();
    spanWelcome = new JScrollPane();
    txtWelcome.setText("");
    txtWelcome.setEditable(false);
    txtWelcome.setFont(new java.awt.Font("Dialog", Font.PLAIN, 13));
    txtWelcome.setForeground(Color.black);
    txtWelcome.setSelectionStart(0);
    txtWelcome.setSelectionEnd(0);

    panTopImage = new ImagePanel(getImageIcon("pic1"));
    imgLeft = new ImagePanel(getImageIcon("pic1"));

    this.setResizable(false);
    this.setSize(new Dimension(500, 400));
    this.setTitle(getSets("Title1"));
    this.addWindowListener(new Frame1_this_windowAdapter(this));
    this.getContentPane().setLayout(blayThis);
    panLeftImage.setLayout(blayLeftImage);
    panButton.setLayout(flayButton);
    butNext.addActionListener(new Frame1_butNext_actionAdapter(this));
    butNext.setLabel(getProperty("Next"));
    butOpenUrl.setVisible(false);
    butOpenUrl.addActionListener(new Frame1_butOpenUrl_actionAdapter(this));
    butStop.addActionListener(new Frame1_butStop_actionAdapter(this));
    butStop.setLabel(getProperty("Stop"));
    imgLeft.setForeground(Color.black);
    butBack.setEnabled(false);
    butBack.setLabel(getProperty("Back"));
    butBack.addActionListener(new Frame1_butBack_actionAdapter(this));
    panWelcome = new JPanel();
    panWelcome.setLayout(blayWelcome);
    panInstallType = new JPanel();
    panInstallType.setLayout(vlayInstallType);
    panInstallCenManage =new JPanel();
    panInstallCenManage.setLayout(verticalFlowLayout2);
    labInstallTypeTitle.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    labInstallTypeTitle.setLocale(java.util.Locale.getDefault());
    labInstallTypeTitle.setText(getProperty("install_type"));
    rbutOnHost.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    rbutOnHost.setActionCommand("onHostMode");
    rbutOnHost.setText(getProperty("type_onHost"));
    txtOnHost.setBackground(new Color(212, 208, 200));
    txtOnHost.setText(getProperty("type_onHost_desc"));
    rbutCentral.setText(getProperty("type_Centralized_Management"));
    rbutCentral.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    rbutCentral.setActionCommand("centralMode");
    rbutCentral.setSelected(true);
    txtCentralMode.setText(getProperty("type_Centralized_Management_desc"));
    txtCentralMode.setBackground(new Color(212, 208, 200));
    rbutOnSubsystem.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    rbutOnSubsystem.setActionCommand("appletMode");
    rbutOnSubsystem.setText(getProperty("type_onSubSystem"));
    txtOnSubsystem.setBackground(new Color(212, 208, 200));
    txtOnSubsystem.setText(getProperty("type_onSubSystem_desc"));
    panInstallTo.setForeground(Color.black);
    panInstallTo.setBorder(BorderFactory.createEtchedBorder());
    panInstallTo.setOpaque(true);
    if(installfiles.localOsName.startsWith("WIN")==false)
    {
        panInstallTo.setToolTipText(File.separator+"usr"+File.separator+"Infortrend");
    }
    else
    {
        panInstallTo.setToolTipText("C:"+File.separator+"Program Files"+File.separator+"Infortrend");
    }
    panInstallTo.setLayout(flayInstallTo);
    labInstallTo.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
    labInstallTo.setText(getProperty("Install_Directory"));
    txtInstallDir.setFont(new java.awt.Font("Dialog", Font.PLAIN, 13));
    txtInstallDir.setPreferredSize(new Dimension(200, 26));
    String folder = "infortrend";
    if(getSets("install-folder").equals("not-defined")==false)folder = getSets("install-folder");
    if(getSets("vendor").equals("not-defined")==false)
    {
    folder = getSets("vendor") + File.separator + folder;
    }
    if(installfiles.localOsName.startsWith("WIN")==false)
    {
        txtInstallDir.setText(File.separator+"usr"+File.separator+"local"+File.separator+folder);
    }
    else
    {
        String sysDrv = System.getProperty("user.home").substring(0, 1);
        txtInstallDir.setText(sysDrv+":"+File.separator+"Program Files"+File.separator+folder);
    }
    theInstallDir = txtInstallDir.getText();
    butBrowser.setLabel(getProperty("Browse"));
    butBrowser.addActionListener(new Frame1_butBrowser_actionAdapter(this));
    butBrowser.addMouseListener(new Frame1_butBrowser_mouseAdapter(this));
    panComponent.setLayout(new VerticalFlowLayout());
    labComponentTitle.setText(getProperty("select_component"));
    labComponentTitle.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    labComponentList.setText(getProperty("Available_Components"));
    spanComponentList.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    spanComponentList.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    lstComponent.addMouseListener(new Frame1_checkboxlist1_mouseAdapter(this));
    lstComponent.setCellRenderer(new CellRenderer());
    lstComponent.setVisibleRowCount(6);
    lstComponent.setFixedCellHeight(25);
    // Single selection makes getSelectedIndex return the clicked row in
    // checkboxlist1_mouseClicked.
    lstComponent.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    panComponentDesc.setBorder(BorderFactory.createEtchedBorder());
    panComponentDesc.setPreferredSize(new Dimension(290, 63));
    panComponentDesc.setLayout(blayComponentDesc);
    labDescriptionTitle.setText(getProperty("Description"));
    labDescriptionTitle.setBounds(new Rectangle(6, 220, 90, 23));
    labComponentDesc.setText("");
    labComponentDesc.setPreferredSize(new Dimension(270, 22));
    panInstallMsg.setLocale(java.util.Locale.getDefault());
    panInstallMsg.setLayout(vlayInstallMsg);
    panTopImage.setForeground(Color.black);
    txtInstallTip.setBackground(new Color(212, 208, 200));
    txtInstallTip.setFont(new java.awt.Font("Dialog", Font.PLAIN, 15));
    txtInstallTip.setPreferredSize(new Dimension(300, 100));
    txtInstallTip.setText(getProperty("installing"));
    pbarInstall.setStringPainted(true);
    labInstallStatus.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
    labInstallStatus.setHorizontalAlignment(SwingConstants.CENTER);
    labInstallStatus.setHorizontalTextPosition(SwingConstants.CENTER);
    labInstallStatus.setText("");
    labInstallStatus.setVerticalAlignment(SwingConstants.CENTER);
    labInstallStatus.setVerticalTextPosition(SwingConstants.CENTER);
    labInstallComponent.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
    labInstallComponent.setText("");
    panSubsystem.setLayout(vlaySubsystem);
    labTitle.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    labTitle.setText(getProperty("subSystemIp_title"));
    panContent.setLayout(vlayContent);
    labIp.setForeground(Color.black);
    labIp.setLocale(java.util.Locale.getDefault());
    labIp.setPreferredSize(new Dimension(130, 30));
    labIp.setText(getProperty("subSystemIp"));
    txtIp.setMinimumSize(new Dimension(6, 23));
    txtIp.setPreferredSize(new Dimension(130, 25));
    txtIp.setText("");
    labPw.setText(getProperty("ctlrPassword"));
    labPw.setLocale(java.util.Locale.getDefault());
    labPw.setPreferredSize(new Dimension(130, 30));
    labPw.setForeground(Color.black);
    txtPw.setPreferredSize(new Dimension(130, 25));
    txtPw.setText("");
    labCmSingle = new JLabel();
    labCmSingle.setToolTipText("");
    labCmSingle.setText("");
    rbutCmSingle = new JRadioButton();
    rbutCmSingle.setText(getProperty("CentralizedManagement_Single"));
    labCmMaster = new JLabel();
    labCmMaster.setText("");
    rbutCmMaster = new JRadioButton();
    rbutCmMaster.setHorizontalTextPosition(SwingConstants.TRAILING);
    rbutCmMaster.setText(getProperty("CentralizedManagement_Master"));
    labCmTitle = new JLabel();
    labCmTitle.setText(getProperty("type_Centralized_Management"));
    rbutCmSlave = new JRadioButton();
    rbutCmSlave.setText(getProperty("CentralizedManagement_Slave"));
    labCmSlave = new JLabel();
    labCmSlave.setText("");
    txtCmSip = new JTextField();
    // The address fields start with hint text from the language table; their action handlers clear
    // it when it is still unchanged.
    txtCmSip.setText(getProperty("CentralizedManagement_Master_desc"));
    txtCmSip.addActionListener(new Frame1_txtCmSip_actionAdapter(this));
    txtCmMip = new JTextField();
    txtCmMip.setText(getProperty("CentralizedManagement_Slave_desc"));
    txtCmMip.addActionListener(new Frame1_txtCmMip_actionAdapter(this));
    panContent.setLocale(java.util.Locale.getDefault());
    flayInstallTo.setAlignment(FlowLayout.LEFT);
    flayButton.setAlignment(FlowLayout.RIGHT);
    blayWelcome.setHgap(10);
    blayWelcome.setVgap(10);
    panButton.setBorder(BorderFactory.createEtchedBorder());
    panInstallTop.setLayout(blayInstallTop);
    vlayInstallMsg.setVerticalFill(true);
    blayThis.setHgap(10);
    blayThis.setVgap(10);
    blayInstallTop.setHgap(0);
    panSubsystemPw.add(labPw, null);
    panSubsystemPw.add(txtPw, null);
    panSubsystemIp.add(labIp, null);
    panSubsystemIp.add(txtIp, null);
    panInstallTop.add(panTopImage, BorderLayout.CENTER);
    panInstallMsg.add(panInstallTop, null);
    panInstallMsg.add(txtInstallTip, null);
    panInstallMsg.add(labInstallComponent, null);
    panInstallMsg.add(pbarInstall, null);
    panInstallMsg.add(labInstallStatus, null);
    getContentPane().add(panLeftImage, java.awt.BorderLayout.WEST);
    imgLeft.setLayout(blayImgLeft);
    panLeftImage.add(imgLeft, BorderLayout.CENTER);
    panButton.add(butBack, null);
    panButton.add(butNext, null);
    panButton.add(butOpenUrl, null);
    panButton.add(butStop, null);
    panComponent.add(labComponentTitle, null);
    panComponent.add(labComponentList, null);
    spanComponentList.getViewport().removeAll();
    spanComponentList.getViewport().add(lstComponent, null);
    panWelcome.add(spanWelcome, BorderLayout.CENTER);
    spanWelcome.getViewport().add(txtWelcome, null);
    this.getContentPane().add(panButton, java.awt.BorderLayout.SOUTH);
    panInstallCenManage.add(labCmTitle);
    panInstallCenManage.add(rbutCmSingle);
    panInstallCenManage.add(labCmSingle);
    panInstallCenManage.add(rbutCmMaster);
    panInstallCenManage.add(labCmMaster);
    panInstallCenManage.add(txtCmSip);
    panInstallCenManage.add(rbutCmSlave);
    panInstallCenManage.add(labCmSlave);
    panInstallCenManage.add(txtCmMip);

    // The three centralized roles form one group, so exactly one of single, master or slave is
    // selected, with single as the default.
    bgrpCentralized.add(rbutCmSingle);
    bgrpCentralized.add(rbutCmMaster);
    bgrpCentralized.add(rbutCmSlave);
    rbutCmSingle.setSelected(true);

    panSubsystem.add(labTitle, null);
    panSubsystem.add(panContent, null);
    this.getContentPane().add(panWelcome, java.awt.BorderLayout.CENTER);

    panInstallType.add(labInstallTypeTitle, null);
    panInstallType.add(rbutCentral, null);
    panInstallType.add(txtCentralMode, null);
    panInstallType.add(rbutOnHost, null);
    panInstallType.add(txtOnHost, null);
    panInstallType.add(rbutOnSubsystem, null);
    panInstallType.add(txtOnSubsystem, null);
    panInstallType.add(labInstallTo, null);
    panInstallType.add(panInstallTo, null);
    panInstallTo.add(txtInstallDir, null);
    panInstallTo.add(butBrowser, null);
    txtWelcome.setText(getSets("Welcome"));
    // The install types form one group, with the centralized type preselected earlier in this
    // method.
    buttonGroup1.add(rbutOnHost);
    buttonGroup1.add(rbutCentral);
    buttonGroup1.add(rbutOnSubsystem);
    panComponent.add(spanComponentList, null);
    panComponent.add(labDescriptionTitle, null);
    panComponent.add(panComponentDesc, null);
    panComponentDesc.add(labComponentDesc, java.awt.BorderLayout.CENTER);
    labCmTitle.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    rbutCmSingle.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    rbutCmMaster.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    rbutCmSlave.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    txtOnHost.setEditable(false);
    txtCentralMode.setEditable(false);
    txtOnSubsystem.setEditable(false);
    txtInstallTip.setEditable(false);
    txtInstallDir.setEditable(true);
    panContent.add(panSubsystemIp, null);
    panContent.add(panSubsystemPw, null);
  }
  /**
   * List elements are the JCheckBox objects themselves. The renderer only recolors and returns the
   * stored box, so changes made by checkboxlist1_mouseClicked show on the next repaint.
   */
  protected class CellRenderer implements ListCellRenderer
  {
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      JCheckBox checkbox = (JCheckBox)value;
      checkbox.setBackground(isSelected ? lstComponent.getSelectionBackground() : lstComponent.getBackground());
      checkbox.setForeground(isSelected ? lstComponent.getSelectionForeground() : lstComponent.getForeground());
      return checkbox;
    }
  }
//Exit
  boolean Exit(){
      if( uinp != null )return false;
      if( inp != null && inp.active )
      {
          try{
            Thread.currentThread().checkAccess();
          }
          catch(Exception ex){
            ex.printStackTrace();
          }
          if(JOptionPane.
            showConfirmDialog(this,
                              Frame1.this.getProperty("MsgConfirm"),
                              Frame1.this.getProperty(
            "MsgWarning"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
          {
              inp.interrupt();
              inp.resume();

              while(inp.active)
              {
                try{
                Thread.sleep(1000);
                }
                catch(InterruptedException e)
                {
                }
              }
              butStop.setEnabled(false);
              if(inp.isapplet){
                System.exit(0);
              }
              // The roll-back replays the log of the stopped install, found in the directory the
              // user chose.
              File uninstallfile1 = new File(theInstallDir + File.separator +"uninst.isu");
              if(uninstallfile1.exists()==true)
              {
                labInstallComponent.setText(Frame1.this.getProperty("uninstalling"));
                uinp = new uninstallprocess(this, theInstallDir);
              }
              return true;
          }
          else
          {
            inp.resume();
            return false;
          }
      }
      if(butStop.getLabel().compareTo(Frame1.this.getProperty("OK")) == 0)
        System.exit(0);
      if(JOptionPane.
         showConfirmDialog(this, Frame1.this.getProperty("MsgConfirm"),
                           Frame1.this.getProperty("MsgWarning"),
                           JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
        System.exit(0);
      else
          return false;
      return true;
    }
    void Exit( MouseEvent e ) {
      Exit();
    }
    void Exit( WindowEvent e ) {
      Exit();
    }
    //action
    void butBack_actionPerformed(ActionEvent e) {
      // Back reverses butNext's page order: licence to welcome, install type to licence, subsystem
      // or centralized page to install type. From the component page it returns to whichever page
      // led there, chosen by the selected install type.
      if( this.getTitle().compareTo(getSets("Title2")) == 0 )
      {
        this.setTitle(getSets("Title1"));
        butBack.setEnabled(false);
        txtWelcome.setText(getSets("Welcome"));
        imgLeft.changeIt(getImageIcon("pic1"));
        imgLeft.repaint();
        butNext.setLabel(getProperty("Next"));
      }
      else if( this.getTitle().compareTo(getSets("Title3")) == 0 )
      {
        this.setTitle(getSets("Title2"));
        getContentPane().remove(panInstallType);
        getContentPane().add(panWelcome, "Center");
        imgLeft.changeIt(getImageIcon("pic2"));
        imgLeft.repaint();
        butNext.setLabel(getProperty("Accept"));
        butBack.setVisible(true);
      }
      else if( this.getTitle().compareTo(getSets("Title6")) == 0 )
      {
        this.setTitle(getSets("Title3"));
        getContentPane().remove(panSubsystem);
        getContentPane().add(panInstallType, "Center");
        imgLeft.changeIt(getImageIcon("pic3"));
        imgLeft.repaint();
      }
      else if( this.getTitle().compareTo(getSets("Title9")) == 0 )
      {
        this.setTitle(getSets("Title3"));
        getContentPane().remove(panInstallCenManage);
        getContentPane().add(panInstallType, "Center");
        imgLeft.changeIt(getImageIcon("pic3"));
        imgLeft.repaint();
      }
      else if( this.getTitle().compareTo(getSets("Title4")) == 0 )
      {
        if(rbutCentral.isSelected()){
          this.setTitle(getSets("Title9"));
          getContentPane().remove(panComponent);
          getContentPane().add(panInstallCenManage, "Center");
          imgLeft.changeIt(getImageIcon("pic9"));
          imgLeft.repaint();
        }
        else if(rbutOnSubsystem.isSelected())
        {
          this.setTitle(getSets("Title6"));
          getContentPane().remove(panComponent);
          getContentPane().add(panSubsystem, "Center");
          imgLeft.changeIt(getImageIcon("pic6"));
          imgLeft.repaint();
        }
        else
        {
          this.setTitle(getSets("Title3"));
          getContentPane().remove(panComponent);
          getContentPane().add(panInstallType, "Center");
          imgLeft.changeIt(getImageIcon("pic3"));
          imgLeft.repaint();
        }
      }
      validate( );
      repaint( );
    }

    void butBrowser_actionPerformed(ActionEvent e) {
        butBrowser_mouseClicked(null);
    }

    /**
     * The chooser starts at the current text, and a chosen directory that does not exist yet is
     * created at once.
     */
    void butBrowser_mouseClicked(MouseEvent e) {
    	JFileChooser chooser=new JFileChooser(new File(txtInstallDir.getText()));
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      chooser.setDialogTitle(getProperty("select_install_directory"));
      int option = chooser.showOpenDialog(this);
      if(option == JFileChooser.APPROVE_OPTION){
        File f=chooser.getSelectedFile();
        if(!f.exists()) { f.mkdir(); }
        String s=f.getAbsolutePath();
        txtInstallDir.setText(s);
        txtInstallDir.setToolTipText(s);
      }
    }

    /**
     * Next moves from Title1 welcome to Title2 licence and Title3 install type. From there it goes
     * to Title9 centralized options, Title6 subsystem address, or directly to Title4 components
     * for the host type, and from Title4 to Title5, where installcomponents starts the worker. The
     * component list is filled with level 3 for centralized, 2 for host and 1 for subsystem.
     */
    void butNext_actionPerformed(ActionEvent e) {
      if( this.getTitle().compareTo(getSets("Title1")) == 0 )
      {
        this.setTitle(getSets("Title2"));
        butBack.setEnabled(true);
        txtWelcome.setText(getSets("Licence"));
        txtWelcome.setSelectionStart(0);
        txtWelcome.setSelectionEnd(0);
        imgLeft.changeIt(getImageIcon("pic2"));
        imgLeft.repaint();
        butNext.setLabel(getProperty("Accept"));
      }
      else if( this.getTitle().compareTo(getSets("Title2")) == 0 )
      {
        getContentPane().remove(panWelcome);
        getContentPane().add(panInstallType, "Center");
        this.setTitle(getSets("Title3"));
        imgLeft.changeIt(getImageIcon("pic3"));
        imgLeft.repaint();
        butNext.setLabel(getProperty("Next"));
      }
      else if( this.getTitle().compareTo(getSets("Title3")) == 0 )
      {
        // Host and centralized types need a usable directory. mkdirs is tried, and if the path is
        // still not a directory, an error is shown and the chooser opens instead of moving on.
        theInstallDir = txtInstallDir.getText();
        if(rbutCentral.isSelected() || rbutOnHost.isSelected())
        {
          String targetPath = txtInstallDir.getText();
          new File(targetPath).mkdirs();
          if(new File(targetPath).isDirectory() == false){
            JOptionPane.showMessageDialog(this,
                                          Frame1.this.getProperty("InstallDirInvalid"),
                                          Frame1.this.getProperty("MsgError"),
                                          JOptionPane.ERROR_MESSAGE);
            butBrowser_mouseClicked(null);
            return ;
          }

        }
        if(rbutCentral.isSelected()){
          this.setTitle(getSets("Title9"));
          getContentPane().remove(panInstallType);
          getContentPane().add(panInstallCenManage, "Center");
          imgLeft.changeIt(getImageIcon("pic9"));
          imgLeft.repaint();
          butNext.setLabel(getProperty("Next"));
        }
        else if(rbutOnHost.isSelected()){
          this.setTitle(getSets("Title4"));
          getContentPane().remove(panInstallType);
          getContentPane().add(panComponent, "Center");
          initcomponents(2);
          imgLeft.changeIt(getImageIcon("pic4"));
          imgLeft.repaint();
        }else if(rbutOnSubsystem.isSelected())
        {
          this.setTitle(getSets("Title6"));
          getContentPane().remove(panInstallType);
          getContentPane().add(panSubsystem,"Center");
          imgLeft.changeIt(getImageIcon("pic6"));
          imgLeft.repaint();
          butNext.setLabel(getProperty("Next"));
        }
      }
      else if( this.getTitle().compareTo(getSets("Title9")) == 0 )
      {
        // The address field of the chosen role must resolve through InetAddress.getByName before
        // the page is left; an unresolvable name shows a warning and stays on the page.
        if(rbutCmMaster.isSelected())
        {
          InetAddress ipaddress = null;
          try{
            ipaddress=InetAddress.getByName(txtCmSip.getText());
          }
          catch(UnknownHostException ue)
          {
            JOptionPane.showMessageDialog(this, Frame1.this.getProperty("CentralizedManagement_Master_err"), Frame1.this.getProperty("MsgWarning"), JOptionPane.WARNING_MESSAGE);
            return ;
          }
          catch(Exception e1){
            return ;
          }
        }else if(rbutCmSlave.isSelected()){
          InetAddress ipaddress = null;
          try{
            ipaddress=InetAddress.getByName(txtCmMip.getText());
          }
          catch(UnknownHostException ue)
          {
            JOptionPane.showMessageDialog(this, Frame1.this.getProperty("CentralizedManagement_Slave_err"), Frame1.this.getProperty("MsgWarning"), JOptionPane.WARNING_MESSAGE);
            return ;
          }
          catch(Exception e1){
            return ;
          }
        }
        this.setTitle(getSets("Title4"));
        getContentPane().remove(panInstallCenManage);
        getContentPane().add(panComponent,"Center");
        initcomponents(3);
        imgLeft.changeIt(getImageIcon("pic4"));
        imgLeft.repaint();
      }
      else if( this.getTitle().compareTo(getSets("Title6")) == 0 )
      {
        this.setTitle(getSets("Title4"));
        initcomponents(1);
        getContentPane().remove(panSubsystem);
        getContentPane().add(panComponent,"Center");
        imgLeft.changeIt(getImageIcon("pic4"));
        imgLeft.repaint();
      }
      else if( this.getTitle().compareTo(getSets("Title4")) == 0 )
      {
        // The left image panel is removed and the progress page takes the center. Back and Next
        // disappear, so only Stop remains.
        this.setTitle(getSets("Title5"));
        panTopImage.changeIt(getImageIcon("logo-pic"));
        panTopImage.repaint();
        getContentPane().remove(panComponent);
        getContentPane().remove(panLeftImage);
        getContentPane().add(panInstallMsg,"Center");
        butBack.setVisible(false);
        butNext.setVisible(false);
        installcomponents();
      }
      validate( );
      repaint( );
    }

    void butStop_actionPerformed(ActionEvent e) {
        Exit();
    }

    /**
     * Opens the subsystem's web page in the system's browser.
     */
    void butOpenUrl_actionPerformed(ActionEvent e) {
      String url = "http://" + agentip + "/";
      String os = installfiles.localOsName;
      // The command is chosen by OS name: the URL handler through rundll32 on Windows, open on Mac
      // OS X, and xdg-open elsewhere.
      String[] cmd = os.startsWith("WIN") ? new String[] {"rundll32", "url.dll,FileProtocolHandler", url}
          : new String[] {os.startsWith("MAC OS X") ? "open" : "xdg-open", url};
      try {
        Runtime.getRuntime().exec(cmd);
      }
      catch (IOException ex) {
        ex.printStackTrace();
      }
    }

    /**
     * A click toggles the selected row's checkbox when it is enabled, so rows with level 0 or
     * below stay ticked. The description area shows the row's tooltip, which holds the component's
     * desc text.
     */
    void checkboxlist1_mouseClicked(MouseEvent e) {
      int index = lstComponent.getSelectedIndex();
      if(index != -1)
      {
        JCheckBox checkbox = (JCheckBox)lsmdComponent.getElementAt(index);
        if(checkbox.isEnabled())
        {
          checkbox.setSelected(!checkbox.isSelected());
        }
        labComponentDesc.setText(checkbox.getToolTipText());
      }
    }

    /**
     * A setting that names an existing file is loaded from disk; otherwise it is taken as a
     * class-path resource. A missing resource makes the ImageIcon constructor throw, which is
     * printed, and null is returned.
     */
    public ImageIcon getImageIcon(String propName) {
        ImageIcon icon = null;
        String iconPath = getSets(propName);
        try{
          if(new File(iconPath).isFile()){
                     icon = new ImageIcon(iconPath);
          }
          else{
            icon = new ImageIcon(Frame1.class.getResource(iconPath));
          }
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
            System.err.println("icon (" + propName + "): " + iconPath);
        }
        return icon;
    }

    /**
     * Looks in the active language table, then the defaults, and finally answers not-defined, the
     * marker callers test for a missing entry.
     */
    public String getProperty(String propName) {
          return lang.getProperty(propName, langDef.getProperty(propName,"not-defined"));
    }

    /**
     * Uses the same fallback for settings, then expands markup: #P# becomes a blank line and #BR#
     * a line break. Example: A#P#B#BR#C gives A, an empty line, B, then C on the next line.
     */
    public String getSets(String propName) {
          return sets.getProperty(propName, setsDef.getProperty(propName,"not-defined")).replaceAll("#P#","\n\n").replaceAll("#BR#","\n");
    }

    /**
     * Rebuilds the component list for one install type: 1 subsystem, 2 host, 3 centralized. A
     * component is listed when |level| <= level. Items marked 's' in platform appear only on
     * SunOS and AIX. Zero or negative levels appear checked but disabled, so they cannot be
     * deselected. Worked with {1,2,-3,3,0,1} and level 2: items 0, 1 and 4 are listed, and item 5
     * only on SunOS and AIX; item 4 is fixed on. Level 3 adds item 2 (fixed on) and item 3. When
     * nothing qualifies, the old list is kept.
     */
    void initcomponents(int level)
    {
        int counter = 0;
        for(int i=0;i<installfiles.which.length;i++)
        {
            if(Math.abs(installfiles.level[i])<=level)
            {
                if(installfiles.localOsName.startsWith("SUNOS")||installfiles.localOsName.startsWith("AIX")||installfiles.platform[i]!='s')counter++;
            }
        }
        if(counter==0){
          return;
        }
        lsmdComponent.removeAllElements();
        int j = 0;
        for(int i=0;i<installfiles.which.length;i++)
        {
          if(Math.abs(installfiles.level[i])<=level)
          {
            if(installfiles.localOsName.startsWith("SUNOS")||installfiles.localOsName.startsWith("AIX")||installfiles.platform[i]!='s')
            {
              JCheckBox jcheckbox = new JCheckBox();
              String name = Frame1.this.getSets(installfiles.which[i]);
              if(name.equals("not-defined")==false)
              {
                jcheckbox.setText(name);
              }
              else
              {
                jcheckbox.setText(installfiles.which[i]);
              }
              jcheckbox.setToolTipText(installfiles.desc[i]);
              jcheckbox.setSelected(true);
              if(installfiles.level[i]<=0)
              {
                jcheckbox.setEnabled(false);
              }
              j++;
              lsmdComponent.addElement(jcheckbox);
            }
          }
        }
        labComponentDesc.setText("");
    }

    /**
     * Snapshots the list into parallel arrays of ticked state and visible text; installhost maps
     * the text back to components. The destination always gets a trailing separator, data.zip is
     * read from the working directory, and the vendor setting names the program-menu folder.
     * Creating installprocess starts the install.
     */
    void installcomponents()
    {
      boolean ifinstall[] = new boolean[lsmdComponent.getSize()];
      String ifinstalltxt[] = new String[lsmdComponent.getSize()];
      for(int i = 0; i < lsmdComponent.getSize(); i++)
      {
        JCheckBox jcheckbox1 = (JCheckBox)lsmdComponent.getElementAt(i);
        ifinstall[i] = jcheckbox1.isSelected();
        ifinstalltxt[i] = jcheckbox1.getText();
      }

      File installDirFile=new File(txtInstallDir.getText());
      if(installDirFile.exists()==false && !rbutOnSubsystem.isSelected()){
        installDirFile.mkdirs();
      }

      // Subsystem mode also copies the typed address into the shared agentip before the worker
      // starts.
      if(buttonGroup1.isSelected(rbutOnSubsystem.getModel())){
        agentip = txtIp.getText();
        inp = new installprocess(this, "data.zip", getSets("vendor"),
                                 txtInstallDir.getText() + File.separator, labInstallComponent,
                                 labInstallStatus, ifinstall, ifinstalltxt,
                                 lsmdComponent.getSize(), pbarInstall, butStop,
                                 installfiles, true, txtIp.getText(),
                                 txtPw.getText(), butOpenUrl);
      }
      else{
        inp = new installprocess(this, "data.zip", getSets("vendor"),
                                 txtInstallDir.getText() + File.separator, labInstallComponent,
                                 labInstallStatus, ifinstall, ifinstalltxt,
                                 lsmdComponent.getSize(), pbarInstall, butStop,
                                 installfiles, false, txtIp.getText(),
                                 txtPw.getText(), butOpenUrl);
      }
    }

    void this_windowClosing(WindowEvent e) {
    }

    void txtCmMip_actionPerformed(ActionEvent e) {
      // clear the hint text on first use
      if(txtCmMip.getText().equals(getProperty("CentralizedManagement_Slave_desc")))
      {
        txtCmMip.setText("");
      }
    }

    void txtCmSip_actionPerformed(ActionEvent e) {
      // clear the hint text on first use
      if(txtCmSip.getText().equals(getProperty("CentralizedManagement_Master_desc")))
      {
        txtCmSip.setText("");
      }
    }

    /**
     * Keeps theInstallDir in step with typing; butNext also copies it when the type page is left.
     */
    void txtInstallDir_keyPressed(KeyEvent e) {
      theInstallDir = txtInstallDir.getText();
    }

    /**
     * Modal password prompt, used when the subsystem rejects the password tried. show() blocks
     * until OK or Cancel; password then holds the typed text (empty when none) or null after
     * Cancel.
     */
    public static class JPasswordPanel
    extends JDialog
{
    public JPasswordPanel(Frame1 owner, Frame1 parent){
        super(parent, true);
        this.owner = owner;
        labPassword = new JLabel();
        labMsg = new JLabel();
        txtPassword = new JPasswordField();
        panPassword = new JPanel();
        vlayMain = new VerticalFlowLayout();
        butOk = new JButton();
        butCancel = new JButton();
        password = null;
        this.parent = parent;
        try{
            jbInit();
            pack();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    void butCancel_actionPerformed(ActionEvent e){
        password = null;
        dispose();
    }

    void butOk_actionPerformed(ActionEvent e){
        password = txtPassword.getText();
        if(password == null)
            password = "";
        dispose();
    }

    private void jbInit()
        throws Exception
    {
        // Labels come from the owning frame's language tables, so the dialog follows
        // language.sets.
        labMsg.setText(parent.getProperty("install_msg_3"));
        labPassword.setText(parent.getProperty("ctlrPassword"));
        txtPassword.setText("");
        txtPassword.setPreferredSize(new Dimension(100, 25));
        getContentPane().setLayout(vlayMain);
        butOk.setText(parent.getProperty("OK"));
        butOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butOk_actionPerformed(e);
            }
        });
        butCancel.setText(parent.getProperty("Cancel"));
        butCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butCancel_actionPerformed(e);
            }
        });
        panPassword.add(labPassword, null);
        panPassword.add(txtPassword, null);
        panPassword.add(butOk, null);
        panPassword.add(butCancel, null);
        getContentPane().add(labMsg, null);
        getContentPane().add(panPassword, null);
        // Enter in the password field triggers OK through the default button.
        getRootPane().setDefaultButton(butOk);
    }

    /**
     * Clears the last answer, then centers the dialog over the parent frame. Example: a 500x400
     * parent at (100, 50) and a 300x100 dialog give (200, 200). A dialog larger than the parent is
     * clamped to the parent's size for this calculation only.
     */
    public void show(){
        password = null;
        txtPassword.requestFocus(true);
        Dimension screenSize = parent.getSize();
        Dimension frameSize = getSize();
        if(frameSize.height > screenSize.height)
            frameSize.height = screenSize.height;
        if(frameSize.width > screenSize.width)
            frameSize.width = screenSize.width;
        setLocation(parent.getX() + (screenSize.width - frameSize.width) / 2, parent.getY() + (screenSize.height - frameSize.height) / 2);
        super.show();
    }

    JLabel labMsg;
    JLabel labPassword;
    JPanel panPassword;
    JPasswordField txtPassword;
    VerticalFlowLayout vlayMain;
    JButton butOk;
    JButton butCancel;
    String password;
    Frame1 parent;
    private final Frame1 owner;

}
    /**
     * Replays uninst.isu from the given directory on its own thread; Exit starts it after a
     * stopped install. The constructor records the log's length for progress and opens it; if it
     * cannot, no thread starts.
     */
    class uninstallprocess implements Runnable {
        public uninstallprocess(Frame1 frame1, String destination) {
          // The OS name is upper-cased so the prefix tests in run compare against WIN, LINUX, AIX,
          // SUNOS and MAC OS X.
          localOsName = System.getProperty("os.name").toUpperCase();
              this.destination = destination;
                    this.frame1 = frame1;
          while(progressThread != null && progressThread.isAlive()){
              try {
                  Thread.sleep(100);
              }
              catch (Exception e) {
                  e.printStackTrace();
                  return;
              }
          }
          try{
              filesize = (new File(destination + File.separator + "uninst.isu")).length();
              uninstallfile = new BufferedReader(new FileReader(destination + File.separator + "uninst.isu"));
          }
          catch(IOException e){
              e.printStackTrace();
              return;
          }
          progressThread = new Thread(this);
          progressThread.start();
        }

        void delRegistryValue(InforTrend_2 myinfortrend, String deleteKeyName)
      {
            myinfortrend.DeleteKey(deleteKeyName);
        }

        void delay(int ms)
        {
            try{
            Thread.sleep(ms);
            }
            catch(InterruptedException e)
            {
            }
        }

        /**
         * Unlike the installer's version, this always calls exec with the raw string, so logged R
         * commands run without a shell and are split on whitespace.
         */
        void nativeinstall(String cmd) {
          String outputString=null;
            try {
                Process p = Runtime.getRuntime().exec(cmd);
                p.waitFor();
                DataInputStream dis = new DataInputStream(p.getInputStream());
                byte b[]= new byte[100];
                dis.read(b);
                outputString= new String(b).trim();
          p.destroy();
          p = null;
            } catch ( IOException e) {
              System.err.println("IOException found");
                      } catch ( SecurityException e ) {
                System.err.println("securityException");
                          } catch ( InterruptedException e ) {
              System.err.println("InterruptedException (" + outputString + ")");
                      } catch ( NumberFormatException e ){
              System.err.println("NumberFormatException e");
          }
         }

        void removeentry(String filename, String includestr) {
            try {
                File tmpDir=new File("/tmp");
                tmpDir.mkdir();

                File tmpTabFile=File.createTempFile(".infortrenddevlink", ".tab", tmpDir);

        LineNumberReader input =
          new LineNumberReader(new FileReader(filename));
                BufferedWriter output =
                          new BufferedWriter(new FileWriter(tmpTabFile));
                String buffer = null;
                while ((buffer = input.readLine()) != null) {
          if(buffer.indexOf(includestr)>=0)continue;
                    output.write(buffer);
                    output.newLine();
                    output.flush();
                }
                input.close();
                output.close();
                nativeinstall("cp -f " + tmpTabFile + " " + filename);
                tmpTabFile.delete();
                return;
            } catch (IOException e) {
            }
        }

    /**
     * First stops and removes the agents for the OS, then replays the log from top to bottom: F, L
     * and D delete a path, K deletes a registry key, R runs a command. Lines whose second
     * character is not a space are skipped. Afterwards the log itself is deleted, a message is
     * shown, and the program exits.
     */
    public void run()
    {
            try {
              if(localOsName.startsWith("WIN"))
              {
                InforTrend_2 myinfortrend = new InforTrend_2();
                // The service names RAID-Agent and Root-Agent match which[1] and which[2], the
                // names the installer registered.
                myinfortrend.DoStopSvc("RAID-Agent");
                myinfortrend.DoStopSvc("Root-Agent");
                myinfortrend.DelSvc("RAID-Agent");
                myinfortrend.DelSvc("Root-Agent");
              }
              else if(localOsName.startsWith("LINUX"))
              {
                nativeinstall("/etc/rc.d/rc3.d/S101raidagent stop");
                nativeinstall("/etc/rc.d/rc3.d/S101rootagent stop");
                nativeinstall("rm /etc/rc.d/rc3.d/S101raidagent -f");
                nativeinstall("rm /etc/rc.d/rc3.d/S101rootagent -f");
                nativeinstall("rm /etc/rc.d/rc5.d/S101raidagent -f");
                nativeinstall("rm /etc/rc.d/rc5.d/S101rootagent -f");
              }
              else if(localOsName.startsWith("AIX"))
              {
                removeentry("/etc/inittab", "ifpa:2345:once:");
                removeentry("/etc/inittab", "ifsa:2345:once:");
                removeentry("/etc/inittab", "ifpc:2345:once:");
              }
              else if(localOsName.startsWith("SUNOS"))
              {
                nativeinstall("/etc/rc3.d/S101raidagent stop");
                nativeinstall("/etc/rc3.d/S101rootagent stop");
                nativeinstall("rm /etc/rc3.d/S101raidagent -f");
                nativeinstall("rm /etc/rc3.d/S101rootagent -f");
              }else if(localOsName.startsWith("MAC OS X"))
              {
                nativeinstall("SystemStarter stop RootAgent");
                nativeinstall("rm -fR /System/Library/StartupItems/RootAgent");
              }
                String s;

                // installhost hid the bar when it finished copying, so it is shown again for the
                // replay.
                frame1.pbarInstall.setVisible(true);
                while ((s = uninstallfile.readLine()) != null) {
                    if (s.charAt(1)!=' ') continue;
                    // Progress is the characters of handled lines over the log's byte length. Line
                    // breaks are not counted, so 100% is set explicitly afterwards. Example: a
                    // 1000-byte log shows 25% after lines totalling 250 characters.
                    progressnumber += s.length();
                    if(s.charAt(0)=='F' || s.charAt(0)=='L' || s.charAt(0)=='D'){
                        (new File(s.substring(2))).delete();
                    }
                    if(s.charAt(0)=='K'){
                        InforTrend_2 myinfortrend = new InforTrend_2();
                        delRegistryValue(myinfortrend,  s.substring(2));
                    }
                    if(s.charAt(0)=='R'){
                        nativeinstall(s.substring(2));
                    }
                    frame1.pbarInstall.setValue((int) (progressnumber * 100 / filesize));
                    frame1.pbarInstall.setString(Integer.toString( (int) (progressnumber * 100 / filesize)) + "%");
                    delay(50);
                }

                active = true;
                frame1.pbarInstall.setString("100%");
                frame1.pbarInstall.setValue(100);
                uninstallfile.close();
            }
            catch (IOException e) {
          active = true;
            }
      (new File(destination + File.separator + "uninst.isu")).delete();
          JOptionPane.showMessageDialog(frame1, Frame1.this.getProperty("install_msg_35"), Frame1.this.getProperty("MsgInfo"), JOptionPane.PLAIN_MESSAGE);
      System.exit(0);
      active = false;
        }
        public Thread progressThread;
        long filesize;
        long progressnumber = 0;
        String localOsName;
        BufferedReader uninstallfile = null;
        String destination;
        boolean active = true;
        Frame1 frame1;
    }

    /**
     * Fixed catalogue of six components held as parallel arrays indexed 0 to 5: names in which,
     * descriptions, file lists, list levels, archive folder, sub-folder under the destination,
     * selection, platform flag, java arguments and icon setting key. The constructor adapts
     * folders and file lists to the running OS and CPU.
     */
    class installcomponentslist {
        public installcomponentslist() {
            desc = new String[] {"RAID Management Tool", "RAID Agent", "Centralized management agent",
                    "Configuration Client", "System require files", "Drivers for Sun ,Solaris or AIX"};
            whichcontent = new String[][] {{"velteVan.jar", ".keystore", ".java.policy", "index.htm", "index.jnlp",
                    "grm.htm", "jh.jar", "IftHelp.jar", "RaidHelp.ini", "help/*"},
                    {"newAgent.jar", "agent_cer.pem", "IFTNRC.dll", "JavaService.exe", "agent.ico", "IFTHBAAPI.dll",
                    "HBAAPI.dll", "hba.conf", "VdsRaid.dll"},
                    {"Jnpc.jar", "IFTNPC.dll", "JavaService.exe", "agent.ico"},
                    {"JnpcClient.jar", "icon.ico", "jh.jar", "IftHelp.jar"},
                    {"uninstallshield.jar", "IFTNative.dll", "icon1.ico", "icon2.ico", "icon3.ico", "icon4.ico",
                    "icon5.ico", "icon6.ico", "uninstallshield.cab"},
                    {"dasc.ori", "dasc.con", "cfgdasc.ori", "dasc.add", "dasc.cat", "dasc_uty.ori", "defdasc.ori",
                    "readme.ori", "startdas.ori", "ucfgdasc.ori"}};
            // Level decides visibility and locking in initcomponents: |level| must not exceed the
            // install type's level, and a value of 0 or below makes the row always ticked and
            // disabled. Mac OS X sets RAID-Agent to 9, above every install type's level, so it is
            // never listed there.
            level = new int[] {1, 2, -3, 3, 0, 1};
            // Folders inside data.zip; the agent entries are replaced by per-OS folders below.
            dir = new String[] {"gui", "agents/win", "npc/win", "gui", "sys", "driver"};
            txtInstallDir = new String[] {"", "bin", "bin", "", "", "driver"};
            // Components 4 and 5 start selected; installhost sets the others as their rows are
            // processed.
            select = new boolean[] {false, false, false, false, true, true};
            // 's' limits a component to SunOS and AIX hosts.
            platform = new char[] {'c', 'c', 'c', 'c', 'c', 's'};
            exestr = new String[] {"-classpath \"velteVan.jar;jh.jar\" veltevan.MainApp", "", "",
                    "-classpath \"JnpcClient.jar;jh.jar\" JnpcClient.Application1", "", ""};
            // Settings keys for shortcut icons; only items 0 and 3, the ones with java arguments,
            // have one.
            iconstr = new String[] {"RAIDWatch-icon", "", "", "Configure-icon", "", ""};
            // Example of the upper-casing: Mac OS X becomes MAC OS X and SunOS becomes SUNOS,
            // matching the prefixes tested throughout.
            localOsName = System.getProperty("os.name").toUpperCase();
            localOsVersion = System.getProperty("os.version").toUpperCase();
            localCpu = System.getProperty("os.arch");
            howmany = 1;
            CpuBits = 32;
            if (localOsName.startsWith("AIX")) {
                dir[1] = "agents/aix.ppc";
                dir[2] = "npc/aix.ppc";
                dir[5] = dir[5] + File.separator + "aix.ppc";
            }
            else if (localOsName.startsWith("SUNOS")) {
                // isainfo -b prints the bit width of the native instruction set, 32 or 64; any
                // failure keeps 32. The value picks the SPARC folders and the driver location.
                File f = new File("/usr/bin/isainfo");
                String outputString = null;
                if (f.exists()) {
                    try {
                        String cmd = f.getAbsolutePath() + " -b";
                        Process p = Runtime.getRuntime().exec(cmd);
                        p.waitFor();
                        DataInputStream dis = new DataInputStream(p.getInputStream());
                        byte b[] = new byte[100];
                        dis.read(b);
                        outputString = new String(b).trim();
                        CpuBits = Integer.parseInt(outputString);
                        p.destroy();
                        p = null;
                    } catch (IOException e) {
                        System.err.println("IOException found");
                        CpuBits = 32;
                    } catch (SecurityException e) {
                        System.err.println("securityException");
                        CpuBits = 32;
                    } catch (InterruptedException e) {
                        System.err.println("InterruptedException (" + outputString + ")");
                        CpuBits = 32;
                    } catch (NumberFormatException e) {
                        System.err.println("NumberFormatException e");
                        CpuBits = 32;
                    }
                }
                // Windows-only files are blanked. An empty name matches only the entry dir/
                // itself, which is a directory and never copied, so these slots install nothing.
                whichcontent[1][2] = "libIFTNRC.so";
                whichcontent[1][3] = "";
                whichcontent[1][4] = "";
                whichcontent[1][5] = "";
                whichcontent[1][6] = "";
                whichcontent[1][7] = "";
                whichcontent[1][8] = "";
                whichcontent[2][1] = "libIFTNPC.so";
                whichcontent[2][2] = "";
                whichcontent[2][3] = "";
                if (localCpu.compareToIgnoreCase("sparc") == 0) {
                    dir[1] = "agents/sol.spc." + CpuBits;
                    dir[2] = "npc/sol.spc." + CpuBits;
                    if (localOsVersion.startsWith("5.7")) {
                        dir[5] = dir[5] + File.separator + "sol7.spc." + CpuBits;
                    }
                    if (localOsVersion.startsWith("5.8") || localOsVersion.startsWith("5.9")) {
                        dir[5] = dir[5] + File.separator + "sol8.spc." + CpuBits;
                    }
                }
                else if (localCpu.compareToIgnoreCase("x86") == 0) {
                    dir[1] = "agents/sol.x86";
                    dir[2] = "npc/sol.x86";
                    if (localOsVersion.startsWith("5.7")) {
                        dir[5] = dir[5] + File.separator + "sol7.x86." + CpuBits;
                    }
                    if (localOsVersion.startsWith("5.8") || localOsVersion.startsWith("5.9")) {
                        dir[5] = dir[5] + File.separator + "sol8.x86." + CpuBits;
                    }
                }
            }
            else if (localOsName.startsWith("LINUX")) {
                dir[1] = "agents/linux.x86";
                whichcontent[1][2] = "libIFTNRC.so";
                whichcontent[1][3] = "";
                whichcontent[1][4] = "";
                whichcontent[1][5] = "";
                whichcontent[1][6] = "";
                whichcontent[1][7] = "";
                whichcontent[1][8] = "";
                dir[2] = "npc/linux.x86";
                whichcontent[2][1] = "libIFTNPC.so";
                whichcontent[2][2] = "";
                whichcontent[2][3] = "";
            }
            else if (localOsName.startsWith("MAC OS X")) {
                level[1] = 9;
                dir[1] = "agents/macosx";
                whichcontent[1][2] = "libIFTNRC.so";
                whichcontent[1][3] = "";
                whichcontent[1][4] = "";
                whichcontent[1][5] = "";
                whichcontent[1][6] = "";
                whichcontent[1][7] = "";
                whichcontent[1][8] = "";
                dir[2] = "npc/macosx";
                whichcontent[2][1] = "libIFTNPC.jnilib";
                whichcontent[2][2] = "";
                whichcontent[2][3] = "";
            }
            // Off Windows, the system-files component ships only uninstallshield.jar and
            // configure.jar, plus the three icon files named in the settings on Mac OS X.
            if (!localOsName.startsWith("WIN")) {
                whichcontent[4][0] = "uninstallshield.jar";
                whichcontent[4][1] = "configure.jar";
                whichcontent[4][2] = "";
                whichcontent[4][3] = "";
                whichcontent[4][4] = "";
                whichcontent[4][5] = "";
                whichcontent[4][6] = "";
                whichcontent[4][7] = "";
                whichcontent[4][8] = "";
                if (localOsName.startsWith("MAC OS X")) {
                    whichcontent[4][2] = Frame1.this.getSets("Mac-RAIDWatch-icon");
                    whichcontent[4][6] = Frame1.this.getSets("Mac-Configure-icon");
                    whichcontent[4][7] = Frame1.this.getSets("Mac-Uninstall-icon");
                }
                // class path separator is ':' outside Windows
                for (int i = 0; i < exestr.length; i++) {
                    exestr[i] = exestr[i].replace(';', ':');
                }
            }
        }

        /**
         * Word size from isainfo on SunOS, 32 elsewhere; it chooses drv or drv/sparcv9 for the
         * driver.
         */
        int CpuBits;
        String[] desc;
        String[] dir;
        String[] exestr;
        int howmany;
        String[] iconstr;
        int[] level;
        String localCpu;
        String localOsName;
        String localOsVersion;
        char[] platform;
        boolean[] select;
        String[] txtInstallDir;
        /**
         * The names double as settings keys for display text and, on Windows, as service names and
         * registry key names.
         */
        String[] which = {"RAID-Watch", "RAID-Agent", "Root-Agent", "Configuration-Client", "System-files",
                "Sun/Solaris/AIX-Drivers"};
        String[][] whichcontent;
    }
}
