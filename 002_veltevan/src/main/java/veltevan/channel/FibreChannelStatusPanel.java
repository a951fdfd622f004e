/*
 * Shows Fibre Channel status for the channels held in the parent frame's device list, as a Swing
 * panel with a channel list above a block of caption and value rows. The constructor first copies
 * the channels into an array (init) and then builds the layout (jbInit). A left click on a list
 * row, or the refresh button, calls SetSelectedChannelIndex, which fills the value labels for a
 * channel in mode 1 and hides the whole detail block otherwise. A tree selection listener swaps
 * this panel into the parent's action view pane when the status root node is chosen, and setText
 * reapplies every localized caption after a language change.
 */
package veltevan.channel;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyChannel;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.ChannelListViewPane;
import veltevan.view.layout.PanelTitle;

public class FibreChannelStatusPanel extends JPanel implements SetTextCall {

	/**
	 * Owning frame, the source of localized strings (getProperty), icons, the device channel list
	 * and the action view pane; it is set first in the constructor because init and jbInit both
	 * read it.
	 */
	MainFrame parent;
	/**
	 * Snapshot of the device's channel list, taken once in init. Refresh calls update on these
	 * same objects but never rebuilds the array, so its length and order stay as they were at
	 * construction.
	 */
	DummyChannel channelList[];

	NaviTreeSelectionListener treeListener;
	/**
	 * These helpers are created by field initializers, which run before the constructor body, so
	 * parent is still null here; they only reach panel.parent later, while rendering or handling
	 * clicks.
	 */
	MyCellRenderer cellRenderer = new MyCellRenderer(this);
	MyIdCellRenderer idListRenderer = new MyIdCellRenderer(this);
	MouseListenerOnChannelList channelListListener = new MouseListenerOnChannelList(this);

