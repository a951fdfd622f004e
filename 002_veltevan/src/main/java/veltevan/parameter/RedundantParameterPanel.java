/*
 * A Swing panel that shows a controller's redundancy mode word as a set of combo boxes and writes
 * user edits back. initValue reads the word from mainFrame.device.ctlrParameter and turns each bit
 * into a selection. The Apply button rebuilds the word from the selections, asks for confirmation
 * and sends the changed bits through ApplySetting, which then calls initValue to reload the
 * controls. jbInit must fill each combo box with its items before initValue selects an index.
 * setText refills the items in the current language and then reselects from the stored flags.
 */
package veltevan.parameter;

import autoraidclass.AgentException;
import autoraidclass.EIException;
import autoraidclass.data.PAGE52;
import autoraidclass.message.SetPageData;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import veltevan.DummyChannel;
import veltevan.MainFrame;
import veltevan.SetTextCall;

/**
 * Implements SetTextCall so that a language change can relabel the panel through setText.
 */
public class RedundantParameterPanel
    extends JPanel
	implements SetTextCall{
    /**
     * Supplies the device, the localized strings, the colours, the dummy-mode switch and the
     * dialog helper used by every method here.
     */
    MainFrame mainFrame;
    JPanel panRedundantWritePolicy;
    JPanel panRedundantRs232;
    JPanel panRccType;
    JLabel labRccTypeValue;
    JLabel labRedundantRs232;
    JLabel labRedundantWritePolicy;
    JLabel labRccType;
    FlowLayout flowLayout1;
    FlowLayout flowLayout2;
    FlowLayout flowLayout3;
    JPanel panButton;
    JButton butApply;
    JComboBox cbRedundantRs232;
    JComboBox cbRedundantWritePolicy;
    JPanel panCtlrAssign;
    JPanel panLdAssign;
    FlowLayout flayCtlrAssign;
    FlowLayout flayLdAssign;
    JLabel labCtlrAssign;
    JLabel labLdAssign;
    JComboBox cbxCtlrAssign;
    JComboBox cbxLdAssign;
    FlowLayout flayCacheSync;
    JPanel panHostFail;
    JLabel labHostFail;
    JComboBox cbxHostFail;
    FlowLayout flayHostFail;
    JPanel panAdaptivePolicy;
    FlowLayout flayAdaptivePolicy;
    JLabel labAdaptivePolicy;
    JComboBox cbxAdaptivePolicy;
    JPanel panRemoteRedundantCtlr;
    JLabel labRemoteRedundant;
    JComboBox cbxRemoteRedundant;
    FlowLayout flayRemoteRedundantCtlr;

    /**
     * Mode word last read from ctlrParameter. Apply uses it both as the starting value and as the
     * baseline for finding which bits changed.
     */
    int modeFlags;
    /**
     * RCC channel type read once in jbInit. Here 0 and 1 are the only values that get a label
     * text.
     */
    int rccChanelType;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

    /**
     * All components are created before jbInit runs, because jbInit configures and nests them.
     * mainFrame is assigned before the try block because jbInit and initValue both read it.
     */
    public RedundantParameterPanel(MainFrame mainFrame) {
	this.panRedundantWritePolicy = new JPanel();
	this.panRedundantRs232 = new JPanel();
	this.panRccType = new JPanel();
	this.labRccTypeValue = new JLabel();
	this.labRedundantRs232 = new JLabel();
	this.labRedundantWritePolicy = new JLabel();
	this.labRccType = new JLabel();
	this.flowLayout1 = new FlowLayout();
	this.flowLayout2 = new FlowLayout();
	this.flowLayout3 = new FlowLayout();
	this.panButton = new JPanel();
	this.butApply = new JButton();
	this.cbRedundantRs232 = new JComboBox();
	this.cbRedundantWritePolicy = new JComboBox();
	this.panCtlrAssign = new JPanel();
	this.panLdAssign = new JPanel();
	this.flayCtlrAssign = new FlowLayout();
	this.flayLdAssign = new FlowLayout();
	this.labCtlrAssign = new JLabel();
	this.labLdAssign = new JLabel();
	this.cbxCtlrAssign = new JComboBox();
	this.cbxLdAssign = new JComboBox();
	this.flayCacheSync = new FlowLayout();
	this.panHostFail = new JPanel();
	this.labHostFail = new JLabel();
	this.cbxHostFail = new JComboBox();
	this.flayHostFail = new FlowLayout();
	this.panAdaptivePolicy = new JPanel();
	this.flayAdaptivePolicy = new FlowLayout();
	this.labAdaptivePolicy = new JLabel();
	this.cbxAdaptivePolicy = new JComboBox();
	this.panRemoteRedundantCtlr = new JPanel();
	this.labRemoteRedundant = new JLabel();
	this.cbxRemoteRedundant = new JComboBox();
	this.flayRemoteRedundantCtlr = new FlowLayout();
	this.mainFrame = mainFrame;
	try {
	    jbInit();
	    initValue();
	}
	catch (Exception e) {
	    // Any failure during layout or initial loading is only printed, so the panel can still be
	    // shown with controls that are only partly set up.
	    e.printStackTrace();
	}
    }

    /**
     * Sends one data block holding a bit mask and the new mode word, then re-reads the page and
     * reloads the controls. Returns true when dummy mode skips the write or the write worked; a
     * failed write shows an error and returns false.
     */
    private boolean ApplySetting(int mask, int mode) {
	// 如果是虚拟模式，直接返回
	if (mainFrame.dummyMode) {
	    // In dummy mode nothing is sent and true is returned, so the caller still shows its
	    // success message.
	    return true;
	}
	// The page object is taken before the write so that it can be re-read with refreshData once
	// the write has gone through.
	PAGE52 page = mainFrame.device.realDevice.getPage52();
	SetPageData pageData = mainFrame.device.ctlrParameter.setPageData;
	// pageData is a shared object owned by ctlrParameter, so earlier blocks are cleared before it
	// is reused for this request.
	pageData.clearPageData();
	pageData.setPageNumber(0x05, 0x02);
	// The block carries the mask of changed bits next to the full new word, so only the masked
	// bits are meant to be changed.
	pageData.addDataBlock(0x06L, mask, mode);
	if (!mainFrame.dummyMode) {
	    try {
		// On success the page is refreshed and initValue re-reads modeFlags and the selections. If
		// either call throws, control falls through to the error dialog and false.
		mainFrame.device.realDevice.setPageData(pageData);
		page.refreshData();
		initValue();
		return true;
	    }
	    catch (EIException eiEx) {
		eiEx.printStackTrace();
	    }
	    catch (AgentException agEx) {
		agEx.printStackTrace();
	    }
	}
	mainFrame.msg.showMessageDialog(mainFrame.getProperty("cfgParaPaneMsgFail"),
					mainFrame.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
	return false;
    }

    void butApply_actionPerformed(ActionEvent e) {
	// Starts from the stored word so that bits with no control on this panel keep the value they
	// were read with.
	int editedFlags = this.modeFlags;

	// RS232
	if (cbRedundantRs232.getSelectedIndex() == 0) {
	    // Bit 0x8000 follows the RS232 box: index 0 clears it, index 1 sets it, and no selection
	    // (-1) leaves it unchanged.
	    editedFlags = editedFlags & ~0x8000;
	}
	else if (cbRedundantRs232.getSelectedIndex() == 1) {
	    editedFlags = editedFlags | 0x8000;
	}

	// Host Fail Over Mode
	if (cbxHostFail.getSelectedIndex() == 0) {
	    // Any index other than 0, including no selection (-1), sets bit 0x0002. This box alone has
	    // no "leave unchanged" case.
	    editedFlags = editedFlags & ~0x0002;
	}
	else {
	    editedFlags = editedFlags | 0x0002;
	}

	// 回写策略
	if (cbRedundantWritePolicy.getSelectedIndex() == 0) {
	    // The write-policy bit is inverted against the box: index 0 sets 0x0008 and index 1 clears
	    // it, which matches how initValue maps the bit to index 0.
	    editedFlags = (editedFlags | 0x0008);
	}
	else if (cbRedundantWritePolicy.getSelectedIndex() == 1) {
	    editedFlags = (editedFlags & ~0x0008);
	}

	// 控制器分配方式
	if (panCtlrAssign.isVisible()) {
	    // This bit (0x0100) is edited only while its row is visible. initValue hides the row when
	    // the controller reports that the bit cannot be configured, and the bit then keeps its
	    // read value.
	    if (cbxCtlrAssign.getSelectedIndex() == 1) {
		editedFlags = (editedFlags | 0x0100);
	    }
	    else if (cbxCtlrAssign.getSelectedIndex() == 0) {
		editedFlags = editedFlags & ~0x0100;
	    }
	}

	// 逻辑磁盘分配方式
	if (panLdAssign.isVisible()) {
	    // As with the controller row, bit 0x0200 is changed only while the logical-disk row is
	    // visible.
	    if (cbxLdAssign.getSelectedIndex() == 0) {
		editedFlags = editedFlags & ~0x0200;
	    }
	    else if (cbxLdAssign.getSelectedIndex() == 1) {
		editedFlags = (editedFlags | 0x0200);
	    }
	}

	// 模式切换策略
	if (cbxAdaptivePolicy.getSelectedIndex() == 0) {
	    // Bit 0x0010 follows the adaptive-policy box directly: index 0 clears it and index 1 sets
	    // it.
	    editedFlags = editedFlags & ~0x0010;
	}
	else if (cbxAdaptivePolicy.getSelectedIndex() == 1) {
	    editedFlags = (editedFlags | 0x0010);
	}

	// 远程镜像控制器
	if (panRemoteRedundantCtlr.isVisible()) {
	    // Bit 0x0004 is edited only while the remote-controller row is visible.
	    if (cbxRemoteRedundant.getSelectedIndex() == 0) {
		editedFlags = editedFlags & ~0x0004;
	    }
	    else if (cbxRemoteRedundant.getSelectedIndex() == 1) {
		editedFlags = (editedFlags | 0x0004);
	    }
	}

	// When nothing differs from the stored word, no dialog is shown and nothing is sent.
	if (editedFlags != this.modeFlags) {
	    if (JOptionPane.YES_OPTION == mainFrame.msg.showConfirmDialog(mainFrame.getProperty("MessageContentApply"),
						     mainFrame.getProperty("MessageTitleQuestion"),
						     JOptionPane.YES_NO_OPTION)
		) {
		// XOR marks exactly the changed bits. Example: modeFlags 0x8008 with adaptive policy
		// switched on gives editedFlags 0x8018 and mask 0x0010.
		if (ApplySetting(editedFlags ^ modeFlags, editedFlags)) {
		    mainFrame.msg.showMessageDialog(mainFrame.getProperty("cfgParaPaneMsg_1"));
		}
	    }
	}
    }

    void initValue() {
	// Re-reads the word from ctlrParameter, so any edits not yet applied are replaced by the
	// device's current values.
	this.modeFlags = mainFrame.device.ctlrParameter.getRedundantParameterModeFlags();
	// RS232
	if ( (this.modeFlags & 0x8000) > 0) {
	    cbRedundantRs232.setSelectedIndex(1);
	}
	else {
	    cbRedundantRs232.setSelectedIndex(0);
	}

	// 回写策略
	if ( (this.modeFlags & 0x0008) > 0) {
	    // Bit 0x0008 wins over bit 0x0001. Only when 0x0008 is clear and 0x0001 is set does the
	    // box show index 1. When neither bit is set it shows index 0.
	    cbRedundantWritePolicy.setSelectedIndex(0);
	}
	else if ( (this.modeFlags & 0x0001) > 0) {
	    cbRedundantWritePolicy.setSelectedIndex(1);
	}
	else {
	    cbRedundantWritePolicy.setSelectedIndex(0);
	}

	// 控制器分配方式
	if (mainFrame.device.ctlrParameter.getRedundantCfgConfigurable(0x0100)) {
	    // Visibility is recomputed on every call, so a row can appear or disappear after a write
	    // or a language change.
	    panCtlrAssign.setVisible(true);
	    if ( (this.modeFlags & 0x0100) > 0) {
		cbxCtlrAssign.setSelectedIndex(1);
	    }
	    else {
		cbxCtlrAssign.setSelectedIndex(0);
	    }
	}
	else {
	    panCtlrAssign.setVisible(false);
	}

	// 逻辑磁盘分配方式
	if (mainFrame.device.ctlrParameter.getRedundantCfgConfigurable(0x0200)) {
	    panLdAssign.setVisible(true);
	    if ( (this.modeFlags & 0x0200) > 0) {
		cbxLdAssign.setSelectedIndex(1);
	    }
	    else {
		cbxLdAssign.setSelectedIndex(0);
	    }
	}
	else {
	    panLdAssign.setVisible(false);
	}

	// Bits 0x0002, 0x0010 and 0x0004 map directly: set means index 1 and clear means index 0.
	if ( (this.modeFlags & 0x0002) > 0) {
	    cbxHostFail.setSelectedIndex(1);
	}
	else {
	    cbxHostFail.setSelectedIndex(0);
	}

	if ( (this.modeFlags & 0x0010) > 0) {
	    cbxAdaptivePolicy.setSelectedIndex(1);
	}
	else {
	    cbxAdaptivePolicy.setSelectedIndex(0);
	}
	if ( (this.modeFlags & 0x0004) > 0) {
	    cbxRemoteRedundant.setSelectedIndex(1);
	}
	else {
	    cbxRemoteRedundant.setSelectedIndex(0);
	}
    }

    private void jbInit() throws Exception {
	// A vertical flow stacks the row panels in the order they are added further below.
	this.setLayout(verticalFlowLayout1);

// 设置冗余模式下的RCC Chanel Type
	this.setBackground(mainFrame.secondBackground);
	// Only 0 (RS 232) and 1 (host channel) produce text. Any other value leaves the value label
	// empty.
	rccChanelType = mainFrame.device.ctlrParameter.getRedundantParameterRccType();
	if (rccChanelType == 0) {
	    labRccTypeValue.setText("<html><font color=\"blue\">RS 232</font></htm>");
	}
	else if (rccChanelType == 1) {
	    DummyChannel Hc;
	    // Only the first entry of the HCs map is checked. Its channel type 0 shows SCSI and 2
	    // shows Fibre Channel, and any other type or an empty map leaves the label blank.
	    Iterator iter = mainFrame.device.HCs.values().iterator();
	    if (iter.hasNext()) {
		Hc = (DummyChannel) iter.next();
		if (Hc.getChannelType() == 0) {
		    labRccTypeValue.setText("<html><font color=\"blue\">SCSI Channel</font></htm>");
		}
		else if (Hc.getChannelType() == 2) {
		    labRccTypeValue.setText("<html><font color=\"blue\">Fibre Channel</font></htm>");
		}
	    }
	}
	this.labRccTypeValue.setBackground(mainFrame.secondBackground);
// 设置冗余模式下的RS232端口状态（禁用/启用）
	this.labRedundantRs232.setMaximumSize(new Dimension(320, 20));
	this.labRedundantRs232.setMinimumSize(new Dimension(320, 20));
	this.labRedundantRs232.setPreferredSize(new Dimension(320, 20));
	this.labRedundantRs232.setText(mainFrame.getProperty("RedundantParam_RCCRs232") + ":");
	this.labRedundantRs232.setBackground(mainFrame.secondBackground);
// 设置冗余模式下的RCC/LCC Write Policy
	this.labRedundantWritePolicy.setMaximumSize(new Dimension(320, 20));
	this.labRedundantWritePolicy.setMinimumSize(new Dimension(320, 20));
	this.labRedundantWritePolicy.setPreferredSize(new Dimension(320, 20));
	this.labRedundantWritePolicy.setText(mainFrame.getProperty("RedundantParam_WritePolicy") + ":");
	this.labRedundantWritePolicy.setBackground(mainFrame.secondBackground);
// 设置冗余模式下的RCC Chanel Type
	this.labRccType.setMaximumSize(new Dimension(320, 20));
	this.labRccType.setMinimumSize(new Dimension(320, 20));
	this.labRccType.setPreferredSize(new Dimension(320, 20));
	this.labRccType.setText(mainFrame.getProperty("RedundantParam_RCCtype") + ":");
	this.labRccType.setBackground(mainFrame.secondBackground);
	this.panRccType.setLayout(flowLayout1);
	this.panRedundantRs232.setLayout(flowLayout2);
	this.panRedundantWritePolicy.setLayout(flowLayout3);
	this.panRccType.setBackground(mainFrame.secondBackground);
	this.panRedundantRs232.setBackground(mainFrame.secondBackground);

// 设置初始界面
	this.panRemoteRedundantCtlr.setBackground(mainFrame.secondBackground);
	this.panRedundantWritePolicy.setBackground(mainFrame.secondBackground);
	this.panButton.setBackground(mainFrame.secondBackground);
	this.flowLayout1.setAlignment(FlowLayout.LEFT);
	this.flowLayout2.setAlignment(FlowLayout.LEFT);
	this.flowLayout3.setAlignment(FlowLayout.LEFT);
	this.setBorder(null);
	this.butApply.setText(mainFrame.getProperty("ButApply"));
	this.butApply.setBackground(mainFrame.buttonColor);
	// The adapter class forwards the button click to butApply_actionPerformed.
	this.butApply.addActionListener(new RedundantParameterPanel_butApply_actionAdapter(this));
	this.cbRedundantRs232.setMaximumSize(new Dimension(80, 26));
	this.cbRedundantRs232.setMinimumSize(new Dimension(80, 26));
	this.cbRedundantRs232.setPreferredSize(new Dimension(80, 26));
	// Index order is significant: index 0 is the first item added and index 1 the second, which is
	// the order the bit mapping in initValue and Apply relies on.
	this.cbRedundantRs232.addItem(mainFrame.getProperty("Disabled"));
	this.cbRedundantRs232.addItem(mainFrame.getProperty("Enabled"));
	this.cbRedundantWritePolicy.setMaximumSize(new Dimension(80, 24));
	this.cbRedundantWritePolicy.setMinimumSize(new Dimension(80, 24));
	this.cbRedundantWritePolicy.setPreferredSize(new Dimension(80, 24));
	this.cbRedundantWritePolicy.addItem(mainFrame.getProperty("Disabled"));
	this.cbRedundantWritePolicy.addItem(mainFrame.getProperty("Enabled"));

	// 初始化RS232的显示状态
	this.modeFlags = mainFrame.device.ctlrParameter.getRedundantParameterModeFlags();

	// Selects the RS232 and write-policy rows from the word already here. The constructor then
	// runs initValue, which sets these same selections again along with the other rows.
	if ( (this.modeFlags & 0x8000) > 0) {
	    cbRedundantRs232.setSelectedIndex(1);
	}
	else {
	    cbRedundantRs232.setSelectedIndex(0);
	}

	// 初始化回写策略
	if ( (this.modeFlags & 0x0008) > 0) {
	    cbRedundantWritePolicy.setSelectedIndex(0);
	}
	else if ( (this.modeFlags & 0x0001) > 0) {
	    cbRedundantWritePolicy.setSelectedIndex(1);
	}
	else {
	    cbRedundantWritePolicy.setSelectedIndex(0);
	}

	panCtlrAssign.setLayout(flayCtlrAssign);
	panLdAssign.setLayout(flayLdAssign);
	flayCtlrAssign.setAlignment(FlowLayout.LEFT);
	flayCtlrAssign.setVgap(5);
	flayLdAssign.setAlignment(FlowLayout.LEFT);
	labCtlrAssign.setPreferredSize(new Dimension(320, 20));
	labCtlrAssign.setText(mainFrame.getProperty("RedundantParam_CtlrAssign") + ":");
	labLdAssign.setPreferredSize(new Dimension(320, 20));
	labLdAssign.setText(mainFrame.getProperty("RedundantParam_LdAssign") + ":");

	flayCacheSync.setAlignment(FlowLayout.LEFT);
	labHostFail.setText(mainFrame.getProperty("RedundantParam_HostFail") + ":");
	// Shared is index 0 (bit 0x0002 clear) and Independent is index 1 (bit set).
	cbxHostFail.addItem(mainFrame.getProperty("RedundantParam_HostFailShared"));
	cbxHostFail.addItem(mainFrame.getProperty("RedundantParam_HostFailIndependent"));
	panHostFail.setLayout(flayHostFail);
	flayHostFail.setAlignment(FlowLayout.LEFT);
	panAdaptivePolicy.setLayout(flayAdaptivePolicy);
	panAdaptivePolicy.setBackground(mainFrame.mainBackground);
	flayAdaptivePolicy.setAlignment(FlowLayout.LEFT);
	labAdaptivePolicy.setText(mainFrame.getProperty("RedundantParam_AdaptivePolicy") + ":");
	labAdaptivePolicy.setBackground(mainFrame.mainBackground);
	labAdaptivePolicy.setPreferredSize(new Dimension(320, 20));
	cbxAdaptivePolicy.addItem(mainFrame.getProperty("Disabled"));
	cbxAdaptivePolicy.addItem(mainFrame.getProperty("Enabled"));

	this.labRemoteRedundant.setMaximumSize(new Dimension(320, 20));
	this.labRemoteRedundant.setMinimumSize(new Dimension(320, 20));
	this.labRemoteRedundant.setPreferredSize(new Dimension(320, 20));
	this.labRemoteRedundant.setText(mainFrame.getProperty("RedundantParam_RemoteRedundantCtlr") + ":");
	this.labRemoteRedundant.setBackground(mainFrame.secondBackground);

	cbxRemoteRedundant.addItem(mainFrame.getProperty("Disabled"));
	cbxRemoteRedundant.addItem(mainFrame.getProperty("Enabled"));
	panRemoteRedundantCtlr.setLayout(flayRemoteRedundantCtlr);
	flayRemoteRedundantCtlr.setAlignment(FlowLayout.LEFT);
	panHostFail.add(labHostFail, null);
	panHostFail.add(cbxHostFail, null);
	panHostFail.setBackground(mainFrame.mainBackground);
	labHostFail.setBackground(mainFrame.mainBackground);
	labHostFail.setPreferredSize(new Dimension(320, 20));
	// Rows are added from top to bottom: channel type, RS232, remote controller, write policy,
	// adaptive policy, controller assignment, disk assignment, then the Apply button.
	add(this.panRccType, null);
	add(this.panRedundantRs232, null);
	add(this.panRemoteRedundantCtlr, null);
	add(this.panRedundantWritePolicy, null);
	this.panRccType.add(labRccType, null);
	this.panRccType.add(labRccTypeValue, null);
	this.panRedundantRs232.add(labRedundantRs232, null);
	this.panRedundantWritePolicy.add(labRedundantWritePolicy, null);
	this.panButton.add(this.butApply, null);
	add(panAdaptivePolicy, null);
	add(panCtlrAssign, null); // 根据是否配置控制器重置显示页
	add(panLdAssign, null);
	add(this.panButton, null);
	this.panRedundantRs232.add(cbRedundantRs232, null);
	this.panRedundantWritePolicy.add(cbRedundantWritePolicy, null);
	panCtlrAssign.add(labCtlrAssign, null);
	// By role is index 0 (bit 0x0100 clear) and by location is index 1 (bit set).
	cbxCtlrAssign.addItem(mainFrame.getProperty("RedundantParam_CtlrAssignByRole"));
	cbxCtlrAssign.addItem(mainFrame.getProperty("RedundantParam_CtlrAssignByLocation"));
	panCtlrAssign.add(cbxCtlrAssign, null);
	panCtlrAssign.setBackground(mainFrame.mainBackground);
	labCtlrAssign.setBackground(mainFrame.mainBackground);
	panLdAssign.add(labLdAssign, null);
	// User-defined is index 0 (bit 0x0200 clear) and automatic is index 1 (bit set).
	cbxLdAssign.addItem(mainFrame.getProperty("RedundantParam_LdAssignByUserDef"));
	cbxLdAssign.addItem(mainFrame.getProperty("RedundantParam_LdAssignByAuto"));
	panLdAssign.add(cbxLdAssign, null);
	panAdaptivePolicy.add(labAdaptivePolicy, null);
	panAdaptivePolicy.add(cbxAdaptivePolicy, null);
	panRemoteRedundantCtlr.add(labRemoteRedundant, null);
	panRemoteRedundantCtlr.add(cbxRemoteRedundant, null);
	panLdAssign.setBackground(mainFrame.mainBackground);
	labLdAssign.setBackground(mainFrame.mainBackground);
    }

    /**
     * Relabels the panel after a language change. Each box is emptied and refilled in the same
     * item order as in jbInit, so the indexes keep their bit meanings.
     */
    public void setText(){
	labRedundantRs232.setText(mainFrame.getProperty("RedundantParam_RCCRs232") + ":");
	labRedundantWritePolicy.setText(mainFrame.getProperty("RedundantParam_WritePolicy") + ":");
	labRccType.setText(mainFrame.getProperty("RedundantParam_RCCtype") + ":");
	butApply.setText(mainFrame.getProperty("ButApply"));
	// Emptying a box drops its selection, which is why initValue has to run at the end.
	cbRedundantRs232.removeAllItems();
	cbRedundantRs232.addItem(mainFrame.getProperty("Disabled"));
	cbRedundantRs232.addItem(mainFrame.getProperty("Enabled"));
	cbRedundantWritePolicy.removeAllItems();
	cbRedundantWritePolicy.addItem(mainFrame.getProperty("Disabled"));
	cbRedundantWritePolicy.addItem(mainFrame.getProperty("Enabled"));
	labCtlrAssign.setText(mainFrame.getProperty("RedundantParam_CtlrAssign") + ":");
	cbxCtlrAssign.removeAllItems();
	cbxCtlrAssign.addItem(mainFrame.getProperty("RedundantParam_CtlrAssignByRole"));
	cbxCtlrAssign.addItem(mainFrame.getProperty("RedundantParam_CtlrAssignByLocation"));
	labLdAssign.setText(mainFrame.getProperty("RedundantParam_LdAssign") + ":");
	cbxLdAssign.removeAllItems();
	cbxLdAssign.addItem(mainFrame.getProperty("RedundantParam_LdAssignByUserDef"));
	cbxLdAssign.addItem(mainFrame.getProperty("RedundantParam_LdAssignByAuto"));
	labHostFail.setText(mainFrame.getProperty("RedundantParam_HostFail") + ":");
	cbxHostFail.removeAllItems();
	cbxHostFail.addItem(mainFrame.getProperty("RedundantParam_HostFailShared"));
	cbxHostFail.addItem(mainFrame.getProperty("RedundantParam_HostFailIndependent"));
	labAdaptivePolicy.setText(mainFrame.getProperty("RedundantParam_AdaptivePolicy") + ":");
	cbxAdaptivePolicy.removeAllItems();
	cbxAdaptivePolicy.addItem(mainFrame.getProperty("Disabled"));
	cbxAdaptivePolicy.addItem(mainFrame.getProperty("Enabled"));
	// Restores every selection, but from a fresh read of ctlrParameter, so edits not yet applied
	// are lost when the language changes.
	initValue();
    }
}
