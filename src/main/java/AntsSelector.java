import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * 
 * das Auswahlrechteck (marschierende Ameisen) fuer Cut, Copy
 * und Paste, gefuehrt mit der rechten Maustaste.
 * Die Geometrie erledigt das InsetRect.
 * 
 */

public final class AntsSelector implements Statics {

  private Content contentPtr;
  private InsetRect cutRect=new InsetRect();

  private boolean cutRectReady=false;
  private boolean copyCutDone=false;
  // Rechteck wird aufgezogen bzw. verschoben
  private boolean growing=false, moving=false;

  public AntsSelector(Content contentPtr) {
    this.contentPtr=contentPtr;
  }

  public InsetRect getCutRect() {
    return cutRect;
  }

  public boolean isCutRectReady() {
    return cutRectReady;
  }

  public boolean isCutRectEmpty() {
    return cutRect.isEmpty();
  }

  public boolean isCopyCutDone() {
    return copyCutDone;
  }

  public void setCopyCutDone(boolean done) {
    copyCutDone=done;
  }

  // gueltig, solange kein Gatter nur teilweise im Rechteck liegt
  public boolean isCutRectValid() {
    GateList gList=contentPtr.getGitter().getGateList();
    for(int i=0;i<gList.size();i++) {
      Rectangle r=((Gate)gList.get(i)).gateRect;
      // A gate that lies fully inside or fully outside is fine; only one cut by the edge makes the
      // selection invalid.
      if(cutRect.intersects(r)&&!cutRect.contains(r))
        return false;
    }
    return true;
  }

  // Eckpunkte in Pixel; Margin = Abstand der Kante zur naechsten Rasterlinie
  public void setCutRect(int x1, int y1, int x2, int y2) {
    Insets margin=cutRect.getMargin();
    // Margin is the offset from the nearest multiple of 16. Example: x1=37 gives (45>>4)<<4=32,
    // margin 5; x1=41 gives 48, margin -7. For non-negative x the range is -8..7.
    margin.left=x1-((x1+8)>>4<<4);
    margin.top=y1-((y1+8)>>4<<4);
    margin.right=x2-((x2+8)>>4<<4);
    margin.bottom=y2-((y2+8)>>4<<4);
    cutRect.setBounds(x1,y1,x2-x1,y2-y1);
    cutRect.setContentRect();
    // An empty rectangle never counts as ready, so it can be neither moved nor used for cut or
    // copy.
    cutRectReady=!cutRect.isEmpty();
    growing=moving=false;
    contentPtr.repaint();
  }

  // Rechteck in Groesse der Zwischenablage an deren alten Platz,
  // zum Verschieben auf eine freie Stelle
  public void setNewCutRect(ClipBoard clipBoard) {
    if(clipBoard.isEmpty())
      return;
    Rectangle r=clipBoard.getClipRect();
    Dimension d=clipBoard.getClipDim();
    // The rectangle gets the clipboard's size and starts at the clipboard's old origin.
    setCutRect(r.x,r.y,r.x+d.width,r.y+d.height);
    // Marks the selection as coming from the clipboard, so it is not treated as a fresh selection.
    copyCutDone=true;
  }

  public void mousePressedAction(Point p) {
    // Pressing inside a ready rectangle moves it. Any other press starts a new one and drops the
    // old cut or copy state.
    if(cutRectReady&&cutRect.contains(p)) {
      cutRect.initDragging(p);
      moving=true;
    }
    else { // neues Rechteck
      cutRect.cutInit(p);
      cutRectReady=false;
      copyCutDone=false;
      growing=true;
    }
    contentPtr.repaint();
  }

  public void mouseDraggedAction(Point p) {
    // Drags that do not start with a press on the canvas change nothing and cause no repaint.
    if(moving)
      cutRect.dragging(p);
    else if(growing)
      cutRect.cutGrow(p);
    else
      return;
    contentPtr.repaint();
  }

  public void mouseReleasedAction(Point p) {
    if(moving) {
      cutRect.endDragging(p);
      // contentRect zieht mit
      cutRect.setContentRect();
      moving=false;
    }
    else if(growing) {
      // cutEnd decides whether the rectangle that was drawn is usable.
      cutRectReady=cutRect.cutEnd(p);
      growing=false;
    }
    else
      return;
    if(cutRectReady)
      cutRect.showCutRectString();
    contentPtr.repaint();
  }

  // Klick ausserhalb loescht das Rechteck
  public void mouseClickedAction(Point p) {
    if(cutRectReady&&cutRect.contains(p))
      return;
    // Clearing the bounds makes drawAnts and isCutRectEmpty treat the selection as gone.
    cutRect.setBounds(0,0,0,0);
    cutRectReady=false;
    contentPtr.repaint();
  }

  // aus Content.paintComponent, stroke reihum strk0..strk4
  public void drawAnts(Graphics2D g2d, Stroke stroke) {
    if(cutRect.isEmpty())
      return;
    // Stroke and colour are restored afterwards, so the drawing done later in paintComponent is
    // not affected.
    Stroke oldStroke=g2d.getStroke();
    Color oldColor=g2d.getColor();
    g2d.setColor(Weiss);
    g2d.setStroke(stroke);
    g2d.drawRect(cutRect.x,cutRect.y,cutRect.width,cutRect.height);
    g2d.setStroke(oldStroke);
    g2d.setColor(oldColor);
  }
}
