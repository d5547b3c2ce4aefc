/*
 * Represents a gate whose behaviour comes from a whole circuit stored in an external file,
 * compressed and serialized, and kept in a static table of loaded ExtronSerializer objects keyed
 * by bare name. loadExtron finds and deserializes the file and registers it in that table and the
 * menu. The loadExtronFromFile overloads add a bundled-resource fallback and a pin-count check.
 * buildExtron and the constructors place a gate by reading pin counts, sizes and images from the
 * shared static currentExtron, so it must be set before they run. After activateGate binds the
 * wires, action feeds input signals through the inner CircuitObject and schedules the outputs in
 * the TSTable.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.InflaterInputStream;

import javax.swing.JOptionPane;

/**
 * Extron is the class of IC-Gates defined in extern files
 * they have not the possibility to be influenced directely
 * Most of the Interfacemethods to the editor part of sidicS
 * are the same as for SimpleGate objects
 */

public class Extron extends Gate implements ActionProc {

	/**
	 * IC type name
	 */
	public static final String name = "EXTRON";
	/**
	 * error message, if the Pinnumbers of the in/output do not
	 * match as requested from the circuitfile
	 */
	public static final String mismatchStr = "IC-PIN MISMATCH ERROR";
	/**
	 * special loading error
	 */
	public static final String wrongStr = "WRONG GATE: ";
	

   /**
	* table of all loaded Extrons
	*/
	public static Hashtable ExtronTable = new Hashtable(10);

	public static CircuitObject currentCircuit;

	/**
	 * the Extron currently under construction
	 */
	public static ExtronSerializer currentExtron;

	/** the actual circuit of this */
	private CircuitObject extronCircuit;

	/**
	 * Array of upper left corner points of the extron images
	 */
	private static Point[] hotSpots = new Point[4];

	/**
	 * images of this (load from file data)
	 * with and without current
	 */
	private BufferedImage[] extronImage;
	/**
	 * Like extronImage, this is taken from the shared graphics of the current extron; drawGate
	 * only ever draws extronImage.
	 */
	private BufferedImage[] noCurImage;
	/**
	 * the gates dimensions
	 */
	private Dimension gateSize;
	/**
	 * Both placing constructors replace this four-element default with the array from the extron
	 * graphics; the constructor that loads from disk leaves it as four nulls.
	 */
	private Dimension[] gateSizes = new Dimension[4];

	/**
	 * values of the input pins
	 */
	private int[] inputValArray;

	/**
	 * Set to the graphics' cursor pack by loadExtronFromFile(String, true); the other loaders do
	 * not touch it.
	 */
	public static CursorPack ginfo;

	private static Point nullP = new Point(0, 0);

	//static-section

	public static CursorPack getCursorPack() {
		return ginfo;
	}

	public static void setCursorPack(CursorPack cp) {
		ginfo = cp;
	}

	/**
	 * The placing constructors read pin counts and images from currentExtron, so this must hold a
	 * serializer with graphics before they are called.
	 */
	public static void setCurrentExtron(ExtronSerializer gatteron) {
		currentExtron = gatteron;
	}

	public CircuitObject getExtronCircuit() {
		return extronCircuit;
	}

	/**
	 * Returns null when no file of that name has been loaded; keys are the bare names stored by
	 * loadExtron, and a null name throws from Hashtable.get.
	 */
	public static ExtronSerializer getExtron(String extName) {
		return (ExtronSerializer)ExtronTable.get(extName);
	}

	/**
	 * prints the keys of the loaded extron files after loading
	 */
	public static void printExtronTableKeys(Content content, Point dPoint) {
		// The array is sized to the table first, so each key fills one slot; Hashtable gives no
		// fixed key order.
		String[] msg = new String[ExtronTable.size()];
		Enumeration en = ExtronTable.keys();
		int i = 0;
		while (en.hasMoreElements()) {
			msg[i++] = (String)en.nextElement();
		}
		new ComDialog(content, dPoint, "Loaded IC Table", msg);
	}

