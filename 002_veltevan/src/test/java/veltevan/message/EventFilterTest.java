/*
 * Runs EventFilter over four fixed events, each an array of index, type, Date and text, and reads
 * each result as the string of the shown events' indexes.
 */
package veltevan.message;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import javax.swing.table.DefaultTableModel;
import org.junit.Test;

public class EventFilterTest {
    static Object[] event(int index, int type, long time, String text) {
        return new Object[] {index, type, new Date(time), text};
    }

    static final List EVENTS = Arrays.asList(event(0, 3, 300, "c"), event(1, 1, 100, "b"), event(2, 3, 200, "a"),
            event(3, 12, 400, "d"));

    static String indexes(List shown) {
        StringBuilder s = new StringBuilder();
        for (Object e : shown) {
            s.append(((Object[])e)[0]);
        }
        return s.toString();
    }

    @Test
    public void sortsByEachKeyInTurnEachAscendingOrDescending() {
        EventFilter f = new EventFilter(EVENTS, new DefaultTableModel());
        assertEquals("0123", indexes(f.filter()));
        // Sort keys are column positions paired by list position with a descending flag. Type
        // descending puts event 3 (type 12) first, then the two type-3 events by text ascending,
        // "a" (2) before "c" (0), then event 1, giving 3201.
        f.sortingFilter.add(1);
        f.sortingDescendFilter.add(true);
        f.sortingFilter.add(3);
        f.sortingDescendFilter.add(false);
        assertEquals("3201", indexes(f.filter()));
        f.sortingFilter.clear();
        f.sortingDescendFilter.clear();
        // Time ascending orders 100, 200, 300, 400, which are events 1, 2, 0 and 3.
        f.sortingFilter.add(2);
        f.sortingDescendFilter.add(false);
        assertEquals("1203", indexes(f.filter()));
    }

    @Test
    public void typeBitsAndTimeBoundsSelectTheEvents() {
        EventFilter f = new EventFilter(EVENTS, new DefaultTableModel());
        f.setTypeFilter((1 << 3) | (1 << 12));
        assertEquals("023", indexes(f.filter()));
        // Both bounds are inclusive: event 2 at 200 and event 0 at 300 stay, and event 3 at 400
        // goes. A null start leaves only the end bound, so 250 keeps just event 2.
        f.setTimeFilter(new Date[] {new Date(200), new Date(300)});
        assertEquals("02", indexes(f.filter()));
        f.setTimeFilter(new Date[] {null, new Date(250)});
        assertEquals("2", indexes(f.filter()));
    }

    @Test
    public void columnBitsChooseTheShownColumnsAndTheDescriptionStays() {
        DefaultTableModel model = new DefaultTableModel();
        EventFilter f = new EventFilter(EVENTS, model);
        f.typeNames[3] = "Disk";
        // Column value 4 leaves Type as the one chosen column, the description follows as the last
        // column, and typeNames turns type 3 into Disk.
        f.setColumnFilter(4);
        f.setTypeFilter(1 << 3);
        f.applyView();
        assertEquals(2, model.getColumnCount());
        assertEquals("Type", model.getColumnName(0));
        assertEquals("Disk", model.getValueAt(0, 0));
        assertEquals("c", model.getValueAt(0, 1));
        f.defaultFilter();
        f.defaultColumn();
        f.applyView();
        assertEquals(4, model.getColumnCount());
        assertEquals(4, model.getRowCount());
    }
}
