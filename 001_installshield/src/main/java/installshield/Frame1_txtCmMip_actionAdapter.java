package installshield;

import java.awt.event.ActionEvent;

/**
 * Forwards each event to the frame's handler unchanged and keeps no state of its own.
 */
class Frame1_txtCmMip_actionAdapter implements java.awt.event.ActionListener
{
	Frame1 adaptee;

	Frame1_txtCmMip_actionAdapter(Frame1 adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.txtCmMip_actionPerformed(e);
	}
}
