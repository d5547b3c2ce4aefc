/*
 * Models a one-output switch whose value (0 or 1) drives its output wire in the simulation and
 * picks the image that is drawn. The static block builds two sets of four rotated images (off and
 * on), their cursor variants, the per-orientation sizes and the hot spots, and packs them into a
 * CursorPack. The constructor places the gate on the grid for its orientation and registers the
 * output interval. activateGate must run before action or run, because both use wires[1][0].
 * startSwitch starts a thread that publishes the value and then loops in switchRunKernel, toggling
 * on each umschalten call, until stopSwitch clears running and wakes it.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * wires[1][0] ist stets der Ausgang
 */
public final class Switch extends Gate implements ActionProc,Runnable    
{

    private Thread thisThread;
    private boolean stateChange;    //  Umgebung signalisiert direkt über diesen Wert,
                                    // dass ein Schaltvorgang stattfinden soll
    private boolean running;
    /**
     * Returned by isintegrable; a switch reports itself as not integrable.
     */
    private static final boolean isIntegrable=false;


    public static final String name="SWITCH";

    private static int   switchCount=0;
    /**
     * Serial number taken from switchCount at construction and used in the thread name.
     */
    protected int        switchNr;

    /**
     * Indexed as [value][orientation]: row 0 holds the off images and row 1 the on images.
     */
    public static BufferedImage [][] switchImage;
    /**
     * Cursor variants of the off images, shifted by cShifter, or the plain image when shifting
     * throws IllegalArgumentException.
     */
    public static BufferedImage[] noCurImage;
    public  static final Dimension gateSize=new Dimension(48,32);
    final static public int nrInPins=0,
                            nrOutPins=1,
                            gateId=11;
    public void setFirstPropagation()
    {
    }

    public void resetState()
    {
    }

    public boolean isintegrable()
    {
	return isIntegrable;
    }


    // Konstanten für Schalter
    public static final Color [] switchColArr={
                    Color.WHITE,
                    new Color(154,159,206),
                    new Color(235,235,252),
                    new Color(224,226,251)
    };

    // Off- und OnRaster für Schalterbild im Gatterbereich des Panels

    public final static int[][]
                      switchOffRaster={{0,0,0,0,0,0,0,1,1},
                			{0,0,0,0,0,1,1,1,4},
                                   	{0,0,0,1,1,1,4,0,0},
                                     	{0,1,1,1,4,4,0,0,0}},
                       switchOnRaster={{0,1,1,1,4,4,0,0,0},
                                     	{0,0,0,1,1,1,4,0,0},
                                   	{0,0,0,0,0,1,1,1,4},
                		     	{0,0,0,0,0,0,0,1,1}};



    /**
     * Indexed by orientation; odd orientations swap width and height, so 48x32 becomes 32x48.
     */
    private static Dimension [] gateSizes;

    private static Point nullP;

    // Hot spots mussen bekannt sein

    private static Point[] hotSpots;
    private static  CursorPack ginfo;
    static {
	    noCurImage=new BufferedImage[4];
	    
	    switchImage=new BufferedImage[2][];
	    switchImage[0]=new BufferedImage[4];
	    switchImage[1]=new BufferedImage[4];

	    // Each call returns all four orientations for one state, replacing the arrays allocated
	    // just above.
	    switchImage[0]=makeStandardImage(0);
	    switchImage[1]=makeStandardImage(1);

	    for(int i=0;i<4;i++)
	    {
		try
		{
		    noCurImage[i]=cShifter.shiftIt(switchImage[0][i]);
		}
		catch(IllegalArgumentException iae)
		{
		    noCurImage[i]=switchImage[0][i];
		}
	    }

	    gateSizes=new Dimension[4];
	    nullP=new Point(0,0);

	    hotSpots=new Point[4];
	    // One hot spot per orientation, in the same order as the images and sizes.
	    hotSpots[0]=new Point(0, 0);
	    hotSpots[1]=new Point(1,0);
	    hotSpots[2]=new Point(1,1);
	    hotSpots[3]=new Point(0,1);

	    gateSizes[0]=gateSize;
	    gateSizes[1]=new Dimension(gateSize.height,gateSize.width);
	    gateSizes[2]=gateSize;
	    gateSizes[3]=gateSizes[1];

	    // Off images serve as the normal images; the shifted copies serve as the cursor images.
	    ginfo=new CursorPack(switchImage[0],noCurImage,gateSizes,hotSpots);
    }


