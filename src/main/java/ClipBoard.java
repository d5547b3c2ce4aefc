/*
 * Implements a single shared clipboard for cutting, copying and pasting rectangular blocks of a
 * raster circuit of gates and wire segments. A selection rectangle from the AntsSelector is
 * converted to raster cells (16 pixels each), and the gates and segment pieces inside it are
 * collected into reusable vectors. Their coordinates are shifted so the block's top-left cell
 * becomes the origin. A cut also builds the leftover circuit and hands it to the Gitter as its
 * circuitLoader. Pasting adds shifted copies of the stored block to the current circuit. Both cut
 * and paste then start a thread on the Gitter with edit mode switched on to reload the grid.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public final class ClipBoard implements Statics {
  /**
   * Status-bar messages: the yellow ones come from copy and cut, the red ones from paste.
   */
  private static String emptyClipBoardString = "CLIPBOARD IS EMPTY" ;
  private static String emptyCutRectString = "CUTRECT WAS EMPTY";
  private static String moveToFreePosString =
    "MOVE TO A FREE POSITION" ;
  private static String defineCutFromString =
    "FIRST DEFINE A RECTANGLE TO CUT FROM!" ;
  private static String defineCopyFromString =
    "FIRST DEFINE A RECTANGLE TO COPY FROM!" ;
  private static String moveCutRectString =
    "MOVE CUT-RECT TO A FREE POSITION" ;
  private static String moveCopyRectString =
    "MOVE COPY-RECT TO A FREE POSITION" ;
  private static String dragRectToFreeString =
    "DRAGG THE RECTANGLE TO A FREE POSITION";

  /**
   * Singleton instance; only createClipBoard assigns it.
   */
  private static ClipBoard clipBoard = null;
  private Gitter gPtr;
  private AntsSelector cutter;
  private CircuitSerializer clipCS;
  private Dimension clipDim;
  private Rectangle clipRect; 
  private Statusbar stats;

  /**
   * Reports empty while either the serialized block or its rectangle is missing; setClipBoard
   * alone never sets clipRect, so it cannot make a fresh clipboard non-empty.
   */
  public boolean isEmpty(){
    if( clipCS == null || clipRect == null )
      return true ;
    
    return false ;
  }

  /**
   * Work vectors shared by the cut methods; each cut call clears the cut and rest lists with
   * setSize(0). cuttedGates and cuttedSegments keep the last block in origin-shifted raster
   * coordinates, and makePastedCircuit reads them.
   */
  Vector cuttedGates = new Vector( 100, 10 );
  Vector cuttedSegments = new Vector( 200, 10 );
  Vector restGates = new Vector( 100, 10 );
  Vector restSegments = new Vector( 200, 10 );
  Vector shiftGates = new Vector( 100, 10 );
  Vector shiftSegments = new Vector( 100, 10 );
  
  /**
   * Private so that createClipBoard is the only way to obtain an instance.
   */
  private ClipBoard( Gitter gPtr, AntsSelector cutter ) {
    this.gPtr = gPtr;
    this.cutter = cutter;
  }

  /**
   * The Gitter and selector passed on the first call win; arguments on later calls are ignored.
   */
  public static ClipBoard createClipBoard( Gitter gPtr, AntsSelector cutter ){
    if( clipBoard == null )
      clipBoard = new ClipBoard( gPtr, cutter );
    return clipBoard;
  }

  public Rectangle getClipRect(){
    return clipRect ;
  }

  public Dimension getClipDim(){
    return clipDim ;
  }

  /**
   * Copies only when the selector rectangle is finished, non-empty and valid; a finished but
   * invalid rectangle gets the move hint, any other state gets the define hint.
   */
  public void setClipBoardFromCopy()
  {
    if( cutter.isCutRectReady() &&
	!cutter.getCutRect().isEmpty() ){
      if( cutter.isCutRectValid() ){
	// getCutCircuit returns null if nothing lies in the rectangle, which leaves the clipboard
	// empty.
	clipCS = getCutCircuit( gPtr, cutter.getCutRect() );
        cutter.setCopyCutDone( true );
      }
      else if(( stats=SidicS.getStatusbar() ) != null )
	stats.info( 0, moveCopyRectString, Color.YELLOW, 6, true );
    }
    else if(( stats=SidicS.getStatusbar() ) != null )
      stats.info( 0, defineCopyFromString, Color.YELLOW, 6, true );
  }

  public void setClipBoardFromCut()
  {
    if( cutter.isCutRectReady() &&
	!cutter.getCutRect().isEmpty() ) {
      if( cutter.isCutRectValid() ){
	// Besides returning the cut block, getCutAndRestCircuit stores the leftover circuit in
	// gPtr.circuitLoader, which the thread started below displays.
	clipCS = getCutAndRestCircuit( gPtr, cutter.getCutRect() );
        cutter.setCopyCutDone( true );
	/* in circuitLoader nun der Rest, der angezeigt wird */
	gPtr.setEditOperation( true );
	// Edit mode is switched on before the thread starts so that the run sees it.
	Thread t = new Thread( gPtr );
	t.start();
      }
      else if(( stats=SidicS.getStatusbar() ) != null )
	stats.info( 0, moveCutRectString, Color.YELLOW, 6, true );
    }
    else if(( stats=SidicS.getStatusbar() ) != null )
      stats.info( 0, defineCutFromString, Color.YELLOW, 6, true );
  }

  /**
   * Adds a new, shifted copy of every stored gate and segment to the given circuit's own vectors,
   * so the same block can be pasted repeatedly. The shift is in raster cells. If circuit is null,
   * both vectors passed to the new serializer are null.
   */
  public CircuitSerializer makePastedCircuit( CircuitSerializer circuit,
					      int shiftX, int shiftY )
  {
    Vector gates = null, segments = null;

    if( circuit != null ){
      if( (gates = circuit.getGateVector() ) != null ){
	for( int i = 0; i < cuttedGates.size(); i++ ){
	  gates.add( new Gatetron( (Gatetron)cuttedGates.get(i), shiftX, shiftY ));
	}
      }
      if( ( segments = circuit.getIntervallVector() )!= null){
	for( int i = 0; i < cuttedSegments.size(); i++ ){
	  segments.add( new Intron( (Intron)cuttedSegments.get(i), shiftX, shiftY ));
	}
      }
    }
    return new CircuitSerializer( gates, segments );
  }

  public void makePaste() {
    // Read first because the rounding below uses the rectangle's pixel position.
    Rectangle cutRect = cutter.getCutRect();
    if( cutter.isCutRectReady() && !cutter.isCutRectEmpty() &&
        cutter.isCutRectValid() ){
      // A paste goes through only when neither a gate nor a segment already lies inside the target
      // rectangle.
      if( !gPtr.segmentsContainedIn( cutRect ) &&
          !gPtr.gatesContainedIn( cutRect ) ){
	// No copy or cut has filled the selector yet, so the rectangle is reset from the clipboard
	// instead of pasting.
	if( !cutter.isCopyCutDone() ){
	  cutter.setNewCutRect( clipBoard );
	  if(( stats=SidicS.getStatusbar() ) != null)
	    stats.info( 0, emptyCutRectString, Color.RED , 6, true );
	}
        else { /* copy-cut done and contained */
	  // Rounds the pixel corner to the nearest 16-pixel cell: x=23 gives (23+8)>>4=1, and x=24
	  // gives 32>>4=2.
	  int shiftx = (cutRect.x + (0x08) ) >> (0x04),
	    shifty = (cutRect.y + (0x08) ) >> (0x04);
          // A corner left of or above the grid would give a negative shift, so nothing is pasted.
          if( shiftx < 0 || shifty < 0 ) /* cutrect not on a valid position */
            return;
	  /* get converted circuit at new pos */
	  CircuitSerializer circuit = new CircuitSerializer( gPtr );
	  circuit = makePastedCircuit( circuit, shiftx, shifty );
	  /* make circuit known! */
	  gPtr.circuitLoader = circuit;
	  Thread t = new Thread( gPtr );
	  gPtr.setEditOperation( true );
	  t.start();
	}
      }
      else if(( stats=SidicS.getStatusbar() ) != null)
	stats.info( 0, moveToFreePosString, Color.RED, 6, true );
    }
    else {
      // No usable selection rectangle: an empty clipboard is reported; otherwise a rectangle sized
      // from the clipboard is offered for dragging.
      if( clipBoard.isEmpty() ) {
	if(( stats=SidicS.getStatusbar() ) != null)
	  stats.info( 0, emptyClipBoardString, Color.RED, 4, true );
      }
      else {
	cutter.setNewCutRect( clipBoard );
	if(( stats=SidicS.getStatusbar()) != null )
	  stats.info( 0, dragRectToFreeString, Color.RED, 6, true );
      }
    }
  }

  /**
   * Replaces the block and its size but leaves clipRect and the cut vectors as they are.
   */
  public void setClipBoard( CircuitSerializer clip, Dimension clipDimnsn ) {
    clipCS = clip;
    clipDim = clipDimnsn;
  }

  public CircuitSerializer getClipBoard() {
    return clipCS;
  }

  public Dimension getBounds() {
    return clipDim;
  }

  /**
   * Stores a copy, so later changes to the caller's Dimension do not affect the clipboard.
   */
  public void setBounds( Dimension bounds ) {
    clipDim = new Dimension( bounds );
  }

  public void setBounds( int width, int height ) {
    clipDim = new Dimension( width, height );
  }

  /**
   * Opens a RedFrame for the block only if one is not already shown; edit mode is set whenever a
   * block exists.
   */
  public void showClipBoard(){
    if( clipCS !=  null ){
      gPtr.setEditOperation( true );
      if( !RedFrame.isClipBoardShown() )
	new RedFrame( clipCS );
    }
    else SidicS.getStatusbar().info( 0, emptyClipBoardString,
				      Color.YELLOW, 4, true );
  }

  /**
   * Gathers, without changing the grid, every gate wholly inside cutRect and every non-gate
   * segment piece clipped to it. The pieces are shifted to the block origin, and the selector's
   * rectangle is reset to the block's padded pixel bounds. Returns null, with a zeroed cut
   * rectangle and clipDim set to null, when nothing is found.
   */
  public CircuitSerializer getCutCircuit( Gitter g, InsetRect cutRect)
  {
    Tensor[][] raster = null;					
    cuttedGates.setSize( 0 );
    cuttedSegments.setSize( 0 );
    Gate aktGate=null;
    Rectangle r = cutRect.getContentRect();
    Insets insets = cutRect.getMargin();
    // Pixel to raster cell, for example x=40 gives 40>>4=2.
    int startHor = r.x >> 4; 
    int endHor = (r.x + r.width) >> 4;
    // startVer and endVer are the first and last raster rows scanned; a non-negative top inset
    // skips the row under the top edge, and a negative bottom inset drops the row under the bottom
    // edge.
    int startVer, endVer;
    // The bounding box is tracked in raster cells, starting from min 100<<4 and max 0, so the
    // first found item sets it.
    int minx = 100<<4, miny = 100<<4;
    int maxx = 0, maxy = 0;

    /* skaliere vertikale line nr auf rasterwerte mit */
    if( insets.top < 0 )
      startVer = (r.y >> 4); 
    else startVer = (r.y >> 4) + 1;
    if( insets.bottom < 0 )
      endVer = ((r.y + r.height) >> 4) - 1;
    else endVer = (r.y + r.height) >> 4;

    GateList gList = g.getGateList();
    if( gList != null ){
      for( int i=0; i<gList.size(); i++ ){
	aktGate = (Gate)gList.get( i );
        // Only gates whose whole rectangle lies inside are taken; partly covered gates stay
        // behind.
        if( cutRect.contains( aktGate.gateRect ) ) {
	  Point iP = aktGate.getRasterLocation();
	  Dimension d = aktGate.getCurrentSize();
	  // Gate extent in cells is added to its raster location to widen the bounding box on the
	  // right and bottom.
	  int xEnd = (d.width >> 4);
	  int yEnd = (d.height >> 4);
	  if( iP.x < minx )
	    minx = iP.x;
	  if( iP.y < miny )
	    miny = iP.y;
          if( iP.x+xEnd > maxx )
	    maxx = iP.x+xEnd;
	  if( iP.y+yEnd > maxy )
	    maxy = iP.y+yEnd;
          cuttedGates.add( new Gatetron( aktGate ) );
        }
      }
    }
    /* Segmente zb. bei 15, 65
       => sollten bei 0, 50 landen */
    if( (raster=g.getRasterArray() ) != null) {	
      // raster[0][i] holds the horizontal intervals of row i, with x1 and x2 as column positions;
      // gate-owned intervals are skipped.
      for( int i = startVer; i<=endVer; i++ ) {
	if( raster[0][i] != null ){
	  Intervall intervall = null;
	  Tensor t = raster[0][i];
	  for( int runner=0; runner<t.size(); runner++) {
	    intervall = (Intervall)raster[0][i].get( runner );
	    if( !intervall.isGateIntervall ){
	      if( intervall.x2 > startHor ){
		// The break relies on intervals in a row being ordered by x1, so every later one starts at
		// or after endHor as well.
		if (intervall.x1 >= endHor ) /* rest of the line lies behind the cut rect */
		  break;
	        if( intervall.lineNr < miny )
		  miny = intervall.lineNr;
	        if( intervall.lineNr > maxy )
		  maxy = intervall.lineNr;
	        // Each overlapping interval is clipped to the column range from startHor to endHor;
	        // for example with startHor=3 and endHor=8, the interval 1..10 becomes 3..8, and 5..6
	        // is kept as it is.
	        if( intervall.x1 < startHor ) {
	          if( intervall.x2 < endHor ){
	            cuttedSegments.add(new Intron(0,i, startHor, intervall.x2));
	            if( startHor < minx )
		      minx = startHor;
	            if( intervall.x2 > maxx )
		      maxx = intervall.x2;
                  }
		  else {
	            cuttedSegments.add(new Intron(0,i, startHor, endHor));
                    if( startHor < minx )
		      minx = startHor;
	            if( endHor > maxx )
		      maxx = endHor;
	          }
	        }
	        else { /* intervall.x1 >= start_x */
                  if( intervall.x2 < endHor ){
                    cuttedSegments.add(new Intron(0,i,intervall.x1, intervall.x2));
                    if( intervall.x1 < minx )
		      minx = intervall.x1;
	            if( intervall.x2 > maxx )
		      maxx = intervall.x2;
                  }
		  else {
                    cuttedSegments.add(new Intron(0,i,intervall.x1, endHor));
                    if( intervall.x1 < minx )
		      minx = intervall.x1;
	            if( endHor > maxx )
		      maxx = endHor;
		  }
		}
	      }
	    }                  
	  }
	}
      }

      // Vertical pass: raster[1][i] holds column i, and x1 and x2 are row positions. startVer and
      // endVer are reused as the column range, chosen from the left and right insets.
      int startKol = (r.y >> 4);        
      int endKol = (r.y + r.height) >> 4;
      if( insets.left < 0 )
        startVer = (r.x >> 4); 
      else startVer = (r.x >> 4) + 1;
      if( insets.right < 0 )
        endVer = ((r.x + r.width) >> 4) - 1;
      else endVer = (r.x + r.width) >> 4;

      for( int i = startVer; i<=endVer; i++ ) {
	if( raster[1][i] != null ){
	  Intervall intervall = null;
	  Tensor t = raster[1][i];
	  for( int runner=0; runner<t.size(); runner++) {
	    intervall = (Intervall)raster[1][i].get( runner );
	    if( !intervall.isGateIntervall ){
	      // Only intervals ending after the top row count; the same ordered-x1 break applies.
	      if( intervall.x2 > startKol ){
		if (intervall.x1 >= endKol ) /* rest of the line lies behind the cut rect */
		  break;
	        if( intervall.lineNr < minx )
		  minx = intervall.lineNr;
	        if( intervall.lineNr > maxx )
		  maxx = intervall.lineNr;
	        if( intervall.x1 < startKol ) {
	          if( intervall.x2 < endKol ){
	            cuttedSegments.add(new Intron(1,i, startKol, intervall.x2));
	            if( startKol < miny )
		      miny = startKol;
	            if( intervall.x2 > maxy )
		      maxy = intervall.x2;
                  }
		  else {
	            cuttedSegments.add(new Intron(1,i, startKol, endKol));
                    if( startKol < miny )
		      miny = startKol;
	            if( endKol > maxy )
		      maxy = endKol;
	          }
	        }
	        else { /* intervall.x1 >= start_x */
                  if( intervall.x2 < endKol ){
                    cuttedSegments.add(new Intron(1,i,intervall.x1, intervall.x2));
                    if( intervall.x1 < miny )
		      miny = intervall.x1;
	            if( intervall.x2 > maxy )
		      maxy = intervall.x2;
                  }
		  else {
                    cuttedSegments.add(new Intron(1,i,intervall.x1, endKol));
                    if( intervall.x1 < miny )
		      miny = intervall.x1;
	            if( endKol > maxy )
		      maxy = endKol;
		  }
		}
	      }
	    }                  
	  }
	}
      }
    }

    /* shift coordinates */
    Gatetron gatetron;
    // Moves everything so the smallest cell becomes the origin, for example segments at 15 and 65
    // end up at 0 and 50.
    for( int i = 0; i < cuttedGates.size(); i++ ){
      gatetron = ((Gatetron)cuttedGates.get( i ));
      gatetron.pRef_x -= minx;
      gatetron.pRef_y -= miny;
    }
    Intron intron;
    for( int i = 0; i < cuttedSegments.size(); i++ ){
      intron = ((Intron)cuttedSegments.get( i ));
      
      // For vertical pieces, x1 and x2 are rows and lineNr is a column, so the two axes swap.
      if( intron.direction == 0 ){ /* horizontal */
	intron.x1 -= minx;
	intron.x2 -= minx;
	intron.lineNr -= miny;
      } /* vertical */
      else {
	intron.x1 -= miny;
	intron.x2 -= miny;
	intron.lineNr -= minx;
      }
    }

    // Nothing found: the selector rectangle is collapsed, no serializer is built, and null is
    // returned below.
    if( cuttedGates.isEmpty() && cuttedSegments.isEmpty() ) {
      clipDim = null;
      cutter.setCutRect( 0, 0, 0, 0 );
    }
    else {
      // Back to pixels and widened by InsetRect.MARGIN on each side; for example minx=2 gives
      // 32-MARGIN.
      minx <<= 4;
      miny <<= 4;
      maxx <<= 4;
      maxy <<= 4;
      minx -= InsetRect.MARGIN;
      miny -= InsetRect.MARGIN;
      maxx += InsetRect.MARGIN;
      maxy += InsetRect.MARGIN;
      // clipDim and clipRect both span the padded box, and clipRect keeps the block's original
      // pixel position.
      clipDim = new Dimension( maxx-minx, maxy-miny );
      /* update AntsSelector cutrect */
      cutter.setCutRect( minx, miny, maxx, maxy );
      /* set rectangle of circuit */
      clipRect = new Rectangle( minx, miny,
			       maxx-minx, maxy-miny );
      // The Gitter's loader is set to a serializer of the grid itself, so a reload after a copy
      // shows the circuit unchanged.
      g.circuitLoader = new CircuitSerializer( g );
      return new CircuitSerializer( cuttedGates, cuttedSegments );
    }

    return null;
  }

  /**
   * Same selection as getCutCircuit, but every gate and segment piece outside the rectangle is
   * collected into restGates and restSegments. The rest becomes the Gitter's circuitLoader, so the
   * following reload removes the cut block from view.
   */
  public CircuitSerializer getCutAndRestCircuit( Gitter g, InsetRect cutRect )
  {
    Tensor[][] raster = null;					
    cuttedGates.setSize( 0 );
    cuttedSegments.setSize( 0 );
    restGates.setSize( 0 );
    restSegments.setSize( 0 );
    Gate aktGate=null;
    int minx = 100<<4, miny = 100<<4;
    int maxx = 0, maxy = 0;
    Rectangle r = cutRect.getContentRect();
    Insets insets = cutRect.getMargin();
    int startHor = r.x>>4; 
    int endHor = (r.x+r.width)>>4;
    int startVer, endVer;

    // Same row range rule as in getCutCircuit.
    if( insets.top < 0 )
      startVer = (r.y >> 4); 
    else startVer = (r.y >> 4) + 1;
    if( insets.bottom < 0 )
      endVer = ((r.y + r.height) >> 4) - 1;
    else endVer = (r.y + r.height) >> 4;
    
    /* split gates into cut and rest */
    GateList gList = g.getGateList();
    // Each gate goes to exactly one list: the cut list if fully contained, otherwise the rest
    // list.
    if( gList != null ){
      for( int i=0; i<gList.size(); i++ ){
	aktGate = (Gate)gList.get( i );
        if( cutRect.contains( aktGate.gateRect ) ) {
	  Point iP = aktGate.getRasterLocation();
	  Dimension d = aktGate.getCurrentSize();
	  int xEnd = (d.width >> 4);
	  int yEnd = (d.height >> 4);
	  if( iP.x < minx )
	    minx = iP.x;
	  if( iP.y < miny )
	    miny = iP.y;
          if( iP.x+xEnd > maxx )
	    maxx = iP.x+xEnd;
	  if( iP.y+yEnd > maxy )
	    maxy = iP.y+yEnd;
          cuttedGates.add( new Gatetron( aktGate ) );
        }
        else restGates.add( new Gatetron( aktGate ) );
      }
    }
    // Rows above and below the scanned range are copied whole into the rest; only rows in range
    // are split.
    if( (raster=g.getRasterArray() ) != null) {	
      /* horizontal lines above the cut rect */
      for( int i = 0; i<startVer; i++ ) {
	if( raster[0][i] != null ){
	  Intervall intervall = null;
	  Tensor t = raster[0][i];
	  for( int runner=0; runner<t.size(); runner++) {
	    intervall = (Intervall)raster[0][i].get( runner );
	    if( !intervall.isGateIntervall ){
	      restSegments.add( new Intron( 0,i,
                           intervall.x1, intervall.x2 ) );
	    }
	  }
	}
      }
      /* horizontal lines crossing the cut rect */
      for( int i = startVer; i<=endVer; i++ ) {
	if( raster[0][i] != null ){
	  Intervall intervall = null;
	  Tensor t = raster[0][i];
	  for( int runner=0; runner<t.size(); runner++) {
	    intervall = (Intervall)raster[0][i].get( runner );
	    if( !intervall.isGateIntervall ){
              // An interval touching startHor only at its end, or starting at endHor, lies fully
              // outside and stays whole in the rest.
              if( intervall.x2 <= startHor ) {
                restSegments.add(new Intron(0,i,intervall.x1, intervall.x2));
	      }
              else if( intervall.x1 >= endHor )
                restSegments.add( new Intron(0,i,intervall.x1, intervall.x2));
	      else { /* intervall overlaps <startHor, endHor> */
	        if( intervall.lineNr < miny )
		  miny = intervall.lineNr;
	        if( intervall.lineNr > maxy )
		  maxy = intervall.lineNr;
	        // Splitting example with startHor=3 and endHor=8: the interval 1..5 gives rest 1..3
	        // and cut 3..5; the interval 1..10 gives rest 1..3, cut 3..8 and rest 8..10.
	        if( intervall.x1 < startHor ) {
	          if( intervall.x2 < endHor ){
	            cuttedSegments.add(new Intron(0,i, startHor, intervall.x2));
	            restSegments.add(new Intron(0,i, intervall.x1, startHor));
	            if( startHor < minx )
		      minx = startHor;
	            if( intervall.x2 > maxx )
		      maxx = intervall.x2;
                  }
		  else {
		    /* x1 < startHor < endHor <= x2 */
                    restSegments.add(new Intron(0,i, intervall.x1, startHor));
	            cuttedSegments.add(new Intron(0,i, startHor, endHor));
                    // When x2 equals endHor there is no right-hand remainder, so no zero-length
                    // piece is added.
                    if( intervall.x2 > endHor )
                      restSegments.add(new Intron(0,i, endHor, intervall.x2));
                    if( startHor < minx )
		      minx = startHor;
	            if( endHor > maxx )
		      maxx = endHor;
	          }
	        } /* end x1 < startHor */
	       else { /* startHor <= x1 < endHor */
                  if( intervall.x2 < endHor ){
                    cuttedSegments.add(new Intron(0,i,intervall.x1, intervall.x2));
                    if( intervall.x1 < minx )
		      minx = intervall.x1;
	            if( intervall.x2 > maxx )
		      maxx = intervall.x2;
                  }
		  else {
		    /* startHor <= x1 < endHor <= x2 */
                    cuttedSegments.add(new Intron(0,i,intervall.x1, endHor));
		    // Same guard against a zero-length remainder when the interval ends exactly at endHor.
		    if( endHor != intervall.x2 )
                      restSegments.add(new Intron(0,i, endHor, intervall.x2));
                    if( intervall.x1 < minx )
		      minx = intervall.x1;
	            if( endHor > maxx )
		      maxx = endHor;
		  }
		}
	      }
	    }                  
	  }
	}
      }
      /* horizontal lines below the cut rect */
      for( int i = endVer+1; i<MAX_ROWS; i++ ) {
	// Rows from endVer+1 up to MAX_ROWS are all kept unchanged.
	if( raster[0][i] != null ){
	  Intervall intervall = null;
	  Tensor t = raster[0][i];
	  for( int runner=0; runner<t.size(); runner++) {
	    intervall = (Intervall)raster[0][i].get( runner );
	    if( !intervall.isGateIntervall ){
	     restSegments.add( new Intron(0,i,
                           intervall.x1, intervall.x2) );
	    }
	  }
	}
      }

      /* get vertical stuff */
      int startKol = (r.y >> 4);        
      int endKol = (r.y + r.height) >> 4;
      if( insets.left < 0 )
        startVer = (r.x >> 4); 
      else startVer = (r.x >> 4) + 1;
      if( insets.right < 0 )
        endVer = ((r.x + r.width) >> 4) - 1;
      else endVer = (r.x + r.width) >> 4;

      // Columns left of the range are kept whole; the vertical split below mirrors the horizontal
      // one, using the rows startKol and endKol.
      for( int i = 0; i<startVer; i++ ) {
	if( raster[1][i] != null ){
	  Intervall intervall = null;
	  Tensor t = raster[1][i];
	  for( int runner=0; runner<t.size(); runner++) {
	    intervall = (Intervall)raster[1][i].get( runner );
	    if( !intervall.isGateIntervall ){
	      restSegments.add( new Intron(1,i,
                           intervall.x1, intervall.x2 ) );
	    }
	  }
	}
      }
      for( int i = startVer; i<=endVer; i++ ) {
	if( raster[1][i] != null ){
	  Intervall intervall = null;
	  Tensor t = raster[1][i];
	  for( int runner=0; runner<t.size(); runner++) {
	    intervall = (Intervall)raster[1][i].get( runner );
	    if( !intervall.isGateIntervall ){
              // Vertical intervals ending at or before startKol, or starting at or after endKol,
              // are not cut.
              if( intervall.x2 <= startKol )
                restSegments.add(new Intron(1,i,intervall.x1, intervall.x2));
              else if( intervall.x1 >= endKol )
                restSegments.add(new Intron(1,i,intervall.x1, intervall.x2));
	      else { // intervall overlaps <startKol, endKol>
	        if( intervall.lineNr < minx )
		  minx = intervall.lineNr;
	        if( intervall.lineNr > maxx )
		  maxx = intervall.lineNr;
	        if( intervall.x1 < startKol ) {
	          if( intervall.x2 < endKol ){
	            cuttedSegments.add(new Intron(1,i, startKol, intervall.x2));
	            restSegments.add(new Intron(1,i, intervall.x1, startKol));
	            if( startKol < miny )
		      miny = startKol;
	            if( intervall.x2 > maxy )
		      maxy = intervall.x2;
                  }
		  else {
	            cuttedSegments.add(new Intron(1,i, startKol, endKol));
                    restSegments.add(new Intron(1,i, intervall.x1, startKol));
	            // The lower remainder is added only when the interval reaches past endKol.
	            if( intervall.x2 > endKol )
	              restSegments.add(new Intron(1,i, endKol, intervall.x2));

                    if( startKol < miny )
		      miny = startKol;
	            if( endKol > maxy )
		      maxy = endKol;
	          }
	        }
	        else { /* intervall.x1 >= startKol */
                  if( intervall.x2 < endKol ){
                    cuttedSegments.add(new Intron(1,i,intervall.x1, intervall.x2));
                    if( intervall.x1 < miny )
		      miny = intervall.x1;
	            if( intervall.x2 > maxy )
		      maxy = intervall.x2;
                  }
		  else {
                    cuttedSegments.add(new Intron(1,i,intervall.x1, endKol));
	            if( intervall.x2 != endKol )
                      restSegments.add(new Intron(1,i, endKol, intervall.x2));
                    if( intervall.x1 < miny )
		      miny = intervall.x1;
	            if( endKol > maxy )
		      maxy = endKol;
		  }
		}
	      }
	    }                  
	  }
	}
      }
      // Columns from endVer+1 up to MAX_COLS are kept unchanged.
      for( int i = endVer+1; i<MAX_COLS; i++ ) {
	if( raster[1][i] != null ){
	  Intervall intervall = null;
	  Tensor t = raster[1][i];
	  for( int runner=0; runner<t.size(); runner++) {
	    intervall = (Intervall)raster[1][i].get( runner );
	    if( !intervall.isGateIntervall )
	      restSegments.add( new Intron(1,i,
                           intervall.x1, intervall.x2) );
	  }
	}
      }
    }

    /* shift coordinates */
    Gatetron gatetron;
    for( int i = 0; i < cuttedGates.size(); i++ ){
      gatetron = ((Gatetron)cuttedGates.get( i ));
      gatetron.pRef_x -= minx;
      gatetron.pRef_y -= miny;
    }
    Intron intron;
    for( int i = 0; i < cuttedSegments.size(); i++ ){
      intron = ((Intron)cuttedSegments.get( i ));
      
      if( intron.direction == 0 ){ /* horizontal */
	intron.x1 -= minx;
	intron.x2 -= minx;
	intron.lineNr -= miny;
      } /* vertical */
      else {
	intron.x1 -= miny;
	intron.x2 -= miny;
	intron.lineNr -= minx;
      }
    }
    // With nothing cut, the loader gets the full grid again, so the reload leaves the circuit as
    // it was, and null is returned.
    if( cuttedGates.isEmpty() && cuttedSegments.isEmpty() ) {
      clipDim = null;
      cutter.setCutRect( 0, 0, 0, 0 );
      /* no circuit was cut, keep the whole circuit */
      g.circuitLoader = new CircuitSerializer( g );
    }
    else {
      // The same margin as after a copy, so the paste rectangle surrounds the block.
      minx <<= 4;
      miny <<= 4;
      maxx <<= 4;
      maxy <<= 4;
      minx -= InsetRect.MARGIN;
      miny -= InsetRect.MARGIN;
      maxx += InsetRect.MARGIN;
      maxy += InsetRect.MARGIN;
      clipDim = new Dimension( maxx-minx, maxy-miny );
      /* update AntsSelector cutrect */
      cutter.setCutRect( minx, miny, maxx, maxy );
      /* set rectangle of circuit */
      clipRect = new Rectangle( minx, miny,
			       maxx-minx, maxy-miny );
      // Only here does the Gitter receive the leftover circuit; the block itself goes back to the
      // caller and becomes clipCS.
      g.circuitLoader = new CircuitSerializer( restGates, restSegments );
      return new CircuitSerializer( cuttedGates, cuttedSegments );
    }

    return null;
  }

  /**
   * Prints the shift and the current cut vectors to standard output; it changes no state.
   */
  public void printCuttedItems( int shiftX, int shiftY ) {
    System.out.println( "Ergebnis von getCutCircuit:" );
    new Point ( shiftX, shiftY );
    System.out.println( "Shift: (" + Integer.toString( shiftX )
			+ "," + Integer.toString( shiftY ) + ")" );
    System.out.println( "Gates:" );
    System.out.println ( cuttedGates );
    System.out.println( "end gates" );
    System.out.println( "Segments:" );
    System.out.println ( cuttedSegments );
    System.out.println( "end segments" );
  }
}
