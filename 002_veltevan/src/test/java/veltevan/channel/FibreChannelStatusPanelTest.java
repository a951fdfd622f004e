/*
 * Opens the Fibre Channel Status page, selects each of the two listed channels and reads the
 * detail labels. It then changes a value on the Controller and presses Refresh to see the selected
 * row read again.
 */
package veltevan.channel;

import static org.junit.Assert.*;
import static veltevan.GuiTestSupport.*;

import autoraidclass.Controller;
import java.awt.event.MouseEvent;
import org.junit.Test;
import veltevan.MainFrame;

public class FibreChannelStatusPanelTest {
    /**
     * setSelectedIndex alone fires no mouse event, so the page's listener is called directly with
     * a synthetic single BUTTON1 click at (1, 1). The listener fills the detail panel and labels
     * from the selected row.
     */
    static void select(FibreChannelStatusPanel p, int row) {
        p.chlView.list.setSelectedIndex(row);
        p.channelListListener.mouseClicked(new MouseEvent(p.chlView.list, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false,
                MouseEvent.BUTTON1));
    }

    @Test
    public void listsTheFibreHostChannelsShowsTheClickedOneAndRefreshes() throws Exception {
        MainFrame f = connect();
        FibreChannelStatusPanel p = (FibreChannelStatusPanel)open(f, "Fibre Channel Status");
        assertEquals(2, p.chlView.list.getModel().getSize());
        select(p, 0);
        assertTrue(p.jPanel20.isVisible());
        assertEquals("<html><font color=\"blue\">Loop</font></html>", p.l_topologyValue.getText());
        assertEquals("<html><font color=\"blue\">2 GHz</font></html>", p.l_speedValue.getText());
        assertEquals("<html><font color=\"blue\">Up</font></html>", p.l_linkStatusValue.getText());
        assertEquals("<html><font color=\"blue\">20000000D0230001</font></html>", p.l_nodeNameValue.getText());
        assertEquals("<html><font color=\"blue\">21000000D0230001</font></html>", p.l_portNameValue.getText());
        assertEquals("<html><font color=\"blue\">112</font></html>", p.l_loopIDValue.getText());
        select(p, 1);
        assertEquals("<html><font color=\"blue\">Point to point</font></html>", p.l_topologyValue.getText());
        assertEquals("<html><font color=\"blue\">Down</font></html>", p.l_linkStatusValue.getText());
        Controller.set("channel.1.clock", "4 GHz");
        // After Refresh the still-selected second row shows the new 4 GHz clock, and its link
        // status reads Up instead of Down.
        click(p.butRefresh);
        assertEquals("<html><font color=\"blue\">4 GHz</font></html>", p.l_speedValue.getText());
        assertEquals("<html><font color=\"blue\">Up</font></html>", p.l_linkStatusValue.getText());
    }
}
