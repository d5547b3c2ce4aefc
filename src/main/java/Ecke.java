import javax.swing.JPanel;

//**********************************************************************************
/**
 *	A panel for a corner beside the scrollpane
 */
class Ecke extends JPanel implements Statics
{
	/**
	 * Uses the ruler colours so the corner matches the rulers beside it.
	 */
	public Ecke()
	{
		super();
		setBackground(linealBackCol);
		setForeground(linealForeCol);
		setVisible(true);
	}
}
