package installshield;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Start of the installer: creates the wizard window, centres it on the screen and shows it.
 */
public class Application1
{
	public Application1()
	{
		Frame1 frame = new Frame1();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frame.getSize();
		frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		frame.setVisible(true);
	}

	public static void main(String[] args)
	{
		new Application1();
	}
}
