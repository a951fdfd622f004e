package installshield;

import java.awt.event.ActionEvent;

/**
 * Forwards each event to the frame's handler unchanged and keeps no state of its own.
 */
class Frame1_butNext_actionAdapter implements java.awt.event.ActionListener
{
	Frame1 adaptee;

	Frame1_butNext_actionAdapter(Frame1 adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.butNext_actionPerformed(e);
	}
}
