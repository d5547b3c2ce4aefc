import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.util.zip.InflaterInputStream;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

//===========================================================================
/**
	The JMenu for disk i/o.
*/
//===========================================================================
//
public final class FileHandler extends JMenu implements ActionListener
{
	// DIG-path setzen
	//
	public static final JFileChooser selector = new JFileChooser(Funcs.getPathToSidicS());
	public static final String suff = ".dig";
	private static final String fileStr     = "FILE ";
	private static final String existStr    = "ALREADY EXISTS";
	private static final String overStr     = "OVERWRITE?";
	/**
	 * Platform line separator used between the lines of the overwrite dialog.
	 */
	private static final String  lf         = System.getProperty("line.separator");

	private static final String att1 =
      "There are still circuitelements\n";
	private static final String att2 =
		"on the canvas! Continue anyway?";

	// Referenz auf das Gitter
	private Gitter gPtr;
	private File choosenFile;
	private String choosenPath;

	public JMenuItem mLoadFile;
	public JMenuItem mSaveFile;
	public JMenuItem mQuit;


	public FileHandler(Gitter g)
	{
		super("File");
		gPtr = g;
		selector.setFileFilter(new DateiFilter());

		mLoadFile = new JMenuItem("Load Circuit");
		mSaveFile = new JMenuItem("Save Circuit");
		mQuit     = new JMenuItem("Quit");

		add(mLoadFile);
		add(mSaveFile);
		add(mQuit);

		mLoadFile.addActionListener(this);
		mSaveFile.addActionListener(this);
		mQuit.addActionListener(this);

		setMnemonic(KeyEvent.VK_F);
	}


	public void actionPerformed(ActionEvent e)
	{
		//----------------------
		// Load a disk file
		//----------------------
		if(e.getSource() == mLoadFile) {
			// The dialog for loading a file
			if(this.selector.showOpenDialog(SidicS.mainFrame) == JFileChooser.APPROVE_OPTION) {
				// get the file name and pathname
				choosenFile = this.selector.getSelectedFile();
				choosenPath = choosenFile.getAbsolutePath();
				if(!choosenPath.endsWith(suff)) {
					choosenPath = choosenPath.concat(suff);
				}

				// Ask before replacing a canvas that still holds circuit elements.
				if(!wirklichQuittenOrLd()) {
					Statusbar sb = SidicS.getStatusbar();
					if(sb != null) {
						sb.info(0,"Loading cancelled", Color.GREEN, 5, true);
					}
					return;
				}

				Statusbar.info(0, "Loading: "+choosenPath, Color.YELLOW);
				// Eigentliche Ladeoperation
				FileInputStream fis = null;
				try {
					fis =
					new FileInputStream(choosenPath);
					// Must mirror the writer: inflate, then object stream.
					InflaterInputStream fis2 = new InflaterInputStream(fis);
					ObjectInputStream ois = new ObjectInputStream(fis2);
					// The filter has to be set before the first readObject; classes it rejects end
					// in InvalidClassException.
					ois.setObjectInputFilter(Funcs.savedClasses);
					// The file must hold a CircuitSerializer as its top object.
					gPtr.circuitLoader = (CircuitSerializer)ois.readObject();
					ois.close();
				}
				catch (InvalidClassException ice) {
					Statusbar.info(2, "INVALID CLASS; MAYBE OLD INTERFACE",  Color.YELLOW);
					return;
				}
				catch (ClassNotFoundException cnfe) {
					System.err.println(cnfe.toString());
					return;
				}
				catch (FileNotFoundException fnf) {
					Statusbar.info(0,"NOT FOUND: "+choosenPath, Color.WHITE);
					return;
				}
				catch(IOException ioe) {
					// Hier läuft irgendwas schief!
					System.err.println(ioe.toString());
					return;
				}
				finally {
					// Also runs after a successful read, where ois.close already closed the file;
					// a second close does no harm.
					if(fis != null) try { fis.close(); } catch(IOException ce) {;}
				}

				// Reached only after a successful read; the grid then runs in its own thread with
				// the loaded circuit in circuitLoader.
				SidicS.mainFrame.setTitle("Current circuit: "+choosenPath);
				new Thread(gPtr).start();
			}
			else {
				Statusbar sb = SidicS.getStatusbar();
				if(sb != null) {
					sb.info(0,"Loading cancelled",Color.YELLOW,5,true);
				}
			}
		}

		//----------------------
		// Save a disk file
		//----------------------
		//
		else if(e.getSource() == mSaveFile) {
			if(selector.showSaveDialog(SidicS.mainFrame)==JFileChooser.APPROVE_OPTION) {
				// Namen des zu speichernden Objektes holen
				choosenFile = this.selector.getSelectedFile();
				choosenPath = choosenFile.getAbsolutePath();
				if(!choosenPath.endsWith(suff)) {
					choosenPath = choosenPath.concat(suff);
				}

				Statusbar.info(0, "Save curcuit to "+choosenPath, Color.YELLOW);
				if(gPtr != null) {
					// Falls das File schon existiert
					if((new File(choosenPath)).exists()) {
						if(!overwriteIt(choosenPath)) return;
					}
					// The snapshot is taken only after the overwrite question is answered; whether
					// writeIntrons succeeds is not checked here.
					CircuitSerializer obj = new CircuitSerializer(gPtr);
					Statusbar.info(1,"CircuitSerializer generated!", Color.GREEN);

					// Das eigentliche Speichern
					obj.writeIntrons(choosenPath);
				}
			}

		}
		else if(e.getSource() == mQuit) {
			// Quitten
			if(wirklichQuittenOrLd()) {
				Statusbar.info(0, "Exiting....", Color.YELLOW);
				try {
					// Gives the exit message half a second to show; an interrupt just shortens the
					// wait.
					Thread.sleep(500);
				}
				catch(InterruptedException ie) {;}
				System.exit(0);
			}
			else {
				Statusbar sb = SidicS.getStatusbar();
				if(sb != null) {
					sb.info(0,"Exiting cancelled",Color.GREEN,5,true);
				}
			}
		}
	}

	/**
	 *  Asks the user to check consciously
	 *  if he really wants to quit or load a new file while there are still
	 *  circuitelements on the playground.
	 *
	 * @return  false if the user did not confirm
	 */
	public boolean wirklichQuittenOrLd()
	{
		// An empty raster needs no confirmation. Closing the dialog counts as no.
		if(!gPtr.isRasterEmpty()) {
			if(JOptionPane.showConfirmDialog(null, att1+att2,
				"",
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
				return true;
			}
			else return false;
		}
		return true;
	}

	/**
	 *  Asks the user to check consciously
	 *  if he really wants to overwrite an existing file
	 *
	 * @return  false if the user declined to overwrite
	 */
	public static boolean overwriteIt(String filename)
	{
		StringBuffer txt    = new StringBuffer(fileStr);
		txt.append(lf);
		txt.append(filename);
		txt.append(lf);

		txt.append(existStr);
		txt.append(lf);
		txt.append(overStr);

		if(JOptionPane.showConfirmDialog(SidicS.mainFrame, txt.toString(),
			"",
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
			Statusbar sb = SidicS.getStatusbar();
			if(sb != null) {
				sb.info(0,"Writing cancelled"+filename,Color.GREEN, 6,true);
			}
			return false;
		}

		return true;
	}
}
