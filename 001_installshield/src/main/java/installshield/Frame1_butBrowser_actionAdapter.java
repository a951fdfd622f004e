/*
 * Passes each action event it receives to the Frame1 it was built with, through
 * butBrowser_actionPerformed.
 */
package installshield;

import java.awt.event.ActionEvent;

class Frame1_butBrowser_actionAdapter implements java.awt.event.ActionListener
{
	Frame1 adaptee;

	Frame1_butBrowser_actionAdapter(Frame1 adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.butBrowser_actionPerformed(e);
	}
}
