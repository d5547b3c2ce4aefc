/*
 * Defines the LED output gate: one input pin, no outputs, four colours and four orientations. A
 * static block prebuilds every colour/orientation image by drawing a blue housing, rotating it
 * three times and pasting the coloured body from Maler at a per-orientation offset, then assembles
 * the cursor images and sizes into a CursorPack. Each instance snaps its placement to the 16-pixel
 * grid, registers its input interval with the grid, and after `activateGate` subscribes to its
 * input wire. `action` turns the wire signal into the on/off flag that the draw methods use to
 * pick an image indexed by colour and orientation.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public final class Led extends Gate implements ActionProc{
    
    private static final boolean isIntegrable=false;
    private static final int ROT=0,GRUEN=1,BLAU=2,GELB=3;
    private static final String name="LED";
    
    /**
     * Cursor images for the four orientations, built from the red "off" images.
     */
    private static BufferedImage[] noCurImage=new BufferedImage[4];
    
    private static BufferedImage[][] ledOffImage=new BufferedImage[4][];
    private static BufferedImage[][] ledOnImage=new BufferedImage[4][];
    private static BufferedImage ledCenterOn[]=new BufferedImage[4],ledCenterOff[]=new BufferedImage[4];
    
    private static final Dimension gateSize=new Dimension(48,32);
    private static final int nrInPins=1,nrOutPins=0,gateId=8;
    /**
     * Offsets of the coloured body inside the 48x32 housing, one per orientation, used by
     * `copyCenter`.
     */
    public static Point centerLocations[]=new Point[4];
    
    private static Dimension gateSizes[];
    private static Point nullP;
    private static Point hotSpots[];
    private static CursorPack ginfo;
    
    private boolean ledOn;
    private Rectangle updateRect;
    private int ccol;
    
    static{
        for(int i=0;i<4;i++) ledOffImage[i]=new BufferedImage[4];
        for(int i=0;i<4;i++) ledOnImage[i]=new BufferedImage[4];
        centerLocations[0] =new Point(22,8);
        centerLocations[1] =new Point(8,22);
        centerLocations[2] =new Point(10,8);
        centerLocations[3] =new Point(8,10);
        
        ledOffImage[0]=makeStandardImage();
        ledOnImage[0]=makeStandardImage();
        ledOffImage[1]=makeStandardImage();
        ledOffImage[2]=makeStandardImage();
        ledOffImage[3]=makeStandardImage();
        ledOnImage[1]=makeStandardImage();
        ledOnImage[2]=makeStandardImage();
        ledOnImage[3]=makeStandardImage();
        
        ledCenterOn[0]=Maler.makeHRedLedBody();
        ledCenterOn[1]=Maler.makeHGreenLedBody();
        ledCenterOn[2]=Maler.makeHBlueLedBody();
        ledCenterOn[3]=Maler.makeHYellowLedBody();
        
        ledCenterOff[0]=Maler.makeRedLedBody();
        ledCenterOff[1]=Maler.makeGreenLedBody();
        ledCenterOff[2]=Maler.makeBlueLedBody();
        ledCenterOff[3]=Maler.makeYellowLedBody();
        // Must run after both the housing arrays and the body images are filled, since it draws
        // the latter onto the former.
        copyCenter();
        
        for(int i=0;i<4;i++){
            try{
                // Falls back to the unshifted image when the shifter rejects it with
                // IllegalArgumentException.
                noCurImage[i]=cShifter.shiftIt(ledOffImage[0][i]);
                } catch(IllegalArgumentException e){
                noCurImage[i]=ledOffImage[0][i];
            }
        }
        gateSizes=new Dimension[4];
        nullP=new Point(0,0);
        hotSpots=new Point[4];
        hotSpots[0]=new Point(0,0);
        hotSpots[1]=new Point(1,0);
        hotSpots[2]=new Point(0,1);
        hotSpots[3]=new Point(0,0);
        gateSizes[0]=gateSize;
        // Orientations 1 and 3 are the 90-degree rotations, so their size swaps width and height
        // to 32x48.
        gateSizes[1]=new Dimension(gateSize.height,gateSize.width);
        gateSizes[2]=gateSize;
        gateSizes[3]=gateSizes[1];
        ginfo=new CursorPack(ledOffImage[0],noCurImage,gateSizes,hotSpots);
    }
    public static CursorPack getCursorPack(){return ginfo;}
    
    public void setExtraValue(int c){
        // Negative values are ignored; others wrap onto the four colours, so 6 selects colour 2.
        if(c>=0) ccol=c%4;
    }
    public int getExtraValue(){return ccol;}
    
    public boolean isintegrable(){return isIntegrable;}
    
    public Led(){super();}
    public Led(TSTable tst,Gitter gp,int gateType,int d, Point rp){
        super(tst,gp,gateType,d, rp,nrInPins,nrOutPins);
        if(d==0){
            // Rounds the pixel position to the nearest grid cell because `+` binds tighter than
            // `>>`; rp.y=37 gives (45)>>4=2 and drawPoint.y=32.
            pRef.y=rp.y+8>>4;
            drawPoint.x=pRef.x<<4;
            drawPoint.y=pRef.y<<4;
            // The input interval and the 11x11 `updateRect` around the LED body differ per
            // orientation, matching where the lead line ends after rotation.
            intervalle[0][0]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x,pRef.x+1);
            updateRect=new Rectangle(drawPoint.x+24,drawPoint.y+10,11,11);
        }
        else if(d==1){
            pRef.x=rp.x+8>>4;
            drawPoint.x=(pRef.x<<4) + 1;
            drawPoint.y=(pRef.y<<4);
            intervalle[0][0]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y,pRef.y+1);
            updateRect=new Rectangle(drawPoint.x+11,drawPoint.y+24,11,11);
        }
        else if(d==2){
            pRef.y=rp.y+8>>4;
            drawPoint.x=pRef.x<<4;
            drawPoint.y=(pRef.y<<4) +1;
            intervalle[0][0]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x+2,pRef.x+3);
            updateRect=new Rectangle(drawPoint.x+13,drawPoint.y+10,11,11);
        }
        else if(d==3){
            pRef.x=rp.x+8>>4;
            drawPoint.x=pRef.x<<4;
            drawPoint.y=(pRef.y<<4);
            intervalle[0][0]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y+2,pRef.y+3);
            updateRect=new Rectangle(drawPoint.x+11,drawPoint.y+13,11,11);
        }
        setGateRectangles(drawPoint,d,gateSize);
        ledOn=false;
        ccol=0;
    }
    public Led(TSTable tst,WireList wl,Gatterchen geFr){
        super(tst, wl, geFr);
    }
    public void action(){
        
        // Any nonzero signal counts as on.
        value=wires[0][0].getSignal();
        if(value==0) ledOn=false;
        else ledOn=true;
    }
    /**
     * Requires `localWireIds` to be set first; registering with the wire is what makes later
     * signal changes call `action`.
     */
    public void activateGate(WireList wL){
        wires[0]=new Wire[nrInPins];
        wires[0][0]=(Wire) wL.get(localWireIds[0][0]);
        wires[0][0].addAction(this);
    }
    public void drawGate(Graphics2D d){
        if(ledOn) d.drawImage(ledOnImage[ccol][orientation],drawPoint.x,drawPoint.y,aPanel);
        else d.drawImage(ledOffImage[ccol][orientation],drawPoint.x,drawPoint.y,aPanel);
        
    }
    public void drawReactiveGate(Graphics2D d){
        if(ledOn) d.drawImage(ledOnImage[ccol][orientation],drawPoint.x,drawPoint.y,aPanel);
        else d.drawImage(ledOffImage[ccol][orientation],drawPoint.x,drawPoint.y,aPanel);
    }
    /**
     * Draws body i onto every orientation j of colour i at `centerLocations[j]`, so housing and
     * body stay aligned in all 16 images.
     */
    public static void copyCenter(){
        Graphics2D offG,onG;
        for(int i=0;i<4;i++){
            for(int j=0;j<4;j++){
                offG=ledOffImage[i][j].createGraphics();
                if(ledCenterOff[i]!=null) offG.drawImage(ledCenterOff[i],centerLocations[j].x,centerLocations[j].y,aPanel);
                
                onG=ledOnImage[i][j].createGraphics();
                if(ledCenterOn[i]!=null) onG.drawImage(ledCenterOn[i],centerLocations[j].x,centerLocations[j].y,aPanel);
            }
        }
    }
    /**
     * Copies by redrawing into a new ARGB image of the same size.
     */
    public static BufferedImage clone(BufferedImage b){
        BufferedImage back=new BufferedImage(b.getWidth(),b.getHeight(),BufferedImage.TYPE_INT_ARGB);
        back.createGraphics().drawImage(b,0,0,aPanel);
        return back;
    }
    public void setColor(int color){ccol=color;}
    
    /**
     * Returns four images: the drawn horizontal housing with its lead line from x 5 to 18 at y 16,
     * and three successive 90-degree rotations of it.
     */
    public final static BufferedImage[] makeStandardImage(){
        final Graphics2D g2;
        final int theHeight=gateSize.height;
        final int theWidth=gateSize.width;
        BufferedImage back[]=new BufferedImage[4];
        back[0]=Statics.GraphConf.createCompatibleImage(theWidth,theHeight,Transparency.TRANSLUCENT);
        g2=back[0].createGraphics();
        
        g2.setColor(Color.black);
        g2.drawRect(18,5,23,21);
        g2.setColor(Statics.blueBody);
        g2.fillRect(19,6,22,20);
        // the light blue "edges"
        g2.setColor(Statics.lightBlueRand);
        g2.drawLine(19,6,39,6);
        g2.drawLine(19,6,19,25);
        // the dark blue "edges"
        g2.setColor(Statics.darkBlueRand);
        g2.drawLine(40,7,40,25);
        g2.drawLine(20,25,40,25);
        g2.setColor(Statics.middleBluePoint);
        g2.drawLine(19,25,19,25);g2.drawLine(40,6,40,6);
        
        g2.setColor(Statics.lineCol);
        g2.drawLine(5,16,18,16);
        g2.dispose();
        for(int i=1;i<4;i++) back[i]=rotate90(back[i-1]);
        return back;
    }
    /**
     * A 30x36 housing without the lead line, used as the base of the palette icon.
     */
    public final static BufferedImage makeSmallIconBody(){
        final Graphics2D g2;
        final int theHeight=36;
        final int theWidth=30;
        BufferedImage back=Statics.GraphConf.createCompatibleImage(theWidth,theHeight,Transparency.TRANSLUCENT);
        g2=back.createGraphics();
        
        g2.setColor(Color.black);
        g2.drawRect(3,7,23,21);
        g2.setColor(Statics.blueBody);
        g2.fillRect(4,8,22,20);
        // the light blue "edges"
        g2.setColor(Statics.lightBlueRand);
        g2.drawLine(4,8,24,8);
        g2.drawLine(4,9,4,26);
        // the dark blue "edges"
        g2.setColor(Statics.darkBlueRand);
        g2.drawLine(25,9,25,27);
        g2.drawLine(5,27,25,27);
        g2.setColor(Statics.middleBluePoint);
        g2.drawLine(4,27,4,27);g2.drawLine(25,8,25,8);
        
        g2.dispose();
        return back;
    }
    public final static ImageIcon makeIcon(){
        BufferedImage back=makeSmallIconBody();
        Graphics2D g2=back.createGraphics();
        Maler.drawRedLedBody(g2,7,10);
        g2.dispose();
        return new ImageIcon(back);
    }
    /**
     * Picks the interval end farther from the gate's centre cell, ties going to rp1; with
     * drawPoint.x=32, centre is (32+24)>>4=3, so ends at x=2 and x=5 give diffs 1 and 2 and rp2 is
     * returned.
     */
    public Punkt getOuterPointOf(Intervall i){
        int middleCoord;
        int diff1,diff2;
        if(i.direction==0){
            middleCoord=(drawPoint.x+(gateSize.width>>1))>>4;
            diff1=i.rp1.x-middleCoord;
            if(diff1<0) diff1=-diff1;
            diff2=i.rp2.x-middleCoord;
            if(diff2<0) diff2=-diff2;
            if(diff1>=diff2) return i.rp1;
            else return i.rp2;
        }
        else{
            // The vertical case also adds half of `gateSize.width` to the y coordinate.
            middleCoord=(drawPoint.y+(gateSize.width>>1))>>4;
            diff1=i.rp1.y-middleCoord;
            if(diff1<0) diff1=-diff1;
            diff2=i.rp2.y-middleCoord;
            if(diff2<0) diff2=-diff2;
            if(diff1>=diff2) return i.rp1;
            else return i.rp2;
        }
    }
}
