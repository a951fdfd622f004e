package veltevan;

/**
 * Start of the management GUI: opens the desktop and connects to the controller given as the
 * arguments (address, password), or asks for one.
 */
public class MainApp {
    public static void main(String[] args) {
        DesktopFrame frame = new DesktopFrame();
        frame.setVisible(true);
        frame.openController(args.length > 0 ? args[0] : null, args.length > 1 ? args[1] : "");
    }
}