	/**
	 * prints the keys of the extern files to the console
	 */
	public static void printExtronTableKeysToConsole() {
		// Same walk as printExtronTableKeys, but the keys go to standard output instead of a
		// dialog.
		String[] msg = new String[ExtronTable.size()];
		Enumeration en = ExtronTable.keys();
		int i = 0;
		System.out.println("Loaded IC Table:");
		while (en.hasMoreElements()) {
			msg[i] = (String)en.nextElement();
			System.out.println(msg[i++]);
		}
	}

	/**
	 * prints the extron-Objects themselves
	 */
	public static void printAllExtrons() {
		// Prints each cached serializer through its toString.
		Enumeration en = ExtronTable.elements();
		while (en.hasMoreElements()) {
			System.out.println(en.nextElement());
		}
	}

	//static-section end

	/**
	 * static initialisation block
	 */
	static {
		// Filled once when the class is loaded; the shown code never reads these points.
		hotSpots[0] = new Point(0, 8);
		hotSpots[1] = new Point(9, 0);
		hotSpots[2] = new Point(0, 9);
		hotSpots[3] = new Point(8, 0);
	}

	/**
	 * builds a new Gate
	 * the selected Gate-Graphics is now the currentGraphics
	 * buids a new Graphic_Object if the selected Gate is still not there
	 */
	public static Extron
	buildExtron(TSTable t, Gitter gitter, Gatetron newOne) {
		// tmp keeps the previous currentExtron so every failed branch can put it back before
		// returning null.
		String fName = newOne.extronFileName;
		ExtronSerializer tmp = currentExtron;
		currentExtron = getExtron(fName);
		if (currentExtron == null) {
			try {
				// With isPlacing true, a successful load also builds the graphics and sets
				// currentExtron; a file that is not found gives null without an exception, which
				// the check below catches.
				currentExtron =
					loadExtronFromFile(newOne, true);
			} catch (PSignaturException pr) {
				currentExtron = tmp;
				return null;
			}
		} else {
			// A cached serializer is still checked against the requested pin counts, because the
			// placed description may come from a different file of the same name.
			if (!testPinMatching(newOne, currentExtron)) {
				currentExtron = tmp;
				Statusbar.info(2, wrongStr + fName, Color.RED);
				return null;
			}
			// Graphics are built lazily, so a serializer cached by a non-placing load gets them
			// here before the constructor reads them.
			if (currentExtron.extronGraphics == null) {
				currentExtron.setExtronGraphics();
			}
		}
		if (currentExtron == null)
			return null;
		// The constructor reads currentExtron, which this method has just pointed at the requested
		// serializer.
		return new Extron(t, gitter, newOne);
	}

