package installshield;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;

/**
 * A small FTP client for the subsystem's FTP service on port 21: it logs in, sends binary files
 * one at a time over a passive data connection and reads the completion reply of each.
 */
public class Tinyftp {
    String host;
    String user;
    String password;
    Socket control;
    BufferedReader reply;
    Writer command;
    Socket data;

    public Tinyftp(String host, String user, String password) {
        this.host = host;
        this.user = user;
        this.password = password;
    }

    /**
     * Sends one command, or none when cmd is null, and returns the code of the final reply line,
     * passing over the lines of a multi-line reply.
     */
    int send(String cmd) throws IOException {
        if (cmd != null) {
            command.write(cmd + "\r\n");
            command.flush();
        }
        String line = reply.readLine();
        if (line == null || line.length() < 3) {
            throw new IOException("connection closed");
        }
        String code = line.substring(0, 3);
        if (line.length() > 3 && line.charAt(3) == '-') {
            do {
                line = reply.readLine();
                if (line == null) {
                    throw new IOException("connection closed");
                }
            } while (!line.startsWith(code + " "));
        }
        return Integer.parseInt(code);
    }

    /**
     * Logs in and switches to binary transfers; false when the host cannot be reached or refuses
     * the login.
     */
    public boolean connect() {
        try {
            control = new Socket(host, 21);
            reply = new BufferedReader(new InputStreamReader(control.getInputStream(), "ISO-8859-1"));
            command = new OutputStreamWriter(control.getOutputStream(), "ISO-8859-1");
            if (send(null) != 220) {
                return false;
            }
            int rc = send("USER " + user);
            if (rc == 331) {
                rc = send("PASS " + password);
            }
            return rc == 230 && send("TYPE I") == 200;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens a passive data connection and starts a STOR of name; true when the server is ready to
     * receive the file on getdatasocksrv().
     */
    public boolean uploadfile(String name) {
        try {
            command.write("PASV\r\n");
            command.flush();
            String line = reply.readLine();
            if (line == null || !line.startsWith("227")) {
                return false;
            }
            String[] n = line.substring(line.indexOf('(') + 1, line.indexOf(')')).split(",");
            int port = Integer.parseInt(n[4].trim()) * 256 + Integer.parseInt(n[5].trim());
            data = new Socket(n[0] + "." + n[1] + "." + n[2] + "." + n[3], port);
            int rc = send("STOR " + name);
            if (rc != 150 && rc != 125) {
                closedata();
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public Socket getdatasocksrv() {
        return data;
    }

    public void closedata() {
        try {
            if (data != null) {
                data.close();
            }
        } catch (IOException e) {
        }
        data = null;
    }

    /**
     * Reads the reply that ends a transfer; true for transfer complete.
     */
    public boolean checkfinished() {
        try {
            int rc = send(null);
            return rc == 226 || rc == 250;
        } catch (IOException e) {
            return false;
        }
    }

    public void close() {
        try {
            if (control != null) {
                send("QUIT");
            }
        } catch (IOException e) {
        }
        try {
            if (control != null) {
                control.close();
            }
        } catch (IOException e) {
        }
        control = null;
    }
}
