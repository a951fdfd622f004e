/*
 * A Swing panel that shows and edits which controller events are enabled as triggers, plus a timed
 * temperature shutdown choice. The constructor builds the layout in jbInit, then initValue reads
 * the current flags from the device's page 5,1 data and hides checkboxes that do not apply to this
 * hardware. The Apply button packs the checkbox states into one bit mask and sends it, together
 * with the temperature combo index, to the device through the shared SetPageData object. setText
 * rebuilds labels and combo items for a new language and then calls initValue again. In dummy mode
 * no device is read or written.
 */
package veltevan.parameter;

import autoraidclass.SAFTE.SAFTEDevice;
import autoraidclass.SAFTE.SAFTEUnit;
import autoraidclass.data.ValidValueList;
import autoraidclass.message.SetPageData;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import veltevan.MainFrame;
import veltevan.SetTextCall;

/**
 * Both initValue and setText touch the device through parent, so parent must have a connected
 * device unless dummyMode is set.
 */
public class TriggerPanel extends JPanel implements SetTextCall
{
	MainFrame parent;

	BorderLayout blayThis;
	VerticalFlowLayout vlayMain;
	
	JCheckBox cbxBbu;
	JCheckBox cbxUps;
	JCheckBox cbxPower;
	JCheckBox cbxFan;
	JCheckBox cbxTemperature;
	JPanel panTemperature;
	FlowLayout flayTemperature;
	JComboBox cmbTemperature;
	/**
	 * Allowed values for the temperature choice, read from page 5,1 at offset 12; tList holds its
	 * raw numbers, which the labelling code treats as seconds.
	 */
	ValidValueList temperatureValueList;
	int[] tList;
	
	/**
	 * Bit 0 of the trigger mask; it is the only checkbox created at field declaration instead of
	 * in the constructor.
	 */
	JCheckBox cbxController= new JCheckBox();
	
	JPanel panButton;
	JButton butApply;
	JPanel panMain;
	/**
	 * Shared with the controller parameters, not owned by this panel, so it is cleared before each
	 * use.
	 */
	SetPageData pageData;