   /*
       Malt ein Schalterbild mit Raster
     */

   public final static void drawSw(Graphics2D d,int [] [] raster,int xOff,int yOff)
   {
     // Raster zeichnen

       for(int i=0;i<raster.length;i++)
       {
         // Every row is read with the width of row 0, so all raster rows must have equal length.
         for(int j=0;j<raster[0].length;j++)
         {
           // A cell of 0 is left transparent; 1 to 4 select switchColArr[v-1], e.g. 4 picks index
           // 3, the color (224,226,251).
           if(raster[i][j]!=0)
           {
             d.setColor(switchColArr[raster[i][j]-1]);
             // A line from a point to itself sets a single pixel at column j and row i, moved by
             // the offsets.
             d.drawLine(j+xOff,i+yOff,j+xOff,i+yOff);
           }

         }

     }
   }




    public static CursorPack getCursorPack()
    {
	return ginfo;
    }


    /**
     * drawPoint is the grid reference times 16 plus a one-pixel offset for some orientations; e.g.
     * pRef (3,2) with ori 0 gives (48,32).
     */
    public Switch(TSTable t,Gitter g,int gateType,int ori,Point p)
    {
	super(t,g,gateType,ori,p,nrInPins,nrOutPins);

	if(ori==0)
	{
	    // pRef zeigt auf den Punkt links vom Gatter, das offensichtlich
	    // nach Osten zeigt
	    drawPoint.x=pRef.x<<4;
	    drawPoint.y=pRef.y<<4;
	    // For ori 0 the output lies on grid row y+1 across cells x+2..x+3, the right end of the
	    // three-cell-wide image.
	    intervalle[1][0]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x+2,pRef.x+3);
	}
	else
	{
	    if(ori==1)
	    {
		drawPoint.x=(pRef.x<<4)+1;
		drawPoint.y=pRef.y<<4;
		// For ori 1 the output lies on column x+1 across rows y+2..y+3, the bottom end.
		intervalle[1][0]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y+2,pRef.y+3);
	    }
	    else
	    {
		if(ori==2)
		{
		    drawPoint.x=(pRef.x<<4)+1;
		    drawPoint.y=(pRef.y<<4)+1;
		    // For ori 2 the output sits at the left end, cells x..x+1.
		    intervalle[1][0]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x,pRef.x+1);
		}
		else
		{
		    if(ori==3)
		    {
			drawPoint.x=pRef.x<<4;
			drawPoint.y=(pRef.y<<4)+1;
			// For ori 3 the output sits at the top, rows y..y+1.
			intervalle[1][0]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y,pRef.y+1);
		    }
		}
	    }
	}

	// An ori outside 0..3 leaves drawPoint and the output interval unset, yet the rectangles are
	// still set here.
	setGateRectangles(drawPoint,ori,gateSize);
	// Post-increment, so the first switch built this way gets number 0.
	switchNr=switchCount++;

    }

    /**
     * Uses Gate's matching constructor only; switchNr keeps its default of 0 here.
     */
    public Switch(TSTable t,WireList w,Gatterchen g)
    {
	super(t,w,g);
    }

    /**
     * Any nonzero argument maps to 1, e.g. 5 gives value 1.
     */
    public void setExtraValue(int i)
    {
	if(i==0)
	    value=0;
	else
	    value=1;
    }

    public int getExtraValue()
    {
	return value;
    }

    /**
     * Schedules the current value onto the output wire at the current time, with no delay.
     */
    public void action()
    {
	tst.addToTSTable(tst.getCurrentTime(),new Trans(value,wires[1][0]));
    }

    /**
     * Toggles between 0 and 1: (1+1)%2 is 0 and (1+0)%2 is 1.
     */
    public void switchSwitch()
    {
	value=(1+value)%2;
    }


    /**
     * Synchronized because notifyAll needs the monitor that switchRunKernel waits on.
     */
    public synchronized void umschalten()
    {
	stateChange=true;
	notifyAll();
    }


    public void run()
    {
	// Publishes the initial value once before the loop starts waiting for toggle requests.
	wires[1][0].setSignal(value);
	tst.propagate();
	do
	{
	  switchRunKernel();
	}
	while(running);

    }


    public synchronized void switchRunKernel()
    {
	while(!stateChange && running)
	{
	    // An interrupt is swallowed, and the loop re-checks its condition.
	    try
	    {
		wait();
	    }
	    catch(InterruptedException ie){}
	}

	// When stopSwitch has cleared running, the wake-up ends the loop without toggling.
	if(running)
	{
	    value=(1+value)%2;
	    wires[1][0].setSignal(value);
	    tst.propagate();
	    // Clearing the request after propagating means one umschalten call causes exactly one
	    // toggle.
	    stateChange=false;
	    notifyAll();
	}
    }


    public void startSwitch()
    {
	// Drops any pending request before the thread starts; each call creates and starts a new
	// thread.
	stateChange=false;
	running=true;

	Thread h=new Thread(this,"SWITCH"+Integer.toString(switchNr));
	System.out.println(h);
	h.start();
    }


    public void stopSwitch()
    {
	running=false;
	// Sets stateChange and notifies, so a thread blocked in wait wakes up, sees running false and
	// ends.
	umschalten();
	stateChange=false;
    }


    public void activateGate(WireList w)
    {
	wires[1]=new Wire[nrOutPins];
	// The output wire is looked up by its local id and registered with this gate through
	// addAction.
	wires[1][0]=(Wire)w.get(localWireIds[1][0]);
	wires[1][0].addAction(this);
    }


 public void drawGate(Graphics2D d)
 {
   // Assumes value is 0 or 1, since it indexes the first dimension of switchImage.
   d.drawImage(switchImage[value][orientation],drawPoint.x,drawPoint.y,aPanel);
 }


