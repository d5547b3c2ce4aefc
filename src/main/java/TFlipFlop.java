/*
 * Simulates a negative-edge-triggered T flip-flop with two inputs and two outputs, Q and its
 * complement. logical toggles the stored state when the clock falls from 1 to 0 while the first
 * input is 1, and remembers the clock level between calls to detect the next edge. action reads
 * both input wires through logical and schedules both outputs after TFLIPFLOP_DELAY. activateGate
 * binds the wires and registers this gate on the inputs only, so action runs on input changes. The
 * static block prepares four rotated labelled images, their cursor variants, sizes and hot spots
 * for the CursorPack.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 *  Negative  Flanken getrigger
 *  Wir implementieren ein Gatter mit Deactions
 *
 * Logik noch nicht endgültig
 *  Reset und Set nicht vorhanden
 */

public final class TFlipFlop extends Gate implements ActionProc
{
    /**
     * Marks the flip-flop as integrable.
     */
    public static final boolean isIntegrable=true;

    /**
     * Text for a tooltip.
     */
    public static final String ttip="Negative-Edge-Triggered T Flip-Flop";

    private static final String name; 
   
   
    static
    {
    	name="TFLIPFLOP";
    }
    
    
   
    private static BufferedImage [] tflipflopImage;
    private static BufferedImage[] noCurImage;
    /**
     * The slot is 64x64, although the drawn image is 64x48 and is centred vertically by the
     * constructor.
     */
    private static final Dimension gateSize=new Dimension(64,64);
    final private static int nrInPins=2,
	                            nrOutPins=2,
	                            gateId=9;

  /**
   * The underscore is drawn above the second Q as an overbar marking the inverted output.
   */
  private static final String T_txt="T",Q_txt="Q",quer_txt="_";

  private static Dimension [] gateSizes;
  private static Point nullP;
    
  // Die folgenden Attribute bezeichnen den augenblicklichen Zustand
  // des Flipflops
    
  private int d_state;
  /**
   * Clock level seen on the previous logical call; a falling edge is detected against it.
   */
  private volatile int old_clock;


    // Hot spots mussen bekannt sein

    private static Point[] hotSpots;
    private static  CursorPack ginfo;
    
    static
    {
	    noCurImage=new BufferedImage[4];
	    tflipflopImage=new BufferedImage[4];

	    tflipflopImage=makeStandardImage();

	    for(int i=0;i<4;i++)
	    {
		try
		{
		    noCurImage[i]=cShifter.shiftIt(tflipflopImage[i]);
		}
		catch(IllegalArgumentException iae)
		{
		    noCurImage[i]=tflipflopImage[i];
		}
	    }

	    gateSizes=new Dimension[4];
	    nullP=new Point(0,0);

	    hotSpots=new Point[4];
	    // One hot spot per orientation, in the same order as the images.
	    hotSpots[0]=new Point(0, 8);
	    hotSpots[1]=new Point(9,0);
	    hotSpots[2]=new Point(0,9);
	    hotSpots[3]=new Point(8,0);

	    gateSizes[0]=gateSize;
	    gateSizes[1]=new Dimension(gateSize.height,gateSize.width);
	    gateSizes[2]=gateSize;
	    gateSizes[3]=gateSizes[1];

	    ginfo=new CursorPack(tflipflopImage,noCurImage,gateSizes,hotSpots);

    }
    
    public static CursorPack getCursorPack()
    {
	return ginfo;
    }
    

    /**
     * Clears the output, the toggle state and the remembered clock, so no falling edge is seen on
     * the next call.
     */
    public void resetState()
    {
	value=0;
	d_state=0;
	old_clock=0;
    }
    
    /**
     * Example: old_clock 1, clock 0, data 1 flips d_state from 0 to 1; a rising or steady clock,
     * or data 0, keeps the state.
     */
    public int logical(int data,int clock)
    {
	if(old_clock==1 && clock==0 && data==1) // negative Flanke
	{
	    if(d_state==0)
		d_state=1;
	    else
		d_state=0;
	}
	
	old_clock=clock;
	return d_state;
    }
    
