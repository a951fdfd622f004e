/*
 * Shows a settings panel for the controller's network protocols. One combo picks a protocol by its
 * localized name, a second shows Disable or Enable for that protocol, and a third picks a timeout.
 * The constructor builds the widgets, jbInit lays them out and calls setText, and initValue then
 * fills the protocol and timeout combos. In dummy mode they come from fixed arrays; otherwise they
 * come from the device's page 24 data and timeout value list. Choosing a protocol copies its
 * enabled state into cbxEnable. The Apply button asks for confirmation, then ApplySetting writes
 * only the values that differ and finally calls initControllerPagesData.
 */
package veltevan.parameter;

import autoraidclass.data.NetworkProtocal;
import autoraidclass.data.ValidValueList;
import autoraidclass.message.SetPageData;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;

public class NetworkProtocalPanel extends JPanel implements SetTextCall{
  BorderLayout borderLayout1;
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel panButton;
  FlowLayout flayButton;
  JButton butOk;
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel panCenter;
  VerticalFlowLayout vlayCenter;
  JPanel panProtocal;
  JPanel panTimeout;
  FlowLayout flayProtocal;
  FlowLayout flayTimeout;
  JLabel labProtocal;
  JLabel labTimeout;
  JComboBox cbxProtocal;
  JComboBox cbxTimeout;
  /**
   * Protocol ids listed only in dummy mode, each turned into a display name through its
   * NetProtocal_ property key.
   */
  String [] pros = { "TELNET","HTTP" };
  /**
   * Dummy-mode timeout choices, with 0 shown as Disable; in normal mode initValue replaces this
   * array with the device's value list.
   */
  int [] timeouts = { 0, 60, 120, 300, 600, 1200, 1500, 1800, 2700};
  ValidValueList timeoutValueList;
  /**
   * Holds a cbxTimeout index, taken from the TELNET protocol's timeout period; ApplySetting sends
   * a timeout only when the selection differs from it.
   */
  int curTimeout = 0;
  JComboBox cbxEnable;
  /**
   * Turned false by initValue when page 24 is missing or no protocol could be selected.
   */
  public boolean isSupport = true;
  /**
   * Request object shared with the controller parameters; it is cleared before each write so the
   * two writes never mix their blocks.
   */
  SetPageData pageData;

  MainFrame parent;
  JOptionPanel msg;

