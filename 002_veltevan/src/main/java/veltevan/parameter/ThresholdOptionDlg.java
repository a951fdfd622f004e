/*
 * Presents and edits the lower and upper alarm thresholds of one voltage or temperature sensor.
 * show(Object) fills the two range labels and text fields from the sensor's threshold array, or
 * from fixed sample values when parent.dummyMode is set, and remembers the sensor in obj. The
 * Apply and Default handlers wired in jbInit then read obj, write both thresholds through
 * parent.device.realDevice.setDeviceConfiguration, copy them into the sensor object and close the
 * dialog. The constructor must create the components before jbInit lays them out, and show must
 * run before either button so that obj names the sensor being edited.
 */
package veltevan.parameter;

import autoraidclass.SAFTE.TemperatureSensor;
import autoraidclass.SAFTE.VoltageSensor;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import veltevan.InternalDialog;
import veltevan.MainFrame;

public class ThresholdOptionDlg extends InternalDialog {
  JPanel panMin = new JPanel();
  JPanel panMax;
  JPanel panEnable;
  JPanel panMsg;
  JLabel labMinRange;
  JCheckBox cboxEnable;
  GroupBox gboxMain = new GroupBox();
  JTextField txtMin;
  JTextField txtMax;
  BorderLayout blayMain;
  JLabel labMax;
  JLabel labMaxRange;
  JPanel panOption;
  VerticalFlowLayout vlayOption;
  JPanel panButton = new JPanel();
  JButton butCancel;
  JButton butDefault;
  JButton butApply;
  JLabel labMin;
  /**
   * Sensor passed to the last live-mode show call; the Apply and Default handlers dispatch on its
   * runtime type.
   */
  Object obj;
  MainFrame parent;
  FlowLayout flayEnable;
  FlowLayout flayMin;
  JLabel labMsg;
  FlowLayout flayMax;
  FlowLayout flowLayout1;

