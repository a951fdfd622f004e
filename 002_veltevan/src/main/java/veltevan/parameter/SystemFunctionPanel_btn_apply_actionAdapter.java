package veltevan.parameter;

import java.awt.event.ActionEvent;

/**
 * Forwards each action event to the panel's handler unchanged and keeps no state of its own.
 */
class SystemFunctionPanel_btn_apply_actionAdapter implements java.awt.event.ActionListener
{
	SystemFunctionPanel adaptee;

	SystemFunctionPanel_btn_apply_actionAdapter(SystemFunctionPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.btn_apply_actionPerformed(e);
	}
}