	/**
	 * newOne Object contains all specification of the new Gate
	 */
	public Extron(TSTable sTab, Gitter gitter, Gatetron newOne) {
		super(sTab, gitter);

		// Row 0 of each array holds the inputs and row 1 the outputs; the rows are sized below
		// once the pin counts are known.
		wires = new Wire[2][];
		intervalle = new Intervall[2][];
		localWireIds = new int[2][]; 
		value = 0;

		orientation = newOne.orientation;
		pRef = new Point(newOne.pRef_x, newOne.pRef_y);
		drawPoint = new Point();

		gateType = newOne.type;

		extronFileName = newOne.extronFileName;

		/*
		if the circuit is invalid don´t draw the gate
		actual graphics ar still stored in currentExtron
		*/
		
		try {
			// If the circuit cannot be built, the gate is marked invalid and returns before any
			// pin interval is registered or any image is taken.
			extronCircuit = new CircuitObject(currentExtron);
		} catch (PSignaturException e) {
			isValid = false;
			return;
		}


		nrInPins = currentExtron.extronGraphics.getNrOfIns();
		nrOutPins = currentExtron.extronGraphics.getNrOfOuts();

		intervalle[0] = new Intervall[nrInPins];
		intervalle[1] = new Intervall[nrOutPins];

		localWireIds[0] = new int[nrInPins];
		localWireIds[1] = new int[nrOutPins];

		gateSize = currentExtron.extronGraphics.getGateSize();
		gateSizes = currentExtron.extronGraphics.getGateSizes();

		extronImage = currentExtron.extronGraphics.getImage();
		noCurImage = currentExtron.extronGraphics.getNoCurImage();

		inputValArray = new int[nrInPins];

		// size is the larger pin count, e.g. 3 inputs and 2 outputs give 3; orientations 1 and 2
		// count pins downward from it.
		int size = (nrInPins >= nrOutPins) ? nrInPins : nrOutPins;

		// register the pin intervals depending on the orientation
		if (orientation == 0) {
			// Shifting by 4 multiplies by 16, so pRef (2,3) gives drawPoint (32,56); inputs take
			// rows 4, 5, 6 between x 2..3 and outputs the same rows between x 5..6.
			drawPoint.x = pRef.x << 4;
			drawPoint.y = (pRef.y << 4) + 8;

			for (int inI = 0; inI < nrInPins; inI++)
				intervalle[0][inI] =
					gPtr.handleNewGateIntervall(0,
						pRef.y + inI + 1,
						pRef.x,
						pRef.x + 1);

			for (int outI = 0; outI < nrOutPins; outI++)
				intervalle[1][outI] =
					gPtr.handleNewGateIntervall(0,
						pRef.y + outI + 1,
						pRef.x + 3,
						pRef.x + 4);
		} else if (orientation == 1) {
			drawPoint.x = ((pRef.x << 4) + 8) + 1;
			drawPoint.y = pRef.y << 4;

			// Pins are numbered in reverse here: with pRef.x 2 and size 3, inputs 0, 1, 2 sit at
			// columns 5, 4, 3 on the y..y+1 side.
			for (int inI = 0; inI < nrInPins; inI++)
				intervalle[0][inI] =
					gPtr.handleNewGateIntervall(1,
						pRef.x + size - inI,
						pRef.y,
						pRef.y + 1);
						
			for (int outI = 0; outI < nrOutPins; outI++)
				intervalle[1][outI] =
					gPtr.handleNewGateIntervall(1,
						pRef.x + size - outI,
						pRef.y + 3,
						pRef.y + 4);

		} else if (orientation == 2) {
			drawPoint.x = (pRef.x << 4) + 1;
			drawPoint.y = ((pRef.y << 4) + 8) + 1;

			// The sides swap compared with orientation 0: inputs go on the x+3..x+4 side and
			// outputs on x..x+1, again counted backward from size.
			for (int inI = 0; inI < nrInPins; inI++)
				intervalle[0][inI] =
					gPtr.handleNewGateIntervall(0,
						pRef.y + size - inI,
						pRef.x + 3,
						pRef.x + 4);

			for (int outI = 0; outI < nrOutPins; outI++)
				intervalle[1][outI] =
					gPtr.handleNewGateIntervall(0,
						pRef.y + size - outI,
						pRef.x,
						pRef.x + 1);

		} else if (orientation == 3) {
			drawPoint.x = (pRef.x << 4) + 8;
			drawPoint.y = (pRef.y << 4) + 1;

			// Columns run forward from pRef.x+1; inputs use the y+3..y+4 side and outputs the
			// y..y+1 side.
			for (int inI = 0; inI < nrInPins; inI++)
				intervalle[0][inI] =
					gPtr.handleNewGateIntervall(1,
						pRef.x + inI + 1,
						pRef.y + 3,
						pRef.y + 4);
			for (int outI = 0; outI < nrOutPins; outI++)
				intervalle[1][outI] =
					gPtr.handleNewGateIntervall(1,
						pRef.x + outI + 1,
						pRef.y,
						pRef.y + 1);
		}

		// Depends on drawPoint and gateSize set above; any orientation outside 0..3 leaves
		// drawPoint at (0,0) and the intervals null.
		setGateRectangles(drawPoint, orientation, gateSize);
		isValid = true;
	}

