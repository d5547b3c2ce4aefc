/*
 * Models a seven-input display gate. It prebuilds bright and dark segment images in four colours,
 * keeps one value per segment taken from its input wires, and paints those segments over a fixed
 * gate body. The static block must build the segment bitmaps first, then the segmentOrder lookup,
 * then the per-colour gate images and the CursorPack, because makeStandardImage reads
 * segmentOrder. At run time activateGate registers the gate on its wires, action copies each wire
 * signal into segmentOn, and drawReactiveGate draws segmentOrder[ccol][signal][segment] for each
 * of the seven segments.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public final class Segment7 extends Gate implements ActionProc
{
private static final boolean isIntegrable = false;
/**
 * ROT, GRUEN, BLAU and GELB index the colour dimension of the image arrays; the static block fills
 * slot 0 from the red colour sets, 1 from green, 2 from blue and 3 from yellow.
 */
private static final int ROT=0;
private static final int GRUEN=1;
private static final int BLAU=2;
private static final int GELB=3;
/**
 * HELL and DNKL index the second dimension of segmentOrder, and a segment's stored wire signal is
 * used directly as that index, so it must be 0 or 1.
 */
private static final int HELL=1;
private static final int DNKL=0;
private static final String name = "SEGMENT7";

/**
 * A horizontal segment image is segLength wide and segHeight tall; vertical segment images swap
 * the two, giving 5x18.
 */
private static final int segLength=18;
private static final int segHeight=5;

/**
 * getOuterPointOf uses this size for the centre and the cursor pack uses it as the gate size,
 * while the gate images themselves are 64x64.
 */
private static final Dimension  gateSize = new Dimension(64,80);
private static final Dimension  gateSizeRaster = new Dimension(4,4);

private static final int nrInPins=7;
private static final int nrOutPins=0;

private static final int gateId=28;

private static final int drawBreite=gateSize.width;
private static final int drawHoehe=drawBreite;

private static final BufferedImage[] segmentHoriHell = new BufferedImage[4];
private static final BufferedImage[] segmentHoriDnkl = new BufferedImage[4];
private static final BufferedImage[] segmentVertHell = new BufferedImage[4];
private static final BufferedImage[] segmentVertDnkl = new BufferedImage[4];
private static final BufferedImage[] segment7Image = new BufferedImage[4];
private static final BufferedImage[] segment7ImageForCur = new BufferedImage[1];
private static BufferedImage[] noCurImage = new BufferedImage[1];
/**
 * Indexed [colour][HELL or DNKL][segment]; segments 0, 3 and 5 map to the horizontal image and 1,
 * 2, 4 and 6 to the vertical one, so every colour needs only four bitmaps.
 */
private static final BufferedImage[][][] segmentOrder = new BufferedImage[4][2][7];

/**
 * Each colour set has four shades, used by makeSegmentH and makeSegmentV as: 0 outline and tips, 1
 * the pixels beside the tips, 2 the long edges, 3 the centre line.
 */
public static final Color[] segBlHellColArr = {
				new Color(140, 140, 255),
				new Color(80, 80, 255),
				new Color(0, 0, 255),
				new Color(210, 210, 255)
			};

public static final Color[] segRtHellColArr = {
				new Color(255,140,140),
				new Color(255,80,80),
				new Color(255,0,0),
				new Color(255, 210, 210),
			};

public static final Color[] segGnHellColArr = {
				new Color(140,255,140),
				new Color(80,255,80),
				new Color(0,255,0),
				new Color(210,255,210),
		};

public static final Color[] segGeHellColArr = {
				new Color(255,255,140),
				new Color(255,255,80),
				new Color(255,255,0),
				new Color(255,255,210),
	};

/**
 * The dark sets hold the same hues with low channel values and draw unlit segments.
 */
public static final Color[] segBlDnklColArr = {
				new Color(0, 0, 0x89),
				new Color(0, 0, 0x69),
				new Color(0, 0, 0x55),
				new Color(0, 0, 0xb4)
			};

public static final Color[] segRtDnklColArr = {
				new Color(0x89,0, 0),
				new Color(0x69,0,0),
				new Color(0x55,0,0),
				new Color(0xb4, 0, 0)
			};

public static final Color[] segGnDnklColArr = {
				new Color(0,0x89,0),
				new Color(0,0x69,0),
				new Color(0,0x55,0),
				new Color(0, 0xb4, 0)
		};

