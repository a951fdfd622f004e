package veltevan.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import javax.swing.table.DefaultTableModel;

/**
 * How an event list is shown: up to four sort keys, each ascending or descending (sort codes
 * index 0, type 1, time 2, description 3); the target types shown (bit i for type i); a time
 * range (null bounds are open); and the optional columns (index 1, type 4, time 8; the
 * description is always shown). applyView() puts the events that pass, sorted, into the list's
 * table model. An event is an array of its index (Integer), type (Integer), time (Date) and
 * description (String).
 */
public class EventFilter {
    public ArrayList sortingFilter = new ArrayList();
    public ArrayList sortingDescendFilter = new ArrayList();
    /** Names of the index, type, time and description columns, and of the 13 target types. */
    public String[] columnNames = {"Index", "Type", "Time", "Description"};
    public String[] typeNames = new String[13];
    int typeFilter;
    Date[] timeFilter;
    int columnFilter;
    List events;
    DefaultTableModel model;

    public EventFilter(List events, DefaultTableModel model) {
        this.events = events;
        this.model = model;
        defaultFilter();
        defaultColumn();
    }

    public void setEvents(List events) {
        this.events = events;
    }

    /** No sort key (the list's own order), every type, no time limit. */
    public void defaultFilter() {
        sortingFilter.clear();
        sortingDescendFilter.clear();
        typeFilter = 0x1fff;
        timeFilter = new Date[2];
    }

    /** Index, type and time shown. */
    public void defaultColumn() {
        columnFilter = 1 | 4 | 8;
    }

    public int getTypeFilter() {
        return typeFilter;
    }

    public void setTypeFilter(int typeFilter) {
        this.typeFilter = typeFilter;
    }

    public Date[] getTimeFilter() {
        return timeFilter;
    }

    public void setTimeFilter(Date[] timeFilter) {
        this.timeFilter = timeFilter;
    }

    public int getColumnFilter() {
        return columnFilter;
    }

    public void setColumnFilter(int columnFilter) {
        this.columnFilter = columnFilter;
    }

    /**
     * The events that pass the type and time filters, in the sort order.
     */
    public List filter() {
        List shown = new ArrayList();
        for (int i = 0; i < events.size(); i++) {
            Object[] e = (Object[])events.get(i);
            Date time = (Date)e[2];
            if ((typeFilter & (1 << ((Integer)e[1]).intValue())) != 0
                    && (timeFilter[0] == null || !time.before(timeFilter[0]))
                    && (timeFilter[1] == null || !time.after(timeFilter[1]))) {
                shown.add(e);
            }
        }
        Collections.sort(shown, new Comparator() {
            public int compare(Object a, Object b) {
                for (int k = 0; k < sortingFilter.size(); k++) {
                    int key = ((Integer)sortingFilter.get(k)).intValue();
                    int c = ((Comparable)((Object[])a)[key]).compareTo(((Object[])b)[key]);
                    if (c != 0) {
                        return ((Boolean)sortingDescendFilter.get(k)).booleanValue() ? -c : c;
                    }
                }
                return 0;
            }
        });
        return shown;
    }

    public void applyView() {
        int[] bits = {1, 4, 8, 0};
        Vector names = new Vector();
        for (int c = 0; c < 4; c++) {
            if (bits[c] == 0 || (columnFilter & bits[c]) != 0) {
                names.add(columnNames[c]);
            }
        }
        Vector rows = new Vector();
        List shown = filter();
        for (int i = 0; i < shown.size(); i++) {
            Object[] e = (Object[])shown.get(i);
            Vector row = new Vector();
            for (int c = 0; c < 4; c++) {
                if (bits[c] == 0 || (columnFilter & bits[c]) != 0) {
                    row.add(c == 1 ? typeNames[((Integer)e[1]).intValue()] : e[c]);
                }
            }
            rows.add(row);
        }
        model.setDataVector(rows, names);
    }
}
