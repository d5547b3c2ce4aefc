/*
 * Keeps a fixed-size ring of samples and draws them as a step trace. add stores each value times
 * rectHeight at shiftPointer and wraps to 0 at the end. drawShiftRegister reads from the newest
 * sample backwards, so the newest lies at x0, each sample is one pixel wide, and a sample is drawn
 * rectHeight pixels above y0 per unit. Both methods are synchronized on the register, so a draw
 * never sees a half-done add.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

public final class ShiftRegister implements Statics
{
private Color farbe;
private static final int rectHeight = 9;

private int x0;
private int y0;

private byte[] field; // will be filled with scaled y-values
private int shiftPointer;

public
ShiftRegister(int size,Point refPoint)
{
  field = new byte[size];
  shiftPointer = 0;
  x0 = refPoint.x;
  y0 = refPoint.y;
  farbe = Color.RED;
}

public
ShiftRegister(int size,Point refPoint,Color col)
{
  this(size,refPoint);
  farbe = col;
}

////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////


public synchronized void
add( int value)
{
  // The byte cast keeps the scaled value exact only up to 127, that is for values 0..14; a value
  // of 1 is stored as 9.
  field[shiftPointer] = (byte) (value * rectHeight);

  shiftPointer++;

  if (shiftPointer >= field.length)
    shiftPointer = 0;
}

public synchronized void
drawShiftRegister(Graphics2D g2d)
{
  final int x0 = this.x0;
  final int y0 = this.y0;

  int lengthTillNow = 0;
  int leftShift = 0;
  int last = 0;
  int index;


  Color oldCol= g2d.getColor();
  g2d.setColor(farbe);

  // The first pass walks from shiftPointer-1 down to 0 and the second from the end down to
  // shiftPointer, so together they go from newest to oldest; equal neighbours are merged into one
  // line.
  if ((index=shiftPointer - 1) >= 0)
    for (last = field[index]; index >= 0; index--)
      {
      if (last == field[index])
        lengthTillNow ++;
      else
        {
        g2d.drawLine(x0+leftShift,y0-last,x0+leftShift+lengthTillNow-1,y0-last);
        last = field[index];
        leftShift += lengthTillNow;
        lengthTillNow = 1;
        }
      }

  /* Usage of "last" as variable was no good idea. If value has changed,
     "last" is needed to draw the line and value is again needed to
     proceed from the point on */

  for (index = field.length - 1; index >= shiftPointer; index--)
    {
    if (last == field[index])
      lengthTillNow ++;
    else
      {
      g2d.drawLine(x0+leftShift,y0-last,x0+leftShift+lengthTillNow-1,y0-last);
      last = field[index];
      leftShift += lengthTillNow;
      lengthTillNow = 1;
      }

    if (index ==  shiftPointer && lengthTillNow > 0)
      g2d.drawLine(x0+leftShift,y0-last,x0+leftShift+lengthTillNow,y0-last);
    }

  g2d.setColor(oldCol);
}
}