	/**
	 * builds a new Extron from the currentExtron
	 */
	public Extron(
		TSTable sTab,
		Gitter gitter,
		int type,
		int orientation,
		Point refPoint) {
		// Pin counts are read from currentExtron before the try below, so a null currentExtron or
		// missing graphics fails here rather than marking the gate invalid.
		super(
			sTab,
			gitter,
			type,
			orientation,
			refPoint,
			currentExtron.extronGraphics.getNrOfIns(),
			currentExtron.extronGraphics.getNrOfOuts());

		try {
			extronCircuit = new CircuitObject(currentExtron);
		} catch (PSignaturException e) {
			isValid = false;
			return;
		}
		gateSize = currentExtron.extronGraphics.getGateSize();
		gateSizes = currentExtron.extronGraphics.getGateSizes();

		extronImage = currentExtron.extronGraphics.getImage();
		noCurImage = currentExtron.extronGraphics.getNoCurImage();

		// Unlike the Gatetron constructor, the file name comes from the serializer itself, not
		// from a request.
		extronFileName = currentExtron.getExtronName();

		inputValArray = new int[nrInPins];

		int size = (nrInPins >= nrOutPins) ? nrInPins : nrOutPins;

		// register the pin intervals depending on the orientation
		if (orientation == 0) {
			drawPoint.x = pRef.x << 4;
			drawPoint.y = (pRef.y << 4) + 8;

			for (int inI = 0; inI < nrInPins; inI++)
				intervalle[0][inI] =
					gPtr.handleNewGateIntervall(0, pRef.y + inI + 1, pRef.x, pRef.x + 1);

			for (int outI = 0; outI < nrOutPins; outI++)
				intervalle[1][outI] =
					gPtr.handleNewGateIntervall(
						0,
						pRef.y + outI + 1,
						pRef.x + 3,
						pRef.x + 4);
		} else if (orientation == 1) {
			drawPoint.x = ((pRef.x << 4) + 8) + 1;
			drawPoint.y = pRef.y << 4;

			for (int inI = 0; inI < nrInPins; inI++)
				intervalle[0][inI] =
					gPtr.handleNewGateIntervall(
						1,
						pRef.x + size - inI,
						pRef.y,
						pRef.y + 1);

			for (int outI = 0; outI < nrOutPins; outI++)
				intervalle[1][outI] =
					gPtr.handleNewGateIntervall(
						1,
						pRef.x + size - outI,
						pRef.y + 3,
						pRef.y + 4);

		} else if (orientation == 2) {
			drawPoint.x = pRef.x << 4;
			drawPoint.y = ((pRef.y << 4) + 8) + 1;

			for (int inI = 0; inI < nrInPins; inI++)
				intervalle[0][inI] =
					gPtr.handleNewGateIntervall(0, pRef.y + size - inI, pRef.x + 3, pRef.x + 4);

			for (int outI = 0; outI < nrOutPins; outI++)
				intervalle[1][outI] =
					gPtr.handleNewGateIntervall(0, pRef.y + size - outI, pRef.x, pRef.x + 1);

		} else if (orientation == 3) {
			drawPoint.x = (pRef.x << 4) + 8;
			drawPoint.y = pRef.y << 4;

			for (int inI = 0; inI < nrInPins; inI++)
				intervalle[0][inI] =
					gPtr.handleNewGateIntervall(1, pRef.x + inI + 1, pRef.y + 3, pRef.y + 4);
			for (int outI = 0; outI < nrOutPins; outI++)
				intervalle[1][outI] =
					gPtr.handleNewGateIntervall(1, pRef.x + outI + 1, pRef.y, pRef.y + 1);
		}

		setGateRectangles(drawPoint, orientation, gateSize);
		isValid = true;
	}