public static final Color[] segGeDnklColArr = {
				new Color(0x89,0x89,0),
				new Color(0x69,0x69,0),
				new Color(0x55,0x55,0),
				new Color(0xb4, 0xb4, 0)
	};

/**
 * Top-left corner of each segment inside the 64x64 gate image: 0 top, 1 upper left, 2 lower left,
 * 3 bottom, 4 upper right, 5 middle, 6 lower right.
 */
private static Point[] segLocations = new Point[7];

private static Point nullP;
private static CursorPack ginfo;

private static Point[] hotSpots;
private static Dimension[] gateSizes;

static
{
  segLocations[0] = new Point(24,12);
  segLocations[1] = new Point(20,15);
  segLocations[2] = new Point(20,34);
  segLocations[3] = new Point(24,49);
  segLocations[4] = new Point(40,15);
  segLocations[5] = new Point(24,31);
  segLocations[6] = new Point(40,34);

  /* Images kreieren */

  segmentHoriHell[0] = makeSegmentH(segRtHellColArr);
  segmentHoriHell[1] = makeSegmentH(segGnHellColArr);
  segmentHoriHell[2] = makeSegmentH(segBlHellColArr);
  segmentHoriHell[3] = makeSegmentH(segGeHellColArr);

  segmentHoriDnkl[0] = makeSegmentH(segRtDnklColArr);
  segmentHoriDnkl[1] = makeSegmentH(segGnDnklColArr);
  segmentHoriDnkl[2] = makeSegmentH(segBlDnklColArr);
  segmentHoriDnkl[3] = makeSegmentH(segGeDnklColArr);

  segmentVertHell[0] = makeSegmentV(segRtHellColArr);
  segmentVertHell[1] = makeSegmentV(segGnHellColArr);
  segmentVertHell[2] = makeSegmentV(segBlHellColArr);
  segmentVertHell[3] = makeSegmentV(segGeHellColArr);

  segmentVertDnkl[0] = makeSegmentV(segRtDnklColArr);
  segmentVertDnkl[1] = makeSegmentV(segGnDnklColArr);
  segmentVertDnkl[2] = makeSegmentV(segBlDnklColArr);
  segmentVertDnkl[3] = makeSegmentV(segGeDnklColArr);

  for (int colNr=0; colNr < 4; colNr++)
	{
	segmentOrder[colNr][DNKL][0] = segmentHoriDnkl[colNr];
	segmentOrder[colNr][DNKL][1] = segmentVertDnkl[colNr];
	segmentOrder[colNr][DNKL][2] = segmentVertDnkl[colNr];
	segmentOrder[colNr][DNKL][3] = segmentHoriDnkl[colNr];
	segmentOrder[colNr][DNKL][4] = segmentVertDnkl[colNr];
	segmentOrder[colNr][DNKL][5] = segmentHoriDnkl[colNr];
	segmentOrder[colNr][DNKL][6] = segmentVertDnkl[colNr];

	segmentOrder[colNr][HELL][0] = segmentHoriHell[colNr];
	segmentOrder[colNr][HELL][1] = segmentVertHell[colNr];
	segmentOrder[colNr][HELL][2] = segmentVertHell[colNr];
	segmentOrder[colNr][HELL][3] = segmentHoriHell[colNr];
	segmentOrder[colNr][HELL][4] = segmentVertHell[colNr];
	segmentOrder[colNr][HELL][5] = segmentHoriHell[colNr];
	segmentOrder[colNr][HELL][6] = segmentVertHell[colNr];
	}

  // This loop has to come after segmentOrder is filled, since makeStandardImage draws every
  // segment from it in its dark state.
  for (int colNr=0; colNr < 4; colNr++)
	segment7Image[colNr] = makeStandardImage(colNr);

  segment7ImageForCur[0] = segment7Image[GRUEN];

  try
    {
    // If the shifter rejects the image, the unshifted yellow image takes its place, so the cursor
    // pack always receives a second image.
    noCurImage[0] = cShifter.shiftIt(segment7Image[GELB]);
    }
  catch (IllegalArgumentException ex)
    {
    noCurImage[0] = segment7Image[GELB];
    }

  nullP = new Point(0,0);

  /* Cursor initialisieren */

  gateSizes = new Dimension[1];
  hotSpots  = new Point[1];
  hotSpots[0] = new Point(0,8);
  gateSizes[0] = gateSize;
  ginfo = new CursorPack(segment7ImageForCur,noCurImage,gateSizes,hotSpots);
}

