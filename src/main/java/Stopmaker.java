/*
 * Provides a Swing button carrying a 34×34 icon that is drawn in code: a gray square with a
 * 2-pixel border and a small bevelled blue square in its center. The icon is built once, when the
 * class is initialized, and is shared by every button; clicks go to the given Content listener
 * under the given command string.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public final class Stopmaker extends JButton implements Statics 
{
    private static Color backColor   = new Color(160, 160, 160);    
    private static Color f1Color  = new Color(42, 97, 214);    
    private static Color f2Color  = new Color(80, 190, 25);
    
    private static Color borderColor = new Color(110, 130, 150);
    private static Color hellCont = new Color(140, 153, 234);
    private static Color dnklCont = new Color( 16,  30, 119);
    
    /**
     * Built during static initialization, so it must stay below the color fields it draws with.
     */
    private static ImageIcon normalIcon  = makeStopIcon();  
    private static ImageIcon pressedIcon = null;  

    public Stopmaker(Content c, String commandLabel, String tt) {
      super(normalIcon);
      
      setActionCommand(commandLabel);
      setToolTipText(tt);
      addActionListener(c);
      // Presses less than 1000 ms after the previous one fire no action event.
      setMultiClickThreshhold(1000L);               // millisecs
    }
  
  public static void drawQuad(int x, int y, Graphics2D g2d) {
    
    g2d.setColor(f1Color);
    // A 9×9 square at 13,13 covers pixels 13 to 21, centered on pixel 17 of the 34-pixel icon.
    g2d.fillRect(x, y, 9, 9);
    
    g2d.setColor(hellCont);
    g2d.drawLine(x-1, y-1, x+7, y-1); // oben
    g2d.drawLine(x-1, y,   x-1, y+7); // li 

    g2d.setColor(dnklCont);
    // The dark bottom and right lines overlap the last row and column of the fill, and together
    // with the light top and left lines give a raised look.
    g2d.drawLine(x, y+8, x+7, y+8); // un
    g2d.drawLine(x+8, y,   x+8, y+8); // re 
  }
  
  public static final ImageIcon makeStopIcon() {
    final int squaredImageEdge = 34;
    BufferedImage bi = GraphConf.createCompatibleImage(squaredImageEdge, squaredImageEdge, Transparency.TRANSLUCENT);
    Graphics2D g2d = bi.createGraphics();
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING,   RenderingHints.VALUE_RENDER_QUALITY);

    g2d.setStroke(lineStrk);
    g2d.setColor(backColor);
    g2d.fillRect(0, 0, squaredImageEdge, squaredImageEdge);
    g2d.setColor(borderColor);
    g2d.setStroke(lineStrk2);
    g2d.drawLine(0,                                 0, squaredImageEdge-1,             0);
    g2d.drawLine(0,                                 0,                 0, squaredImageEdge-1);
    g2d.drawLine(1, squaredImageEdge-1, squaredImageEdge-1, squaredImageEdge-1);
    g2d.drawLine(squaredImageEdge-1,                 1, squaredImageEdge-1, squaredImageEdge-2);
    
    g2d.setStroke(lineStrk);
    
    drawQuad(13, 13, g2d);
    
    g2d.dispose();
    
    return new ImageIcon(bi);
  }
}
