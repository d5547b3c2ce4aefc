/*
 * Builds the simulator's tool strip: a non-floating JToolBar laid out with GridBagLayout that
 * holds 21 buttons in a fixed order. The constructor stores the Content object before calling
 * addButtons. Every button built by makeToolButton2 registers that object as its ActionListener
 * and sends it a command string such as setAndGate. The last three buttons are Runmaker, Stopmaker
 * and Drehmaker objects that receive the same Content. The static utilities draw the wire and
 * eraser icons on a 4-pixel grid in code instead of loading image files.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.border.Border;

public final class MyToolbar extends JToolBar implements Statics {
  
  /**
   * Slot count for but; addButtons fills indices 0 through 20, so adding a button means raising
   * this value.
   */
  private static int nrOfButts=21;
  private JButton[] but;
    
  /**
   * Receives the action events of the buttons made here; it must be set before addButtons runs.
   */
  private Content ContentPtr; //Pointer aufs Content-Object.
    
  public MyToolbar(int orient,Content ptr){
    super(orient);
    setBorder(BorderFactory.createCompoundBorder(
		     BorderFactory.createRaisedBevelBorder(),
		     BorderFactory.createLoweredBevelBorder()));
    setFloatable(false);
    GridBagLayout g = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    // BOTH with weightx 1.0 lets every button stretch so they share the toolbar's width evenly.
    c.fill = GridBagConstraints.BOTH;
    c.weightx=1.0;
    setLayout(g);
    // Assigned before addButtons because makeToolButton2 and the three special buttons read
    // ContentPtr; swapping these two lines would hand them null.
    ContentPtr=ptr;
    /* makeToolButton ruft innerorts ptr.actionPerformed-Funktion auf,
    und  teilt String-Paar mit  (actionComand,tooltip). */
    but=new JButton[nrOfButts];
    for(int k=0;k<nrOfButts;k++){but[k]=null;}
    addButtons(g,c);}
    
  /**
   * One GridBagConstraints object is reused for every button. GridBagLayout.setConstraints stores
   * a copy, so a later change to c affects only buttons added after that change.
   */
  protected void addButtons(GridBagLayout gbl,GridBagConstraints c){
    /* Clear button */
    but[0]=makeToolButton2(MyToolbar.makeIconErase(),
			  "ClearRaster", "Erase all circuitelements from canvas","Clear");
    gbl.setConstraints(but[0],c); add(but[0]);
    /* Wire Bearbeiten Button */
    but[1]=makeToolButton2(makeIconDrawLine(),"Wires", "Set Wire",  "Wires");
    gbl.setConstraints(but[1],c); add(but[1]);
    
    // Separators are added without setConstraints, so the layout gives them its default
    // constraints.
    addSeparator(); // do seperator
    
    but[2]=makeToolButton2(AndGate.makeIcon(),"setAndGate", "AND Gate","AND");
    gbl.setConstraints(but[2],c); add(but[2]);
    but[3]=makeToolButton2(OrGate.makeIcon(),"setOrGate", "OR Gate","OR");
    gbl.setConstraints(but[3],c); add(but[3]);
    but[4]=makeToolButton2(NotGate.makeIcon(),"setNotGate", "NOT Gate","NOT");
    gbl.setConstraints(but[4],c); add(but[4]);
    
    but[5]=makeToolButton2(NandGate.makeIcon(),"setNandGate", "NAND Gate","NAND");
    gbl.setConstraints(but[5],c); add(but[5]);
    but[6]=makeToolButton2(NorGate.makeIcon(),"setNorGate", "NOR Gate","NOR");
    gbl.setConstraints(but[6],c); add(but[6]);
    but[7]=makeToolButton2(XorGate.makeIcon(),"setXorGate", "XOR Gate","XOR");
    gbl.setConstraints(but[7],c); add(but[7]);
    
    but[8]=makeToolButton2(NxorGate.makeIcon(),"setNxorGate", "NXOR Gate","NXOR");
    gbl.setConstraints(but[8],c); add(but[8]);
    
    // Indices 9 and 10 share the alt text T-FF and differ only in their command and tooltip,
    // positive versus negative edge.
    but[9]=makeToolButton2(TFlipFlop_V.makeIcon(),"setTFlipFlop_V", "Positive-Edge-Triggered T Flip-Flop","T-FF");
    gbl.setConstraints(but[9],c); add(but[9]);
    
    but[10]=makeToolButton2(TFlipFlop.makeIcon(),"setTFlipFlop", "Negative-Edge-Triggered T Flip-Flop","T-FF");
    gbl.setConstraints(but[10],c); add(but[10]);
    
    but[11]=makeToolButton2(JKFlipFlop.makeIcon(),"setJKFlipFlop", "Positive-Edge-Triggered JK Flip-Flop","JK-FF");
    gbl.setConstraints(but[11],c); add(but[11]);
    
    but[12]=makeToolButton2(JKLatch.makeIcon(),"setJKLatch", "Level-Triggered JK Latch","JK-LATCH");
    gbl.setConstraints(but[12],c); add(but[12]);
    
    but[13]=makeToolButton2(RSFlipFlop.makeIcon(),"setRSFlipFlop", "Positive-Edge-Triggered SR Flip-Flop","RSFF");
    gbl.setConstraints(but[13],c); add(but[13]);
    
    addSeparator(); // do seperator
    
    but[14]=makeToolButton2(Switch.makeIcon(), "setSwitch",  "Manual Bitswitch", "SWITCH");
    gbl.setConstraints(but[14],c); add(but[14]);
    but[15]=makeToolButton2(Generator.makeIcon(), "setGenerator",  "Impulsgenerator", "GEN");
    gbl.setConstraints(but[15],c); add(but[15]);
    but[16]=makeToolButton2(Led.makeIcon(), "setLed",  "Light emmitting diode", "LED");
    gbl.setConstraints(but[16],c); add(but[16]);
    but[17]=makeToolButton2(TauGate.makeIcon(), "setTauGate",  "Time-retarding", "DEL");
    gbl.setConstraints(but[17],c); add(but[17]);
    
    addSeparator(); // do seperator
    
    // These three are their own button classes, built from ContentPtr rather than through
    // makeToolButton2, so this code sets no border on them.
    but[18]=new Runmaker(ContentPtr,"Run", "Run/Pause/Resume");
    gbl.setConstraints(but[18],c); add(but[18]);
    but[19]=new Stopmaker(ContentPtr,"Stop", "Stop Simulation");
    // RELATIVE makes the stop button next-to-last in its row, and REMAINDER below ends the row
    // with the rotate button.
    c.gridwidth=GridBagConstraints.RELATIVE;
    gbl.setConstraints(but[19],c); add(but[19]);
    but[20]=new Drehmaker(ContentPtr,"Rotate",
	"Rotate cursor of a circuititem in 90\u00b0 steps(keys: +-)");
    c.gridwidth=GridBagConstraints.REMAINDER;
    gbl.setConstraints(but[20],c); add(but[20]);
    }
    