public static CursorPack
getCursorPack()
{
  return ginfo;
}

@Override
public boolean
isintegrable()
{
  return isIntegrable;
}

@Override
public void
setExtraValue(int val)
{
  // Negative values are ignored; others are folded into 0..3, so a stored 5 selects colour 1.
  if (val >= 0)
    ccol = val % 4;
}

@Override
public int
getExtraValue()
{
  return ccol;
}

/**
 * One entry per segment, holding the last signal of its input wire; 0 draws the dark image, 1 the
 * bright one.
 */
private int[] segmentOn;
private Rectangle updateRect;
/**
 * Colour index for the image arrays; it has to stay in 0..3.
 */
private int ccol;

public
Segment7()
{

}

/* Spezial Segment7-Konstruktor */

public
Segment7(TSTable tsTab, Gitter raster, int gateType, int orientation,
	 Point refPoint)
{
super(tsTab,raster,gateType,orientation,refPoint,nrInPins,nrOutPins);/*
								   Basis
								   Konstruktor
								 */

/* Segmentspezifische Vorgänge */

drawPoint.x = pRef.x << 4;
// Raster coordinates are multiplied by 16 and y is moved down 8 so the image's pin lines fall on
// raster rows: pRef.y=5 gives drawPoint.y=88, and the pin drawn at image y 8 lands at 96, row 6,
// which is pRef.y+1.
drawPoint.y = (pRef.y << 4)+8;

/* Intervalle setzen ... */

intervalle[0][0] =
	gPtr.handleNewGateIntervall( 0 , pRef.y + 1,
				     pRef.x, pRef.x + 1);
// Inputs 0..3 take the left column x..x+1 on rows y+1..y+4, and inputs 4..6 take the right column
// x+3..x+4 on rows y+1..y+3, matching the four left and three right pin lines of
// makeStandardImage.
intervalle[0][1] =
	gPtr.handleNewGateIntervall( 0 , pRef.y + 2,
				     pRef.x, pRef.x + 1);
intervalle[0][2] =
	gPtr.handleNewGateIntervall( 0 , pRef.y + 3,
				     pRef.x, pRef.x + 1);
intervalle[0][3] =
	gPtr.handleNewGateIntervall( 0 , pRef.y + 4,
				     pRef.x, pRef.x + 1);
intervalle[0][4] =
	gPtr.handleNewGateIntervall( 0 , pRef.y + 1,
				     pRef.x + 3, pRef.x + 4);
intervalle[0][5] =
	gPtr.handleNewGateIntervall( 0 , pRef.y + 2,
				     pRef.x + 3, pRef.x + 4);
intervalle[0][6] =
	gPtr.handleNewGateIntervall( 0 , pRef.y + 3,
				     pRef.x + 3, pRef.x + 4);

updateRect = new Rectangle(drawPoint.x+24,drawPoint.y+10,11,11);

// The rectangles use the 64x64 image size, not gateSize.
setGateRectangles(drawPoint,orientation,new Dimension(64,64));

segmentOn= new int[7];

// A new gate starts with all segments dark and in the green colour.
for (int h=0; h < 7; h++)
  segmentOn[h] = 0;
ccol=GRUEN;
}

/* Konstruktor um default-WrapperStream einzulesen. */

public
Segment7(TSTable tsTab,WireList wires,Gatterchen wrapper)
{
super(tsTab,wires,wrapper);
// Only segmentOn is allocated here; action and drawReactiveGate index all seven of its entries.
segmentOn= new int[7];
}


@Override
public void
resetState()
{
  value = 0;

  // Besides value, every segment goes back to dark, so the next paint shows an unlit display until
  // action runs again.
  for (int h=0; h < 7; h++)
    segmentOn[h] = 0;
}


@Override
public void
action()
{
// Each signal becomes the brightness index in drawReactiveGate, so the wires have to deliver 0 or
// 1.
for (int segNr=0; segNr < 7; segNr++)
  segmentOn[segNr] = wires[0][segNr].getSignal();
}

@Override
public void
activateGate(WireList list)
{
  // All seven wires are resolved by their local ids before the gate registers itself as an action
  // on any of them.
  wires[0] = new Wire[nrInPins];

  for (int h=0; h < nrInPins; h++)
    wires[0][h] = (Wire)list.get(localWireIds[0][h]);

  for (int h=0; h < nrInPins; h++)
    wires[0][h].addAction(this);
}