	/**
	 * Constructs a Extron from given data (Gatterchen) after file-loading
	 */
	public Extron(
		TSTable sTab,
		WireList wireList,
		Gatterchen gatterDesc) {
		// The superclass rebuilds the gate from the saved description and decides isValid; nothing
		// is loaded if that fails.
		super(sTab, wireList, gatterDesc);
		if (isValid) {
			ExtronSerializer gExtron = getExtron(gatterDesc.getFileName());
			if (gExtron == null) {
				try {
					// isPlacing is false, so neither currentExtron nor the graphics are touched;
					// this gate gets no images or gate size.
					gExtron = loadExtronFromFile(gatterDesc, false);
				} catch (PSignaturException pr) {
					isValid = false;
					return;
				}
			} else {
				if (!testPinMatching(gatterDesc, gExtron)) {
					isValid = false;
					Statusbar.info(2, wrongStr + gatterDesc.getFileName(), Color.RED);
					return;
				}
			}

			// The loader returns null without an exception when no file is found, which is caught
			// here.
			if (gExtron != null) {
				try {
					extronCircuit = new CircuitObject(gExtron);
				} catch (PSignaturException e) {
					isValid = false;
					return;
				}
				if (extronCircuit != null) {
					// The pin counts of the inner circuit replace those restored by the
					// superclass, and the input buffer is sized to match.
					nrInPins = extronCircuit.getNrOfIns();
					nrOutPins = extronCircuit.getNrOfOuts();
					inputValArray = new int[nrInPins];
					isValid = true;
				}
				else{
					isValid = false;
				}
			} else {
				isValid = false;
			}
		}
	}

	/**
	 * Requires activateGate to have bound wires[0] and wires[1]; inputValArray is reused on each
	 * call, so its length must stay nrInPins.
	 */
	public final void action() {
		/*
		 * set all input-values
		 */
		for (int i = 0; i < nrInPins; i++) {
			inputValArray[i] = wires[0][i].getSignal();
		}

		/*
		 * calculate the Output
		 */
		int[] outValArray = extronCircuit.action(inputValArray);

		/* 
		 * put the new Values into the TSTable
		 */
		int time = tst.getCurrentTime();
		for (int i = 0; i < nrOutPins; i++) {
			tst.addToTSTable(time, new Trans(outValArray[i], wires[1][i]));
		}
	}

	/**
	 * localWireIds must already hold the ids of the connected wires; each id is looked up in
	 * wireList.
	 */
	public void activateGate(WireList wireList) {
		wires[0] = new Wire[nrInPins];
		wires[1] = new Wire[nrOutPins];
			 
		for (int i = 0; i < nrInPins; i++) {
			wires[0][i] = (Wire)wireList.get((localWireIds[0][i]));
		}
		for (int i = 0; i < nrOutPins; i++) {
			wires[1][i] = (Wire)wireList.get((localWireIds[1][i]));
		}

		// Only input wires register this gate as an action, so a change on an input wire is what
		// triggers action.
		for (int i = 0; i < nrInPins; i++) {
			wires[0][i].addAction(this);
		}
	}

	/**
	 * draws only this Gate
	 */
	public final void drawGate(Graphics2D g2) {
		// The image is chosen by orientation, so extronImage needs an entry for each orientation
		// 0..3 used.
		g2.drawImage(extronImage[orientation], drawPoint.x, drawPoint.y, aPanel);
	}

	public final void drawReactiveGate(Graphics2D g2) { };

	/* ########################## static loading methods for extrons #################*/



	/**
	 * loads Extrongate by given program settings
	 * first arg: path to load extron
	 * second arg: if set then currentExtron is set else not
	 */
	static public final ExtronSerializer loadExtronFromFile(String aFileName, boolean isPlacing) {

		// loadExtron already tries the given path, then the child and ICs directories; if all
		// fail, the bundled resources are tried below.
		ExtronSerializer aExtron = loadExtron(aFileName);
		if (aExtron != null) {
			if (isPlacing) {
				aExtron.setExtronGraphics();
				ginfo = aExtron.extronGraphics.getCursorPack();
				setCurrentExtron(aExtron);
			}
		} else {
			// The resource lookup uses only the file name under internalIccPath; this overload
			// does no pin-count check.
			String justFileName = Funcs.getNameFromPath(aFileName);

			// load ics per jar
			ResourceLoader rLoader = new ResourceLoader();
			aExtron = rLoader.loadExtronSerializer(internalIccPath + justFileName);
			if (aExtron != null) {
				if (isPlacing) {
					aExtron.setExtronGraphics();
					ginfo = aExtron.extronGraphics.getCursorPack();
					setCurrentExtron(aExtron);
				}
			} else {
				Statusbar.info(
					0,
					"Gate: " + justFileName + " not found",
					Statics.endCol);
			}
		}
		return aExtron;
	}