  public NetworkProtocalPanel(MainFrame parent){
    borderLayout1 = new BorderLayout();
    panButton = new JPanel();
    flayButton = new FlowLayout();
    butOk = new JButton();
    panCenter = new JPanel();
    vlayCenter = new VerticalFlowLayout();
    panProtocal = new JPanel();
    panTimeout = new JPanel();
    flayProtocal = new FlowLayout();
    flayTimeout = new FlowLayout();
    labProtocal = new JLabel();
    labTimeout = new JLabel();
    cbxProtocal = new JComboBox();
    cbxTimeout = new JComboBox();
    cbxEnable = new JComboBox();
    this.parent = parent;
    msg = this.parent.msg;
    try {
      // jbInit runs setText while cbxProtocal is still empty, so the sync it triggers returns
      // early; initValue later repeats it once the protocols are listed.
      jbInit();
      initValue();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Returns true only outside dummy mode when every device call finished without an exception; any
   * exception shows the failure dialog and returns false.
   */
  boolean ApplySetting(){
    if(!parent.dummyMode){
      try{
        String proName = cbxProtocal.getSelectedItem().toString();

        Collection protocals = parent.device.realDevice.getPage24().getProtocals();
        NetworkProtocal protocal = null;
        // without a match the last protocol in the list is used
        for(Iterator i=protocals.iterator();i.hasNext();){
          protocal = (NetworkProtocal)i.next();
          if(protocal.isSupport() && parent.getProperty("NetProtocal_" + protocal.getId()).equals(proName)){
            break;
          }
        }


        pageData = parent.device.ctlrParameter.setPageData;

        byte[] specBlock = new byte[4];
        // Index 1 of cbxEnable is Enable, so a request goes out only when the selection differs
        // from the protocol's current state; byte 0 of the specific parameter carries the
        // protocol's index and bytes 1 to 3 stay zero.
        if(protocal.isEnable() != (cbxEnable.getSelectedIndex()!=0)){
          pageData.clearPageData();
          pageData.setPageNumber(0x02, 0x04);
          pageData.addDataBlock(0x01, 0x02, ( cbxEnable.getSelectedIndex()==1)?0x02:0x00 );
          specBlock[0]=(byte) protocal.getIndex();
          pageData.setSpecificParameter(specBlock);

          parent.device.realDevice.setPageData(pageData);
        }


        // The combo index itself is sent, shifted into the 0x0F0000 field: index 3 becomes
        // 0x030000, so only indexes 0 to 15 fit. Spec byte 3 matches the spec initValue reads the
        // timeout list with.
        if(curTimeout != cbxTimeout.getSelectedIndex()){
          pageData.clearPageData();
          pageData.setPageNumber(0x02, 0x04);
          pageData.addDataBlock(0x01, 0x0F0000, cbxTimeout.getSelectedIndex() << 16 );
          specBlock[0]=(byte)0x03;
          pageData.setSpecificParameter(specBlock);

          parent.device.realDevice.setPageData(pageData);
        }

        // Runs even when neither write was sent, and an exception here also counts as failure.
        int [][]page = {{0x02,0x04,0x1C2 }};
        parent.device.realDevice.initControllerPagesData(page);
        return true;

      }catch (Exception ex) {
        ex.printStackTrace();
        JOptionPane.showInternalMessageDialog(parent,parent.getProperty("NetProtocalApplyFail"),parent.getProperty("MessageTitleNotify"), JOptionPane.ERROR_MESSAGE);
      }
    }
    return false;
  }

  //Apply
  void butOk_actionPerformed(ActionEvent e) {
    // In dummy mode ApplySetting returns false, so a confirmed apply ends without any message.
    if(JOptionPane.YES_OPTION == msg.showConfirmDialog(parent.getProperty("MessageContentApply"),parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION)){
        if(ApplySetting() ) msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_2"));

    }
  }

  /**
   * Syncs cbxEnable with the enabled state of the protocol whose display name is selected. It
   * returns early while the combo is empty, for example during removeAllItems, and in dummy mode,
   * which has no controller. The event is never read, so initValue and setText may pass null.
   */
  void cbxProtocal_itemStateChanged(ItemEvent e) {
    if(cbxProtocal.getSelectedIndex()<0 || parent.dummyMode)return;
    String proName = cbxProtocal.getSelectedItem().toString();
    Collection protocals = parent.device.realDevice.getPage24().getProtocals();
    for(Iterator i=protocals.iterator();i.hasNext();){
      NetworkProtocal np= (NetworkProtocal)i.next();
      // Compares display names, since the combo holds only localized names; every match sets
      // cbxEnable, so with duplicate names the last match wins.
      if(np.isSupport() && proName.equals(parent.getProperty("NetProtocal_" + np.getId()))){
        if(np.isEnable()){
          cbxEnable.setSelectedIndex(1);
        }else{
          cbxEnable.setSelectedIndex(0);
        }
      }
    }

  }

  private void initValue(){
    cbxProtocal.removeAllItems();
    cbxTimeout.removeAllItems();

    if( parent.dummyMode ){
      for(int i=0;i<pros.length;i++){
        cbxProtocal.addItem(parent.getProperty("NetProtocal_"+pros[i]));
      }
      for(int i=0;i<timeouts.length;i++) {
    	  if (timeouts[i]==0){
    		  cbxTimeout.addItem(parent.getProperty("Disable"));
    	  }else{
    		  cbxTimeout.addItem(String.valueOf(timeouts[i]));
          }
      }
    }else{
      // Without page 24 both combos stay empty.
      if( parent.device.realDevice.getPage24() == null ){
        isSupport=false;
        return;
      }
      Collection protocals = parent.device.realDevice.getPage24().getProtocals();
      curTimeout = 0;
      NetworkProtocal np;
      for(Iterator i=protocals.iterator();i.hasNext();){
      np = (NetworkProtocal)i.next();
      // Only supported protocols other than PriAgentAll and PriAgent are listed; curTimeout stays
      // 0 unless a TELNET entry is among them.
      if (np.isSupport() &&!np.getId().equals("PriAgentAll") &&!np.getId().equals("PriAgent")) {
	        cbxProtocal.addItem(parent.getProperty("NetProtocal_"+np.getId()));
	        if(np.getId().equals("TELNET"))curTimeout = np.getTimeoutPeriod();
      }
      }

      try{
        // An empty combo makes this throw IllegalArgumentException, marking the panel unsupported.
        // Otherwise addItem has already selected item 0, so this call fires no event and the sync
        // is run directly below.
        cbxProtocal.setSelectedIndex(0);
      }catch(IllegalArgumentException ex){
        isSupport = false;
      }
      cbxProtocal_itemStateChanged(null);

      try{
        byte[] spec = {0x03, 0x00, 0x00, 0x00};
        timeoutValueList = parent.device.realDevice.getPageDataValueList(2, 4,spec,1, 16);
        timeouts = timeoutValueList.getValueList();
        // The default value is listed first, then each listed value, so index 0 is the default: a
        // default of 0 with values {60, 120} yields Disable, 60, 120.
        if(timeoutValueList.getDefaultValue() == 0){
        	cbxTimeout.addItem(parent.getProperty("Disable"));
        } else {
        	cbxTimeout.addItem(String.valueOf(timeoutValueList.getDefaultValue()));
        }
        for(int i=0;i<timeouts.length;i++){
          if(timeouts[i] == 0){
        	  cbxTimeout.addItem(parent.getProperty("Disable"));
          }
          else{
        	  cbxTimeout.addItem(String.valueOf(timeouts[i]));
          }
        }

        // An index past the last entry throws and is only printed, leaving the first entry
        // selected.
        cbxTimeout.setSelectedIndex(curTimeout);
      }catch(Exception ex){
        ex.printStackTrace();
      }
    }
  }

  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.setBackground(parent.mainBackground);
    panButton.setLayout(flayButton);
    butOk.setActionCommand("butOk");
    butOk.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butOk_actionPerformed(e);
      }
    });
    panButton.setMaximumSize(new Dimension(32767, 32767));

    panCenter.setLayout(vlayCenter);
    panProtocal.setLayout(flayProtocal);
    flayProtocal.setAlignment(FlowLayout.LEFT);
    panTimeout.setLayout(flayProtocal);
    flayProtocal.setAlignment(FlowLayout.LEFT);
    cbxProtocal.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        cbxProtocal_itemStateChanged(e);
      }
    });

    this.add(panButton, BorderLayout.SOUTH);
    panButton.add(butOk, null);
    this.add(panCenter, BorderLayout.CENTER);
    panCenter.add(panProtocal, null);
    panCenter.add(panTimeout, null);
    panCenter.setBackground(parent.mainBackground);
    panProtocal.add(labProtocal, null);
    panProtocal.add(cbxProtocal, null);
    panProtocal.add(cbxEnable, null);
    panProtocal.setBackground(parent.mainBackground);
    labProtocal.setBackground(parent.mainBackground);
    labProtocal.setPreferredSize(new Dimension(220, 20));
    panTimeout.add(labTimeout, null);
    panTimeout.add(cbxTimeout, null);
    panTimeout.setBackground(parent.mainBackground);
    labTimeout.setBackground(parent.mainBackground);
    labTimeout.setPreferredSize(new Dimension(220, 20));
    panButton.setBackground(parent.mainBackground);
    butOk.setBackground(parent.buttonColor);
    // setText gives cbxEnable its two items; before this call it has none.
    setText();
  }

  /**
   * Rebuilding cbxEnable drops its selection, so it is synced again with the selected protocol.
   * The Disable-then-Enable order defines the index meaning used elsewhere.
   */
  public void setText(){
    labProtocal.setText(parent.getProperty("NetProtocal_Protocal")+":");
    labTimeout.setText(parent.getProperty("NetProtocal_Timeout")+":");
    cbxEnable.removeAllItems();
    cbxEnable.addItem(parent.getProperty("Disable"));
    cbxEnable.addItem(parent.getProperty("Enable"));
    cbxProtocal_itemStateChanged(null);
    butOk.setText(parent.getProperty("ButApply"));
  }

}