@Override
public void
drawGate(Graphics2D g2d)
{
  // Draws the static body with all segments dark; drawReactiveGate paints the live segment states
  // on top.
  g2d.drawImage(segment7Image[ccol],drawPoint.x,drawPoint.y,aPanel);
}

@Override
public void
drawReactiveGate(Graphics2D g2d)
{
  int px,py;
  int segS;
  for (int h=0; h < 7; h++)
    {
    px = drawPoint.x + segLocations[h].x;
    py = drawPoint.y + segLocations[h].y;
    segS = segmentOn[h];
    // The segment position is the gate origin plus that segment's offset, and the image is chosen
    // by colour, the stored signal and the segment number.
    g2d.drawImage( segmentOrder[ccol][segS][h],px,py,aPanel );
    }
}



//////////////////

public static BufferedImage
clone(BufferedImage image)
{
  // The copy is always TYPE_INT_ARGB with the source's width and height, whatever the source type.
  BufferedImage clone =
      new BufferedImage(image.getWidth(),
			image.getHeight(),
			BufferedImage.TYPE_INT_ARGB);
  Graphics2D gg = clone.createGraphics();
  gg.drawImage(image,0,0,aPanel);
  return clone;
}

//////////////////

public void
setColor(int col)
{
// There is no range check here, unlike setExtraValue; col must be 0..3, or drawing fails with an
// ArrayIndexOutOfBoundsException.
ccol = col;
}

public static void
makeGate7Body(Graphics2D g2d)
{
 final int lineLength= 56;
 final int sgmntLength= 64;

  // Rand.

  g2d.setColor(Statics.gelberRand);
  // A 31x56 frame from (17,4) encloses the dark box and the segments.
  g2d.drawRect(17,4, 30 , lineLength -1);

  // Eigentliche Box ...

  g2d.setColor( new Color(0x22,0x22,0x22));
  g2d.fillRect( 18 , 5 , 29 , lineLength-2);

  // The 3D-effects ...

  g2d.setColor(new Color(0x6e,0x6e,0x6e));
  // Lighter lines on the top and left edges and black lines on the bottom and right edges give the
  // box a raised look; the two corner pixels then get a middle grey.
  g2d.drawLine(18, 5 ,18, lineLength+1 );
  g2d.drawLine(18, 5 ,46, 5 );

  g2d.setColor(Color.BLACK);
  g2d.drawLine(46, 5,46, lineLength+2);
  g2d.drawLine(18, lineLength+2,46,lineLength+2);

  /* Corners .... */

  g2d.setColor(new Color(0x54,0x54,0x54));
  g2d.drawLine(46, 5,46, 5);
  g2d.drawLine(18, lineLength+2,18, lineLength+2);

  // Leaves lineCol set, so makeStandardImage draws its pin lines in that colour.
  g2d.setColor(Statics.lineCol);
}

public static final BufferedImage
makeStandardImage(int col)
{
 final int sgmntLength= 64;

// A translucent 64x64 image, so everything outside the drawn body and lines stays see-through when
// it is painted over the raster.
BufferedImage bImage =
    Statics.GraphConf.createCompatibleImage(sgmntLength,
			       sgmntLength,
			       BufferedImage.TRANSLUCENT);
Graphics2D g2d = bImage.createGraphics();

/* Ein paar Grundzüge ... */

makeGate7Body(g2d);

/* Segments */

for (int segNr=0; segNr < 7; segNr++)
    g2d.drawImage(segmentOrder[col][DNKL][segNr],
	     segLocations[segNr].x,segLocations[segNr].y,null);

/* Anschlussleitungen links */
for (int h=0; h < 4; h++)
  g2d.drawLine(2,8+h*16,16,8+h*16);

// Inner wiring from the left pins: the pin at y 8 runs to x 31 and down to the top segment at y
// 12, the pins at y 24 and 40 touch segments 1 and 2, and the pin at y 56 rises to the bottom
// segment, whose lowest row is 53.
g2d.drawLine(18,8,31,8);
g2d.drawLine(31,9,31,11);

g2d.drawLine(18,24,19,24);


g2d.drawLine(18,40,19,40);

g2d.drawLine(18,56,31,56);
g2d.drawLine(31,55,31,54);

// Right pins: y 8 runs down to segment 4 at y 15, y 24 runs down to y 33 and left into the middle
// segment, and y 40 touches segment 6.
g2d.drawLine(46,8,42,8);
g2d.drawLine(42,9,42,14);

g2d.drawLine(46,24,45,24);
g2d.drawLine(45,25,45,33);
g2d.drawLine(44,33,41,33);

g2d.drawLine(46,40,45,40);

/* Anschlussleitungen rechts */
for (int h=0; h < 3; h++)
  g2d.drawLine(48,8+h*16,62,8+h*16);

g2d.dispose();
return bImage;
}