	/**
	 * loads Extrongate by given program settings
	 * load icc by given file
	 * second arg: set Extron to be loaded
	 * if set then currentExtron is set else not
	 */
	static public final ExtronSerializer loadExtronFromFile(Gatetron aGat, boolean isPlacing) throws PSignaturException {
		// The bare name gets the icc suffix and is looked for under Funcs.icc_path first, then
		// among the bundled resources.
		String extName = aGat.extronFileName;
		String extFName = extName + icc_suff;
		ExtronSerializer aExtron = loadExtron(Funcs.icc_path + extFName);
		if (aExtron != null) {
			if (!testPinMatching(aGat, aExtron)) {
				// loadExtron has already put this name in the table and menu, so a mismatch
				// removes both before throwing, leaving the name out of the cache.
				ExtronTable.remove(extName);
				MainMenuBar.getExtronFileHandler().removeExternalItem((extName));
				Statusbar.info(2, wrongStr + extName, Color.RED);
				throw new PSignaturException(extName);
			}
			if (isPlacing) {
				aExtron.setExtronGraphics();
				setCurrentExtron(aExtron);
			}
		} else {
			// load ics per jar
			ResourceLoader rLoader = new ResourceLoader();
			aExtron = rLoader.loadExtronSerializer(internalIccPath + extFName);
			if (aExtron != null) {
				if (!testPinMatching(aGat, aExtron)) {
					ExtronTable.remove(extName);
					MainMenuBar.getExtronFileHandler().removeExternalItem((extName));
					Statusbar.info(2, wrongStr + extName, Color.RED);
					throw new PSignaturException(extName);
				}
				if (isPlacing) {
					aExtron.setExtronGraphics();
					setCurrentExtron(aExtron);
				}
			} else {
				// A missing file is only reported on the status bar; null is returned and callers
				// must test for it.
				Statusbar.info(
					1,
					"File: " + extFName + " not found",
					Statics.endCol);
			}
		}
		return aExtron;
	}

	/**
	 * loads Extrongate by given program settings
	 * load icc by given file
	 * second arg: set Extron to be loaded
	 * if set then currentExtron is set else not
	 */
	static public final ExtronSerializer loadExtronFromFile(Gatterchen gDesc,boolean isPlacing) throws PSignaturException{
		// Same steps as the Gatetron overload, but the name and pin counts come from a gate
		// description read from disk.
		String extName = gDesc.getFileName();
		String extFName = extName + icc_suff;
		// search in the ICs-Folder
		ExtronSerializer aExtron = loadExtron(Funcs.icc_path + extFName);
		if (aExtron != null) {
			if (!testPinMatching(gDesc, aExtron)) {
				ExtronTable.remove(extName);
				MainMenuBar.getExtronFileHandler().removeExternalItem((extName));
				Statusbar.info(2, wrongStr + extName, Color.RED);
				throw new PSignaturException(extName);
			} else {
				if (isPlacing) {
					aExtron.setExtronGraphics();
					setCurrentExtron(aExtron);
				}
			}
		} else {
			// load ics per jar
			ResourceLoader rLoader = new ResourceLoader();
			aExtron = rLoader.loadExtronSerializer(internalIccPath + extFName);
			if (aExtron != null) {
				if (!testPinMatching(gDesc, aExtron)) {
					ExtronTable.remove(extName);
					MainMenuBar.getExtronFileHandler().removeExternalItem((extName));
					Statusbar.info(2, wrongStr + extName, Color.RED);
					throw new PSignaturException(extName);
				}
				if (isPlacing) {
					aExtron.setExtronGraphics();
					setCurrentExtron(aExtron);
				}
			} else {
				Statusbar.info(2, "File: " + extFName + " not found", Statics.endCol);
			}
		}
		return aExtron;
	}

