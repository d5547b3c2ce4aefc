/*
 * Builds a button whose icon is drawn in code once, when the class is initialized. The icon is a
 * grey 62x34 tile with a border, a blue triangle with light upper and dark lower edges, and two
 * green bars. Clicks reach the given Content as action events with the given command.
 */
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public final class Runmaker extends javax.swing.JButton implements Statics{
   
   private static java.awt.Color backColor = new java.awt.Color(160,160,160);
   private static java.awt.Color f1Color = new java.awt.Color(42,97,214);
   private static java.awt.Color f2Color = new java.awt.Color(35,132,31);
   private static java.awt.Color borderColor = new java.awt.Color(110,130,150);
   private static java.awt.Color hellCont = new java.awt.Color(107,157,244);
   private static java.awt.Color dnklCont = new java.awt.Color(14,54,122);
   
   /**
    * Static fields initialize in textual order, so the colors above are set before makeRunIcon
    * runs. Moving this line above them would draw with null colors.
    */
   private static ImageIcon normalIcon = makeRunIcon();
   private static ImageIcon pressedIcon = null;
   
   public Runmaker(Content cont, String act, String toolTxt){
     super(normalIcon);
     
     setActionCommand(act);
     setToolTipText(toolTxt);
     addActionListener(cont);
     // Clicks within 1000 ms of the last one produce no further action events.
     setMultiClickThreshhold(1000);
   }

   /**
    * Six 2-pixel columns, 12, 10, 8, 6, 4 and 2 pixels tall, each start one pixel lower. Together
    * they form a right-pointing triangle from (x,y), with its tip at x+12 and y+5 to y+6.
    */
   public static void drawTri(int x, int y, java.awt.Graphics2D g2d){
     g2d.setColor(f1Color);
     g2d.fillRect(x,y,2,12);
     g2d.fillRect(x+2,y+1,2,10);
     g2d.fillRect(x+4,y+2,2,8);
     g2d.fillRect(x+6,y+3,2,6);
     g2d.fillRect(x+8,y+4,2,4);
     g2d.fillRect(x+10,y+5,2,2);
     
     g2d.setColor(hellCont);
     g2d.drawLine(x, y-1, x+1, y-1);
     g2d.drawLine(x+2, y, x+3, y);
     g2d.drawLine(x+4, y+1, x+5, y+1);
     g2d.drawLine(x+6, y+2, x+7, y+2);
     g2d.drawLine(x+8, y+3, x+9, y+3);
     g2d.drawLine(x+10, y+4, x+11, y+4);
     g2d.drawLine(x+12,y+5,x+12,y+5);

     g2d.setColor(dnklCont);
     g2d.drawLine(x, y+12, x+1, y+12);
     g2d.drawLine(x+2, y+11, x+3, y+11);
     g2d.drawLine(x+4, y+10, x+5, y+10);
     g2d.drawLine(x+6, y+9, x+7, y+9);
     g2d.drawLine(x+8, y+8, x+9, y+8);
     g2d.drawLine(x+10, y+7, x+11, y+7);
     g2d.drawLine(x+12,y+6,x+12,y+6);
     
   }
   
   /**
    * Two 3-pixel-wide, 12-pixel-tall bars with a 3-pixel gap between them.
    */
   public static void drawDouble(int x, int y, java.awt.Graphics2D g2d){
     g2d.setColor(f2Color);
     g2d.fillRect(x,y,3,12);
     g2d.fillRect(x+6,y,3,12);
   }
   
   public static final ImageIcon makeRunIcon(){
     int gw = 62;
     int gh = 34;
     
     BufferedImage bufImg = GraphConf.createCompatibleImage(gw, gh, java.awt.Transparency.TRANSLUCENT);
     Graphics2D g2d = bufImg.createGraphics();
     g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
     g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
     g2d.setStroke(lineStrk);
     g2d.setColor(backColor);
     g2d.fillRect(0, 0, gw, gh);
     
     g2d.setColor(borderColor);
     g2d.setStroke(lineStrk2);
     
     // The bottom line starts at x=1 and the right line runs from y=1 to gh-2, so no corner pixel
     // is drawn twice.
     g2d.drawLine(0,0,gw-1,0);
     g2d.drawLine(0,0,0,gh-1);
     g2d.drawLine(1,gh-1,gw-1,gh-1);
     g2d.drawLine(gw-1,1,gw-1,gh-2);
     
     g2d.setStroke(lineStrk);
     // The triangle covers x 14 to 26 and the bars x 37 to 46, both inside the 62-pixel width.
     drawTri(14, 10, g2d);
     drawDouble(37, 10, g2d);
     
     // Releases only the Graphics; the image keeps what was drawn.
     g2d.dispose();
     
     return new ImageIcon(bufImg);
   }
}