public void drawReactiveGate(Graphics2D d)
{
  d.drawImage(switchImage[value][orientation],drawPoint.x,drawPoint.y,aPanel);
}


/**
 * Draws a 4x5-pixel glyph "1" with its top-left corner at (x,y).
 */
public static final void drawEins(Graphics2D d,int x,int y,Color c)
{
  d.setColor(c);
  d.drawLine(x+1,y,x+2,y);
  d.drawLine(x+2,y+1,x+2,y+3);
  d.drawLine(x,y+4,x+3,y+4);
}


/**
 * Draws a 4x5-pixel outlined "0" with its top-left corner at (x,y).
 */
public static final void drawNull(Graphics2D d,int x,int y,Color c)
{
  d.setColor(c);
  d.drawLine(x+1,y,x+2,y);
  d.drawLine(x+1,y+4,x+2,y+4);
  d.drawLine(x,y+1,x,y+3);
  d.drawLine(x+3,y+1,x+3,y+3);
}


/**
 * Draws a body framed at (3,3), 29 by 27, with a lighter top and left edge and a darker bottom and
 * right edge.
 */
public static final void makeSmallGateBody(Graphics2D d)
{
  int w=29;
  int h=27;

  d.setColor(Statics.gelberRand);

  d.drawRect(3,3,w-1,h-1);

  d.setColor(Statics.blueBody);
  d.setColor(new Color(135,135,183));
  d.fillRect(4,4,w-2,h-2);
  d.setColor(Statics.lightBlueRand);
  d.drawLine(4,5,4,h);
  d.drawLine(4,4,w,4);

  d.setColor(Statics.darkBlueRand);
  d.drawLine(w+1,5,w+1,h);

  d.drawLine(5,h+1,w+1,h+1);

  d.setColor(Statics.middleBluePoint);
  d.drawLine(w+1,4,w+1,4);

  d.drawLine(4,h+1,4,h+1);
}


    