	/**
	 * Returns null on any failure after showing a status message; on success the serializer is
	 * cached and added to the menu.
	 */
	static public final ExtronSerializer loadExtron(String extronPathAndName) {
		ExtronSerializer extronLoaded = null;
		FileInputStream inputFStream = null;
		ObjectInputStream inputStream = null;
		InflaterInputStream inflater = null;
		String justExtronFileName = Funcs.getNameFromPath(extronPathAndName);

		/* here is the order of file-searching for extrons*/


		//      try with given path
		try {
			inputFStream = new FileInputStream(extronPathAndName);
		} catch (FileNotFoundException ffe) {
			// The fallback keeps only the file name, so a stale directory in the given path still
			// finds the file in the child workspace or the ICs directory.
			extronPathAndName = Statics.child_dir + justExtronFileName;
			// try with child workspace
			try {
				inputFStream = new FileInputStream(extronPathAndName);
			} catch (FileNotFoundException fe) {
				extronPathAndName = Statics.icc_dir + justExtronFileName;
				// try with the base ICs-directory
				try {
					inputFStream = new FileInputStream(extronPathAndName);
				} catch (FileNotFoundException e) {
					return null;
				}
			}
		}

		/*
		 * read complete objectStream from next
		 * InputStream
		 * 1. make a InflaterInputStream
		 */
		try {
			// The file holds zlib-compressed Java serialization; the filter limits which classes
			// may be deserialized, and a rejected class raises InvalidClassException, reported
			// below.
			inflater = new InflaterInputStream(inputFStream);
			inputStream = new ObjectInputStream(inflater);
			inputStream.setObjectInputFilter(Funcs.savedClasses);
		} catch (IOException ioe) {
			Statusbar.info(2, "IO Error 1 loading " + extronPathAndName, Color.RED);
			try { inflater.close(); } catch (IOException ce) {}
			return null;
		} catch (NullPointerException npe) {
			Statusbar.info(2, "IO Error 2 loading " + extronPathAndName, Color.RED);
			return null;
		}
		/*
		 * 2. read first object in loaded file
		 *		(Object) cast to Extron
		 */
		try {
			// Only the first object in the stream is read.
			extronLoaded = (ExtronSerializer)(inputStream.readObject());
			inputStream.close();
		} catch (InvalidClassException ie) {
			Statusbar.info(
					2,
					"Ivalid Class; Maybe old interface: " + extronPathAndName,
					Color.RED);
			return null;
		} catch (ClassNotFoundException ce) {
			Statusbar.info(
					2,
					"Class not found: " + extronPathAndName,
					Color.RED);
			return null;
		} catch (OptionalDataException oe) {
			Statusbar.info(
					2,
					"Wrong data in " + extronPathAndName,
					Color.RED);
			return null;
		} catch (IOException fe) {
			Statusbar.info(
								2,
								"IO Error loading " + extronPathAndName,
								Color.RED);
			return null;

		} finally {
			try { inputStream.close(); } catch (IOException ce) {}
		}
		if (extronLoaded != null) {
			// Cached under the name without directory or suffix, so later getExtron lookups by the
			// bare name hit the cache; loading the same name again replaces the entry.
			String loadedKey = Funcs.getNameFromPathWithoutSuffix(extronPathAndName);
			ExtronTable.put(loadedKey, extronLoaded);
			MainMenuBar.getExtronFileHandler().addExternalItem(loadedKey);
		}

		return extronLoaded;
	}

