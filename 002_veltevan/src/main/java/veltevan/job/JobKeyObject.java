package veltevan.job;

/**
 * Names one device job: its number, its type (the action that started it) and what it acts on.
 */
public class JobKeyObject {
    public int id;
    public int type;
    public Object target;

    public JobKeyObject(int id, int type, Object target) {
        this.id = id;
        this.type = type;
        this.target = target;
    }
}
