import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * The JMenu for extern files.
 *
 */
public final class ExtronFileHandler extends JMenu implements ActionListener, Statics
{
	private static int maxItems = 10;
	private ExtronSerializer toLoadExtron;
	private CircuitObject loadedCircuit;
	private static String sidicsPath = Funcs.getPathToSidicS();

	// ICC-path setzen
	//
	public static final JFileChooser selector = new JFileChooser(sidicsPath.concat(iccDirName));
	public static final String suff = ".icc";

	// Referenz auf das Gitter
	private Gitter gitterPtr;
	private Content contentPtr;
	private ContentMouseEventHandler mouserPtr;
	private File choosenFile;
	private String choosenPath;
	private JMenu externalMenu;
	private final String pinDia= "The circuit-ic will not be reloadable or will not work  " +
		" \ncorrectly if there are pins with unassigned pin-numbers. \n" +
		"Observe carefully if there are little green (in) or blue \n" +
		"(out) squares with no number assigned or such one you " +
		"   \ndon't want. Assigne them a unique number by a right-click\n" +
		"on them in the following dialog box or get rid of them " +
		"  \nwith a terminator\n\n";

	/**
	 * The grid must already own a Content with a mouse handler, because both are fetched once here
	 * and kept.
	 */
	public ExtronFileHandler(Gitter g)
	{
		super("Extern Items");

		gitterPtr = g;
		contentPtr     = gitterPtr.getContent();
		mouserPtr      = contentPtr.getMouser();
		selector.setFileFilter(new DateiFilterEx());

		// The action commands "ldExternal" and "svExternal" are what actionPerformed dispatches
		// on; any other command is treated as an extron name.
		add(createMenuItem("Load External Gate", "ldExternal"));
		add(createMenuItem("Save As External Gate", "svExternal"));
		externalMenu = new JMenu("Loaded External Gates");
		add(externalMenu);

		setMnemonic(KeyEvent.VK_X);
	}

	/**
	 *  Preventing external items of being added more than once to the
	 *  "loaded external ics" submenu.
	 *
	 * @param newItem  The new extron name to be added to the
	 *    'loaded external ics'  submenu
	 */
	public void addExternalItem(String newItem)
	{
		// Entries are keyed by action command, which is the extron name, so adding the same name
		// twice leaves a single entry.
		for(int i=0; i<externalMenu.getItemCount(); i++) {
			if(externalMenu.getItem(i).getActionCommand().equals(newItem)) return;
		}

		JMenuItem item = new JMenuItem(newItem);
		item.setActionCommand(newItem);
		item.addActionListener(this);
		externalMenu.add(item);
	}

	/**
	 * This is called on extron deletion. 
	 *
	 * @param delIt  The name of the gate to be removed from the menu
	 */
	public void removeExternalItem(String delIt)
	{
		for(int i=0; i<externalMenu.getItemCount(); i++) {

			if(externalMenu.getItem(i).getActionCommand().equals(delIt)) {
				externalMenu.remove(i);
			}
		}
	}

	/**
	 * Creates a menu item that reports to this handler.
	 *
	 * @param label     the text of the item
	 * @param sCommand  the action command of the item
	 * @return the new menu item
	 */
	public JMenuItem createMenuItem(String label, String sCommand)
	{
		JMenuItem mi  = new JMenuItem(label);

		if(mi != null)
		{
			mi.setActionCommand(sCommand);
			mi.addActionListener(this);
		}

		return mi;
	}