	/**
	 * tests if the given extron has equal in/out pinnumbers
	 * as the requested gatetron
	 */
	private static boolean testPinMatching(Gatetron gTron,ExtronSerializer extron) {
		// Both input and output counts must match exactly; either difference fails the test.
		int requestedIn = gTron.IReq;
		int requestedOut = gTron.OReq;

		int foundIn = extron.getNrOfIns();
		int foundOut = extron.getNrOfOuts();

		if (requestedIn != foundIn || requestedOut != foundOut) {
			Statusbar statusbar = SidicS.getStatusbar();
			// The status message is skipped when no status bar is available, while the dialog
			// below is still shown.
			if(statusbar != null ){
				statusbar.info(0, mismatchStr, Color.RED, 8, true);
			}
			StringBuffer mismatchMessage = new StringBuffer("PIN MATCH ERROR IN ");
			mismatchMessage.append(gTron.extronFileName).append(Statics.line_Feed);
			mismatchMessage.append("REQUESTED PIN-NUMBERS ").append(Statics.line_Feed);
			mismatchMessage.append("IN: ").append(Integer.toString(requestedIn));
			mismatchMessage.append(",    OUT: ").append(Integer.toString(requestedOut));
			mismatchMessage.append(Statics.line_Feed).append("FOUND:").append(Statics.line_Feed);
			mismatchMessage.append("IN: ").append(Integer.toString(foundIn));
			mismatchMessage.append(",    OUT: ").append(Integer.toString(foundOut));
			mismatchMessage.append(Statics.line_Feed);

			// A differing name stored inside the loaded file is shown as a hint that the file was
			// overwritten by another extron.
			if(!gTron.extronFileName.equals(extron.getExtronName())){
				mismatchMessage.append("MAYBE FILE:").append(Statics.line_Feed);
				mismatchMessage.append(gTron.extronFileName).append(Statics.line_Feed);
				mismatchMessage.append("HAS BEEN OVERWRITTEN WITH FILE:").append(Statics.line_Feed);
				mismatchMessage.append(extron.getExtronName()).append(Statics.line_Feed).append(Statics.line_Feed);
			}
			
			// showMessageDialog is modal, so loading waits here until the user closes the error.
			JOptionPane.showMessageDialog(
										  SidicS.mainFrame,
										  mismatchMessage.toString(),
										  "ERROR",
										  JOptionPane.PLAIN_MESSAGE);			
			return false;
		}
		return true;
	}

	/**
	 * tests if the given extron has equal in/out pinnumbers
	 * as the gate description loaded from disk
	 */
	private static boolean testPinMatching(Gatterchen gDesc,ExtronSerializer extron) {
		// Same check as the Gatetron overload, with the requested counts taken from the saved gate
		// description.
		int requestedIn = gDesc.getNrOfIns();
		int requestedOut = gDesc.getNrOfOuts();

		int foundIn = extron.getNrOfIns();
		int foundOut = extron.getNrOfOuts();

		if (requestedIn != foundIn || requestedOut != foundOut) {
			Statusbar statusbar = SidicS.getStatusbar();
			if(statusbar != null ){
				statusbar.info(0, mismatchStr, Color.RED, 8, true);
			}
			
			StringBuffer mismatchMessage = new StringBuffer("PIN MATCH ERROR IN ");
			mismatchMessage.append(gDesc.getFileName()).append(Statics.line_Feed);
			mismatchMessage.append("REQUESTED PIN-NUMBERS:").append(Statics.line_Feed);
			mismatchMessage.append("IN: ").append(Integer.toString(requestedIn));
			mismatchMessage.append(",    OUT: ").append(Integer.toString(requestedOut));
			mismatchMessage.append(Statics.line_Feed).append("FOUND:").append(Statics.line_Feed);
			mismatchMessage.append("IN: ").append(Integer.toString(foundIn));
			mismatchMessage.append(",    OUT: ").append(Integer.toString(foundOut));
			mismatchMessage.append(Statics.line_Feed);

			if(!gDesc.getFileName().equals(extron.getExtronName())){
				mismatchMessage.append("MAYBE FILE:").append(Statics.line_Feed);
				mismatchMessage.append(gDesc.getFileName()).append(Statics.line_Feed);
				mismatchMessage.append("HAS BEEN OVERWRITTEN WITH FILE:").append(Statics.line_Feed);
				mismatchMessage.append(extron.getExtronName()).append(Statics.line_Feed).append(Statics.line_Feed);
			}
			
			JOptionPane.showMessageDialog(
										  SidicS.mainFrame,
										  mismatchMessage.toString(),
										  "ERROR",
										  JOptionPane.PLAIN_MESSAGE);			
			return false;
		}
		return true;
	}
}
