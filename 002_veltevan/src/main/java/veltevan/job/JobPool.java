package veltevan.job;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.table.AbstractTableModel;

/**
 * The device jobs of one controller window, as the table the Jobs page shows: title, start,
 * predicted end and whether the job is done.
 */
public class JobPool extends AbstractTableModel {
    static final String[] COLUMNS = {"JobTitle", "JobStart", "JobPredictedEnd", "JobDone"};

    /** One row per job: category, title, start, predicted end, key, flag, done. */
    ArrayList jobs = new ArrayList();
    veltevan.MainFrame parent;

    public JobPool(veltevan.MainFrame parent) {
        this.parent = parent;
    }

    public synchronized void addJob(int category, String title, Date start, Date predictedEnd, JobKeyObject key, boolean flag) {
        jobs.add(new Object[] {new Integer(category), title, start, predictedEnd, key, Boolean.valueOf(flag), Boolean.FALSE});
        fireTableDataChanged();
    }

    public synchronized void doneJob(JobKeyObject key) {
        for (int i = 0; i < jobs.size(); i++) {
            Object[] job = (Object[])jobs.get(i);
            if (job[4] == key) {
                job[6] = Boolean.TRUE;
                fireTableRowsUpdated(i, i);
            }
        }
    }

    public synchronized int getRowCount() {
        return jobs.size();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public String getColumnName(int column) {
        return parent.getProperty(COLUMNS[column]);
    }

    public synchronized Object getValueAt(int row, int column) {
        Object[] job = (Object[])jobs.get(row);
        if (column == 0) {
            return job[1];
        } else if (column == 3) {
            return parent.getProperty(((Boolean)job[6]).booleanValue() ? "JobIsDone" : "JobIsRunning");
        }
        return DateFormat.getDateTimeInstance().format((Date)job[column + 1]);
    }
}
