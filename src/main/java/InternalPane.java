/*
 * Shows up to four text lines, taken from a gate's toStringExt, in a translucent panel with a
 * bevelled and etched border. getDimensions measures the text with the panel font and also sets
 * the line spacing that paintComponent uses. It must therefore be called before the panel is
 * painted, otherwise all lines share one baseline.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * 
 * Hierhin wird der Inhalt von Gate zur Dynamischen String
 * Darstellung gepackt
 * und transferiert
 * 
 */
final class InternalPane extends JPanel implements Statics {
  
  // max 4 Zeilen
  private static int nrOfStrings=4;
  private static int textBorder=4;
  private static Font thisFont=fonty2b; 
  private static Color back=new Color(100,100,100,100);
  private String[] strings;
  private Insets border;
  private int zeilenAbstand;
  
  public InternalPane(boolean isDoubleBuffered,Gate g) {
    super(isDoubleBuffered);        
    // strings must hold at least nrOfStrings entries; null entries are skipped both when measuring
    // and when painting.
    strings=g.toStringExt();
    setBackground(back);
    setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createBevelBorder(BevelBorder.RAISED),
      BorderFactory.createEtchedBorder()));
    border=getInsets();
  }  
    
  public final Dimension getDimensions() {
    int x=0,y=0;
    int constLength=0;
    char[] chars;
    
    // temp. Bild fuer die FontMetrics
    BufferedImage dummy=
      GraphConf.createCompatibleImage(8,8,Transparency.TRANSLUCENT);
    // The 8x8 scratch image only supplies a Graphics2D from which FontMetrics can be taken.
    Graphics2D g=dummy.createGraphics();
    
    g.setFont(thisFont);
    FontMetrics fm=g.getFontMetrics();
    
    for(int i=0;i<nrOfStrings;i++) {
      if(strings[i]!=null) {
        y++;
        chars=strings[i].toCharArray();
        if(chars!=null) {
          for(int j=0;j<chars.length;j++) {
                        x+=fm.charWidth(chars[j]);
                    }
        }
            }
            if(constLength<x)			
                constLength=x;
            x=0;
    }
    //
    // dispose
    //
    g.dispose();

    // bestimme Übergroesse und insets
    zeilenAbstand=fm.getHeight();
    // Width is the widest non-null line plus textBorder on each side plus the side insets; height
    // reserves one spare line. Example: three lines, widest 100 px, line height 12 gives 108 plus
    // insets by 48 plus insets.
    return(new Dimension(constLength+(textBorder<<1)+border.left+
      border.right,(y+1)*zeilenAbstand+border.top+border.bottom));
  }
    
  protected void paintComponent(Graphics g0) {
    super.paintComponent(g0);
        Graphics2D g=(Graphics2D)g0;
    g.setFont(thisFont);
    // Ursache : Compositingkontext lässt grüßen !  
        Rectangle rect=g.getClipBounds();
        // Panel wird vor neuem zeichnen geleert
        g.setColor(back);
        // The clip area is refilled with the translucent background first, so earlier text does
        // not show through the new drawing.
        g.fill(rect);  
    // Zeichnen v. links nach rechts auf Basislinie
    g.setColor(Color.ORANGE);
    for (int i=0;i<nrOfStrings;i++) {
      if(strings[i]==null) continue;
      // Line i is drawn on baseline border.top+(i+1)*zeilenAbstand, so a null slot leaves an empty
      // row.
      g.drawString(strings[i],border.left+textBorder,
        border.top+zeilenAbstand+i*zeilenAbstand);
    }
  }
}