    public TFlipFlop(TSTable t,Gitter g,int gateType,int orientation,Point p)
    {
	super(t,g,gateType,orientation,p,nrInPins,nrOutPins);
	// drawPoint is the grid reference times 16 plus an offset that centers the 64x48 image in its
	// 64x64 slot; e.g. pRef (2,1) with orientation==0 gives (32,24). The four intervals place both inputs
	// and both outputs on the grid lines of the rotated image.
	if(orientation==0)
	{
	    drawPoint.x=pRef.x<<4;
	    drawPoint.y=(pRef.y<<4)+8;
	    // Orientation 0: inputs on rows y+1 and y+2 at the left cell, outputs on rows y+1 and y+3
	    // at the right cell, matching image lines at y 8, 24 and 8, 40 plus the 8-pixel offset.
	    intervalle[0][0]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x,pRef.x+1);
	    intervalle[0][1]=gPtr.handleNewGateIntervall(0,pRef.y+2,pRef.x,pRef.x+1);
	    intervalle[1][0]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x+3,pRef.x+4);
	    intervalle[1][1]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x+3,pRef.x+4);

	}
	else
	{
	    if(orientation==1)
	    {
		drawPoint.x=(pRef.x<<4)+8+1;
		drawPoint.y=pRef.y<<4;
		intervalle[0][0]=gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y,pRef.y+1);
		intervalle[0][1]=gPtr.handleNewGateIntervall(1,pRef.x+2,pRef.y,pRef.y+1);
		intervalle[1][0]=gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y+3,pRef.y+4);
		intervalle[1][1]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y+3,pRef.y+4);
	    }
	    else
	    {
		if(orientation==2)
		{
		    drawPoint.x=(pRef.x<<4)+1;
		    drawPoint.y=(pRef.y<<4)+8+1;
		    intervalle[0][0]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x+3,pRef.x+4);
		    intervalle[0][1]=gPtr.handleNewGateIntervall(0,pRef.y+2,pRef.x+3,pRef.x+4);
		    intervalle[1][0]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x,pRef.x+1);
		    intervalle[1][1]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x,pRef.x+1);
		}
		else
		{
		    if(orientation==3)
		    {
			drawPoint.x=(pRef.x<<4)+8;
			drawPoint.y=(pRef.y<<4)+1;
			intervalle[0][0]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y+3,pRef.y+4);
			intervalle[0][1]=gPtr.handleNewGateIntervall(1,pRef.x+2,pRef.y+3,pRef.y+4);
			intervalle[1][0]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y,pRef.y+1);
			intervalle[1][1]=gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y,pRef.y+1);
		    }
		}
	    }
	}

	// Augenblicklichen Laenggswerte bestimmen

	setGateRectangles(drawPoint,orientation,gateSize);
	// Starts with Q=0 and a low remembered clock.
	d_state=0;
	old_clock=0;
    }

    /*
      Fuer GitterPersistency
      */

    public TFlipFlop(TSTable pctst,WireList pcwires,Gatterchen pcgchen)
    {
	// Builds the flip-flop through Gate's matching constructor and starts it in the same zero
	// state.
	super(pctst,pcwires,pcgchen);

	// Startzustand
	d_state=0;
	old_clock=0;
    }

    /*
      tritt ein, wenn sich ein Signal am Eingang aendert
      */

    public void action()
    {
	// The first input is the data input and the second the clock, in the order logical expects.
	value=logical(wires[0][0].getSignal(),wires[0][1].getSignal());
	// Both outputs are scheduled at the same delayed time, so Q and its complement change
	// together.
	int tp=TFLIPFLOP_DELAY+tst.getCurrentTime();
	tst.addToTSTable(tp,new Trans(value,wires[1][0]));

	// Outb Signal invertiert ausgeben

	if(value==0)
	    tst.addToTSTable(tp,new Trans(1,wires[1][1]));
	else
	    tst.addToTSTable(tp,new Trans(0,wires[1][1]));
    }


    /**
     * Only the input wires are registered, so action is driven by input changes.
     */
    public void activateGate(WireList w)
    {
	// Eingangsdrähte auslesen

	wires[0]=new Wire[nrInPins];
	wires[1]=new Wire[nrInPins];

	for(int i=0;i<nrInPins;i++)
	    wires[0][i]=(Wire)w.get(localWireIds[0][i]);

	for(int i=0;i<nrInPins;i++)
	    wires[1][i]=(Wire)w.get(localWireIds[1][i]);

	for(int i=0;i<nrInPins;i++)
	    wires[0][i].addAction(this);
    }



    public void drawGate(Graphics2D d)
    {
	// Draws the image for the current orientation; the image does not change with the state.
	d.drawImage(tflipflopImage[orientation],drawPoint.x,drawPoint.y,aPanel);
    }
        


    /**
     * Draws nothing.
     */
    public void drawReactiveGate(Graphics2D d)
    {
    }


    public static final BufferedImage []makeStandardImage()
    {

	final int h=48;
	final int w=64;
	final int h2=32;

	
	BufferedImage    [] small=new BufferedImage[4];
    	small[0]=Statics.GraphConf.createCompatibleImage(w,h,Transparency.TRANSLUCENT);

	// Der Grundkoerper

	Graphics2D d=small[0].createGraphics();

	makeGateBody(d);

	// Eingangsleitungen

	d.setColor(Statics.lineCol);

	// The inputs sit at y 8 and 24 and the outputs at y 8 and 40, on the 16-pixel grid after the
	// 8-pixel centring offset.
	d.drawLine(2,8,16,8);
	d.drawLine(2,24,16,24);

	// Ausgaenge
	d.drawLine(48,8,62,8);
	d.drawLine(48,40,62,40);
	// Draws the markings at the input side of the body before rotation, so they turn with each
	// image.
	makeTriagle(d,18,19);
	makeNegPoint(d,12,21);

	// Rotation
	
	for(int k=1;k<4;k++)
	{
	    // Rotation happens before the letters are drawn, so all text stays upright.
	    small[k]=rotate90(small[k-1]);
	}

    // Buchstaben 

    d.setFont(Statics.fonty1);

    
    d.setColor(Color.WHITE);

    d.drawString(T_txt,23,12);

    d.drawString(Q_txt,37,11);
    d.drawString(Q_txt,37,43);

    // The font ascent lifts the underscore to the top of the second Q, turning it into an overbar.
    int a=d.getFontMetrics().getAscent();

    d.drawString(quer_txt,38,43-a);


    d=small[1].createGraphics();

    d.setFont(Statics.fonty1);

    d.setColor(Color.WHITE);

    d.drawString(T_txt,35,30);

    d.drawString(Q_txt,36,43);
    d.drawString(Q_txt,4,43);

    d.drawString(quer_txt,5,43-a);

    d.dispose();

    d=small[2].createGraphics();

    d.setFont(Statics.fonty1);

    d.setColor(Color.WHITE);

    d.drawString(T_txt,33,43);

    d.drawString(Q_txt,19,42);
    d.drawString(Q_txt,19,12);

    // The overbar is drawn only when 12-a is not negative; e.g. an ascent of 10 puts it at y=2.
    if(a<=12)
	d.drawString(quer_txt,20,12-a);

    d.dispose();

    d=small[3].createGraphics();

    d.setFont(Statics.fonty1);

    d.setColor(Color.WHITE);

    d.drawString(T_txt,4,42);

    d.drawString(Q_txt,36,28);
    if(a<=12)
	d.drawString(quer_txt,37,28-a);
    d.drawString(Q_txt,4,28);
    
    d.dispose();

    return small;


}

