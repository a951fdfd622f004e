/*
 * Lets the user set two device passwords, index 0 and index 1, each from its own pair of new and
 * confirm fields inside a group box. Each OK button reads its pair as strings and hands them, with
 * the index, to setPassword. That method rejects mismatched or too-long input, otherwise sends the
 * password to the device outside dummy mode and reports the result in a dialog. setText reapplies
 * the localized labels and button texts that jbInit first sets.
 */
package veltevan.parameter;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;

public class PasswordSettingPanel extends JPanel implements SetTextCall{
  /**
   * Fields ending in 0 serve password index 0, those ending in 1 serve index 1.
   */
  JPasswordField txtPw0_new;
  JPasswordField txtPw0_confirm;
  JPasswordField txtPw1_new;
  JPasswordField txtPw1_confirm;
  /**
   * labPw0 and labPw1 head their groups but are never given text here.
   */
  JLabel labPw0 = new JLabel();
  JLabel labPw0_new;
  JLabel labPw0_confirm;
  JLabel labPw1_new;
  JLabel labPw1_confirm;
  JButton butPw0 = new JButton();
  JButton butPw1 = new JButton();

  JOptionPanel msg;

  MainFrame parent;
  JLabel labPw1;
  JPanel panPw0_new;
  JPanel panPw0_confirm;
  JPanel panPw1_confirm;
  JPanel panPw1_new;
  FlowLayout flayThis;
  VerticalFlowLayout vlayPw0;
  VerticalFlowLayout vlayPw1;
  GroupBox gbxPw0;
  GroupBox gbxPw1;



