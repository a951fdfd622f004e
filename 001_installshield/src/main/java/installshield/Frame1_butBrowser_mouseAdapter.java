/*
 * Passes each mouse click to the given Frame1's butBrowser_mouseClicked; other mouse events fall
 * to MouseAdapter's empty defaults.
 */
package installshield;

import java.awt.event.MouseEvent;

class Frame1_butBrowser_mouseAdapter extends java.awt.event.MouseAdapter
{
	Frame1 adaptee;

	Frame1_butBrowser_mouseAdapter(Frame1 adaptee)
	{
		this.adaptee = adaptee;
	}

	public void mouseClicked(MouseEvent e)
	{
		adaptee.butBrowser_mouseClicked(e);
	}
}
