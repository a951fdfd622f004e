package veltevan.parameter;

import java.awt.event.ActionEvent;

/**
 * Forwards each action event to the panel's handler unchanged and keeps no state of its own.
 */
class RedundantParameterPanel_butApply_actionAdapter implements java.awt.event.ActionListener
{
	RedundantParameterPanel adaptee;

	RedundantParameterPanel_butApply_actionAdapter(RedundantParameterPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.butApply_actionPerformed(e);
	}
}
