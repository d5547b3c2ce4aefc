import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * 
 * this class, a Subclass of Rectangle, handles bounding box
 * stuff during and after the cut-operation.
 * It also introduces the margin into
 * bounding box decision 
 * 
 */

public final class InsetRect extends Rectangle implements Statics {

  public static int MARGIN=4; // f. 16er Raster

  // die Eckpunkte in Pixel
  private int mx1, my1, mx2, my2;
  
  // der Margin wird hier manipuliert/gehalten
  // bzw. dort abgeholt
  private Insets margin=new Insets(0,0,0,0);
  
  private Rectangle realCutRect=new Rectangle();

  // der Abstand d. Cursors (auf Raster gerundet)
  // zur linken oberen Ecke des Rechtecks
  private int cutterCursorDistX=0,cutterCursorDistY=0;
  
  // consists of Rahmen + margin
  private Rectangle contentRect=new Rectangle();
  
   public void setContentRect() {
     contentRect.x=x-margin.left;
     contentRect.y=y-margin.top;
     // The content width adds the left margin and subtracts the right one; with the usual signs
     // this is width+8 when both margins are -4.
     contentRect.width=width+margin.left-margin.right;
     contentRect.height=height+margin.top-margin.bottom;
   }
  
   public Rectangle getContentRect() {
     return (contentRect);
   }

   
   public Insets getMargin() {
     return margin;
   }

   public void cutInit(Point anchor) {
     // Maus Koordinaten --> Pixel Koordinaten
     mx1=(anchor.x+8)>>4<<4;
     my1=(anchor.y+8)>>4<<4;
     // dann per Entscheidung in Pixel -Koordinaten Repraesentation
     // hier, Margin angebracht
     if(mx1>=anchor.x) 
       margin.left=-MARGIN;
     else
       margin.left=MARGIN;
         
     if(my1>=anchor.y) 
       margin.top=-MARGIN;
     else
       margin.top=MARGIN;

     // constraint werden nach der Margin-Zugabe eingebaut
     
     // mx1 und my1 --> left,top 
     mx1+=margin.left;
     my1+=margin.top;
     
     // The cut area is limited to 0..1600 pixels, which is 100 grid cells of 16 pixels.
     if(mx1<0)
       mx1=0;
     else if(mx1>MAX_X)
       mx1=MAX_X;
     
     if(my1<0)
       my1=0;
     else if(my1>MAX_Y)
       my1=MAX_Y;
     
     // Anfangsbedingungen haben width=height=0 !
     setRect(mx1,my1,0,0);
   }

   // margin wird hier gesetzt
   public void cutGrow(Point pt) {

     // Aufnahme der Koordinaten
     mx2=(pt.x+8)>>4<<4;
     my2=(pt.y+8)>>4<<4;
     
    // Margin Behandlung + Constraints
    if(mx2>=pt.x)
      margin.right=-MARGIN;
    else
      margin.right=MARGIN;
      
    if(my2>=pt.y) 
      margin.bottom=-MARGIN;
    else
      margin.bottom=MARGIN;
    
     // Endkoordinaten haben Margin
    mx2+=margin.right;
    my2+=margin.bottom;
    
    int newX, newY, newWidth, newHeight; 
    
    // width und height berechnen (Cursor rechts/unten)
    if(mx2>mx1) {
      if(mx2>MAX_X) mx2=MAX_X;
      newWidth=mx2-mx1;
      newX=mx1;
    }
    // Cursor links
    else { 
      if(mx2<0) mx2=0;
      newWidth=mx1-mx2;
      newX=mx2; 
    }
    
    // height
    if(my2>my1) {
      if(my2>MAX_Y) my2=MAX_Y;
      newHeight=my2-my1;
      newY=my1;
    }
    // Cursor oben
    else {
      if(my2<0) my2=0;
      newHeight=my1-my2;
      newY=my2;
    }
    setRect(newX,newY,newWidth,newHeight);
   }
   