  public PasswordSettingPanel(MainFrame parent){
    txtPw0_new = new JPasswordField();
    txtPw0_confirm = new JPasswordField();
    panPw0_confirm = new JPanel();
    panPw0_new = new JPanel();
    labPw0_new = new JLabel();
    labPw0_confirm = new JLabel();
    labPw1_confirm = new JLabel();
    panPw1_confirm = new JPanel();
    panPw1_new = new JPanel();
    txtPw1_new = new JPasswordField();
    txtPw1_confirm = new JPasswordField();
    gbxPw0 = new GroupBox();
    gbxPw1 = new GroupBox();
    flayThis = new FlowLayout();
    vlayPw0 = new VerticalFlowLayout();
    labPw1_new = new JLabel();
    vlayPw1 = new VerticalFlowLayout();
    labPw1 = new JLabel();
    this.parent = parent;
    msg = this.parent.msg;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void butPw0_actionPerformed(ActionEvent e) {
    // getPassword yields a char array, turned into a String for the equality and length checks;
    // 0x00 is the index passed to the device.
    setPassword(new String(txtPw0_new.getPassword()), new String(txtPw0_confirm.getPassword()),0x00);
  }

  void butPw1_actionPerformed(ActionEvent e) {
    setPassword(new String(txtPw1_new.getPassword()), new String(txtPw1_confirm.getPassword()), 0x01);
  }

  private void jbInit() throws Exception {
    this.setLayout(flayThis);
    this.setVerifyInputWhenFocusTarget(true);
    gbxPw0.setLayout(vlayPw0);
    gbxPw0.setLabel(parent.getProperty("cfgParaPanePassword_titleU0"));
    labPw0_new.setPreferredSize(new Dimension(150, 17));
    labPw0_new.setText(parent.getProperty("cfgParaPanePassword_newPw")+ ": ");
    labPw0_confirm.setPreferredSize(new Dimension(150, 17));
    labPw0_confirm.setText(parent.getProperty("cfgParaPanePassword_confirmPw")+ ": ");
    butPw0.setText(parent.getProperty("ButOk"));
    butPw0.addActionListener(new PasswordSettingPanel_butPw0_actionAdapter(this));

    gbxPw1.setLayout(vlayPw1);
    gbxPw1.setLabel(parent.getProperty("cfgParaPanePassword_titleU1"));
    labPw1_new.setPreferredSize(new Dimension(150, 17));
    labPw1_new.setText(parent.getProperty("cfgParaPanePassword_newPw")+ ": ");
    labPw1_confirm.setPreferredSize(new Dimension(150, 17));
    labPw1_confirm.setText(parent.getProperty("cfgParaPanePassword_confirmPw") + ": ");
    butPw1.setText(parent.getProperty("ButOk"));
    butPw1.addActionListener(new PasswordSettingPanel_butPw1_actionAdapter(this));
    flayThis.setAlignment(FlowLayout.LEFT);
    txtPw1_new.setPreferredSize(new Dimension(100, 25));
    txtPw1_confirm.setPreferredSize(new Dimension(100, 25));
    txtPw0_new.setOpaque(true);
    txtPw0_new.setPreferredSize(new Dimension(100, 25));
    txtPw0_confirm.setPreferredSize(new Dimension(100, 25));
    gbxPw1.add(labPw1, null);
    gbxPw1.add(panPw1_new, null);
    gbxPw1.add(panPw1_confirm, null);
    panPw1_confirm.add(labPw1_confirm, null);
    panPw1_confirm.add(txtPw1_confirm, null);
    gbxPw0.add(labPw0, null);
    gbxPw0.add(panPw0_new, null);
    panPw0_new.add(labPw0_new, null);
    panPw0_new.add(txtPw0_new, null);
    gbxPw0.add(panPw0_confirm, null);
    panPw0_confirm.add(labPw0_confirm, null);
    panPw0_confirm.add(txtPw0_confirm, null);
    // gbxPw1 is added before gbxPw0, so in the left-aligned flow layout the index 1 group appears
    // first.
    this.add(gbxPw1, null);
    gbxPw1.add(butPw1, null);
    this.add(gbxPw0, null);
    gbxPw0.add(butPw0, null);
    panPw1_new.add(labPw1_new, null);
    panPw1_new.add(txtPw1_new, null);
    this.setBackground(parent.secondBackground);
    gbxPw0.setBackground(parent.secondBackground);
    panPw0_new.setBackground(parent.secondBackground);
    panPw0_confirm.setBackground(parent.secondBackground);
    butPw0.setBackground(parent.buttonColor);
    gbxPw1.setBackground(parent.secondBackground);
    panPw1_new.setBackground(parent.secondBackground);
    panPw1_confirm.setBackground(parent.secondBackground);
    butPw1.setBackground(parent.buttonColor);
  }

  /**
   * Checks run in order, so mismatched input gets the reconfirm message even when also too long.
   * Exactly 8 characters pass and 9 fail; two empty fields match and pass both checks, so an empty
   * password is sent. In dummy mode valid input shows no dialog at all.
   */
  private void setPassword(String newPw, String cnfPw, int idx){
    if(!newPw.equals(cnfPw)){
      msg.showMessageDialog(parent.getProperty("cfgParaPanePassword_MsgReconfirm"),parent.getProperty("cfgParaPanePassword_MsgTitle"), JOptionPane.ERROR_MESSAGE);
    } else if(newPw.length()>8) {
      msg.showMessageDialog(parent.getProperty("cfgParaPanePassword_MsgTooLong"),parent.getProperty("cfgParaPanePassword_MsgTitle"),JOptionPane.ERROR_MESSAGE);
    } else if(!parent.dummyMode){
      try {
        // The success dialog appears only if the device call returns without throwing; any
        // exception gives the failure dialog instead.
        parent.device.realDevice.setPassword(idx,newPw);
        msg.showMessageDialog(parent.getProperty("cfgParaPanePassword_MsgSuccess"),parent.getProperty("cfgParaPanePassword_MsgTitle"), JOptionPane.INFORMATION_MESSAGE);
      } catch (Exception ex) {
        ex.printStackTrace();
        msg.showMessageDialog(parent.getProperty("cfgParaPanePassword_MsgFail"),parent.getProperty("cfgParaPanePassword_MsgTitle"), JOptionPane.ERROR_MESSAGE);
      }
    }
    // always clear every password field
    txtPw0_new.setText("");
    txtPw0_confirm.setText("");
    txtPw1_new.setText("");
    txtPw1_confirm.setText("");
  }

  /**
   * Uses the same property keys as jbInit, so a text added there needs adding here too; labPw0 and
   * labPw1 are left untouched.
   */
  public void setText(){
    gbxPw0.setLabel(parent.getProperty("cfgParaPanePassword_titleU0"));
    labPw0_new.setText(parent.getProperty("cfgParaPanePassword_newPw")+ ": ");
    labPw0_confirm.setText(parent.getProperty("cfgParaPanePassword_confirmPw") + ": ");
    butPw0.setText(parent.getProperty("ButOk"));
    gbxPw1.setLabel(parent.getProperty("cfgParaPanePassword_titleU1"));
    labPw1_new.setText(parent.getProperty("cfgParaPanePassword_newPw")+ ": ");
    labPw1_confirm.setText(parent.getProperty("cfgParaPanePassword_confirmPw") + ": ");
    butPw1.setText(parent.getProperty("ButOk"));
  }
}
