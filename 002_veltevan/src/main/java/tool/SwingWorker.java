package tool;

/**
 * Work that must not hold up the event thread: start() runs construct() on a new thread.
 */
public abstract class SwingWorker {
    Thread thread;
    Object value;

    public abstract Object construct();

    public void start() {
        thread = new Thread(new Runnable() {
            public void run() {
                value = construct();
            }
        });
        thread.start();
    }

    /**
     * Waits for construct() to end and gives what it returned.
     */
    public Object get() throws InterruptedException {
        thread.join();
        return value;
    }
}