  // cutEnd() is intended to have anchor-pt in mx1,my1
  public boolean cutEnd(Point pt) {
    mx2=(pt.x+8)>>4<<4;
    my2=(pt.y+8)>>4<<4;
    // Margin Behandlung
    if(mx2>=pt.x)
      margin.right=-MARGIN;
    else
      margin.right=MARGIN;
    
    if(my2>=pt.y) 
      margin.bottom=-MARGIN;
    else
      margin.bottom=MARGIN;
    
    mx2+=margin.right;
    my2+=margin.bottom;
    
    int newX, newY, newWidth, newHeight; 
    
    // width & height berechnen (Cursor rechts/unten)
    if(mx2>mx1) {
      if(mx2>MAX_X) mx2=MAX_X;
      newWidth=mx2-mx1;
      newX=mx1;
    }
    // Cursor links
    else { 
      if(mx2<0) mx2=0;
      newWidth=mx1-mx2;
      newX=mx2; 
    }
    // height
    if(my2>my1) {
      if(my2>MAX_Y) my2=MAX_Y;
      newHeight=my2-my1;
      newY=my1;
    }
    // Cursor oben
    else {
      if(my2<0) my2=0;
      newHeight=my1-my2;
      newY=my2;
    }
    setRect(newX,newY,newWidth,newHeight);
    // leere und zu kleine Rechtecke eliminieren
    if(width<16&&height<16||isEmpty()) { 
      setRect(0,0,0,0);
      return(false);
    }
    // endgueltiges Ergebniss fuer contentRect
    setContentRect();
    return(true);
  }
  
  // Rechteck verschieben wird eingeleitet
  public void initDragging(Point pt) {
    // Stores the grid-rounded offset from the cursor to the top-left corner so the rectangle does
    // not jump when the drag starts.
    cutterCursorDistX=((pt.x+8)>>4<<4)-x;
    cutterCursorDistY=((pt.y+8)>>4<<4)-y;
  }
   
  public void dragging(Point pt) {
    int xOld=x;
    int yOld=y;
    
    x=((pt.x+8)>>4<<4)-cutterCursorDistX;
    y=((pt.y+8)>>4<<4)-cutterCursorDistY;
    
    // pruefe auf Gittervaliditaet
    if(x<0) x=0;
    if(y<0) y=0;
    
    // A move that would push the rectangle past 1600 keeps the previous coordinate on that axis
    // instead of clamping.
    if(x+width>MAX_X) x=xOld;
    if(y+height>MAX_Y) y=yOld;
  }
  
  // Rechteck wurde verschoben
  public void endDragging(Point pt) {
    int xOld=x,yOld=y;
    x=((pt.x+8)>>4<<4)-cutterCursorDistX;
    y=((pt.y+8)>>4<<4)-cutterCursorDistY;
    
    // pruefe auf Gittervalidität
    // old Pos bleibt bestehen
    if(x<0) x=0;
    if(y<0) y=0;
    
    if(x+width>MAX_X) x=xOld;
    if(y+height>MAX_Y) y=yOld;
    
    cutterCursorDistX=0;
    cutterCursorDistY=0;
  }
  
  // Rectangle Position in String verwandeln
  public void showCutRectString() {
    StringBuffer sb=new StringBuffer("RECT AT: RTC(");
    // Adding MARGIN before shifting by 4 turns the margin-shifted pixel edge back into a grid cell
    // index.
    sb.append(Integer.toString((x+MARGIN)>>4));
    sb.append(",");
    sb.append(Integer.toString((y+MARGIN)>>4));
    sb.append(") LBC(");
    sb.append(Integer.toString((x+width+MARGIN)>>4));
    sb.append(",");
    sb.append(Integer.toString((y+height+MARGIN)>>4));
    sb.append(")");
    
    Statusbar.info(1,sb.toString(),Color.CYAN);
  }
}
