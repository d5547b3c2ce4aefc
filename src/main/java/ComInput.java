import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Modal prompt for the comment of a new IC. The text is read through getComString, "" after cancel.
 */
public class ComInput extends JOptionPane
{
	private String comString = "";

	public ComInput(Content cpx, String icName)
	{
		super("Comment for IC " + icName, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		// Adds a text field to the option pane.
		setWantsInput(true);

		// Dialog erzeugen, über dem Hauptfenster zentriert
		JDialog dialog = createDialog(SidicS.mainFrame, "");
		// show blocks until the modal dialog is dismissed, so the reads below see the final input.
		dialog.setVisible(true);
		dialog.dispose();

		// Cancel and closing the window both keep "".
		Object value = getValue();
		if((value instanceof Integer) && (((Integer)value).intValue() == JOptionPane.OK_OPTION))
			comString = (String)getInputValue();
	}

	public String getComString()
	{
		return comString;
	}
}
