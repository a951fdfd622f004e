package tool;

/**
 * Work that must not hold up the event thread: start() runs construct() on a new thread.
 */
public abstract class SwingWorker {
    public abstract Object construct();

    public void start() {
        new Thread(new Runnable() {
            public void run() {
                construct();
            }
        }).start();
    }
}
