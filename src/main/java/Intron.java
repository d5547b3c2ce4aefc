/*
 * Serializable record of a segment's orientation, line and extent without chain or junction links;
 * the second constructor makes a translated copy.
 */
import java.io.Serializable;

public class Intron implements Serializable , Statics {

  public int direction;      // DIE RICHTUNG
  public int lineNr;         // DIE LINE, EV y oder x Koordinate

  // DIE ERSTRECKUNG DER EXTENSION
  public int x1;
  public int x2;

  public Intron (int direction,int lineNr,int x1,int x2) {

    this.direction = direction;
    this.lineNr    = lineNr;
    this.x1        = x1;
    this.x2        = x2;

  }

  public Intron (Intron i,int x,int y) {

    direction      = i.direction;

    if (direction==0) {
      lineNr    = i.lineNr+y;
      x1        = i.x1+x;
      x2        = i.x2+x;
    }
    else {  // ICH BIN VERTIKAL
      lineNr    = i.lineNr+x;
      x1        = i.x1+y;
      x2        = i.x2+y;
    }
  }

  /**
   * One line with orientation, lineNr and [x1|x2], ended by Statics.line_Feed.
   */
  public String toString() {

    StringBuffer buffer = new StringBuffer("");

    if (direction==0)
      buffer.append   ("SEG HORIZONTAL,LINENR ");
    else
      buffer.append   ("SEG VERTIKAL  ,LINENR ");

    buffer.append   (Integer.toString(lineNr));
    buffer.append   (",EXT ["+Integer.toString(x1)+"|"+Integer.toString(x2)+"]"+Statics.line_Feed);

    return buffer.toString();

  }

}
