package installshield;

import java.awt.event.MouseEvent;

/**
 * Forwards each event to the frame's handler unchanged and keeps no state of its own.
 */
class Frame1_checkboxlist1_mouseAdapter extends java.awt.event.MouseAdapter
{
	Frame1 adaptee;

	Frame1_checkboxlist1_mouseAdapter(Frame1 adaptee)
	{
		this.adaptee = adaptee;
	}

	public void mouseClicked(MouseEvent e)
	{
		adaptee.checkboxlist1_mouseClicked(e);
	}
}
