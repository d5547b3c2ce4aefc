/*
 * Turns mouse, keyboard and menu events on the Content canvas into edits of the Gitter raster,
 * AntsSelector selections, clipboard actions and simulation control. Pointer positions are clamped
 * and snapped to a 16-pixel grid. They are kept both as pixel points (p1, p2, ppm) and as grid
 * indices (pr1, pr2), and the pressed, dragged, released and moved handlers share them, so a press
 * must come before the drag and release that pair with it. Two flags steer the handlers:
 * inEditMode separates editing from a running simulation, and gatterMode separates wire drawing
 * from placing the gate chosen through findSelectedGate. Menu commands arrive as strings in
 * actionBehandler, and setBlockAndWait can switch off the pointer, key-press and menu handlers.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Unqualified constants used here, such as MAX_X, MAX_Y, SWITCH, att1, att2 and the file suffixes,
 * come from the implemented Statics interface, since the class has no other supertype that could
 * supply them.
 */
public final
class ContentMouseEventHandler
	implements 	MouseListener, MouseMotionListener, KeyListener, Statics
{
	// --------------------------------------------------------- Mitglieder --------------------------------------------------------

	// Instanzenzähler für Juxtaposition zur singleton-Pattern:
	private static int inits = 0;

	/**
	 * Set once in the constructor; it receives cursor changes, repaints and scroll requests, and
	 * it is the ActionListener of every popup item.
	 */
	private Content contentPtr;	// Hauptwindow: akzeptiert das zugeordnete Contentobjekt
	/**
	 * Grid model taken from Content in the constructor; placement, wiring, deletion, gate search
	 * and loading all go through it.
	 */
	private Gitter rasterPtr;
	/**
	 * Rubber-band selector owned by this handler; right-button presses, drags, releases and clicks
	 * go to it, and the clipboard is built on it.
	 */
	private AntsSelector cutter;
	/**
	 * Images, sizes and offsets of the gate chosen by findSelectedGate; it is null until a gate
	 * has been chosen, and the gate-mode branches read it without a null check.
	 */
	private CursorPack gateCursor;
	/**
	 * Custom cursor made from icImage, set instead of the crosshair when findSelectedGate switches
	 * gate placement on.
	 */
	private Cursor ivCursor;

	// Das übliche Fadenkreuz des Hauptfensters "Content":
	private Cursor crossHairCursor;

	// Ziemlich unsichtbarer Cursor im Gatter/Bauelement-Setzemodus:
	private BufferedImage icImage;

	/**
	 * Type code from Gate.getTypeByName for the chosen gate class; it is passed to handleGatter on
	 * each placement and reset to 0 when a placement is refused.
	 */
	private int currentGateType;
	/**
	 * Rotation index kept in 0..3 by setCurrentOrientation; it selects the image, size and offset
	 * inside gateCursor.
	 */
	private int currentOrientation;
	/**
	 * Gate under the right click that opened the Extron popup; the popup commands act on it later,
	 * and each one checks that it is an Extron before casting.
	 */
	private Gate popupTriggerGate;
	/**
	 * Built through the static ClipBoard.createClipBoard on the raster and the selector; the copy,
	 * cut, paste and show commands go to it.
	 */
	private ClipBoard clipBoard;
	/**
	 * Read from a resource on the first "info_" command and reused for every later one.
	 */
	private ReadersDing helper;

	/**
	 * Press and release points in pixels; the press point is snapped to a multiple of 16, and p2
	 * follows the pointer during a wire drag.
	 */
	private Point     p1 /*Mausbutton down*/, p2 /*Mausbutton up*/;
	/**
	 * Grid indices of the same points, (pixel+8)>>4; the getPr getters shift them left by 4 to
	 * turn them back into pixels, so index 3 gives 48.
	 */
	private Point    pr1, pr2;

	/**
	 * Last pointer position from any handler; it stays null until the first mouse event, which is
	 * why setCurrentOrientation tests it.
	 */
	private Point     pp;
	/**
	 * mp is the raw position of the last move or drag, ppm its snapped copy and ppmOld the snapped
	 * position of the previous move; crPoint is a result point that is reused on every call.
	 */
	private Point    ppm, ppmOld, crPoint, mp;
	/**
	 * curUpdateRect is reused and returned by getMaxRect; scrollRect is a 1x1 box moved to the
	 * pointer so scrollRectToVisible can auto-scroll the canvas.
	 */
	private Rectangle        curUpdateRect, scrollRect;

	// -------------------------- Booleans --------------------------------------
	private boolean inEditMode, mausIstDrin, gatterMode, colorFlag;
	/**
	 * True while the gate cursor at its position overlaps wiring according to
	 * getGateCursorLineIntersection; a press in gate mode then places nothing.
	 */
	private boolean currentIntersection, showFrameInfo;
	/**
	 * True between a press and a release of Delete or D in edit mode.
	 */
	private boolean isDeletePressed;

	/* If true, all mouse and keyboard actions in the displayarea of "Content"
		will cause an immediate return
	*/
	private boolean inputBlocked;

	// MouseButton1 or MouseButton3 or none of it:
	private int rememberMouseButton;

	/* If this flag is true, a MouseButton3-operation will be emulated. We need this feature e.g.
		when a drawn wire may disturb a cycle-selection with mouse
	*/
	private boolean isRightButtonEmulation;

	// >>>>>>>>> inline methods >>>>>>>>>>>>>>>>>>>>

	//**********************************************************************************************
	// boolean isEditMode()
	//***********************************************************************************************
	public boolean isEditMode()  { return inEditMode; }

	//**********************************************************************************************
	// void setEditMode()
	//***********************************************************************************************
	public void setEditMode(boolean flag)
	{
		inEditMode = flag;
	}

	//**********************************************************************************************
	// boolean isGatterMode()
	//***********************************************************************************************
	public boolean isGatterMode()				{	return gatterMode;					}

	//**********************************************************************************************
	// void setGatterMode()
	//***********************************************************************************************
	public void setGatterMode(boolean flag)
	{
		// Only flips the flag; the cursor and gateCursor are left as they are.
		gatterMode = flag;
	}

	//**********************************************************************************************
	// boolean isMouseDrin()
	//***********************************************************************************************
	public boolean isMouseDrin()				{	return mausIstDrin;					}

	//**********************************************************************************************
	// void setMouseDrin(boolean flag)
	//***********************************************************************************************
	public void setMouseDrin(boolean flag)
	{
		mausIstDrin = flag;
	}

	//**********************************************************************************************
	// boolean isColorFlag()
	//***********************************************************************************************
	public boolean isColorFlag()			{	return colorFlag;					}

	//**********************************************************************************************
	// void setColorFlag(boolean)
	//***********************************************************************************************
	public void setColorFlag(boolean flag)
	{
		colorFlag = flag;
	}

	//**********************************************************************************************
	// boolean isIntersection()
	//***********************************************************************************************
	public boolean isIntersection()			{	return currentIntersection;	}

	//**********************************************************************************************
	// boolean isShowFrameInfo()
	//***********************************************************************************************
	public boolean isShowFrameInfo()				{	return showFrameInfo;								}

	//**********************************************************************************************
	// int getPr1X()
	//***********************************************************************************************
	public int getPr1X() 						{	return  pr1.x << 4;									}

	//**********************************************************************************************
	// int getPr1Y()
	//***********************************************************************************************
	public int getPr1Y() 						{	return  pr1.y << 4;									}

	//**********************************************************************************************
	// int getPr2X()
	//***********************************************************************************************
	public int getPr2X() 						{	return  pr2.x << 4;		 							}

	//**********************************************************************************************
	// int getPr2Y()
	//***********************************************************************************************
	public int getPr2Y() 																		{	return pr2.y << 4;	}

	//**********************************************************************************************
	// Point getPP()
	//***********************************************************************************************
	public Point getPP()																		{	 return pp;		 }

	//**********************************************************************************************
	// CursorPack getFakeCursor()
	//***********************************************************************************************
	public CursorPack getFakeCursor()												{	 return gateCursor; }

	//**********************************************************************************************
	// AntsSelector getCutterPtr()
	//***********************************************************************************************
	public AntsSelector getCutterPtr()												{	return cutter;	 }

	//**********************************************************************************************
	//	Dialog for InitHandler
	//**********************************************************************************************
	public boolean reallyLoad()
	{
		// The question is asked only when the raster already holds elements; an empty raster loads
		// without a dialog.
		if (rasterPtr.isRasterEmpty() == false)
		{
			int retVal = JOptionPane.showConfirmDialog(null,
					att1 + att2,
					"",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			// Closing the dialog yields CLOSED_OPTION, which counts as no, just like NO_OPTION.
			if (retVal != JOptionPane.YES_OPTION)
			{
				return false;
			}
		}
		return true;

	}

	// --------------------------------------------------------- Methoden -----------------------------------------------------------------------------------

	//**********************************************************************************************
	// Function createContentMouseHandler(Content)
	//***********************************************************************************************
	public static ContentMouseEventHandler createContentMouseHandler(Content pC)
	{
		// Only the first call with a non-null Content builds a handler and registers it through
		// setMouser; each later call returns null, and a null Content ends the JVM with status 1.
		ContentMouseEventHandler myMouser = null;

		if (pC != null)
		{
			if (inits == 0)
			{
				myMouser = new ContentMouseEventHandler(pC);

				if (myMouser != null)
				{
					pC.setMouser(myMouser);
				}
				else
				{
					System.out.println("Error: NO EVENTHANDLER; Exiting...");
					System.exit(1);
				}

				// The counter is raised only after a handler has been built, so the inits==0 test
				// lets exactly one through per run.
				inits++;
			}
		}
		else
		{
			System.out.println("Error: NO CONTENT; Exiting...");
			System.exit(1);
		}

		return myMouser;

	}

	//**********************************************************************************************
	// Function getMaxRect()
	//***********************************************************************************************
	public Rectangle getMaxRect(Point lastPos, Point curPos, Dimension size)
	{
		int x, y, w, h, spareX1, spareY1;
		spareX1 = spareY1 = 0;

		// The rectangle covers the gate cursor at both its previous and its new position, so one
		// repaint erases the old image and draws the new one. The larger side of the cursor is
		// added in both directions so that any orientation fits. Example: last (32,48), current
		// (16,48), size 32x48 gives saver 48, x 16, w 16+48=64, y 48, h 0+48=48.
		int saverSize = (size.width >= size.height ? size.width : size.height);

		if (lastPos.x <= curPos.x)
		{
			x = lastPos.x;
			spareX1 = curPos.x-lastPos.x;
			w = spareX1 + saverSize;
		}
		else
		{
			x = curPos.x;
			spareX1 = lastPos.x-curPos.x;
			w = spareX1 + saverSize;
		}

		if (lastPos.y <= curPos.y)
		{
			y = lastPos.y;
			spareY1 = curPos.y-lastPos.y;
			h = spareY1  + saverSize;
		}
		else
		{
			y = curPos.y;
			spareY1 = lastPos.y-curPos.y;
			h = spareY1 + saverSize;
		}

		// The same curUpdateRect is overwritten on every call, so a caller must use the result
		// before calling again.
		curUpdateRect.setBounds(x, y ,w ,h);

		return curUpdateRect;
	}

	//**********************************************************************************************
	// Function getCrPoint()
	//***********************************************************************************************
	public Point getCrPoint()
	{
		// The + binds tighter than the shifts, so this is (mp.x+8)>>4<<4, the nearest multiple of
		// 16: 23 gives 16 and 24 gives 32.
		crPoint.x = mp.x+8 >> 4 << 4;
		// Adds the offset of the gate cursor for the current orientation, so gateCursor must be
		// set; crPoint is reused, and the returned point changes on the next call.
		crPoint.x += gateCursor.getCPoint(currentOrientation).x;
		crPoint.y = mp.y+8 >> 4 << 4;
		crPoint.y += gateCursor.getCPoint(currentOrientation).y;

		return crPoint;
	}

	//**********************************************************************************************
	// Function void setRunMode()
	//***********************************************************************************************
	public void setRunMode()
	{
		// Clears only the edit flag; gatterMode and the cursor stay as they are.
		inEditMode = false;
	}

	//**********************************************************************************************
	// Function findSelectedGate()
	//***********************************************************************************************
	public boolean findSelectedGate(String gateString)
	{
		Class klasse = null;
		String className = null;

		// Only commands of the form "set" plus a class name choose a gate, so "setFoo" looks up
		// class "Foo"; any other string returns false, and actionBehandler then tries its other
		// commands.
		if (gateString.startsWith("set"))
		{
			className = gateString.substring(3);

			// Aus dem Namen eines Gates wir ggf. ein zugehöriges Klassenobjekt gesucht:
			try
			{
				// The name is used without a package, so only classes in the default package are
				// found; a miss leaves a yellow status message.
				klasse = Class.forName(className);
			}
			catch (ClassNotFoundException e)
			{
				Statusbar.info(0,"Class " + className + ": not found", Color.YELLOW);

				return false;
			}

			// Aus der gefundenen Klasse soll die Fakecursor-Methode geholt werden:
			Method method = null;

			try
			{
				// Looks up a public getCursorPack that takes no arguments; a class without it
				// stops here with a status message.
				method = klasse.getMethod("getCursorPack", null);
			}
			catch (NoSuchMethodException e)
			{
				Statusbar.info(0,"Function \"getPointer()\": not found!",null);
				return false;
			}

			// Ein entsprechen gefüllter CursorPack-Container wird erzeugt:
			try
			{
				// The call is invoked with a null receiver, which works only for a static method;
				// access errors or exceptions thrown inside it return false without a message.
				gateCursor = (CursorPack)method.invoke(null, null);
			}
			catch (IllegalAccessException e){	return false; 				}
			catch (InvocationTargetException ee) 	{  return false;		}

			// A null pack leaves gatterMode and the cursor unchanged and returns false.
			if (gateCursor!= null)
			{
				// Fadenkreuz weg und durch Minifadenkreuz ersetzt:
				contentPtr.setCursor(ivCursor);

				// Event-Behandler reagieren nun wie es sich für Bauelemente-setzen gehört:
				gatterMode = true;

				// Man trägt sich den Namen und Typ des Gates sicherheitshalber ein:
				currentGateType = Gate.getTypeByName(className);

				// 'Atemhilfe' für die Statuszeile:
				Statusbar.info(0,className+", Orientation "+Integer.toString(currentOrientation),null);

				// On true, actionBehandler repaints and stops handling the command.
				return true;
			}
		}

		return false;
	}

	//**************************************************************************************************
	// Function setCurrentOrientation()
	//***************************************************************************************************
	public void setCurrentOrientation(boolean mode)
	{
		// If wanted clockwise rotation (Default):
		if (mode)
		{
			// Clockwise steps 0,1,2,3 and wraps 3 back to 0.
			currentOrientation = (currentOrientation+1)%4;
		}

		// Sonst: Counterclockwise, aber erst Begrenzung beachten !
		else if (currentOrientation >= 1)
		{
			// The >=1 guard keeps the modulo away from negative values, so 2 gives 1 and 1 gives
			// 0.
			currentOrientation = (currentOrientation-1)%4;
		}
		else
		{
			// Counterclockwise from 0 wraps to 3.
			currentOrientation = 3;
		}

		Statusbar.info(0,"New orientation: "+currentOrientation, null);

		// Before a gate is chosen (findSelectedGate sets gateCursor) or the mouse has been over the
		// canvas there is no cursor to test; the new orientation is kept for the next gate.
		if (gateCursor == null || pp == null) return;

		// The last pointer position is snapped and tested with the size for the new orientation,
		// so the overlap flag fits the rotated gate before the mouse moves again.
		crPoint.x = pp.x+8 >> 4 << 4;
		crPoint.y = pp.y+8 >> 4 << 4;

		Dimension d = gateCursor.getCDimension(currentOrientation);

		if (rasterPtr.getGateCursorLineIntersection(crPoint, d) == true)
		{
			currentIntersection = true;
		}
		else
		{
			currentIntersection = false;
		}

		contentPtr.repaint();

	}

	//**********************************************************************************************
	// Function getCurrentOrientation()
	//***********************************************************************************************
	public int getCurrentOrientation()	{  return currentOrientation; }

	//**********************************************************************************************
	// Function getCurrentCursorPic()
	//***********************************************************************************************
	public BufferedImage getCurrentCursorPic()
	{
		// Null when no gate has been chosen; the method below gives the image from getDisImage for
		// the same orientation index in the same way.
		if (gateCursor!= null)
		{
			return gateCursor.getCImage(currentOrientation);
		}

		return null;
	}

	//**********************************************************************************************
	// Function getCurrentCursorDisPic()
	//***********************************************************************************************
	public BufferedImage getCurrentCursorDisPic()
	{
		if (gateCursor!= null)
		{
			return gateCursor.getDisImage(currentOrientation);
		}

		return null;
	}

	//***********************************************************************************************
	// Function createInvisibleCursorImage() Well...
	//***********************************************************************************************
	public BufferedImage createInvisibleCursorImage()
	{
		// A 16x16 ARGB image filled with invisibleCursorColor, with a 3x3 red dot in the top-left
		// corner, where the constructor puts the cursor hotspot (0,0).
		BufferedImage image = new BufferedImage(16,16, BufferedImage.TYPE_INT_ARGB);

		Graphics2D g2 = image.createGraphics();

		g2.setBackground(invisibleCursorColor);
		// clearRect fills with the background colour set just before it, not with the paint
		// colour.
		g2.clearRect(0,0, image.getWidth(), image.getHeight());
		g2.setColor(Color.RED);
		g2.fillRect(0,0,3,3);

		return image;
	}

	//**********************************************************************************************
	// Function showPopupMenu()
	//***********************************************************************************************
	public void showPopupMenu(MouseEvent me)
	{
		// Popup for an Extron under a right click. Each item sends its action command to Content
		// as ActionListener, and actionBehandler has branches for these commands that act on
		// popupTriggerGate, which mouseClicked sets before calling this.
		JPopupMenu popup = new JPopupMenu();
		JMenuItem extronPopupItem1 = new JMenuItem("Delete");

		extronPopupItem1.setActionCommand("deleteExtron");
		extronPopupItem1.addActionListener(contentPtr);
		popup.add(extronPopupItem1);

		popup.addSeparator();
		JMenuItem extronPopupItem2 = new JMenuItem("Show Content");

		extronPopupItem2.setActionCommand("showContent");
		extronPopupItem2.addActionListener(contentPtr);
		popup.add(extronPopupItem2);

		JMenuItem extronPopupItem3 = new JMenuItem("Open As Circuit");

		extronPopupItem3.setActionCommand("openContent");
		extronPopupItem3.addActionListener(contentPtr);
		popup.add(extronPopupItem3);

		JMenuItem extronPopupItem4 = new JMenuItem("Show Comment");

		extronPopupItem4.setActionCommand("showComment");
		extronPopupItem4.addActionListener(contentPtr);
		popup.add(extronPopupItem4);

		// Shown at the click position, in the coordinates of the clicked component.
		popup.show(me.getComponent(), me.getX(), me.getY());

	} // End of showPopupMenu()

	//**********************************************************************************************
	// Function showPopupMenu2()
	//***********************************************************************************************
	public void showPopupMenu2(MouseEvent me)
	{
		// Popup with the commands showInfo and deleteGate, each wired to Content in the same way
		// as the Extron popup.
		JPopupMenu popup = new JPopupMenu();
		JMenuItem infoPopupItem1 = new JMenuItem("ShowInfo");

		infoPopupItem1.setActionCommand("showInfo");
		infoPopupItem1.addActionListener(contentPtr);
		popup.add(infoPopupItem1);

		popup.addSeparator();
		JMenuItem infoPopupItem2 = new JMenuItem("Delete");

		infoPopupItem2.setActionCommand("deleteGate");
		infoPopupItem2.addActionListener(contentPtr);
		popup.add(infoPopupItem2);

		popup.show(me.getComponent(), me.getX(), me.getY());

	} // End of showPopupMenu2()

	//**********************************************************************************************
	// Konstruktor
	//***********************************************************************************************
	public ContentMouseEventHandler(Content contentP)
	{
		// Finding the Content object itself...:
		contentPtr = contentP;

		// ... the rasterobject which contains the circuit information...:
		rasterPtr = contentP.getGitter();

		// ... and an enclosed AntsSelector:
		cutter = new AntsSelector(contentPtr);

		// Static singleton-method:
		clipBoard = ClipBoard.createClipBoard(rasterPtr, cutter);

		// The image must exist before the custom cursor is made from it; the hotspot (0,0) sits on
		// its red dot.
		icImage = createInvisibleCursorImage();
		ivCursor = Toolkit.getDefaultToolkit().createCustomCursor(icImage,new Point(0,0),"Furz");

		// What you will see usually on "Content":
		crossHairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
		contentPtr.setCursor(crossHairCursor);

		// Default orientation
		currentOrientation = 0;

		// No blocking by default
		inputBlocked = false;

		// Starts in edit mode with wire drawing, no chosen gate and no remembered button (-1).
		inEditMode = true;
		mausIstDrin = true;
		rememberMouseButton = -1;
		isRightButtonEmulation = false;

		gatterMode = false;
		colorFlag = false;
		currentIntersection = false;
		showFrameInfo = false;
		isDeletePressed = false;

		// Starting 16x16 box; getMaxRect resizes it on each use.
		curUpdateRect = new Rectangle(0,0,16,16);

		 p1 = new Point();
		 p2 = new Point();
		pr1 = new Point();
		pr2 = new Point();

		crPoint = new Point();

		gateCursor = null;

		currentOrientation = 0;

		popupTriggerGate = null;

		// 1x1 so that scrollRectToVisible only has to bring the pointer position into view.
		scrollRect = new Rectangle(0,0,1,1);

		mp  = new Point();
		ppm = new Point();
		ppmOld = new Point();

		helper = null;

	} // End of Konstruktor

	//**********************************************************************************************
	// Methode void mouseEntered(MouseEvent ms)
	//***********************************************************************************************
	public void mouseEntered(MouseEvent ms)
	{
		// keyPressed reads this flag and deletes at mp only while the pointer is over the canvas;
		// in edit mode a repaint follows each change.
		mausIstDrin = true;

		if (inEditMode)
		{
			contentPtr.repaint();
		}
	}

	//**********************************************************************************************
	// Methode void mouseExited(MouseEvent mt)
	//***********************************************************************************************
	public void mouseExited(MouseEvent mt)
	{
		mausIstDrin = false;

		if (inEditMode)
		{
			contentPtr.repaint();
		}
	}

	//**********************************************************************************************
	// Methode void mousePressed(MouseEvent md)
	//***********************************************************************************************
	public void mousePressed(MouseEvent md)
	{
		// Presses are ignored while input is blocked and while a simulation runs.
		if (inputBlocked) return;

		if (inEditMode == false)
		{
			return;
		}

		int button = md.getButton();

		p1 = md.getPoint();

		// Beachte Mac- und Linux-Besonderheiten:
		int modis = md.getModifiers();
		// When the event's modifier bits contain this mask the press counts as a right-button
		// press, and isRightButtonEmulation makes the later drag and release go to the selector as
		// well.
		int modus = 0x0008;

		if ( (modis & modus) == modus)
		{
			button = MouseEvent.BUTTON3;

			isRightButtonEmulation = true;
		}

		// Clamped to 0..MAX_X and 0..MAX_Y before snapping, so the grid index stays inside the
		// raster.
		if (p1.x < 0)
		{
			p1.x = 0;
		}

		if (p1.y < 0)
		{
			p1.y = 0;
		}

		if (p1.x > MAX_X)
		{
			p1.x = MAX_X;
		}

		if (p1.y > MAX_Y)
		{
			p1.y = MAX_Y;
		}

		// Nearest grid index: pixel 23 gives (23+8)>>4 = 1 and pixel 24 gives 2; p1 is then set
		// back to that index times 16.
		pr1.x = p1.x+8 >> 4;
		pr1.y = p1.y+8 >> 4;

		p1.x = pr1.x << 4;
		p1.y = pr1.y << 4;

		// pp now shares the Point object of p1, so changes to p1 show in pp until another handler
		// replaces pp.
		pp = p1;

		if (button == MouseEvent.BUTTON1)
		{
			// 0 marks the left button for mouseDragged, and 2 marks the right one.
			rememberMouseButton = 0;

			// Gate in die Matrix eintragen:
			if (gatterMode)
			{
				Dimension d = gateCursor.getCDimension(currentOrientation);

				// A gate is placed only where its cursor box touches no wiring; otherwise only the
				// overlap flag is set.
				if (rasterPtr.getGateCursorLineIntersection(p1, d) == false)
				{
					if (rasterPtr.handleGatter(p1, currentGateType, currentOrientation) )
					{
						currentIntersection = false;
					}
					else
					{
						// A refused placement leaves gate mode, clears the type and restores the
						// crosshair.
						gatterMode = false;
						currentGateType = 0;
						contentPtr.setCursor(crossHairCursor);

					}

					contentPtr.repaint();
				}
				else
				{
					currentIntersection = true;
				 }
			}
		}
		else if (button == MouseEvent.BUTTON3)
		{
			rememberMouseButton = 2;

			// A right press passes the grid point to the raster, and the selector starts its band
			// at the raw, unsnapped position.
			rasterPtr.showHeadAndTail(pr1);

			cutter.mousePressedAction(md.getPoint());
		}
	}

	// Methode void mouseReleased(MouseEvent mr)
	public void mouseReleased(MouseEvent mr)
	{
		if (inputBlocked) return;

		if (inEditMode == false)
		{
			return;
		}

		// pp is a new point from the event; it is clamped like the press point but not snapped,
		// and pr2 rounds it to the grid.
		pp = mr.getPoint();

		if (pp.x < 0)
		{
			pp.x = 0;
		}

		if (pp.y < 0)
		{
			pp.y = 0;
		}

		if (pp.x > MAX_X)
		{
			pp.x = MAX_X;
		}

		if (pp.y > MAX_Y)
		{
			pp.y = MAX_Y;
		}

		if (mr.getButton() == MouseEvent.BUTTON1)
		{
			// A left release after an emulated right press ends the selection instead of drawing a
			// wire.
			if (isRightButtonEmulation == false)
			{
				if (gatterMode == false)
				{
					// Ends the wire preview started in mouseDragged.
					colorFlag = false;

					p2 = pp;

					pr2.x = p2.x + 8 >> 4;
					pr2.y = p2.y + 8 >> 4;

					// The wire from pr1 to pr2 is stored only when it crosses no gate; pr2 is
					// worked out again here from the release point.
					if (rasterPtr.isLineGateIntersection(pr1,pr2) == false)
					{
						rasterPtr.handleNewCoordinates(pr1, pr2);
					}
					else
					{
						// Line crosses a gate: invalidate the start and end points
						p1.x = p1.y = p2.x = p2.y = -1;

						contentPtr.repaint();
					}
				}
			}
			else
			{
				cutter.mouseReleasedAction(pp);
			}
		}

		// A real right release also ends the selection.
		if (mr.getButton() == MouseEvent.BUTTON3)
		{
			cutter.mouseReleasedAction(pp);
		}

		// Both are reset so the next press starts from a clean state.
		rememberMouseButton = -1;
		isRightButtonEmulation = false;
	}

	//**********************************************************************************************
	// Methode  void mouseClicked(MouseEvent mc)
	//***********************************************************************************************
	public void mouseClicked(MouseEvent mc)
	{
		Gate gt = null;

		if (inputBlocked)
		{
			return;
		}

		// Neither clamped nor snapped; the gate search takes the raw pixel point.
		pp = mc.getPoint();

		if (inEditMode == false)
		{
			// During a simulation a click only operates switches and variable generators, and then
			// returns.
			gt = rasterPtr.searchGateAtPoint(pp);
			if (gt != null)
			{
				if (gt.getGateType() == SWITCH)
				{
					// umschalten wartet, bis die laufende Propagierung des Schalters endet
					final Switch sw = (Switch)gt;
					// The switch is toggled on its own thread, so the event thread does not wait
					// while the switch's current propagation finishes.
					new Thread("SWITCHCLICK")
					{
						public void run()
						{
							sw.umschalten();
						}
					}.start();
				}

				if (gt.getGateType() == VAR_GENERATOR)
				{
					((VarGenerator)gt).increaseImpulsRatio();
				}
			}

			return;
		}

		int button = mc.getButton();

		// Beachte Mac- und Linux-Besonderheiten:
		int modis = mc.getModifiers();
		// Clicks whose modifier bits hold this mask count as right clicks; this mask is not the
		// one mousePressed tests.
		int modus = 0x0002;

		if ( (modis & modus) == modus)
		{
			button = MouseEvent.BUTTON3;
		}

		if (button == MouseEvent.BUTTON3)
		{
			// The selector gets every right click before the gate under it is looked up.
			cutter.mouseClickedAction(pp);

			gt = rasterPtr.searchGateAtPoint(pp);
			if (gt != null)
			{
				int gateType = gt.getGateType();

				if ((gateType == Gate.getTypeByName("Generator")) 	||
					 (gateType == Gate.getTypeByName("TauGate")))
				{
					// The new delay is read through the static DelayDialog.getWert after the
					// dialog has been created, starting from the gate's extra value.
					new DelayDialog(contentPtr, "Set New Delay", pp, gt.getExtraValue());

					int wert = DelayDialog.getWert();

					// A value of -1 or below stops with a message; values from 0 to 19 are raised
					// to 20 ms, so 5 gives 20 and 150 stays 150.
					if (wert <= -1)
					{
						Statusbar.info(0,"Value too small!",Color.RED);
						return;
					}

					if (wert >= 20)
					{
						gt.setDelay(wert);
					}
					else
					{
						gt.setDelay(20);
					}

					Statusbar.info(0,"Delay set to "+Integer.toString(gt.getDelay())+" ms",null);
				}

				else if (gateType == Gate.getTypeByName("VarGenerator"))
				{
					if(pp != null)
					{
						System.out.println(pp.toString());
					}

					DelayDialog2 dia2 = new DelayDialog2(contentPtr, pp, gt);

					int delay = 0;
					delay = dia2.getDelay();

					System.out.println(Integer.toString(delay));

					// Same limits as the delay above: -1 or below stops, and anything under 20
					// becomes 20 ms.
					if (delay <= -1)
					{
						Statusbar.info(0,"Pulslength <= 0!",Color.RED);

						return;
					}

					if (delay >= 20)
					{
						gt.setDelay(delay);
					}
					else
					{
						gt.setDelay(20);
					}

					Statusbar.info(0,"Pulslength set to "+Integer.toString(gt.getDelay())+" ms",Color.GREEN);

					double pulsRatio;

					pulsRatio = dia2.getPulsratio();

					System.out.println(Double.toString(pulsRatio));

					// A ratio of -1.0 or below stops after the pulse length has already been set;
					// other ratios are clamped to 0.1..0.9, so 0.05 gives 0.1, 0.95 gives 0.9 and
					// 0.4 stays 0.4.
					if (pulsRatio <= -1.0)
					{
						Statusbar.info(1, "Pulsratio <= 0!", Color.RED);

						return;
					}

					if(pulsRatio <= 0.1)
					{
						gt.setImpulsRatio(0.1);
					}
					else if(pulsRatio >= 0.9)
					{
						gt.setImpulsRatio(0.9);
					}
					else
					{
						gt.setImpulsRatio(pulsRatio);
					}

					Statusbar.info(1,"Pulsratio set to "+Double.toString(gt.getImpulsRatio()),Color.GREEN);
				}
				else if (gateType == Gate.getTypeByName("Led"))
				{
					LedFrame ledFrame = new LedFrame (contentPtr, (Led)gt, pp);
					ledFrame.pack();
					ledFrame.setVisible(true);
				}
				else if (gateType == Gate.getTypeByName("Segment7"))
				{
					LedFrame segFrame = new LedFrame (contentPtr, (Segment7)gt, pp);
					segFrame.pack();
					segFrame.setVisible(true);
				}
				else if (gateType == Gate.getTypeByName("S7Dec"))
				{
					LedFrame segFrame = new LedFrame (contentPtr, (S7Dec)gt, pp);
					segFrame.pack();
					segFrame.setVisible(true);
				}
				else if (gateType == Gate.getTypeByName("Switch"))
				{
					((Switch)gt).switchSwitch();

					contentPtr.repaint();
				}
				else if (gateType == Gate.getTypeByName("Oszilloskop"))
				{
					ColFrame colFrame = new ColFrame(gt, pp);

					colFrame.pack();
					colFrame.setVisible(true);
				}
				else if (gateType == Gate.getTypeByName("Extron"))
				{
					// Stored so the popup commands, handled later in actionBehandler, know which
					// Extron they act on.
					popupTriggerGate = gt;
					showPopupMenu(mc);
				}

			} // End of instance != null

			else // instance == null
			{
				// A right click on an empty spot goes to the raster, and a repaint follows only
				// when handleFreePoint reports true.
				if (rasterPtr.handleFreePoint(pp))
				{
					contentPtr.repaint();
				}
			}
		} // End of button == MouseButton3

		else
		{
			// Primary button:
			if ( (button == MouseEvent.BUTTON1) && (gatterMode == false) )
			{
				// A single left click on a gate outside gate mode opens an ExitPane for it; double
				// clicks do nothing here.
				if (mc.getClickCount() == 1)
				{
					gt = rasterPtr.searchGateAtPoint(pp);
					if (gt != null)
					{
						gt.getGateType();

						new ExitPane (contentPtr, pp, gt);
					}
				}
			}
		}

	}	//  End of mouseClicked(MouseEvent ms)

	// Methode void  mouseDragged(MouseEvent me)
	public void mouseDragged(MouseEvent me)
	{
		if (inputBlocked)
		{
			return;
		}

		if (inEditMode == false)
		{
			return;
		}

		// pp and mp share the event's point object.
		pp = mp = me.getPoint();

		if (rememberMouseButton == 0)
		{
			// Normalmaustaste: Eckeneinstellmodus:
			if (isRightButtonEmulation == false)
			{
				Statusbar.koordinaten(mp);

				if (gatterMode == false)
				{
					p2 = mp;

					pr2.x = p2.x + 8 >> 4;
					pr2.y = p2.y + 8 >> 4;

					// Locks the preview wire to one axis: pr1 (2,2) with the pointer at grid (7,4)
					// differs more in x, so pr2 becomes (7,2), a horizontal wire.
					if (Math.abs(pr1.x - pr2.x) > Math.abs(pr1.y - pr2.y) )
					{
						pr2.y = pr1.y;
					}
					else
					{
						pr2.x = pr1.x;
					}

					// Marks that a wire preview is showing; mouseReleased clears it.
					colorFlag = true;

					contentPtr.repaint();
				}
			}
			else
			{
				cutter.mouseDraggedAction(mp);
			}
		}

		// Right drags move the selector's band; emulated ones were already sent to it above.
		if (rememberMouseButton == 2)
		{
			cutter.mouseDraggedAction(mp);
		}

		// Auto-scroll: the 1x1 box at the pointer is brought into view, so dragging past the edge
		// scrolls the canvas.
		scrollRect.setLocation(mp);

		contentPtr.scrollRectToVisible(scrollRect);

	}

	// Methode void  mouseMoved(MouseEvent me)
	public void mouseMoved(MouseEvent me)
	{
		if (inputBlocked) return;

		if (inEditMode == false)
		{
			return;
		}

		pp = mp = me.getPoint();

		// Snapped gate-cursor position, using the same rounding as the press point.
		ppm.x  = mp.x+8 >> 4 << 4;
		ppm.y  = mp.y+8 >> 4 << 4;

		Statusbar.koordinaten(mp);

		if (gatterMode)
		{
			Dimension d = gateCursor.getCDimension(currentOrientation);

			// this repaint is necessary because of shifting the fakeCursor only!:
			contentPtr.repaint(getMaxRect(ppmOld, ppm, d) );
			// ppmOld is updated only after the repaint rectangle has been built from it, so the
			// area of the previous cursor is included and its image is erased.
			ppmOld.x = ppm.x;
			ppmOld.y = ppm.y;

			// The overlap flag is worked out again for the new position, and the paint code and
			// the next press read it.
			if (rasterPtr.getGateCursorLineIntersection(ppm, d) == true)
			{
				currentIntersection = true;
			}
			else
			{
				currentIntersection = false;
			}
		}

		scrollRect.setLocation(mp);

		contentPtr.scrollRectToVisible(scrollRect);

	}

	/**
	 * Dispatches menu command strings. In edit mode a gate-choosing "set" command is tried first
	 * and ends handling when it succeeds; otherwise the string is matched against the edit
	 * commands and then passed to findSelectedIntrinsicItem. "Run" and "Stop" are checked last, in
	 * either mode.
	 */
	public void actionBehandler(String eventString)
	{
		if (inputBlocked) return;

		if (inEditMode)
		{
			if (findSelectedGate(eventString) == true)
			{
				contentPtr.repaint();
				return;
			}

			if (eventString.equals("Paths"))
			{
				rasterPtr.searchAllPaths();
			}

			else if (eventString.equals("Connections"))
			{
				rasterPtr.searchAllConnections();
			}

			else if (eventString.equals("Display Segments"))
			{
				rasterPtr.displayAllSegments();
			}

			else if (eventString.equals("ClearRaster"))
			{
				if (inEditMode)
				{
					if (rasterPtr.isRasterEmpty())
					{
						Statusbar.info(0, "No elements set",null);
					}
					else
					{
						// Clearing asks first; on yes the raster is emptied, the canvas repainted
						// and the window title reset to the version string.
						int retVal = JOptionPane.showConfirmDialog(null,
								"All circuitelements will be cleared! Continue?",
								"",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE);

						if (retVal == JOptionPane.YES_OPTION)
						{
							rasterPtr.clearRaster();
							contentPtr.repaint();

							SidicS.mainFrame.setTitle(SidicS_Version);
						}
						else
						{
							Statusbar sb = SidicS.getStatusbar();
							if (sb != null)
							{
								sb.info(0, "Clearing cancelled", Color.GREEN, 5, true);
							}
						}
					}
				}
			}

			else if (eventString.equals("TimeRes"))
			{
				Statusbar.info(0,"Time-resolution: "+Long.toString(TimingKram.getSystemTimeResolution())+" us",Color.CYAN);
			}

			else if (eventString.equals("NanoRes"))
			{
				Statusbar.info(0,"Nano-resolution: "+Long.toString(TimingKram.getExtraTimeResolution())+" ns",Color.CYAN);
			}

			else if (eventString.equals("DoubleBuff"))
			{
				if (contentPtr.isDoubleBuffered())
				{
					Statusbar.info(1, "DoubleBuffer enabled", null);
				}
				else
				{
					Statusbar.info(1, "DoubleBuffer disabled", null);
				}
			}

			else if (eventString.equals("Screensize"))
			{
				if (sizeOfScreen != null)
				{
					StringBuffer s = new StringBuffer("Screensize: ");
					s.append(Integer.toString(sizeOfScreen.width));
					s.append(" x ");
					s.append(Integer.toString(sizeOfScreen.height));

					Statusbar.info(0,s.toString(),Color.GREEN);
				}
			}

			else if (eventString.equals("nrOfGates"))
			{
				rasterPtr.countGates();
			}

			else if (eventString.equals("nrOfSegments")) rasterPtr.countSegments();
			else if (eventString.equals("SidicSPath"))   Statusbar.info(0, Funcs.getPathToSidicS(), Color.CYAN);

			else if (eventString.equals("Wires"))
			{
				// "Wires" leaves gate mode and restores the crosshair; gateCursor keeps the last
				// chosen gate.
				contentPtr.setCursor(crossHairCursor);
				gatterMode = false;
				Statusbar.info(0, "Draw a wiresegment", null);
			}

			else if (eventString.equals("Rotate"))
			{
				setCurrentOrientation(true);
			}

			else if (eventString.equals("moveTo_0"))
			{
				rasterPtr.shiftCircuitToOrigin();
			}

			else if (eventString.equals("ShowClipB"))
			{
				clipBoard.showClipBoard();
			}

			else if (eventString.equals("copy"))
			{
				clipBoard.setClipBoardFromCopy();
			}

			else if (eventString.equals("cut"))
			{
				clipBoard.setClipBoardFromCut();
			}

			else if (eventString.equals("paste"))
			{
				clipBoard.makePaste();
			}

			else if (eventString.equals("identPoints"))
			{
				rasterPtr.getVList().printIdentPointList();
			}

			else if (eventString.equals("nrInPins"))
			{
				int iPins = rasterPtr.getVList().getCurrentNrOfInPins();

				Statusbar.info(0,"Total nr. of Inpins: "+Integer.toString(iPins),Color.WHITE);

				iPins = rasterPtr.getVList().getRealNrOfInPins();

				Statusbar.info(1,"Real nr. of Inpins: "+Integer.toString(iPins),Color.WHITE);
			}

			else if(eventString.equals("nrOutPins"))
			{
				int iPins = rasterPtr.getVList().getCurrentNrOfOutPins();

				Statusbar.info(0,"Total Nr.of Outpins: "+Integer.toString(iPins),Color.WHITE);

				iPins = rasterPtr.getVList().getRealNrOfOutPins();

				Statusbar.info(1,"Real nr.of Outpins: "+Integer.toString(iPins),Color.WHITE);
			}

			else if (eventString.equals("freq"))
			{
				long f = TimingKram.getHighResFrequency();
				Statusbar.info(0,"Frequency is  "+Long.toString(f)+"  HZ",Color.WHITE);
			}

			else if (eventString.equals("showExTable"))
			{
				Extron.printExtronTableKeys(contentPtr, pp);
			}

			else if (eventString.equals("showContent"))
			{
				// Each popup command checks that the stored gate is an Extron before casting it.
				if ((popupTriggerGate != null) &&
					 (popupTriggerGate.getGateType() == Gate.getTypeByName("Extron")) )
				{
					new RedFrame ((Extron)popupTriggerGate);
				}
			}

			else if (eventString.equals("showComment"))
			{
				if ((popupTriggerGate != null) &&
					 (popupTriggerGate.getGateType() == Gate.getTypeByName("Extron")) )
				{
					new ComDialog (contentPtr, pp, (Extron)popupTriggerGate);
				}
			}

			else if (eventString.equals("openContent"))
			{
				if ((popupTriggerGate != null) &&
					 (popupTriggerGate.getGateType() == Gate.getTypeByName("Extron")) )
				{
					ExtronSerializer xs;

					String extronFileName = popupTriggerGate.getExtronFileName();

	            // A cached Extron with this file name is preferred; otherwise it is read from the
	            // absolute path built by Funcs, and if neither is found the command ends without a
	            // message.
	            if ((xs = Extron.getExtron(extronFileName)) == null)
	            {
	                String absFileName = Funcs.composeAbsoluteIccFilename(extronFileName);
	                xs = Extron.loadExtronFromFile(absFileName, false);
	            }

	            if (xs == null)
	            {
	                return;
	            }

					// The user is asked before the loaded circuit replaces a raster that is not
					// empty.
					if (reallyLoad() == false)
					{
						Statusbar sb = SidicS.getStatusbar();
						if (sb != null)
						{
							sb.info(0, "Loading stopped", Color.GREEN, 5, true);
						}

						return;
					}

					SidicS.mainFrame.setTitle("Current circuit: "+extronFileName);

					// The circuit is handed to the raster through circuitLoader, and the raster
					// then runs on a new thread, so the event thread returns at once.
					rasterPtr.circuitLoader = xs.getCircuit();

					Thread t = new Thread(rasterPtr);
					t.start();
				}
			}

			else if (eventString.equals("deleteExtron"))
			{
				if ((popupTriggerGate != null) &&
					(popupTriggerGate.getGateType() == Gate.getTypeByName("Extron")) )
				{
					rasterPtr.handleDeleteEvent(popupTriggerGate);
				}
			}

			else if (eventString.startsWith("info_"))
			{
				if (helper == null)
				{
					// The helper is read from the resource named by ReadersDing.infoObName; a
					// missing resource prints a line and returns, and the next "info_" command
					// tries again.
					InputStream stream = getClass().getResourceAsStream(ReadersDing.infoObName);

					if (stream == null)
					{
						System.out.println("IPS ist null");

						return;
					}
					else
					{
						helper = ReadersDing.readObject(stream);
					}
				}
				if (helper != null)
				{
					// The whole command string, including its "info_" prefix, is the lookup key.
					new QuaFrame (helper.getString(eventString));
				}

			}

			else if (eventString.equals("Info"))
			{
				JOptionPane.showMessageDialog (null, QuaFrame.getInfStr(), "SidicS", JOptionPane.PLAIN_MESSAGE);
			}

			// Reached by each edit-mode command that was not a gate choice; it ignores strings
			// that do not start with "load".
			findSelectedIntrinsicItem(eventString);

		}

		// Run and Stop are tested outside the edit-mode block, so they also work while a
		// simulation runs.
		if (eventString.equals("Run"))
		{
			runPauseResumeHandler();
		}
		else if (eventString.equals("Stop"))
		{
			if (inEditMode)
			{
				Statusbar.info(2,"NOT RUNNING", Color.WHITE);
			}
			else
			{
				// Stop returns to edit mode, which the mouse handlers test; a paused simulation is
				// also resumed through Content.resuming.
				inEditMode = true;

				if (contentPtr.isPause())
				{
					// Von später mal
					contentPtr.resuming();

					Statusbar.info(2, "RESUMED", Color.WHITE);
				}

				Statusbar.info(2,"STOPPED", Color.YELLOW);
			}

		}

		else if (eventString.equals("Stop"))
		{
			if (inEditMode)
			{
				Statusbar.info(2,"NOT RUNNING", Color.WHITE);
			}
			else
			{
				inEditMode = true;

				if (contentPtr.isPause())
				{
					// Von später mal
					contentPtr.resuming();

					Statusbar.info(2, "RESUMED", Color.WHITE);
				}

				Statusbar.info(2,"STOPPED", Color.YELLOW);
			}

		}
	}

	public void keyTyped(KeyEvent kt) {}

	public void keyPressed(KeyEvent ks)
	{
		// Blocked input ignores key presses, though keyReleased still runs.
		if (inputBlocked) return;

		int keyCode = ks.getKeyCode();
		int modis = ks.getModifiers();
		// Both Alt and Ctrl must be held for the combination checked below.
		int modus = InputEvent.ALT_MASK | InputEvent.CTRL_MASK;

		if (inEditMode)
		{
			if (keyCode == KeyEvent.VK_PLUS) setCurrentOrientation(true);

			if (keyCode == KeyEvent.VK_MINUS) setCurrentOrientation(false);

			// Delete or D removes what lies at the last pointer position mp, but only while the
			// pointer is inside the canvas; gatterMode is passed on to the raster.
			if ( (keyCode == KeyEvent.VK_DELETE) || (keyCode == KeyEvent.VK_D) )
			{
				isDeletePressed = true;

				if (mausIstDrin) rasterPtr.handleDeleteEvent(mp, gatterMode);
			}

			// Show the margin of the circuit
			if (keyCode == KeyEvent.VK_Q)
			{
				// The margin is worked out from the gate list and the raster array and shown as a
				// point.
				Tensor[][] t = rasterPtr.getRasterArray();
				Point p = Funcs.getMargin(rasterPtr.getGateList(), t);

				StringBuffer s = new StringBuffer("MARGIN: (");
				s.append(Integer.toString(p.x));
				s.append(",");
				s.append(Integer.toString(p.y));
				s.append(")");

				Statusbar.info(2,s.toString(),Color.BLUE);

			} // End of Keyevent == Q

			// Show the path to SidicS
			if (keyCode == KeyEvent.VK_P)
			{
				Statusbar sb = SidicS.getStatusbar();
				if (sb != null)
				{
					sb.info(2, Funcs.getPathToSidicS(), Color.GREEN, 6, true);
				}
			}

			// Ctrl+Alt+M: build the ReadersDing object
			if ((keyCode == KeyEvent.VK_M) && (modis & modus) == modus)
			{
				ReadersDing rd = new ReadersDing();
				Statusbar sb   = SidicS.getStatusbar();

				// The outcome is shown only when a status bar exists; without one, makeObject is
				// never called.
				if (sb != null)
				{
					if (rd.makeObject())
					{
						sb.info(2, "READERSDING DONE", Color.GREEN, 6, true);
					}
					else
					{
						sb.info(2, "READERSDING FAILED", Color.RED, 6, true);
					}
				}
			}
		}
		else
		{
			// During a simulation F or F1 toggles showFrameInfo; switching it off restores the
			// area kept by Content's rect saver onto the double-buffer graphics.
			if ((keyCode == KeyEvent.VK_F) || (keyCode == KeyEvent.VK_F1))
			{
				if (showFrameInfo == true)
				{
					showFrameInfo = false;

					Graphics2D g2D = contentPtr.getDBGraphics();

					contentPtr.getRectSaver().restore(g2D);
				}
				else
				{
					showFrameInfo = true;
				 }
			}
		}
	}

	public void keyReleased(KeyEvent kr)
	{
		// Not stopped by inputBlocked; in edit mode it only clears the delete flag.
		int keyCode = kr.getKeyCode();

		if (inEditMode)
		{
			if ((keyCode == KeyEvent.VK_DELETE) || (keyCode == KeyEvent.VK_D))
			{
				 isDeletePressed = false;

				if (mausIstDrin) {}
			}
		}
	}

	// Methode void runPauseResumeHandler()
	public void runPauseResumeHandler()
	{
		if (inEditMode)
		{
			// In edit mode a simulation starts only when the gate list has entries, and it first
			// leaves gate mode with the crosshair restored.
			if (rasterPtr.getGateList().isSizeZero())
			{
				Statusbar.info(2,"NOTHING TO RUN!",Color.RED);
				return;
			}

			contentPtr.setCursor(crossHairCursor);
			gatterMode = false;

			Statusbar.info(2,"INIT",Color.YELLOW);

			contentPtr.startSim();
		}
		else
		{
			// During a simulation the same command alternates between pause and resume, updating
			// the simulation menu items each time.
			if (contentPtr.isPause() == false)
			{
				contentPtr.setPause(true);

				MainMenuBar.selectSimulationItems(false, false, true, true);

				Statusbar.info(2,"PAUSED",Color.YELLOW);
			}
			else
			{
				// Von später mal
				contentPtr.resuming();

				MainMenuBar.selectSimulationItems(false, true, false, true);

				Statusbar.info(2, "RESUMED", Color.YELLOW);
			}
		}
	}

	public void findSelectedIntrinsicItem(String eventString)
	{
		// Jump out if the eventString does not start with "load":
		if (eventString.startsWith("load") == false)
		{
			return;
		}

		// Scan for occurence of the two '_':
		String fn = eventString.substring(eventString.indexOf("__"));

		if (fn != null)
		{
			ResourceLoader rl = new ResourceLoader();

			// Already existing circuit (e.g. "And.dig"):
			if (fn.endsWith(dig_suff))
			{
				// A name ending in dig_suff replaces the current circuit once reallyLoad has
				// agreed; a name ending in icc_suff goes to ResourceLoader.setExtron with this
				// handler. Each suffix is tested on its own.
				if (reallyLoad() == false)
				{
					Statusbar sb = SidicS.getStatusbar();
					if (sb != null)
					{
						sb.info(0, "Loading stopped", Color.GREEN, 5, true);
					}

					return;
				}

				rl.setCircuit(this.rasterPtr, fn);
			}

			// Newly drawn Extron (e.g. "S7.icc"):
			if (fn.endsWith(icc_suff))
			{
				rl.setExtron(this.rasterPtr, this, fn);
			}
		}
	}

	public void setBlockAndWait(boolean flag)
	{
		// While true, the press, release, click, drag, move, key-press and menu handlers return at
		// once and a wait cursor shows; false restores the crosshair, even if gatterMode is still
		// set.
		inputBlocked = flag;

		if (flag)
		{
			contentPtr.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		}
		else
		{
			contentPtr.setCursor(crossHairCursor);
		}
	}

} // End of class ContentMouseEventHandler
// <<<<<<<<<<<<<<<<<<< EOF ContentMouseEventHandler.java >>>>>>>>>>>>>>>>>>>>