/*****************************************************************
 * Convenience method to create a button with a ImageIcon
 *****************************************************************/
protected JButton makeToolButton(String imageName,
		      String actionCommand,
		      String toolTipText,
		      String altText) {
    
    //Look for the image.
    URL imageURL = null;    
    // A null imageName skips the lookup and leads to the text fallback below.
    if (imageName != null) {
        String imgLocation = imageName+ ".png";  
        // Class.getResource resolves a relative name against this class's package on the
        // classpath; a missing file yields null, which is reported on stderr.
        imageURL = MyToolbar.class.getResource(imgLocation);
        if (imageURL==null){System.err.println("Resource not found: "
					 + imgLocation);}
	}

    //Create and initialize the button.
    JButton button = new JButton();
    button.setActionCommand(actionCommand);
    button.setToolTipText(toolTipText);
    button.addActionListener(ContentPtr);
    // Without an image the button shows altText, so the toolbar still works when a PNG is missing.
    if (imageURL != null) { //image found
        button.setIcon(new ImageIcon(imageURL, altText));
    } else { //no image found
        button.setText(altText);
    }
    // Border layers from the outside in: a one-pixel line in the toolbar's background color that
    // spaces the buttons apart, then a dark gray line, then a raised etched edge.
    Border l1=BorderFactory.createLineBorder(Color.DARK_GRAY);
    Border brd1= BorderFactory.createLineBorder(getBackground());
    Border brd2= BorderFactory.createCompoundBorder(l1,BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
    Border brd3= BorderFactory.createCompoundBorder(brd1,brd2);
    button.setBorder(brd3);
    return button;
    }
    
protected JButton makeToolButton2(ImageIcon imgObj,
		      String actionCommand,
		      String toolTipText,
		      String altText){
    JButton button = new JButton();
    button.setActionCommand(actionCommand);
    button.setToolTipText(toolTipText);
    button.addActionListener(ContentPtr);
    button.setIcon(imgObj);
    Border l1=BorderFactory.createLineBorder(Color.DARK_GRAY);
    // getBackground() is read when the button is built, so a later change to the toolbar
    // background does not reach this outer ring.
    Border brd1= BorderFactory.createLineBorder(getBackground());
    Border brd2= BorderFactory.createCompoundBorder(l1,BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
    Border brd3= BorderFactory.createCompoundBorder(brd1,brd2);
    button.setBorder(brd3);
    return button;
    }    

protected JButton makeTextButton(String text,
		      String actionCommand,
		      String toolTipText){
    JButton button = new JButton();
    button.setActionCommand(actionCommand);
    button.setToolTipText(toolTipText);
    button.addActionListener(ContentPtr);
    button.setText(text);
    // Insets are top, left, bottom, right: 10 pixels above and below, 5 at the sides.
    button.setMargin(new Insets(10,5,10,5));
    return button;
    }

/********************************************************************
 *  Utilities
 *      ********************************************************************/
public static final ImageIcon makeIconDrawLine(){
    // The icon is 28 wide by 36 high; delta is the grid pitch in pixels.
    final int h=36;
    final int w=28;
    int delta=4;
    BufferedImage img=GraphConf.createCompatibleImage(w,h,Transparency.TRANSLUCENT);  
    Graphics2D g=img.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    g.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
    g.setColor(backCol);
    g.setStroke(lineStrk);
    g.fillRect(0,0,w,h);
    
    /* Raster zeichnen */
    int k=0;
    g.setColor(rasterCol);
    // The do-while advances k before drawing, so the first horizontal line is at y=4 and lines
    // repeat every 4 pixels, each spanning x 4 to 24.
    do{
      k+=delta;
      g.drawLine(delta,k,w-delta,k);
    }while(k<h);
    k=0;
    // Vertical lines likewise start at x=4, spaced 4 apart, running from y 4 to 32.
    do{
      k+=delta;
      g.drawLine(k,delta,k,h-delta);
    }while(k<w);
    int xval,yval;
    g.setColor(Color.MAGENTA);
    // Wire path with delta 4: down from (8,8) to (8,12), right to (20,12), then down to (20,28).
    g.drawLine(2*delta,2*delta,2*delta,3*delta);
    g.drawLine(2*delta,3*delta,5*delta,3*delta);
    g.drawLine(5*delta,3*delta,5*delta,7*delta);
    g.setColor(Color.RED);
    xval=2*delta;
    yval=2*delta;
    // Rows of width 5, 3 and 1 stacked above (8,8) form a small red wedge at the wire's start; the
    // block below mirrors it under the end point (20,28).
    g.drawLine(xval -2, yval-1, xval+2, yval-1);
    g.drawLine(xval -1, yval-2, xval+1, yval-2);
    g.drawLine(xval , yval-3, xval, yval-3);
    xval=5*delta;
    yval=7*delta;
    g.drawLine(xval -2, yval+1, xval+2, yval+1);
    g.drawLine(xval -1, yval+2, xval+1, yval+2);
    g.drawLine(xval , yval+3, xval, yval+3);
    g.setColor(Color.YELLOW);
    // A 3x3 yellow dot at (15,11), centered on (16,12), a point on the horizontal run.
    g.fillOval(4*delta-1,3*delta-1,3,3);
    g.dispose();
    return new ImageIcon(img);
    }
    
public static final ImageIcon makeIconErase(){
    final int h=36;
    final int w=28;
    int delta=4;
    BufferedImage img=GraphConf.createCompatibleImage(w,h,Transparency.TRANSLUCENT);  
    Graphics2D g=img.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    g.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
    g.setColor(backCol);
    g.setStroke(lineStrk);
    g.fillRect(0,0,w,h);
    
    /* Raster zeichnen */
    int k=0;
    g.setColor(rasterCol);
    do{
      k+=delta;
      g.drawLine(delta,k,w-delta,k);
    }while(k<h);
    k=0;
    do{
      k+=delta;
      g.drawLine(k,delta,k,h-delta);
    }while(k<w);
    // The eraser's reference point is (5,12); makeGummi's shapes reach at most 15 right and 10
    // down from it, ending at (20,22) inside the 28x36 icon.
    makeGummi(g,5,12);
    g.dispose();
    return new ImageIcon(img);
    }
    
/**
 * All coordinates are offsets from (xval,yval): cyan outlines the block, white lines fill its
 * slanted top and gray shades the visible side.
 */
public static final void makeGummi(Graphics2D g,int xval,int yval){
    g.setColor(Color.CYAN);
    // main rect
    g.drawRect(1+xval,7+yval,7,3);
    // parallel quads
    g.drawLine(2+xval,6+yval,8+xval,yval);
    // With the line above, these slanted edges rise 6 pixels toward the upper right, giving the
    // block its depth.
    g.drawLine(9+xval,6+yval,15+xval,yval);
    g.drawLine(9+xval,9+yval,15+xval,3+yval);
    // top edge
    g.drawLine(9+xval,yval,15+xval,yval);
    g.drawLine(15+xval,yval+1,15+xval,yval+2);
    // top surface
    g.setColor(Color.WHITE);
    // Six adjacent diagonals, each shifted one pixel right and each running from y+6 up to y+1,
    // fill the top face with white.
    g.drawLine(xval+3,6+yval,8+xval,6+yval-5);
    g.drawLine(xval+4,6+yval,9+xval,6+yval-5);
    g.drawLine(xval+5,6+yval,10+xval,6+yval-5);
    g.drawLine(xval+6,6+yval,11+xval,6+yval-5);
    g.drawLine(xval+7,6+yval,12+xval,6+yval-5);
    g.drawLine(xval+8,6+yval,13+xval,6+yval-5);
    // side
    g.setColor(new Color(200,200,200));
    // Fills exactly the 6x2 interior of the front face: drawRect outlined x+1..x+8 and y+7..y+10.
    g.fillRect(xval+2,yval+8,6,2);
    // Two gray diagonals shade the right side face between the cyan slanted edges.
    g.drawLine(xval+9,yval+6+1,xval+14,yval+9-7);
    g.drawLine(xval+9,yval+8,xval+14,yval+9-6);
    }
    
}