////////////////////////////////////////////////////////////////////


public static final BufferedImage
makeSegmentH(Color[] colArr)
{
 BufferedImage bImage =
  Statics.GraphConf.createCompatibleImage(segLength,
			     segHeight,
			     BufferedImage.TRANSLUCENT);
Graphics2D g2d = bImage.createGraphics();
// The bar fills x 0..16 with pointed ends at x 0 and 16; the long edges use shade 2, the pixels
// beside the tips shade 1, and row 2 gets a centre line in shade 3 between the two outline tips.
g2d.setColor(colArr[0]);
g2d.drawLine(2,0,2,0);
g2d.drawLine(14,0,14,0);
g2d.drawLine(1,1,15,1);
g2d.drawLine(0,2,1,2);
g2d.drawLine(15,2,16,2);
g2d.drawLine(1,3,15,3);
g2d.drawLine(2,4,2,4);
g2d.drawLine(14,4,14,4);

g2d.setColor(colArr[1]);
g2d.drawLine(3,0,3,0);
g2d.drawLine(13,0,13,0);
g2d.drawLine(3,4,3,4);
g2d.drawLine(13,4,13,4);

g2d.setColor(colArr[2]);
g2d.drawLine(4,0,12,0);
g2d.drawLine(4,4,12,4);

g2d.setColor(colArr[3]);
g2d.drawLine(2,2,14,2);

g2d.dispose();
return bImage;
}

////////////////////////////////////////////////////////////////////


public static final BufferedImage
makeSegmentV(Color[] colArr)
{
 BufferedImage bImage =
  Statics.GraphConf.createCompatibleImage(segHeight,segLength,
			     BufferedImage.TRANSLUCENT);
Graphics2D g2d = bImage.createGraphics();

// Draws the same pattern as makeSegmentH with x and y swapped, so the tips sit at y 0 and 17.
g2d.setColor(colArr[0]);
g2d.drawLine(0,2,0,2);
g2d.drawLine(0,15,0,15);
g2d.drawLine(1,1,1,16);
g2d.drawLine(2,0,2,1);
g2d.drawLine(2,16,2,17);
g2d.drawLine(3,1,3,16);
g2d.drawLine(4,2,4,2);
g2d.drawLine(4,15,4,15);

g2d.setColor(colArr[1]);
g2d.drawLine(0,3,0,3);
g2d.drawLine(0,14,0,14);
g2d.drawLine(4,3,4,3);
g2d.drawLine(4,14,4,14);

g2d.setColor(colArr[2]);
g2d.drawLine(0,4,0,13);
g2d.drawLine(4,4,4,13);

g2d.setColor(colArr[3]);
g2d.drawLine(2,2,2,15);

g2d.dispose();
return bImage;
}

////////////////////////////////////////////////////////////////

@Override
public Punkt
    getOuterPointOf(Intervall intervall)
{
    int dist1;
    int centreZ;
    int test;

    // Returns whichever end of the interval lies farther from the gate's centre column or row,
    // with ties going to rp1: with drawPoint.x=160 the centre is (160+32)>>4 = 12, so for rp1.x=10
    // and rp2.x=11 it returns rp1.
    if (intervall.direction == 0)
{
    /* Selektiere den Punkt, der vom Zentrum am weitesten entfernt ist */

    centreZ = (drawPoint.x + (gateSize.width >> 1)) >> 4;

    test =  intervall.rp1.x -  centreZ;
    if (test < 0) test = -test;
    dist1 = test ;

    test =  intervall.rp2.x -  centreZ;
    if (test < 0) test = -test;

    if (dist1 >= test)
        return intervall.rp1;
    return intervall.rp2;
    }
   else
        {
        // The vertical case also adds half of gateSize.width, 32, before dividing by 16.
        centreZ = (drawPoint.y + (gateSize.width >> 1)) >> 4;

        test =  intervall.rp1.y -  centreZ;
        if (test < 0) test = -test;

        dist1 = test ;

        test =  intervall.rp2.y -  centreZ;
        if (test < 0) test = -test;

        if (dist1 >= test)
            return intervall.rp1;
        return intervall.rp2;
        }
}
}