	/**
	 * Tree node whose user object is the localized "arrayFCStatusString";
	 * NaviTreeSelectionListener matches on that same string, and setText keeps the two in step.
	 */
	DefaultMutableTreeNode rootNode;
	public DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}

	public TreeSelectionListener getTreeSelectionListener() {
		return treeListener;
	}
	
	GridLayout gridLayout1 = new GridLayout();
	PanelTitle panTitle1, panTitle2 ;

	ButtonGroup groupTerm = new ButtonGroup();
	JPanel jPanel7 = new JPanel();
	
	ChannelListViewPane chlView;
	JLabel l_topology = new JLabel();
	JLabel l_speed = new JLabel();
	JLabel l_linkStatus = new JLabel();
	JLabel l_linkStatusValue = new JLabel();
	JLabel l_signal = new JLabel();
	JLabel l_sfpDetect = new JLabel();
	JLabel l_nodeName = new JLabel();
	JLabel l_portName = new JLabel();
	JLabel l_loopID = new JLabel();

	Icon rb;
	Icon rbs;
	Icon rbp;
	Icon rbr;
	Icon rbrs;
	FlowLayout flowLayout7 = new FlowLayout();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel4 = new JPanel();
	JPanel jPanel5 = new JPanel();
	JPanel jPanel6 = new JPanel();
	JPanel jPanel8 = new JPanel();
	JPanel jPanel9 = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	FlowLayout flowLayout2 = new FlowLayout();
	FlowLayout flowLayout3 = new FlowLayout();
	FlowLayout flowLayout4 = new FlowLayout();
	FlowLayout flowLayout5 = new FlowLayout();
	FlowLayout flowLayout6 = new FlowLayout();
	FlowLayout flowLayout8 = new FlowLayout();
	FlowLayout flowLayout9 = new FlowLayout();
	JPanel jPanel10 = new JPanel();
	JPanel jPanel11 = new JPanel();
	JPanel jPanel12 = new JPanel();
	JPanel jPanel13 = new JPanel();
	JPanel jPanel14 = new JPanel();
	JPanel jPanel15 = new JPanel();
	JPanel jPanel16 = new JPanel();
	JPanel jPanel17 = new JPanel();
	JPanel jPanel18 = new JPanel();
	FlowLayout flowLayout10 = new FlowLayout();
	FlowLayout flowLayout11 = new FlowLayout();
	FlowLayout flowLayout12 = new FlowLayout();
	FlowLayout flowLayout13 = new FlowLayout();
	FlowLayout flowLayout14 = new FlowLayout();
	FlowLayout flowLayout15 = new FlowLayout();
	FlowLayout flowLayout16 = new FlowLayout();
	FlowLayout flowLayout17 = new FlowLayout();
	FlowLayout flowLayout18 = new FlowLayout();
	JLabel l_speedValue = new JLabel();
	JLabel l_signalValue = new JLabel();
	JLabel l_sfpValue = new JLabel();
	JLabel l_nodeNameValue = new JLabel();
	JLabel l_portNameValue = new JLabel();
	JLabel l_loopIDValue = new JLabel();
	JLabel l_topologyValue = new JLabel();
	JPanel jPanel19 = new JPanel();
	JPanel jPanel20 = new JPanel();
	GridLayout gridLayout2 = new GridLayout();
	VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
	JPanel jPanel21 = new JPanel();
	JButton butRefresh = new JButton();

	/*******Begin Fiber Loop spec definitions******/
	static final int FIBRE_LOOP_TYPE_LOOP		= 0;		//0x0000 : Loop
	static final int FIBRE_LOOP_TYPE_P2P		= 1;		//0x0001 : P2P
	
	/*******End Fiber Loop spec definitions******/
	public FibreChannelStatusPanel(MainFrame parent) {
		this.parent = parent;		
		// init must come first so channelList exists before the UI that reads it is built; any
		// exception from either step is only printed, so the panel may be left partly built.
		try {
			init();
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Fills the detail labels for one channel. The index must lie in 0..length-1 and the channel
	 * must be in mode 1; otherwise, for example with -1 when the list has no selection, the detail
	 * block jPanel20 is hidden instead. Every value is wrapped in blue HTML so it stands apart
	 * from the bold captions.
	 */
	public void SetSelectedChannelIndex(int selectedIdx)
	{
		if((selectedIdx >= 0) && (selectedIdx < channelList.length) &&
		        (channelList[selectedIdx].getChannelMode() == 1))
		{
			// The detail block may have been hidden by an earlier call with an invalid index or a
			// channel not in mode 1, so it is shown again here.
			if(!jPanel20.isVisible())
			{
				jPanel20.setVisible(true);
			}

			if(channelList[selectedIdx].getFibreConnectionMode()==FIBRE_LOOP_TYPE_LOOP)
			{
				l_topologyValue.setText("<html><font color=\"blue\">"+parent.getProperty("fibreChannelStatusPanelLoopType")+"</font></html>");
			}
			else if(channelList[selectedIdx].getFibreConnectionMode()==FIBRE_LOOP_TYPE_P2P)
			{
				l_topologyValue.setText("<html><font color=\"blue\">"+parent.getProperty("fibreChannelStatusPanelP2PType")+"</font></html>");
			}
			// The transfer clock string serves twice: once as the displayed speed, and below to
			// decide the link state.
			l_speedValue.setText("<html><font color=\"blue\">"+channelList[selectedIdx].getSyncTransferClockString()+"</font></html>");
			l_nodeNameValue.setText("<html><font color=\"blue\">"+channelList[selectedIdx].getFibreNodeName()+"</font></html>");
			l_portNameValue.setText("<html><font color=\"blue\">"+channelList[selectedIdx].getFibrePortName()+"</font></html>");
			l_loopIDValue.setText("<html><font color=\"blue\">"+channelList[selectedIdx].getIdString()+"</font></html>");
			
			// a known transfer clock means the link is up
			if( channelList[selectedIdx].getSyncTransferClockString().compareToIgnoreCase("Auto")!=0 &&channelList[selectedIdx].getSyncTransferClockString().compareToIgnoreCase("")!=0)
			{
				// Reached only when the clock string is non-empty and is not "Auto" in any letter
				// case, so "AUTO" or "auto" also count as link down.
				l_linkStatusValue.setText("<html><font color=\"blue\">"+parent.getProperty("fibreChannelStatusPanelLinkUp")+"</font></html>"); 
			}
			else
			{
				l_linkStatusValue.setText("<html><font color=\"blue\">"+parent.getProperty("fibreChannelStatusPanelLinkDown")+"</font></html>"); 
			}
		}
		else
		{
			// Covers three cases alike: a negative index, an index past the array end, and a
			// channel whose mode is not 1.
			jPanel20.setVisible(false);
		}
	}


    /**
     * Asks every channel to update itself, then redraws the details for the row currently selected
     * in the list.
     */
    void butRefresh_actionPerformed(ActionEvent e) {

        for(int i = 0; i < channelList.length; i++) {
            try {
                // An exception from one channel is swallowed so that the remaining channels are
                // still updated.
                channelList[i].update();
            } catch(Exception ex) {}
        }

        // getSelectedIndex gives -1 when nothing is selected, which makes SetSelectedChannelIndex
        // hide the detail block.
        SetSelectedChannelIndex(chlView.getSelectedIndex());
    }

	private void init() {
		// The array is sized from one size() call, and each element is cast to DummyChannel; an
		// element of another type throws ClassCastException, which the constructor catches and
		// prints.
		channelList = new DummyChannel[parent.device.lstmodfibreChannelList.size()];
		for (int i = 0; i < parent.device.lstmodfibreChannelList.size(); i++) {
			channelList[i] = (DummyChannel) parent.device.lstmodfibreChannelList
					.elementAt(i);
		}
	}

	/**
	 * Each detail row follows one pattern: a left-aligned flow panel holding a coloured inner
	 * panel with a bold 160x20 caption, followed by a 160x20 value label. The fixed sizes keep the
	 * value column lined up across rows.
	 */
	private void jbInit() throws Exception {
		rootNode = new DefaultMutableTreeNode(parent
				.getProperty("arrayFCStatusString"));

		panTitle1 = new PanelTitle(this.parent, parent
				.getProperty("fibreChannelStatusPanelTitle"));
		panTitle2 = new PanelTitle(this.parent, parent
				.getProperty("fibreChannelStatusInfoTitle")); 
				
		treeListener = new NaviTreeSelectionListener();
		chlView = new ChannelListViewPane(this.parent, this);
		titledBorder1 = new TitledBorder("");
        // List rows are drawn by MyCellRenderer, which also hides channels this panel does not
        // describe.
        chlView.addCellRenderer(cellRenderer);
		this.setLayout(verticalFlowLayout1);
		
		chlView.setBorder(BorderFactory.createEtchedBorder());
		chlView.setMaximumSize(new Dimension(500, 100));
		chlView.setMinimumSize(new Dimension(500, 100));
		chlView.setPreferredSize(new Dimension(500, 100));
		jPanel7.setBackground(MainFrame.mainBackground);
		jPanel7.setPreferredSize(new Dimension(577, 20));
		jPanel7.setLayout(flowLayout7);
		
		jPanel1.setLayout(flowLayout1);
		jPanel2.setLayout(flowLayout2);
		jPanel3.setLayout(flowLayout3);
		jPanel4.setLayout(flowLayout4);
		jPanel5.setLayout(flowLayout5);
		jPanel6.setLayout(flowLayout6);
		jPanel8.setLayout(flowLayout8);
		jPanel9.setLayout(flowLayout9);
		// Outer row panels use left alignment with no vertical gap, so the rows stack tightly in
		// the vertical flow.
		flowLayout1.setAlignment(FlowLayout.LEFT);
		flowLayout1.setVgap(0);
		flowLayout2.setAlignment(FlowLayout.LEFT);
		flowLayout2.setVgap(0);
		flowLayout3.setAlignment(FlowLayout.LEFT);
		flowLayout3.setVgap(0);
		flowLayout4.setAlignment(FlowLayout.LEFT);
		flowLayout4.setVgap(0);
		flowLayout5.setAlignment(FlowLayout.LEFT);
		flowLayout5.setVgap(0);
		flowLayout6.setAlignment(FlowLayout.LEFT);
		flowLayout6.setVgap(0);
		flowLayout7.setAlignment(FlowLayout.LEFT);
		flowLayout7.setVgap(0);
		flowLayout8.setAlignment(FlowLayout.LEFT);
		flowLayout8.setVgap(0);
		flowLayout9.setAlignment(FlowLayout.LEFT);
		flowLayout9.setVgap(0);
		l_topologyValue.setMaximumSize(new Dimension(160, 20));
		l_topologyValue.setMinimumSize(new Dimension(160, 20));
		l_topologyValue.setPreferredSize(new Dimension(160, 20));
		l_topologyValue.setText("");
		l_speedValue.setMaximumSize(new Dimension(160, 20));
		l_speedValue.setMinimumSize(new Dimension(160, 20));
		l_speedValue.setPreferredSize(new Dimension(160, 20));
		l_speedValue.setText("");
		l_topology.setFont(new java.awt.Font("SansSerif", Font.BOLD, 13));
		l_topology.setMaximumSize(new Dimension(160, 20));
		l_topology.setMinimumSize(new Dimension(160, 20));
		l_topology.setPreferredSize(new Dimension(160, 20));
		l_topology.setText(parent
				.getProperty("fibreChannelStatusPanelTopologyLabel"));
		jPanel10.setBackground(MainFrame.secondBackground);
		jPanel10.setLayout(flowLayout16);
		l_speed.setFont(new java.awt.Font("SansSerif", Font.BOLD, 13));
		l_speed.setMaximumSize(new Dimension(160, 20));
		l_speed.setMinimumSize(new Dimension(160, 20));
		l_speed.setPreferredSize(new Dimension(160, 20));
		l_speed.setText(parent.getProperty("fibreChannelStatusPanelSpeedLabel"));
		jPanel11.setBackground(MainFrame.secondBackground);
		jPanel11.setLayout(flowLayout15);
		l_linkStatus.setText(parent
				.getProperty("fibreChannelStatusPanelLinkLabel"));
		l_linkStatus.setPreferredSize(new Dimension(160, 20));
		l_linkStatus.setMinimumSize(new Dimension(160, 20));
		l_linkStatus.setMaximumSize(new Dimension(160, 20));
		l_linkStatus.setFont(new java.awt.Font("SansSerif", Font.BOLD, 13));
		l_linkStatusValue.setPreferredSize(new Dimension(160, 20));
		l_linkStatusValue.setText("");
		l_linkStatusValue.setMinimumSize(new Dimension(160, 20));
		l_linkStatusValue.setMaximumSize(new Dimension(160, 20));
		jPanel12.setBackground(MainFrame.secondBackground);
		jPanel12.setLayout(flowLayout13);
		l_signal.setText(parent
				.getProperty("fibreChannelStatusPanelSignalLabel"));
		l_signal.setPreferredSize(new Dimension(160, 20));
		l_signal.setMinimumSize(new Dimension(160, 20));
		l_signal.setMaximumSize(new Dimension(160, 20));
		l_signal.setFont(new java.awt.Font("SansSerif", Font.BOLD, 13));
		l_signalValue.setPreferredSize(new Dimension(160, 20));
		l_signalValue.setText("");
		l_signalValue.setMinimumSize(new Dimension(160, 20));
		l_signalValue.setMaximumSize(new Dimension(160, 20));
		jPanel13.setBackground(MainFrame.secondBackground);
		jPanel13.setLayout(flowLayout11);
		l_sfpDetect.setText(parent
				.getProperty("fibreChannelStatusPanelSFPLabel"));
		l_sfpDetect.setPreferredSize(new Dimension(160, 20));
		l_sfpDetect.setMinimumSize(new Dimension(160, 20));
		l_sfpDetect.setMaximumSize(new Dimension(160, 20));
		l_sfpDetect.setFont(new java.awt.Font("SansSerif", Font.BOLD, 13));
		l_sfpValue.setPreferredSize(new Dimension(160, 20));
		l_sfpValue.setText("");
		l_sfpValue.setMinimumSize(new Dimension(160, 20));
		l_sfpValue.setMaximumSize(new Dimension(160, 20));
		jPanel14.setBackground(MainFrame.secondBackground);
		jPanel14.setLayout(flowLayout14);
		l_nodeName.setText(parent
				.getProperty("fibreChannelStatusPanelNodeName"));
		l_nodeName.setPreferredSize(new Dimension(160, 20));
		l_nodeName.setMinimumSize(new Dimension(160, 20));
		l_nodeName.setMaximumSize(new Dimension(160, 20));
		l_nodeName.setFont(new java.awt.Font("SansSerif", Font.BOLD, 13));
		l_nodeNameValue.setPreferredSize(new Dimension(160, 20));
		l_nodeNameValue.setText("");
		l_nodeNameValue.setMinimumSize(new Dimension(160, 20));
		l_nodeNameValue.setMaximumSize(new Dimension(160, 20));
		jPanel15.setBackground(MainFrame.secondBackground);
		jPanel15.setLayout(flowLayout12);
		l_portName.setText(parent
				.getProperty("fibreChannelStatusPanelPortName"));
		l_portName.setPreferredSize(new Dimension(160, 20));
		l_portName.setMinimumSize(new Dimension(160, 20));
		l_portName.setMaximumSize(new Dimension(160, 20));
		l_portName.setFont(new java.awt.Font("SansSerif", Font.BOLD, 13));
		l_portNameValue.setPreferredSize(new Dimension(160, 20));
		l_portNameValue.setText("");
		l_portNameValue.setMinimumSize(new Dimension(160, 20));
		l_portNameValue.setMaximumSize(new Dimension(160, 20));
		jPanel16.setBackground(MainFrame.secondBackground);
		jPanel16.setLayout(flowLayout10);
		l_loopID.setText(parent.getProperty("fibreChannelStatusPanelLoopId"));
		l_loopID.setPreferredSize(new Dimension(160, 20));
		l_loopID.setMinimumSize(new Dimension(160, 20));
		l_loopID.setMaximumSize(new Dimension(160, 20));
		l_loopID.setFont(new java.awt.Font("SansSerif", Font.BOLD, 13));
		l_loopIDValue.setPreferredSize(new Dimension(160, 20));
		l_loopIDValue.setText("");
		l_loopIDValue.setMinimumSize(new Dimension(160, 20));
		l_loopIDValue.setMaximumSize(new Dimension(160, 20));
		jPanel17.setBackground(MainFrame.secondBackground);
		jPanel17.setLayout(flowLayout18);
		jPanel18.setBackground(MainFrame.secondBackground);
		jPanel18.setLayout(flowLayout17);
		// Inner caption panels have no gaps at all, so their second background colour fits exactly
		// around the caption label.
		flowLayout17.setAlignment(FlowLayout.LEFT);
		flowLayout17.setHgap(0);
		flowLayout17.setVgap(0);
		flowLayout18.setAlignment(FlowLayout.LEFT);
		flowLayout18.setHgap(0);
		flowLayout18.setVgap(0);
		flowLayout10.setAlignment(FlowLayout.LEFT);
		flowLayout10.setHgap(0);
		flowLayout10.setVgap(0);
		flowLayout12.setAlignment(FlowLayout.LEFT);
		flowLayout12.setHgap(0);
		flowLayout12.setVgap(0);
		flowLayout14.setAlignment(FlowLayout.LEFT);
		flowLayout14.setHgap(0);
		flowLayout14.setVgap(0);
		flowLayout11.setAlignment(FlowLayout.LEFT);
		flowLayout11.setHgap(0);
		flowLayout11.setVgap(0);
		flowLayout13.setAlignment(FlowLayout.LEFT);
		flowLayout13.setHgap(0);
		flowLayout13.setVgap(0);
		flowLayout15.setAlignment(FlowLayout.LEFT);
		flowLayout15.setHgap(0);
		flowLayout15.setVgap(0);
		flowLayout16.setAlignment(FlowLayout.LEFT);
		flowLayout16.setHgap(0);
		flowLayout16.setVgap(0);
		jPanel19.setLayout(gridLayout2);
		// The detail block stacks its rows vertically and indents them by a 20-pixel horizontal
		// gap.
		jPanel20.setLayout(verticalFlowLayout3);
		verticalFlowLayout3.setHgap(20);
		gridLayout2.setHgap(0);
		gridLayout2.setVgap(20);
		this.setBackground(MainFrame.mainBackground);
		jPanel20.setBackground(MainFrame.mainBackground);
		jPanel5.setBackground(MainFrame.mainBackground);
		jPanel1.setBackground(MainFrame.mainBackground);
		jPanel2.setBackground(MainFrame.mainBackground);
		jPanel3.setBackground(MainFrame.mainBackground);
		jPanel4.setBackground(MainFrame.mainBackground);
		jPanel6.setBackground(MainFrame.mainBackground);
		jPanel8.setBackground(MainFrame.mainBackground);
		jPanel9.setBackground(MainFrame.mainBackground);
		butRefresh.setText(parent.getProperty("Buttonrefresh"));
        // The anonymous listener only forwards the event to butRefresh_actionPerformed, where the
        // refresh logic lives.
        butRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butRefresh_actionPerformed(e);
			}
		});
		jPanel19.add(chlView, null);


		// The order of the adds to jPanel20 sets the row order on screen: SFP, topology, speed,
		// link, port name, signal, node name, loop ID, then jPanel9. Port name (jPanel7) therefore
		// appears before signal and node name, even though it is filled in later in this method.
		jPanel20.add(jPanel5, null);
		jPanel20.add(jPanel1, null);
		jPanel1.add(jPanel10, null);
		jPanel10.add(l_topology, null);
		jPanel1.add(l_topologyValue, null);
		jPanel20.add(jPanel2, null);
		jPanel2.add(jPanel11, null);
		jPanel11.add(l_speed, null);
		jPanel2.add(l_speedValue, null);
		jPanel20.add(jPanel3, null);
		jPanel3.add(jPanel12, null);
		jPanel12.add(l_linkStatus, null);
		jPanel3.add(l_linkStatusValue, null);
		jPanel4.add(jPanel13, null);
		jPanel13.add(l_signal, null);
		jPanel4.add(l_signalValue, null);
		jPanel20.add(jPanel7, null);
		jPanel5.add(jPanel14, null);
		jPanel14.add(l_sfpDetect, null);
		jPanel5.add(l_sfpValue, null);
		jPanel20.add(jPanel4, null);
		jPanel20.add(jPanel6, null);
		jPanel6.add(jPanel15, null);
		jPanel15.add(l_nodeName, null);
		jPanel6.add(l_nodeNameValue, null);
		jPanel7.add(jPanel16, null);
		jPanel16.add(l_portName, null);
		jPanel7.add(l_portNameValue, null);
		jPanel20.add(jPanel8, null);
		jPanel8.add(jPanel17, null);
		jPanel17.add(l_loopID, null);
		jPanel8.add(l_loopIDValue, null);
		jPanel20.add(jPanel9, null);
		// jPanel9 holds only the empty caption panel jPanel18, so it adds a blank row at the
		// bottom of the detail block.
		jPanel9.add(jPanel18, null);

		jPanel21.add(butRefresh, null);
		butRefresh.setBackground(MainFrame.buttonColor);
		jPanel21.setBackground(MainFrame.mainBackground);

		// Top-level vertical order: list title, channel list, info title, detail block, refresh
		// button.
		this.add(panTitle1, null);		
		this.add(jPanel19, null);
		this.add(panTitle2, null);
		this.add(jPanel20, null);

		this.add(jPanel21, null);


		// Clicks on the list drive SetSelectedChannelIndex through MouseListenerOnChannelList.
		chlView.addMouseListenerOnChannelList(channelListListener);


		rb = parent.getImageIcon("radioButton_none");
		rbs = parent.getImageIcon("radioButton_select");
		rbp = parent.getImageIcon("radioButton_press");
		rbr = parent.getImageIcon("radioButton_mouseIn");
		rbrs = parent.getImageIcon("radioButton_mouseInAndSelect");


		// Preselects the first row, so a refresh right after opening the panel has an index to
		// show.
		chlView.list.setSelectedIndex(0);
		
		
		// The signal and SFP rows start hidden; SetSelectedChannelIndex never writes their value
		// labels.
		jPanel4.setVisible(false);
		jPanel5.setVisible(false);
		
	}


	/**************************************************************************/
	class NaviTreeSelectionListener implements TreeSelectionListener {
		/**
		 * Puts this panel into the parent's viewport when the selected tree node's user object
		 * equals the localized status string. A node with any other label is ignored.
		 */
		public void valueChanged(TreeSelectionEvent e) {

			JTree naviTree = (JTree) e.getSource();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree
					.getLastSelectedPathComponent();

			// The last selected path component is null when the tree selection has been cleared.
			if (node == null)
				return;

			if (node.getUserObject().equals(
					parent.getProperty("arrayFCStatusString"))) {
				// The viewport's current content is removed first, so this panel replaces it
				// instead of being stacked next to it.
				parent.actionViewPane.getViewport().removeAll();
				parent.actionViewPane.getViewport().add(
						FibreChannelStatusPanel.this);
				FibreChannelStatusPanel.this.repaint();
			}
		}
	}

	/**
	 * Acts only on a left-button click with a selected row; the index comes from the list's
	 * selection rather than from the click position.
	 */
	static class MouseListenerOnChannelList extends MouseInputAdapter {
		private final FibreChannelStatusPanel panel;

		MouseListenerOnChannelList(FibreChannelStatusPanel panel) {
			this.panel = panel;
		}
		
		public void mouseClicked(MouseEvent e) {

			JList list = (JList) e.getSource();

			if (e.getButton() == MouseEvent.BUTTON1) {
				int selectedIdx = -1;
				// A click on empty list space can leave the selection at -1, and such a click is
				// ignored here.
				if ((selectedIdx = list.getSelectedIndex()) >= 0) {
					panel.SetSelectedChannelIndex(selectedIdx);
				}
			}
		}
	}

	/**
	 * A single label is reused for every row, so each property set here stays in place until the
	 * next row changes it. Rows whose value is not a DummyChannel keep the text and icon of the
	 * row drawn before them.
	 */
	static class MyCellRenderer extends JLabel implements ListCellRenderer {
		private final FibreChannelStatusPanel panel;
		MyCellRenderer(FibreChannelStatusPanel panel) {
			this.panel = panel;
		}
		
		public Component getListCellRendererComponent(
		        JList list,
		        Object value,
		        int index,
		        boolean isSelected,
		        boolean cellHasFocus) {
			/*************** Format States ****************/
			// FontStyle --- 0: Plain (ordinal), 1: Bold (ordinal), 2: Italic (ordinal),
			//               3: BoldItalic (ordinal)

			if (value != null && value instanceof DummyChannel) {
				String str;
				DummyChannel chl = (DummyChannel) value;
				// Hides the shared renderer label for any channel that is not type 2 in mode 1,
				// and shows it again for one that is.
				if ((chl.getChannelType() != 2)
				        || (chl.getChannelMode() != 1)) {
					this.setVisible(false);
				}
				else {
					this.setVisible(true);
				}

				// Row text follows "<label> <physical number> (<mode>, <type>, [id: <id>, ]speed:
				// <clock>)", with each label taken from the parent's localized properties.
				str = panel.parent.getProperty("hostChannelListChannelLabel") + " "
				        + chl.getChannelPhysicalNum() + " ("
				        + chl.getChannelModeString() + ", "
				        + chl.getChannelTypeString() + ", ";


				// Only channels of type 2 or 0 get the ID part; for any other type the text goes
				// straight from the type to the speed.
				if(chl.getChannelType() == 2 || chl.getChannelType() == 0)
				{
					str += panel.parent.getProperty("hostChannelListIdLabel") + ": " + chl.getIdString() + ", ";
				}
				str += panel.parent.getProperty("hostChannelListSpeedLabel") + ": " + chl.getSyncTransferClockString();

				str += ")";

				setText(str);
			}

			// Selected rows take the list's selection colours, a bold-italic font and the selected
			// icon; all other rows take the list's normal colours, a plain font and the normal
			// icon.
			if (isSelected) {
				if (value instanceof DummyChannel) {
					setIcon(panel.parent.getImageIcon("channelListSelectedIcon"));
				}

				setBackground(panel.chlView.list.getSelectionBackground());
				setForeground(panel.chlView.list.getSelectionForeground());
				// The font is derived from the label's current font each time, so only the style
				// changes and the family and size stay the same.
				setFont(getFont().deriveFont(Font.BOLD | Font.ITALIC));
			} else {
				if (value instanceof DummyChannel) {
					setIcon(panel.parent.getImageIcon("channelListIcon"));
				}

				setBackground(panel.chlView.list.getBackground());
				setForeground(panel.chlView.list.getForeground());
				setFont(getFont().deriveFont(Font.PLAIN));
			}

			return this;
		}
	}

	/**
	 * Expects each list value to be a JCheckBox and returns that checkbox itself as the cell.
	 * Ticked boxes become blue and bold-italic, and unticked ones black and plain; the fonts are
	 * derived from this label's font, not the checkbox's.
	 */
	static class MyIdCellRenderer extends JLabel implements ListCellRenderer {
		private final FibreChannelStatusPanel panel;

		MyIdCellRenderer(FibreChannelStatusPanel panel) {
			this.panel = panel;
		}
		
		public Component getListCellRendererComponent(
		        JList list,
		        Object value,
		        int index,
		        boolean isSelected,
		        boolean cellHasFocus) {
			// A value that is not a JCheckBox throws ClassCastException here.
			JCheckBox chk = (JCheckBox) value;

			if (chk.isSelected()) {
				chk.setForeground(Color.blue);
				chk.setFont(getFont().deriveFont(Font.BOLD | Font.ITALIC));
			} else {
				chk.setForeground(Color.black);
				chk.setFont(getFont().deriveFont(Font.PLAIN));
			}

			return chk;
		}
	}
    TitledBorder titledBorder1;

	/**
	 * Reapplies every localized caption, the titles, the button text and the root node label after
	 * a language change. The value labels keep their old text until the next selection or refresh
	 * fills them again.
	 */
	public void setText() {
		rootNode.setUserObject(parent.getProperty("arrayFCStatusString"));
		panTitle1.setTitle(parent.getProperty("fibreChannelStatusPanelTitle"));
		panTitle2.setTitle(parent.getProperty("fibreChannelStatusInfoTitle")); 
		l_topology.setText(parent
				.getProperty("fibreChannelStatusPanelTopologyLabel"));
		l_speed.setText(parent.getProperty("fibreChannelStatusPanelSpeedLabel"));
		l_linkStatus.setText(parent
				.getProperty("fibreChannelStatusPanelLinkLabel"));
		l_signal.setText(parent
				.getProperty("fibreChannelStatusPanelSignalLabel"));
		l_sfpDetect.setText(parent
				.getProperty("fibreChannelStatusPanelSFPLabel"));
		l_nodeName.setText(parent
				.getProperty("fibreChannelStatusPanelNodeName"));
		l_portName.setText(parent
				.getProperty("fibreChannelStatusPanelPortName"));
		l_loopID.setText(parent.getProperty("fibreChannelStatusPanelLoopId"));
		butRefresh.setText(parent.getProperty("Buttonrefresh"));
	}
}