/**
 * Draws orientation 0, derives the other three by repeated rotation, then adds the 0/1 labels to
 * each image separately so the digits stay upright.
 */
public static final BufferedImage [] makeStandardImage(int state)
{
  Color c=new Color(167,249,197);


  BufferedImage    [] small=new BufferedImage[4];

  // Der Schalter

   small[0]=Statics.GraphConf.createCompatibleImage(Switch.gateSize.width,Switch.gateSize.height,Transparency.TRANSLUCENT);

   Graphics2D d=small[0].createGraphics();
  
   makeSmallGateBody(d);
  
   // Ausgangsleitung

   d.setColor(Statics.lineCol);
   // The output line runs from the body edge at x=32 to the image's right edge at 48, on the
   // middle row y=16.
   d.drawLine(32,16,48,16);

   d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

   // Schalteranschlüsse
   d.setColor(Color.WHITE);
   d.drawLine(12,10,18,10);
   d.drawLine(18,11,18,12);

   d.drawLine(12,22,18,22);
   d.drawLine(18,21,18,20);


   d.drawLine(28,16,29,16);
   d.setColor(Color.RED);
   d.fillRect(25,15,3,3);
   d.setColor(Color.BLACK);
   d.drawLine(26,16,26,16);





   //Schalterbild

   
   

   if(state==1)
      drawSw(d,switchOnRaster,16,13);
   else
      drawSw(d,switchOffRaster,16,16);

  


  
  // Rotation
  

   for(int k=1;k<4;k++)
   {
      // The images are rotated before any labels are drawn, so no digit is turned.
      small[k]=rotate90(small[k-1]);
   }

   // Zeichen für low und high Potential

   drawEins(d,6,6,c);
   drawNull(d,6,22,c);

   // Each rotated image gets its own graphics context, and its label positions follow where the
   // contacts land after rotation.
   d=small[1].createGraphics();

   drawNull(d,5,6,c);
   drawEins(d,22,6,c);

   d.dispose();

   d=small[2].createGraphics();

  

   drawNull(d,38,5,c);
   drawEins(d,38,21,c);

   d.dispose();

   d=small[3].createGraphics();

   drawEins(d,6,37,c);
   drawNull(d,23,37,c);

   d.dispose();


   return small;
}


/**
 * Builds a 34x36 palette icon with the same body and contacts, always showing the on position.
 */
public static final ImageIcon makeIcon()
{
  Color c=new Color(167,249,197); // Kopiert von makeStandardImage

  int w=34;
  int h=36;

  BufferedImage small=Statics.GraphConf.createCompatibleImage(w,h,Transparency.TRANSLUCENT);

  Graphics2D d=small.createGraphics();

  makeSmallGateBody(d);

    // Schalteranschlüsse

   d.setColor(Color.WHITE);
   d.drawLine(12,10,18,10);
   d.drawLine(18,11,18,12);

   d.drawLine(12,22,18,22);
   d.drawLine(18,21,18,20);


   d.drawLine(28,16,29,16);
   d.setColor(Color.RED);
   d.fillRect(25,15,3,3);
   d.setColor(Color.BLACK);
   d.drawLine(26,16,26,16);

   drawSw(d,switchOnRaster,16,13);

   drawEins(d,6,6,c);
   drawNull(d,6,22,c);

    d.setColor(Statics.lineCol);

    // The output stub reaches the icon's right edge at w-1.
    d.drawLine(32,16,w-1,16);


 return (new ImageIcon(small));


}

}
