/*
 * A pulse generator gate with one output and no inputs. startRun launches a worker thread and
 * schedules a TriggerWire on gTimer every delay milliseconds. Each tick sets value to 1 and wakes
 * the thread. The thread drives the output high, propagates, waits delay*impulsRatio milliseconds,
 * drives it low and propagates again. value and running form the state shared by the timer and the
 * worker thread. Changes to value and all waits go through the synchronized methods on this
 * object. stopRun clears running and wakes the thread so that its loop ends.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.TimerTask;

import javax.swing.ImageIcon;

public final class VarGenerator extends Gate implements ActionProc,Runnable {
     
    private Thread thisThread;
    private boolean stateChange = false;

    private boolean running;
 // reset state of gateobject (to be overloaded by specific classes)
    public void resetState() {}

    public void setFirstPropagation() {};
    
    private final static boolean isIntegrable = false;
    private final static String name = "VAR_GENERATOR";
    private static BufferedImage[] varGeneratorImage;
    private static BufferedImage[] noCurImage = new BufferedImage[4];
    private final static Dimension gateSize = new Dimension(48, 32);
    private final static int nrInPins = 0;
    private final static int nrOutPins = 1;

    private final static int gateId = 26;
    /**
     * A static counter; each gate built in the editor takes the next number, which goes into the
     * thread name and the default delay.
     */
    private static int varGeneratorCount = 0;
    protected int delay;
    protected double impulsRatio;
    protected int varGeneratorNr;
	/**
	 * Values below 10 are ignored: 5 leaves delay unchanged, while 250 makes it 250 ms.
	 */
	public void setExtraValue(final int e_value) {
		if(e_value >= 10)  delay = e_value; 
	}
	public int getExtraValue() {
		return delay;
	}
	public boolean isintegrable() {
		return isIntegrable;
	}

    private static Dimension[] gateSizes;
    private static Point nullP;
    private static Point hotSpots[];
    private static CursorPack ginfo;
    static {
        varGeneratorImage = new BufferedImage[4];
        varGeneratorImage = makeStandardImage();
        for (int i=0; i<4; i++)
            try {
              noCurImage[i] = cShifter.shiftIt(varGeneratorImage[i]);
            } catch (IllegalArgumentException e) {
              noCurImage[i] = varGeneratorImage[i];
            }
        gateSizes = new Dimension[4];
        nullP = new Point(0,0);
        hotSpots = new Point[4];
        // One hot spot per orientation, parallel to gateSizes.
        hotSpots[0] = new Point(0,0);  // orientation = 0
        hotSpots[1] = new Point(1,0);  // orientation = 1
        hotSpots[2] = new Point(1,1);  // orientation = 2
        hotSpots[3] = new Point(0,1);  // orientation = 3
        gateSizes[0] = gateSize;
        // A 48x32 gate becomes 32x48 for the 90-degree orientations 1 and 3.
        gateSizes[1] = new Dimension(gateSize.height,gateSize.width);
        gateSizes[2] = gateSize;
        gateSizes[3] = gateSizes[1];
        ginfo = new CursorPack(varGeneratorImage, noCurImage, gateSizes, hotSpots);
    }

    public static CursorPack getCursorPack() {
      return ginfo;
    }

    public int getDelay() {
        return delay;
    }
    public void setDelay(int d) {
        delay = d;
    }
    public double getImpulsRatio() {
        return impulsRatio;
    }
    public void setImpulsRatio(double t) {
        impulsRatio = t;
    }
    public void increaseImpulsRatio() {
        // Steps by 0.1 and wraps back to 0.1 once the sum exceeds 0.9, so repeated calls cycle the
        // duty ratio.
        if( (impulsRatio +=0.1) > .9) impulsRatio = 0.1;
    }
