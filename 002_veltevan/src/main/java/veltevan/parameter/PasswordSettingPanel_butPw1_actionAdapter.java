package veltevan.parameter;

import java.awt.event.ActionEvent;

/**
 * Forwards each action event to the panel's handler unchanged and keeps no state of its own.
 */
class PasswordSettingPanel_butPw1_actionAdapter implements java.awt.event.ActionListener
{
	PasswordSettingPanel adaptee;

	PasswordSettingPanel_butPw1_actionAdapter(PasswordSettingPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.butPw1_actionPerformed(e);
	}
}