  /**
   * Components not created at their declaration are created here, and parent is assigned, before
   * jbInit runs, because jbInit configures and nests every one of them and reads its text and
   * colors from parent. An exception from jbInit is only printed, which leaves the dialog partly
   * built.
   */
  public ThresholdOptionDlg(MainFrame parent) {
    super(parent, parent.getProperty("thresholdTitle"),
          true, false);
    panEnable = new JPanel();
    cboxEnable = new JCheckBox();
    labMinRange = new JLabel();
    txtMin = new JTextField();
    blayMain = new BorderLayout();
    panOption = new JPanel();
    butCancel = new JButton();
    butDefault = new JButton();
    butApply = new JButton();
    vlayOption = new VerticalFlowLayout();
    flayEnable = new FlowLayout();
    flayMin = new FlowLayout();
    labMin = new JLabel();
    panMax = new JPanel();
    txtMax = new JTextField();
    labMaxRange = new JLabel();
    labMax = new JLabel();
    flayMax = new FlowLayout();
    panMsg = new JPanel();
    labMsg = new JLabel();
    flowLayout1 = new FlowLayout();
    this.parent = parent;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Parses both fields, checks them against the sensor's ranges, converts them to integer device
   * units and writes the lower threshold and then the upper one. A rejected entry shows a warning
   * and returns with the dialog still open so the user can correct it. In dummy mode, or when obj
   * is neither sensor type, nothing is written and the dialog simply closes.
   */
  void butApply_actionPerformed(ActionEvent e) {
    try {
      if (obj instanceof VoltageSensor) {
        VoltageSensor device = (VoltageSensor)obj;
        // data[1] to data[0] bound the lower threshold and data[5] to data[4] bound the upper one,
        // the same indexes show() puts into the range labels.
        float[] data = device.getVoltageThreshold();
        if (!parent.dummyMode) {
          float min = 0.0f;
          float max = 0.0f;
          boolean inValid = false;
          try {
            min = Float.parseFloat(txtMin.getText());
            max = Float.parseFloat(txtMax.getText());
            // A value is rejected when it is below -1, above its range's top, or above 1 yet below
            // its range's bottom, so values from -1 to 1 skip the bottom check. With a lower range
            // of 2.6 to 3.2: 2.97 passes, 2.5 fails, 0 passes, -1.5 fails and 3.3 fails.
            if ((min < -1 || (min < data[1] && min > 1) || min > data[0])
                || (max < -1 || (max < data[5] && max > 1) || max > data[4])) {
              inValid = true;
            }
          }
          catch (NumberFormatException ex) {
            inValid = true;
          }
          if (inValid) {
            parent.msg.showMessageDialog(parent.
                                         getProperty(
                "thresholdConfigWarningMsg"),
                                         parent.
                                         getProperty("thresholdTitle"),
                                         JOptionPane.WARNING_MESSAGE);
            return;
          }
          // Values up to 1 are sent as their integer part, so 0.5 becomes 0 and -1 stays -1.
          // Larger values are multiplied by 1000 and divided by voltageUnit, truncating; with a
          // voltageUnit of 10, 4.5 becomes 450.
          int lower = (int) min;
          if (min > 1) {
            lower = (int) (min * 1000 / device.voltageUnit);
          }
          // The device write comes before the cache setter, so a failed write leaves the cached
          // value unchanged. If the upper write fails after the lower one succeeded, the new lower
          // value stays on the device and in the cache.
          parent.device.realDevice.setDeviceConfiguration(1,
              device.descriptor,
              1, lower);
          device.setMinVoltageThreshold(min);
          // Upper threshold
          int upper = (int) max;
          if (max > 1) {
            upper = (int) (max * 1000 / device.voltageUnit);
          }
          parent.device.realDevice.setDeviceConfiguration(1,
              device.descriptor,
              2, upper);
          device.setMaxVoltageThreshold(max);
        }
      }
      else if (obj instanceof TemperatureSensor) {
        TemperatureSensor device = (TemperatureSensor) obj;
        // Bounds come from the same indexes as in the voltage branch and are checked by the
        // identical rule.
        float[] data = device.getTemperatureThreshold();
        if (!parent.dummyMode) {
          float min = 0.0f;
          float max = 0.0f;
          boolean inValid = false;
          try {
            min = Float.parseFloat(txtMin.getText());
            max = Float.parseFloat(txtMax.getText());
            if ((min < -1 || (min < data[1] && min > 1) || min > data[0])
                || (max < -1 || (max < data[5] && max > 1) || max > data[4])) {
              inValid = true;
            }
          }
          catch (NumberFormatException ex) {
            inValid = true;
          }
          if (inValid) {
            parent.msg.showMessageDialog(parent.
                                         getProperty(
                "thresholdConfigWarningMsg"),
                                         parent.
                                         getProperty("thresholdTitle"),
                                         JOptionPane.WARNING_MESSAGE);
            return;
          }
          // Same rule as for voltage, except that values above 1 get 273 added before scaling:
          // with a tempUnit of 100, 50 becomes (50 + 273) * 1000 / 100 = 3230.
          int lower = (int) min;
          if (min > 1) {
            lower = (int) ( (min + 273) * 1000 / device.tempUnit); // convert to kelvin
          }
          parent.device.realDevice.setDeviceConfiguration(1,
              device.descriptor,
              1, lower);
          device.setMinTemperatureThreshold(min);
          // Upper threshold
          int upper = (int) max;
          if (max > 1) {
            upper = (int) ( (max + 273) * 1000 / device.tempUnit); // convert to kelvin
          }
          parent.device.realDevice.setDeviceConfiguration(1,
              device.descriptor,
              2, upper);
          device.setMaxTemperatureThreshold(max);
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      parent.msg.showMessageDialog(parent.getProperty("thresholdConfigFailMsg"),
                                   parent.getProperty("thresholdTitle"),
                                   JOptionPane.ERROR_MESSAGE);
      return;
    }
    // Reached after both writes succeed, and at once in dummy mode or when obj is neither sensor
    // type.
    dispose();
  }
  /**
   * Closes without touching the device or the cached thresholds.
   */
  void butCancel_actionPerformed(ActionEvent e) {
    dispose();
  }
  /**
   * Unlike Apply, this reads no text fields and does no validation. Dummy mode and other object
   * types just close the dialog, and a failed write keeps it open after the error message.
   */
  void butDefault_actionPerformed(ActionEvent e) {
    try {
      if (obj instanceof VoltageSensor) {
        VoltageSensor device = (VoltageSensor) obj;
        if (!parent.dummyMode) {
          // Both thresholds are written as -2 rather than a scaled value. The cache then takes the
          // sensor's default thresholds.
          // Lower threshold
          parent.device.realDevice.setDeviceConfiguration(1,
              device.descriptor,
              1, -2L);
          // Upper threshold
          parent.device.realDevice.setDeviceConfiguration(1,
              device.descriptor,
              2, -2L);
          // The cache takes the defaults only after both writes return, so a write that throws
          // leaves the sensor object as it was.
          device.setMaxVoltageThreshold(device.getDefHighVoltageThreshold());
          device.setMinVoltageThreshold(device.getDefLowVoltageThreshold());
        }
      }
      else if (obj instanceof TemperatureSensor) {
        TemperatureSensor device = (TemperatureSensor) obj;
        if (!parent.dummyMode) {
          // Lower threshold
          parent.device.realDevice.setDeviceConfiguration(1,
              device.descriptor,
              1, -2L);
          // Upper threshold
          parent.device.realDevice.setDeviceConfiguration(1,
              device.descriptor,
              2, -2L);
          device.setMaxTemperatureThreshold(device.getDefHighTemperatureThreshold());
          device.setMinTemperatureThreshold(device.getDefLowTemperatureThreshold());
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      parent.msg.showMessageDialog(parent.getProperty("thresholdConfigFailMsg"),
                                   parent.getProperty("thresholdTitle"),
                                   JOptionPane.ERROR_MESSAGE);
      return;
    }
    dispose();
  }

  /**
   * gboxMain fills the content pane. It holds panOption in its center, a vertical stack of the
   * lower row, the upper row and the message row, and the three buttons in its south. Each
   * threshold row is a left-aligned flow of caption, range label and a 50-pixel-wide text field.
   * All visible text comes from parent.getProperty.
   */
  private void jbInit() throws Exception {
    gboxMain.setOpaque(true);
    gboxMain.setLayout(blayMain);
    cboxEnable.setText(parent.getProperty("Enabled"));
    txtMin.setPreferredSize(new Dimension(50, 23));
    txtMin.setText("");
    butCancel.setText(parent.getProperty("ButCancel"));
    // Each button's listener forwards to its handler method, so the handlers, not these listeners,
    // hold the logic.
    butCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butCancel_actionPerformed(e);
      }
    });
    butDefault.setText(parent.getProperty("ButDefault"));
    butDefault.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butDefault_actionPerformed(e);
      }
    });
    butApply.setText(parent.getProperty("ButApply"));
    butApply.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butApply_actionPerformed(e);
      }
    });
    panOption.setLayout(vlayOption);
    panEnable.setMaximumSize(new Dimension(32767, 32767));
    panEnable.setLayout(flayEnable);
    flayEnable.setAlignment(FlowLayout.LEFT);
    panMin.setDebugGraphicsOptions(0);
    panMin.setLayout(flayMin);
    flayMin.setAlignment(FlowLayout.LEFT);
    flayMin.setHgap(5);
    labMin.setText(parent.getProperty("thresholdLower"));
    txtMax.setPreferredSize(new Dimension(50, 23));
    txtMax.setText("");
    labMax.setText(parent.getProperty("thresholdUpper"));
    panMax.setDebugGraphicsOptions(0);
    panMax.setLayout(flayMax);
    flayMax.setAlignment(FlowLayout.LEFT);
    labMsg.setText(parent.getProperty("configurationParameterTriggerThresholdMsg"));
    panMsg.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    flowLayout1.setVgap(0);
    getContentPane().add(gboxMain, BorderLayout.CENTER);
    gboxMain.add(panButton, BorderLayout.SOUTH);
    panMin.add(labMin, null);
    panMin.add(labMinRange, null);
    panMin.add(txtMin, null);
    gboxMain.add(panOption, BorderLayout.CENTER);
    panEnable.add(cboxEnable, null);
    panOption.add(panMin, null);
    panOption.add(panMax, null);
    panMax.add(labMax, null);
    panMax.add(labMaxRange, null);
    panMax.add(txtMax, null);
    panOption.add(panMsg, null);
    panMsg.add(labMsg, null);
    panButton.add(butApply, null);
    panButton.add(butDefault, null);
    panButton.add(butCancel, null);
    // The dialog stays hidden here; show(Object) fills the fields and makes it visible.
    setVisible(false);
    // Panels and labels take the parent's background color and buttons take its button color,
    // matching the main window.
    this.getContentPane().setBackground(parent.mainBackground);
    this.gboxMain.setBackground(parent.mainBackground);
    this.labMax.setBackground(parent.mainBackground);
    this.labMaxRange.setBackground(parent.mainBackground);
    this.labMin.setBackground(parent.mainBackground);
    this.labMinRange.setBackground(parent.mainBackground);
    this.labMsg.setBackground(parent.mainBackground);
    this.panButton.setBackground(parent.mainBackground);
    this.panEnable.setBackground(parent.mainBackground);
    this.panMax.setBackground(parent.mainBackground);
    this.panMin.setBackground(parent.mainBackground);
    this.panMsg.setBackground(parent.mainBackground);
    this.panOption.setBackground(parent.mainBackground);
    this.butApply.setBackground(parent.buttonColor);
    this.butCancel.setBackground(parent.buttonColor);
    this.butDefault.setBackground(parent.buttonColor);
  }

  /**
   * Live mode accepts a VoltageSensor or a TemperatureSensor and fills the labels from its
   * threshold array: the range bounds described in Apply, data[3] as the current lower value and
   * data[7] as the current upper value. Any other object leaves isShow false, so the dialog is
   * disposed without being shown.
   */
  public void show(Object obj) {
    boolean isShow = false;
    if (!parent.dummyMode) {
      // obj is set only here, in live mode; in dummy mode Apply and Default skip every write, so
      // they never act on it.
      this.obj = obj;
      if (obj instanceof VoltageSensor) {
        VoltageSensor device = (VoltageSensor) obj;
        gboxMain.setLabel(device.deviceString);
        float[] data = device.getVoltageThreshold();
        // The thresholdRange text must contain the #lower# and #upper# markers for the bounds to
        // appear in the label.
        labMinRange.setText("(" +
                            parent.getProperty("thresholdRange").replaceAll(
            "#lower#", Float.toString(data[1])).replaceAll(
            "#upper#", Float.toString(data[0])) +
                            ")");
        // The field starts with the current value, so pressing Apply without editing resubmits it
        // through the same validation.
        txtMin.setText(Float.toString(data[3]));
        labMaxRange.setText("(" +
                            parent.getProperty("thresholdRange").replaceAll(
            "#lower#", Float.toString(data[5])).replaceAll(
            "#upper#", Float.toString(data[4])) +
                            ")");
        txtMax.setText(Float.toString(data[7]));
        isShow = true;
      }
      else if (obj instanceof TemperatureSensor) {
        TemperatureSensor device = (TemperatureSensor) obj;
        gboxMain.setLabel(device.deviceString);
        float[] data = device.getTemperatureThreshold();
        // Temperature bounds are cast to int, so fractions are dropped from the range labels; the
        // current values are shown whole, so Apply without an edit writes them back unchanged.
        labMinRange.setText("(" +
                            parent.getProperty("thresholdRange").replaceAll(
            "#lower#", Integer.toString( (int) data[1])).replaceAll(
            "#upper#", Integer.toString( (int) data[0])) +
                            ")");
        txtMin.setText(Float.toString(data[3]));
        labMaxRange.setText("(" +
                            parent.getProperty("thresholdRange").replaceAll(
            "#lower#", Integer.toString( (int) data[5])).replaceAll(
            "#upper#", Integer.toString( (int) data[4])) +
                            ")");
        txtMax.setText(Float.toString(data[7]));
        isShow = true;
      }
    }
    else {
      // In dummy mode obj must be a String. It is matched against six fixed sensor names, each
      // with its own sample ranges and starting values, and a name that matches none leaves isShow
      // false, so the dialog is disposed.
      gboxMain.setLabel(obj.toString());
      if ( ( (String) obj).equals("CPU Temperature Sensor")) {
        labMinRange.setText("(" + parent.getProperty("thresholdRange").
                            replaceAll("#lower#", "0").replaceAll(
            "#upper#", "20") + ")");
        txtMin.setText("0");
        labMaxRange.setText("(" + parent.getProperty("thresholdRange").
                            replaceAll("#lower#", "50").replaceAll(
            "#upper#", "100") + ")");
        txtMax.setText("90");
        isShow = true;
      }
      else if ( ( (String) obj).equals("Board1 Temperature Sensor")) {
        labMinRange.setText("(" + parent.getProperty("thresholdRange").
                            replaceAll("#lower#", "0").replaceAll(
            "#upper#", "20") + ")");
        txtMin.setText("5");
        labMaxRange.setText("(" + parent.getProperty("thresholdRange").
                            replaceAll("#lower#", "50").replaceAll(
            "#upper#", "100") + ")");
        txtMax.setText("80");
        isShow = true;
      }
      else if ( ( (String) obj).equals("Board2 Temperature Sensor")) {
        labMinRange.setText("(" + parent.getProperty("thresholdRange").
                            replaceAll("#lower#", "0").replaceAll(
            "#upper#", "20") + ")");
        txtMin.setText("0");
        labMaxRange.setText("(" + parent.getProperty("thresholdRange").
                            replaceAll("#lower#", "50").replaceAll(
            "#upper#", "100") + ")");
        txtMax.setText("90");
        isShow = true;
      }
      else if ( ( (String) obj).equals("+3.3V Voltage Sensor")) {
        labMinRange.setText("(" + parent.getProperty("thresholdRange").
                            replaceAll("#lower#", "2.6").replaceAll(
            "#upper#", "3.2") + ")");
        txtMin.setText("2.97");
        labMaxRange.setText("(" + parent.getProperty("thresholdRange").
                            replaceAll("#lower#", "3.4").replaceAll(
            "#upper#", "3.9") + ")");
        txtMax.setText("3.63");
        isShow = true;
      }
      else if ( ( (String) obj).equals("+5V Voltage Sensor")) {
        labMinRange.setText("(" + parent.getProperty("thresholdRange").
                            replaceAll("#lower#", "4.0").replaceAll(
            "#upper#", "4.8") + ")");
        txtMin.setText("4.5");
        labMaxRange.setText("(" + parent.getProperty("thresholdRange").
                            replaceAll("#lower#", "5.2").replaceAll(
            "#upper#", "6.0") + ")");
        txtMax.setText("5.5");
        isShow = true;
      }
      else if ( ( (String) obj).equals("+12V Voltage Sensor")) {
        labMinRange.setText("(" + parent.getProperty("thresholdRange").
                            replaceAll("#lower#", "9.6").replaceAll(
            "#upper#", "11.5") + ")");
        txtMin.setText("10.8");
        labMaxRange.setText("(" + parent.getProperty("thresholdRange").
                            replaceAll("#lower#", "12.5").replaceAll(
            "#upper#", "14.4") + ")");
        txtMax.setText("13.0");
        isShow = true;
      }
    }
    if (isShow) {
      // pack sizes the dialog to the labels just filled, so the position below uses its final
      // size.
      validate();
      pack();
      // center the dialog
      Dimension screenSize = parent.getSize();
      Dimension frameSize = this.getSize();
      if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
      }
      this.setLocation( (screenSize.width - frameSize.width) / 2,
                       (screenSize.height - frameSize.height) / 2);
      // With no argument this resolves to the inherited show(), not this overload, so it does not
      // recurse.
      show();
    }
    else {
      dispose();
    }
  }
}