// implementing class Runnable
    public void run() {
      // Each pass produces at most one pulse; the loop ends once running is false.
      do {
        genRunKernel();
      } while(running);
    }

    /**
     * Runs on the worker thread. wait releases the monitor, so timerTaskRunKernel can set value
     * and notify. An interrupt stops the generator.
     */
    public  synchronized void genRunKernel() {
        while (value == 0 && running) {
            try {
                wait();
            } catch (InterruptedException e) {
                    System.out.println("Interrupted");
                    running = false;
                    return;
            }   
        }
        if(running) {
            wires[1][0].setSignal(1);
            tst.propagate();
            // Cleared before the high phase, so the next pulse needs a fresh timer tick.
            value = 0;
            // The high time in ms: with delay 1000 and ratio 0.3 the output stays at 1 for 300 ms.
            try{ wait((long)(delay*impulsRatio));
                 } catch(InterruptedException ex) {}
            wires[1][0].setSignal(0);
            tst.propagate();      
            notifyAll();
        }
    }
  
   protected TriggerWire trigger;
   /**
    * A TimerTask whose run only forwards to the generator it was created for.
    */
   static class TriggerWire extends TimerTask {
       private final VarGenerator varGeneratorP;
       TriggerWire(VarGenerator vgW) {
         varGeneratorP = vgW;
       }
       public void run() {
           varGeneratorP.timerTaskRunKernel();
       }
    }

    /**
     * Marks a pending pulse and wakes the worker thread blocked in genRunKernel.
     */
    public synchronized void timerTaskRunKernel() {
            value = 1;
            notifyAll();
    }

    /**
     * running must be true before the thread starts, or run would leave after one pass. Without
     * gTimer no trigger is scheduled and the thread keeps waiting. The first tick fires
     * immediately, then one every delay ms.
     */
    public void startRun() {
        value = 0;
        running = true;
        Thread thread = new Thread(this,name + Integer.toString(varGeneratorNr));
        System.out.println(thread);
        thread.start();
        if(gTimer != null) {
           trigger = new TriggerWire(this);
           gTimer.scheduleAtFixedRate(trigger,0,delay);
        }
    }

    public void stopRun() {
        // Clearing running first means the notify that follows makes genRunKernel leave its wait
        // loop and return.
        running = false;
        timerTaskRunKernel();

        if(gTimer != null && trigger != null) {
           trigger.cancel();
           trigger = null;
        }
        value = 0;
    }

// creates Gate from Editor
   public VarGenerator(final TSTable table,final Gitter gitter,final int GateVariant,final int orientation,final Point point) {
      super(table,gitter,GateVariant,orientation,point,nrInPins,nrOutPins);
      if(orientation == 0) {
        drawPoint.x = pRef.x<<4 ;
        drawPoint.y = pRef.y<<4;
        intervalle[1][0] = gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x+2,pRef.x+3);
      }
      else if(orientation == 1) {
        drawPoint.x = (pRef.x<<4) + 1;
        drawPoint.y = pRef.y<<4;
        intervalle[1][0] = gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y+2,pRef.y+3);
      }
      else if(orientation == 2) {
        drawPoint.x = (pRef.x<<4)+1;
        drawPoint.y = (pRef.y<<4) + 1;
        intervalle[1][0] = gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x,pRef.x+1);
      }
      else if(orientation == 3) {
        drawPoint.x = pRef.x<<4;
        drawPoint.y = (pRef.y<<4)+1;
        intervalle[1][0] = gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y,pRef.y+1);
      }
      setGateRectangles(drawPoint, orientation, gateSize);
      varGeneratorNr = varGeneratorCount++;
      // The default period grows with the generator number: the first gets 500 ms and the second
      // 1000 ms.
      delay = 500 + 500*varGeneratorNr;
      impulsRatio = 0.3;
      trigger = null; 
    }

    public VarGenerator(TSTable tst,WireList wirelist,Gatterchen templateGate){
      super(tst,wirelist,templateGate);
    } 

    public void action() {
    }

    /**
     * Only the output wire is bound; with no inputs no action is registered, and the empty action
     * is never triggered by a wire.
     */
    public void activateGate(WireList wirelist) {
       wires[1] = new Wire[nrOutPins];
       wires[1][0] = (Wire) wirelist.get(localWireIds[1][0]);
     }

    public void drawGate(Graphics2D g){
		g.drawImage(varGeneratorImage[orientation], drawPoint.x, drawPoint.y, aPanel);
    }
    public void drawReactiveGate(Graphics2D g){
    }

  /**
   * Draws a 29x27 body at offset 3: a yellow border, a dark fill, lighter top and left edges,
   * darker bottom and right edges and corner pixels for a bevelled look.
   */
  public final static void makeSmallGateBody(Graphics2D g) {
        int iHBasis = 29;
        int iVBasis = 27;
        g.setColor(Statics.gelberRand);
        g.drawRect(3,3,iHBasis-1,iVBasis-1);
        g.setColor(Statics.blueBody);

        g.setColor(new Color(50,40,30));
        g.fillRect(4,4,iHBasis-2,iVBasis-2);

        g.setColor(new Color(60,50,40));
        g.drawLine(4,5,4,iVBasis);
        g.drawLine(4,4,iHBasis,4);
        g.setColor(new Color(40,30,20));
        g.drawLine(iHBasis+1,5,iHBasis+1,iVBasis);
        g.drawLine(5,iVBasis+1,iHBasis+1,iVBasis+1);
        g.setColor(new Color(55,45,35));
        g.drawLine(iHBasis+1,4,iHBasis+1,4);
        g.drawLine(4,iVBasis+1,4,iVBasis+1);
  }