	/**
	 * Responsible for loading and saving <I>.icc</I> files.
	 *
	 * @param ice  The event to be processed
	 */
	public void actionPerformed(ActionEvent ice)
	{
		// A loaded extron whose name equals "ldExternal" or "svExternal" would be handled by the
		// load or save branch, not as that extron.
		String comm = ice.getActionCommand();

		//----------------------
		// Load external gates
		//----------------------
		//
		if(comm.equals("ldExternal")) {
			if(this.selector.showOpenDialog(SidicS.mainFrame) == JFileChooser.APPROVE_OPTION) {
				// Dateiname und Pfadnamen holen
				choosenFile = this.selector.getSelectedFile();
				String fileName = choosenFile.getName();
				// A name typed without the suffix still opens the .icc file, e.g. "adder" becomes
				// "adder.icc".
				choosenPath = choosenFile.getAbsolutePath();
				if(!choosenPath.endsWith(suff)) {
					choosenPath = choosenPath.concat(suff);
				}
				// The bare file name, not the path, is the key into Extron.ExtronTable, so equal
				// names in different directories count as one extron.
				String gName = Funcs.stripSuffixFromPath(fileName);

				// if this Extron had'nt laready been loaded
				//
				if((toLoadExtron=Extron.getExtron(gName)) == null) {
					Statusbar.info(0, "LOADING "+choosenPath, Color.YELLOW);
					toLoadExtron = Extron.loadExtronFromFile(choosenPath, true);
					if(toLoadExtron != null) {
						// Placement is armed only after a successful load; on failure the previous
						// extron stays current.
						mouserPtr.findSelectedGate("setExtron");
						contentPtr.repaint();
						Statusbar.info(1, choosenPath+" LOADED", Color.WHITE);
					}
					else {
						Statusbar sb = SidicS.getStatusbar();
						if(sb != null) {
							sb.info(0,"Circuit not found",Color.WHITE,4,true);
						}
					}
				}
				// This Extron apparently has been loaded, so we can simply access it
				// over its realname.
				else {
					Statusbar.info(2, gName+" ALREADY LOADED", Color.GREEN);
					Extron.setCurrentExtron(this.toLoadExtron);
					// extronGraphics is transient, so an extron restored from a file has none
					// until it is rebuilt here; the cursor pack below would otherwise be read from
					// null.
					if(this.toLoadExtron.extronGraphics == null) {
						this.toLoadExtron.setExtronGraphics();
					}
					Extron.ginfo = this.toLoadExtron.extronGraphics.getCursorPack();
					mouserPtr.findSelectedGate("setExtron");
					contentPtr.repaint();
				}
			}
			else {
				Statusbar sb = SidicS.getStatusbar();
				if(sb != null) {
					sb.info(0,"Loading cancelled",Color.YELLOW,3,true);
				}
			}
		}

		//------------------------
		// Save an extern circuit
		//------------------------

		else if(comm.equals("svExternal")) {
			// Checked before the dialog opens, so an empty grid or unnumbered pins never reach the
			// save dialog.
			if(unassignedIcPins()) {
				return;
			}
			if(selector.showSaveDialog(SidicS.mainFrame) == JFileChooser.APPROVE_OPTION) {
				// Namen des zu speichernden Objektes holen
				choosenFile = this.selector.getSelectedFile();
				String fileName  = choosenFile.getName();
				// Only the file name is passed on; createExtron puts it under Funcs.icc_path, so
				// the directory picked in the dialog is not used.
				if(!fileName.endsWith(suff)) fileName = fileName.concat(suff);

				if(gitterPtr != null) {
					ExtronSerializer.createExtron(gitterPtr, fileName);
				}
			}
		}
		else {
			// Maybe MenuItem of loaded external file of this session
			// (a click on one of the fileHandler.externalMenu's submenues)
			//
			if(Extron.ExtronTable.containsKey(comm)) {
				Statusbar.info(2, "Contains loaded Extron", Color.RED);
				if((this.toLoadExtron=Extron.getExtron(comm)) != null) {
					Statusbar.info(2, this.toLoadExtron.getExtronName()+
						" available", Color.GREEN);
					// Unlike the load branch, this always builds a fresh delegate and images, even
					// if one exists.
					this.toLoadExtron.setExtronGraphics();
					Extron.ginfo = this.toLoadExtron.extronGraphics.getCursorPack();
					Extron.setCurrentExtron(this.toLoadExtron);
					mouserPtr.findSelectedGate("setExtron");
				}
			}
		}
	}

	/**
	 * Warns if there are no gates or if pins lack a pin number.
	 *
	 * @return true if the circuit must not be saved as an IC
	 */
	public boolean unassignedIcPins()
	{
		// No Gates at all
		if(gitterPtr.countGates() == 0) {
			JOptionPane.showMessageDialog(null, "No gates set!\n",
				null, JOptionPane.WARNING_MESSAGE);
			return true;
		}

		int nrIn  = gitterPtr.getVList().getCurrentNrOfInPins();
		int nrOut = gitterPtr.getVList().getCurrentNrOfOutPins();
		int uin  = gitterPtr.getVList().getUnasignedNrOfInPins();
		int uout = gitterPtr.getVList().getUnasignedNrOfOutPins();

		// Unassigned Pins?
		//
		if(uin > 0 || uout > 0) {
			String s1 = "Nr. of In-pins: "+String.valueOf(nrIn)+"\n"+
				"Nr. of Out-pins: "+String.valueOf(nrOut)+"\n"+
				"Nr. of unassigned In-pins: "+String.valueOf(uin)+"\n"+
				"Nr. of unassigned Out-pins: "+String.valueOf(uout)+"\n\n"+
				pinDia;

			JOptionPane.showMessageDialog(null, s1,
				"Pin mismatch error",JOptionPane.WARNING_MESSAGE);
			return true;
		}

		return false;
	}

}
