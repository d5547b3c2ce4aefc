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
 * Modal prompt for pulse length and ratio. gt must be a VarGenerator, or the casts below throw
 * ClassCastException.
 */
public class DelayDialog2 extends JOptionPane implements Statics
{
	/********************************************************************************
	 *
	 * Dialog to request pulse length and pulse ratio
	 *
	 *
	 *********************************************************************************/
	private int delWert;
	private double pulsWert;
	/**
	 * Static, so it is shared by all instances. A later dialog's outcome changes what an earlier
	 * instance's getters return.
	 */
	private static boolean isValid = false;
	private String okString, cancelString;
	JLabel label1, label2;
	JTextField text1, text2;
	JDialog dialog;
	private int oldDelay;
	private double oldPuls;


	public DelayDialog2(JComponent cpx, Point pp, Gate gt)
	{

		okString = "OK";
		cancelString = "CANCEL";

		// Positionieren
		pp = SwingUtilities.convertPoint(cpx, pp, SidicS.mainFrame);

		// Komponenten erzeugen
		int iDelay = ((VarGenerator)gt).getDelay();
		double dPuls = ((VarGenerator)gt).getImpulsRatio();

		// Kept so the getters fall back to the gate's current values when the dialog is cancelled.
		oldDelay = iDelay;
		oldPuls = dPuls;

		String sDelay = String.valueOf(iDelay);
		String sPuls  = String.valueOf(dPuls);

		label1 = new JLabel("Pulslength");
		text1 = new JTextField(5);
		text1.setText(sDelay);
		text1.setSelectionStart(0);
		text1.setSelectionEnd(sDelay.length());

		label2 = new JLabel("Pulsratio");
		text2 = new JTextField(5);
		text2.setText(sPuls);
		text2.setSelectionStart(0);
		text2.setSelectionEnd(sPuls.length());

		// Komponenten zusammenfassen, Optionen setzen
		Object[] array = {label1,text1,label2,text2};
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
				setValue(new Integer(JOptionPane.CANCEL_OPTION));
			}
		});

		// Listener für Fokus
		addComponentListener(new ComponentAdapter()
		{
			public void componentShown()
			{
				text1.requestFocusInWindow();
			}
		});

		// Dialog wird aufgebaut ---------------------------
		dialog.setLocation(pp);
		// Blocks until the modal dialog is dismissed.
		dialog.show();
		dialog.dispose();

		// Eingegebenes bestimmen ---------------------------
		array = (Object[]) getMessage();
		// The text fields sit at indices 1 and 3, with the labels at 0 and 2. Reordering the
		// message array breaks these reads.
		// They are read only after OK.
		if(okString.equals(getValue()) == true)
		{
			String s3 = ((JTextField)array[1]).getText();
			delWert  = Integer.valueOf(s3).intValue();
			s3 = ((JTextField)array[3]).getText();
			// Unparsable text throws NumberFormatException here, before isValid is set.
			pulsWert = Double.valueOf(s3).doubleValue();
			
			isValid = true;
		}

		// War dies ein "Cancel" ---------------------------
		Object value = getValue();
		// Anything but the "OK" button, also a closed window, keeps the gate's old values.
		if(okString.equals(value) == false)
			isValid = false;
	}

	/**
	 * Unlike DelayDialog.getWert, these getters leave the flag set, so repeated calls return the
	 * same value.
	 */
	public int getDelay()
	{
		if(isValid == true)
			return delWert;
		else
			return oldDelay;
	}

	public double getPulsratio()
	{
		if(isValid == true)
			return pulsWert;
		else
			return oldPuls;

	}
}