/**
 * Builds a 30x36 palette icon with glyphs from Maler instead of font text.
 */
public static final ImageIcon makeIcon()
{

    final int h=36;
    final int w=30;

    BufferedImage i=Statics.GraphConf.createCompatibleImage(w,h,Transparency.TRANSLUCENT);

    Graphics2D d=i.createGraphics();

    makeIconGateBody(d,h,w,h-14);

    d.setColor(Color.WHITE);

    // T

    Maler.drawGlyph(d,Maler.T_glyph,8,4);

    // Q

    Maler.drawGlyph(d,Maler.q_glyph,18,4);

    // q

    Maler.drawGlyph(d,Maler.q_glyph,18,25);

    // Die Leitungen

    d.setColor(Color.WHITE);
    d.drawLine(18,23,21,23);


    d.drawLine(5,16,5,16+4);
    d.drawLine(6,17,6,17+2);
    d.drawLine(7,18,7,18);

    // Takteingang


    d.setColor(new Color(134,136,2) );

    // Draws the clock input marker at the body's left edge.
    d.fillRect(2,16,3,5);

    d.setColor(Statics.gelberRand);
    d.drawLine(2,16,4,16); //horizontal

    d.drawLine(2,16+4,4,16+4); //horizontal

    d.drawLine(1,17,1,16+3);

    d.setColor(Color.BLACK);
    d.fillOval(2,16+1, 3,3);

    d.setColor(Statics.lightBlueRand);

    d.drawLine(6,16,8,16+2);
    d.drawLine(7,16+3,6,16+4);


    d.setColor(Statics.lineCol);

    d.drawLine(0,6,3,6);
    d.drawLine(0,18,0,18);

    // Ausgaenge
    d.drawLine(26,6,w-1,6);
    // Output stubs at y 6 and 30 reach the icon's right edge.
    d.drawLine(26,6+24,w-1,6+24);

    return (new ImageIcon(i));


  }

}
