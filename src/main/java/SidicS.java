/*
 * Builds and starts the application's main window. main records the program path, handles
 * command-line arguments, runs a ZztCalc check and a version test, and then creates the window on
 * the Swing event thread. The constructor puts a horizontally scrolling toolbar at the top, a
 * scroll pane holding the bordered Content panel in the centre and a Statusbar at the bottom, and
 * adds a MainMenuBar; all of them share the one Content panel. Static fields give the rest of the
 * program the frame, the screen configuration and the status bar.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.BevelBorder;

public final class SidicS extends JFrame implements Statics
{

public static GraphicsConfiguration RasterGc;
public static SidicS mainFrame;
public boolean closingTrue = false;

Content panel;
private JMenuBar mainBar;
private JMenu rasterOps;
private JScrollPane scroller;
private static JScrollPane toolsScroller;
private JToolBar tools;
private static Statusbar status = null;
private JPanel borderPanel;

public static Statusbar getStatusbar()
{
return status;
}

public
SidicS(String title)
{
super(title);

setDefaultLookAndFeelDecorated(true);

// Closing is left to the listener below, so the window can only close through its confirm-and-exit
// path.
setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

getRootPane().setDoubleBuffered(false);

addWindowListener
    (new WindowAdapter()
    {
    @Override
    public void windowClosing(WindowEvent evt)
	{
	if (panel != null)
	    {
	    Gitter gttr = panel.getGitter();

	    // When elements are on the raster, any answer but Yes returns and leaves the window open;
	    // otherwise the window is hidden and the process exits with status 0.
	    if (gttr != null)
		if (! gttr.isRasterEmpty())
		    if ( JOptionPane.showConfirmDialog(null,
						       "There are still circuitelements\n"+
						       "on the canvas! Continue anyway?",
						       "",
						       JOptionPane.YES_NO_OPTION,
						       JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
			return;
	}
	Window window = evt.getWindow();
	window.setVisible(false);
	System.exit(0);
	}
    });

setLocation(50,100);

Toolkit tk = Toolkit.getDefaultToolkit();
ResourceLoader rscL = new ResourceLoader();
URL url = rscL.getURL("title.png");

if (url != null)
    setIconImage(tk.createImage(url));

panel =new Content(false);
ContentMouseEventHandler.createContentMouseHandler(panel);

borderPanel = new JPanel(new BorderLayout(),false);
borderPanel.setBackground(backCol);

Border b1 = BorderFactory.createBevelBorder(BevelBorder.RAISED);
Border b2 = BorderFactory.createEtchedBorder();
Border b = BorderFactory.createCompoundBorder( b1 , b2 );
borderPanel.setBorder(b);

borderPanel.add(panel);

scroller = new ScrPanel(borderPanel,panel);

tools = new MyToolbar(BoxLayout.X_AXIS, panel);
toolsScroller = new JScrollPane(tools,
    JScrollPane.VERTICAL_SCROLLBAR_NEVER,
    JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

getContentPane().add(toolsScroller, BorderLayout.PAGE_START);
getContentPane().add(scroller, BorderLayout.CENTER);
// status is static, so getStatusbar returns null until a frame has been built; the panel is given
// the same instance.
status = new Statusbar(panel);
getContentPane().add(status,BorderLayout.PAGE_END);
panel.setStatusbar(status);
setJMenuBar(new MainMenuBar(panel));
}

/**
 * Works only after the constructor has set toolsScroller; before that the call throws a
 * NullPointerException.
 */
public static Dimension
getToolsScrollerSize()
{
  return toolsScroller.getSize(new Dimension());
}

public static void
initRasterGc()
{
  RasterGc =
  GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().
			getDefaultConfiguration();
}

private static void
createGui()
{
// RasterGc is set before the frame is created.
initRasterGc();

Funcs.createIccDirectory();
mainFrame = new SidicS(SidicS_Version);
mainFrame.pack();
mainFrame.setVisible(true);
}

public static void
main(String[] args)
{
  Funcs.setPathToSidicS( (new LittleHelper()).getFullPath() );
  Funcs.handleCmdLine(args);

  ZztCalc c = new ZztCalc();

  // The check only chooses which message is printed; startup continues in both cases.
  if(c.cc())
  System.out.println("OK,...");
  else
  System.out.println("File has been modified: Exting...");

  Funcs.testVersion();
  // Creating the GUI is deferred to the Swing event dispatch thread.
  SwingUtilities.invokeLater(new Runnable()
    {
    public void run()
        {
        createGui();
        }
    });
}
};
