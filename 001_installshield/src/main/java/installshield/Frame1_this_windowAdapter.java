package installshield;

import java.awt.event.WindowEvent;

/**
 * Forwards each event to the frame's handler unchanged and keeps no state of its own.
 */
class Frame1_this_windowAdapter extends java.awt.event.WindowAdapter
{
	Frame1 adaptee;

	Frame1_this_windowAdapter(Frame1 adaptee)
	{
		this.adaptee = adaptee;
	}

	public void windowClosing(WindowEvent e)
	{
		adaptee.this_windowClosing(e);
	}
}
