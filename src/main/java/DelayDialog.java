import java.awt.Color;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.ComponentAdapter;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Modal prompt for one integer. The result is kept in static fields and read once through getWert.
 */
public class DelayDialog extends JOptionPane implements Statics
{
	/********************************************************************************
	 *
	 * Dialog to request a delay value
	 *
	 *
	 *********************************************************************************/
	private static int wert;
	private static boolean isValid = false;
	private String okString, cancelString;
	JLabel label;
	JTextField text;
	JDialog dialog;
	private Color lightBlueSel = new Color(170,140,239);

	public DelayDialog(JComponent cpx, String lab, Point pp, int wert)
	{

		okString = "OK";
		cancelString = "CANCEL";

		// Positionieren
		pp = SwingUtilities.convertPoint(cpx, pp, SidicS.mainFrame);
		// Raum für ToolsScroller berücksichtigen
		pp.translate(0,SidicS.getToolsScrollerSize().height);

		// Komponenten erzeugen
		String swert = String.valueOf(wert);
		label = new JLabel(lab);
		text = new JTextField(5);
		text.setText(swert);

		// Feld markieren
		text.setCaretPosition(0);
		text.setSelectionStart(0);
		text.setSelectionEnd(swert.length());
		text.setSelectionColor(lightBlueSel);

		// Komponenten zusammenfassen, Optionen setzen
		Object[] array = {label,text};
		Object[] opts =  {	okString, 	cancelString};

		setMessage(array);
		setOptionType(JOptionPane.OK_CANCEL_OPTION);
		setIcon(null);
		setOptions(opts);
		setInitialValue(opts[0]);

		// Dialog erzeugen
		dialog = createDialog(SidicS.mainFrame, "");

		// Listener für Schließen
		dialog.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// Closing the window counts as cancel, so the value checked below is always set.
				setValue(new Integer(JOptionPane.CANCEL_OPTION));
			}
		});

		// Listener für Fokus
		addComponentListener(new ComponentAdapter()
		{
			public void componentShown()
			{
				text.requestFocusInWindow();
			}
		});

		// Dialog wird aufgebaut -----------------------------
		dialog.setLocation(pp);
		text.requestFocus(true);
		// show blocks until the modal dialog is dismissed, so the reads below see the final input.
		dialog.show();
		dialog.dispose();

		// Eingegebenen Wert bestimmen ----------------------
		array = (Object[]) getMessage();
		String s3=((JTextField)array[1]).getText();
		// The text is read only after OK; there empty or non-numeric text throws
		// NumberFormatException out of the constructor before isValid is set.
		if(okString.equals(getValue()) == true)
		{
			DelayDialog.wert = Integer.valueOf(s3).intValue();

			isValid = true;
		}

		// War dies ein "Cancel" ---------------------------
		Object value = getValue();
		// Anything but the "OK" button clears isValid: "CANCEL", or the Integer a closed window
		// leaves here.
		if(okString.equals(value) == false)
			isValid = false;
	}

	/**
	 * Returns the entered value once, then -1 until another dialog is confirmed. An entered -1
	 * looks the same as no value.
	 */
	public static int getWert()
	{
		if(isValid == true)
		{
			isValid = false;
			return wert;
		}
		else
			return -1;

	}


}