// create base Image for VarGenerator
    public final static BufferedImage[] makeStandardImage() {
        // The output line runs from x=32 to x=48 at y=16, and the vertical lines shrinking from
        // 11..21 to 15..17 form a filled arrowhead.
        BufferedImage[] tmpImage = new BufferedImage[4];
        tmpImage[0]=Statics.GraphConf.createCompatibleImage(gateSize.width, gateSize.height,
                                Transparency.TRANSLUCENT);
        Graphics2D g2 = tmpImage[0].createGraphics();

        makeSmallGateBody(g2);

       /* draw final gate line in Gateimage */
        g2.setColor(Statics.lineCol);
        g2.drawLine(32,16,48,16);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        g2.drawLine(35,11,35,21);
        g2.drawLine(36,12,36,20);
        g2.drawLine(37,13,37,19);
        g2.drawLine(38,13,38,19);
        g2.drawLine(39,14,39,18);
        g2.drawLine(40,14,40,18);
        g2.drawLine(41,15,41,17);
        g2.drawLine(42,15,42,17);

        // Rotation happens before the symbols are added, so every orientation gets its pulse and
        // digits drawn upright at its own coordinates.
        for (int i = 1; i < 4; i++)
          tmpImage[i] = rotate90(tmpImage[i-1]);

        drawPuls(g2,7,18);
        drawEins(g2,24,7);
        drawNull(g2,24,20);

        g2 = tmpImage[1].createGraphics();
	    drawPuls(g2,8,13);
        drawNull(g2,6,22);
        drawEins(g2,21,22);
        g2.dispose();

        g2 = tmpImage[2].createGraphics();
        drawPuls(g2,26,18);
        drawNull(g2,20,6);
        drawEins(g2,20,19);
        g2.dispose();

        g2 = tmpImage[3].createGraphics();
	    drawPuls(g2,9,39);
        drawEins(g2,7,20);
        drawNull(g2,22,20);
        g2.dispose();

        return tmpImage;
    }

    /**
     * Draws a green single-pulse waveform 16 pixels wide with its baseline at yStart, plus a small
     * white mark to its right.
     */
    public static final void drawPuls(Graphics2D g,int xStart,int yStart) {
      g.setColor(new Color(44,211,25));
      g.drawLine(xStart,yStart,xStart+3,yStart);
      g.drawLine(xStart+3,yStart-1,xStart+3,yStart-5);
      g.drawLine(xStart+4,yStart-5,xStart+6,yStart-5);
      g.drawLine(xStart+6,yStart-4,xStart+6,yStart);
      g.drawLine(xStart+7,yStart,xStart+15,yStart);

      g.setColor(Color.WHITE);
      g.drawLine(xStart+9,yStart-4,xStart+15,yStart-4);
      g.drawLine(xStart+10,yStart-5,xStart+12,yStart-5);
      g.drawLine(xStart+10,yStart-3,xStart+12,yStart-3);
      g.drawLine(xStart+11,yStart-6,xStart+12,yStart-6);
      g.drawLine(xStart+11,yStart-2,xStart+12,yStart-2);
    }

    /**
     * A 4x6 pixel digit 1 with its top-left at (xStart, yStart).
     */
    public static final void drawEins(Graphics2D g,int xStart,int yStart) {
      g.setColor(Color.WHITE);
      g.drawLine(xStart+1,yStart,xStart+2,yStart);
      g.drawLine(xStart+2,yStart+1,xStart+2,yStart+4);
      g.drawLine(xStart,yStart+5,xStart+3,yStart+5);
    }
    /**
     * A 4x6 pixel digit 0 outline with its top-left at (xStart, yStart).
     */
    public static final void drawNull(Graphics2D g,int xStart,int yStart) {
      g.setColor(Color.WHITE);
      g.drawLine(xStart+1,yStart,xStart+2,yStart);
      g.drawLine(xStart+1,yStart+5,xStart+2,yStart+5);
      g.drawLine(xStart,yStart+1,xStart,yStart+4);
      g.drawLine(xStart+3,yStart+1,xStart+3,yStart+4);
    }

    /**
     * Builds a 34x36 palette icon that reuses the body and the orientation-0 symbol positions.
     */
    public static final ImageIcon makeIcon() {
        int iHBasis = 34;
        int iVBasis = 36;
        BufferedImage tmpI = Statics.GraphConf.createCompatibleImage(iHBasis,iVBasis,
                                Transparency.TRANSLUCENT);
        Graphics2D g = tmpI.createGraphics();

        makeSmallGateBody(g);

      drawPuls(g,7,18);
      drawEins(g,24,7);
      drawNull(g,24,20);

       /* draw final gate line in Gateimage */
        g.setColor(Statics.lineCol);
        g.drawLine(32,16,46,16);

        return new ImageIcon(tmpI);
    }
    
    
}