	public TriggerPanel(MainFrame parent)
    {
		cbxBbu = new JCheckBox();
		cbxUps = new JCheckBox();
		cbxPower = new JCheckBox();
		cbxFan = new JCheckBox();
		cbxTemperature = new JCheckBox();
		panMain = new JPanel();
		vlayMain = new VerticalFlowLayout();
		blayThis = new BorderLayout();
		panButton = new JPanel();
		butApply = new JButton();
		panTemperature = new JPanel();
		flayTemperature = new FlowLayout();
		cmbTemperature = new JComboBox();
		this.parent=parent;
		// jbInit must run first because initValue selects combo indexes and removes checkboxes
		// that jbInit adds; an exception in either is only printed, leaving a partly filled panel.
		try
		{
			jbInit();
			initValue();
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
    }
	
	void butApply_actionPerformed(ActionEvent e)
	{
		if(!parent.dummyMode)
		{
			// Clearing drops any blocks left in the shared page data by an earlier apply.
			pageData.clearPageData();
			
			pageData.setPageNumber(0x05, 0x01);
			// Each checkbox sets one bit, matching getEventTrigger(0) to (5) in initValue; for
			// example, BBU and fan selected give 0x02 | 0x10 = 0x12. A checkbox that initValue
			// removed from the panel still adds its bit, keeping the value read from the device.
			int dataValue = 0;
			dataValue |= (cbxController.isSelected() == true ?	0x01 : 0x00);
			dataValue |= (cbxBbu.isSelected() == true ?			0x02 : 0x00);
			dataValue |= (cbxUps.isSelected() == true ?			0x04 : 0x00);
			dataValue |= (cbxPower.isSelected() == true ?		0x08 : 0x00);
			dataValue |= (cbxFan.isSelected() == true ?			0x10 : 0x00);
			dataValue |= (cbxTemperature.isSelected() == true ?	0x20 : 0x00);
			pageData.addDataBlock(0x08, 0xff, dataValue);
			
			try
			{
				// Written at offset 0x0c, the same offset whose valid values fill the combo; the
				// combo index is sent, not the seconds value, so item order must match the device
				// list.
				if(cbxTemperature.isSelected())
					pageData.addDataBlock(0x0c, 0x0f, cmbTemperature.getSelectedIndex());
				// Any failure while sending is caught and reported through the triggerApplyFail
				// message instead of being thrown.
				parent.device.realDevice.setPageData(pageData);
				JOptionPane.showInternalMessageDialog(parent, parent.getProperty("triggerApplySuccess"), parent.getProperty("MessageTitleNotify"), JOptionPane.INFORMATION_MESSAGE);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				JOptionPane.showInternalMessageDialog(parent, parent.getProperty("triggerApplyFail"), parent.getProperty("MessageTitleNotify"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	void cbxTemperature_actionPerformed(ActionEvent e)
	{
		if(cbxTemperature.isSelected())
			cmbTemperature.setVisible(true);
		else
			cmbTemperature.setVisible(false);
	}
	
	/**
	 * Only the dummy-mode path skips all device reads; both paths end with revalidate and repaint,
	 * so removed checkboxes disappear at once.
	 */
	public void initValue()
	{
		if(!parent.dummyMode)
		{
			cbxController.setSelected(parent.device.realDevice.getPage51().getEventTrigger(0));
			cbxBbu.setSelected(parent.device.realDevice.getPage51().getEventTrigger(1));
			cbxUps.setSelected(parent.device.realDevice.getPage51().getEventTrigger(2));
			cbxPower.setSelected(parent.device.realDevice.getPage51().getEventTrigger(3));
			cbxFan.setSelected(parent.device.realDevice.getPage51().getEventTrigger(4));
			cbxTemperature.setSelected(parent.device.realDevice.getPage51().getEventTrigger(5));
			if(cbxTemperature.isSelected())
			{
				cmbTemperature.setVisible(true);
				// Only the low four bits of ForceControllerShutdownConditions pick the combo
				// entry, matching the 0x0f mask used when applying.
				cmbTemperature.setSelectedIndex(parent.device.realDevice.getPage51().getIntValue("ForceControllerShutdownConditions") & 0x0f);
			}
			else
				cmbTemperature.setVisible(false);
			
			// The controller checkbox is shown only when the low three bits of the redundant
			// configuration are mixed; values 0 and 7 both remove it.
			if((parent.device.getRedundantCfg() & 0x07) == 0x00 || 
				(parent.device.getRedundantCfg() & 0x07) == 0x07)
				panMain.remove(cbxController);
						
			boolean bbuEnable = false;
			// The BBU checkbox stays only if some SAFTE unit of type 2, or of type 3 with I2C
			// index 0, lists a device of type code 11.
			Iterator units = parent.device.realDevice.SAFTEDevices.keySet().iterator();
			while(units.hasNext())
			{
				SAFTEUnit unit = (SAFTEUnit) units.next();
				if(unit.typeCode == 2 || (unit.typeCode == 3 && unit.I2CIndex == 0))
				{
					Iterator devs = ((ArrayList) parent.device.realDevice.SAFTEDevices.get(unit)).iterator();
					while(devs.hasNext())
					{
						SAFTEDevice dev = (SAFTEDevice) devs.next();
						if(dev.typeCode == 11)
							bbuEnable = true;
					}
				}
			}
			if(!bbuEnable)
				panMain.remove(cbxBbu);
			
			// With exactly one RS-232 parameter entry the UPS checkbox is removed.
			if(parent.device.ctlrParameter.getRs232Parameter().size() == 0x01)
			{
				panMain.remove(cbxUps);
			}
		}this.revalidate();this.repaint();
	}

	/**
	 * Builds the whole component tree and fills the combo; initValue relies on this tree and these
	 * items being in place.
	 */
	private void jbInit() throws Exception
    {
		cbxController.setBackground(parent.mainBackground);
		cbxController.setText(parent.getProperty("triggerController"));
		this.setLayout(blayThis);
		cbxBbu.setBackground(parent.mainBackground);
		cbxBbu.setText(parent.getProperty("triggerBBU"));
		cbxUps.setBackground(parent.mainBackground);
		cbxUps.setText(parent.getProperty("triggerUPS"));
		cbxPower.setBackground(parent.mainBackground);
		cbxPower.setText(parent.getProperty("triggerPower"));
		cbxFan.setBackground(parent.mainBackground);
		cbxFan.setText(parent.getProperty("triggerFan"));
		cbxTemperature.setBackground(parent.mainBackground);
		cbxTemperature.setText(parent.getProperty("triggerTemperature"));
		cbxTemperature.addActionListener(new ActionListener()
			{public void actionPerformed(ActionEvent e){cbxTemperature_actionPerformed(e);}});
		panMain.setLayout(vlayMain);
		
		butApply.setBackground(parent.buttonColor);
		butApply.setText(parent.getProperty("ButApply"));
		butApply.addActionListener(new ActionListener()
			{public void actionPerformed(ActionEvent e){butApply_actionPerformed(e);}});
		
		this.setBackground(parent.mainBackground);

		panMain.setBackground(parent.mainBackground);
		panButton.setBackground(parent.mainBackground);

		panTemperature.setLayout(flayTemperature);
		flayTemperature.setAlignment(FlowLayout.LEFT);
		flayTemperature.setHgap(0);
		flayTemperature.setVgap(0);
		panTemperature.setBackground(parent.mainBackground);
		panTemperature.add(cbxTemperature, null);
		panTemperature.add(cmbTemperature, null);
		
		this.add(panMain, BorderLayout.CENTER);
		panMain.add(cbxController, null);
		panMain.add(cbxBbu, null);
		panMain.add(cbxUps, null);
		panMain.add(cbxPower, null);
		panMain.add(cbxFan, null);
		panMain.add(panTemperature, null);
		panMain.add(panButton, null);
		panButton.add(butApply, null);
			
		// Taken from the controller parameters here, so butApply works with the object the rest of
		// the program holds.
		pageData = parent.device.ctlrParameter.setPageData;
		
		// Index 0 is always the Enable entry, so device values start at index 1.
		cmbTemperature.addItem(parent.getProperty("Enable"));
		if(parent.dummyMode)
		{
			cmbTemperature.addItem("2 "  + parent.getProperty("Mins"));
			cmbTemperature.addItem("5 "  + parent.getProperty("Mins"));
			cmbTemperature.addItem("10 " + parent.getProperty("Mins"));	
			cmbTemperature.addItem("20 " + parent.getProperty("Mins"));
			cmbTemperature.addItem("30 " + parent.getProperty("Mins"));
			cmbTemperature.addItem("45 " + parent.getProperty("Mins"));
			cmbTemperature.addItem("1 "  + parent.getProperty("Hour"));
		}
		else
		{
			try
			{
				temperatureValueList = parent.device.realDevice.getPageDataValueList(5, 1, 12);
				tList = temperatureValueList.getValueList();
				// Whole hours become hour labels, other whole minutes become minute labels: 3600
				// gives "1 Hour", 7200 "2 Hours", 60 "1 Min", 300 "5 Mins". A value such as 90
				// adds no item.
				for(int i=0;i<temperatureValueList.getNumberfValue();i++)
				{
					if(tList[i]%3600 == 0)		//hour
					{
						if(tList[i] == 3600)
							cmbTemperature.addItem("1 " + parent.getProperty("Hour"));
						else
							cmbTemperature.addItem((tList[i]/3600) + " " + parent.getProperty("Hours"));	
					}
					else
					{
						if(tList[i]%60 == 0)	//minute
						{
							if(tList[i] == 60)
								cmbTemperature.addItem("1 " + parent.getProperty("Min"));
							else
								cmbTemperature.addItem((tList[i]/60) + " " + parent.getProperty("Mins"));				
						}
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
    }
	
	/**
	 * Relabels the controls and rebuilds the combo list with the current language strings, then
	 * initValue selects the controller's values again.
	 */
	public void setText()
	{
		cbxController.setText(parent.getProperty("triggerController"));
		cbxBbu.setText(parent.getProperty("triggerBBU"));
		cbxUps.setText(parent.getProperty("triggerUPS"));
		cbxPower.setText(parent.getProperty("triggerPower"));
		cbxFan.setText(parent.getProperty("triggerFan"));
		cbxTemperature.setText(parent.getProperty("triggerTemperature"));
		butApply.setText(parent.getProperty("ButApply"));
		
		// Clearing first keeps items from doubling when the language changes more than once.
		cmbTemperature.removeAllItems();
		cmbTemperature.addItem(parent.getProperty("Enable"));
		if(parent.dummyMode)
		{
			cmbTemperature.addItem("2 "  + parent.getProperty("Mins"));
			cmbTemperature.addItem("5 "  + parent.getProperty("Mins"));
			cmbTemperature.addItem("10 " + parent.getProperty("Mins"));	
			cmbTemperature.addItem("20 " + parent.getProperty("Mins"));
			cmbTemperature.addItem("30 " + parent.getProperty("Mins"));
			cmbTemperature.addItem("45 " + parent.getProperty("Mins"));
			cmbTemperature.addItem("1 "  + parent.getProperty("Hour"));
		}
		else
		{
			try
			{
				temperatureValueList = parent.device.realDevice.getPageDataValueList(5, 1, 12);
				tList = temperatureValueList.getValueList();
				for(int i=0;i<temperatureValueList.getNumberfValue();i++)
				{
					if(tList[i]%3600 == 0)		//hour
					{
						if(tList[i] == 3600)
							cmbTemperature.addItem("1 " + parent.getProperty("Hour"));
						else
							cmbTemperature.addItem((tList[i]/3600) + " " + parent.getProperty("Hours"));	
					}
					else
					{
						if(tList[i]%60 == 0)	//minute
						{
							if(tList[i] == 60)
								cmbTemperature.addItem("1 " + parent.getProperty("Min"));
							else
								cmbTemperature.addItem((tList[i]/60) + " " + parent.getProperty("Mins"));				
						}
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		// Refilling the combo drops its selection, so the device values are read and selected
		// again; removing a checkbox a second time does nothing, since Container.remove ignores
		// components that are no longer children.
		initValue();
	}
}
