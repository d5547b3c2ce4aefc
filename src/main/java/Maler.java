/*
 * Builds small pixel-art sprites for LED parts and toolbar lettering from integer index maps and
 * color palettes. Each map cell holds 0 for a pixel that is left undrawn, or a code n that selects
 * palette entry n-1. Every painter walks its map row by row and draws each pixel as a one-point
 * line. makeLedBody and makeLoetpunkt render into fresh translucent images obtained from
 * GraphConf, while drawLedBody, drawRedLedBody and drawGlyph paint straight onto a caller's
 * Graphics2D at an offset. The color-specific make methods differ only in which 11-entry palette
 * they pass to makeLedBody.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

public final class Maler implements Statics {
  
  /**
   * Palette for the LED body: entries 0..6 are grays running from dark to white and entries 7..10
   * are the tinted shades. Raster codes 1..11 index it as code-1, so every palette given to
   * makeLedBody or drawLedBody needs at least 11 entries.
   */
  public static final Color[] colBlueArr={ 
    new Color(100,100,100),
    new Color(125,125,125),
    new Color(150,150,150),
    new Color(175,175,175),
    new Color(205,205,205),
    new Color(230,230,230),
    new Color(255,255,255),
    new Color(  0,  0,137),
    new Color(  0,  0,105),
    new Color(  0,  0,180),
    new Color(  0,  0, 85)};
    
  public static final Color[] colRedArr={ 
    new Color(100,100,100),
    new Color(125,125,125),
    new Color(150,150,150),
    new Color(175,175,175),
    new Color(205,205,205),
    new Color(230,230,230),
    new Color(255,255,255),
    new Color(137,  0,  0),
    new Color(105,  0,  0),
    new Color(180,  0,  0),
    new Color( 85,  0,  0)};
    
  public static final Color[] colGreenArr={ 
    new Color(100,100,100),
    new Color(125,125,125),
    new Color(150,150,150),
    new Color(175,175,175),
    new Color(205,205,205),
    new Color(230,230,230),
    new Color(255,255,255),
    new Color(  0,137,  0),
    new Color(  0,105,  0),
    new Color(  0,180,  0),
    new Color(  0, 85,  0)};
    
  public static final Color[] colYellowArr={ 
    new Color(100,100,100),
    new Color(125,125,125),
    new Color(150,150,150),
    new Color(175,175,175),
    new Color(205,205,205),
    new Color(230,230,230),
    new Color(255,255,255),
    new Color(137,137,  0),
    new Color(105,105,  0),
    new Color(180,180,  0),
    new Color( 85, 85,  0)};
    
  /**
   * The H palettes keep the same gray rim but use light, saturated tints, so the dome reads as
   * lit; for example colRedArr entry 9 is (180,0,0) while colHRedArr entry 9 is (255,210,210).
   */
  public static final Color[] colHBlueArr={ 
    new Color(100,100,100),
    new Color(125,125,125),
    new Color(150,150,150),
    new Color(175,175,175),
    new Color(205,205,205),
    new Color(230,230,230),
    new Color(255,255,255),
    new Color(140,140,255),
    new Color(80 , 80,255),
    new Color(210,210,255),
    new Color(  0,  0,255)};
    
  public static final Color[] colHRedArr={ 
    new Color(100,100,100),
    new Color(125,125,125),
    new Color(150,150,150),
    new Color(175,175,175),
    new Color(205,205,205),
    new Color(230,230,230),
    new Color(255,255,255),
    new Color(255,140,140),
    new Color(255,80 , 80),
    new Color(255,210,210),
    new Color(255,  0,  0)};
    
  public static final Color[] colHGreenArr={ 
    new Color(100,100,100),
    new Color(125,125,125),
    new Color(150,150,150),
    new Color(175,175,175),
    new Color(205,205,205),
    new Color(230,230,230),
    new Color(255,255,255),
    new Color(140,255,140),
    new Color(80 ,255,80),
    new Color(210,255,210),
    new Color(0  ,255,0)};
    
  public static final Color[] colHYellowArr={ 
    new Color(100,100,100),
    new Color(125,125,125),
    new Color(150,150,150),
    new Color(175,175,175),
    new Color(205,205,205),
    new Color(230,230,230),
    new Color(255,255,255),
    new Color(255,255,140),
    new Color(255,255,80 ),
    new Color(255,255,210),
    new Color(255,255,0  )};
    
  /**
   * Solder-point palette, read only by makeLoetpunkt; ledCenterRaster codes 1..4 select entries
   * 0..3.
   */
  public static final Color[] loetpunktColArr={ 
    new Color(246,230,189),
    new Color(238,214,164),
    new Color(238,238,230),
    new Color(246,206,115)};
  
  /**
   * 16x16 LED body map: codes 1..7 form the outer ring and pick the grays, codes 8..11 form the
   * inner dome and pick the tints. For example raster[5][6] is 10, so with colBlueArr that pixel
   * becomes (0,0,180); cells holding 0 lie outside the round shape and stay undrawn.
   */
  public static final int[][] raster  ={ 
    {0,0,0,0,0,1,2,2,3,3,4,0,0,0,0,0},
    {0,0,0,1,1,1,2,2,3,3,4,4,5,0,0,0},
    {0,0,1,1,1,1,1,2,3,4,4,5,5,5,0,0},
    {0,1,1,1,1,1,8,9,9,9,4,5,5,5,5,0},
    {0,1,1,1,8,8,10,8,8,9,9,11,5,5,6,0},
    {1,1,1,1,8,10,10,10,8,8,9,9,6,6,6,6},
    {2,2,1,8,10,10,10,10,8,8,9,9,11,6,6,7},
    {2,2,2,9,8,10,10,10,8,8,9,9,11,7,7,7},
    {3,3,3,9,8,8,8,8,8,8,9,9,11,7,7,7},
    {3,3,4,9,9,8,8,8,8,9,9,9,11,7,7,7},
    {4,4,4,4,9,9,9,9,9,9,9,11,7,7,7,7},
    {0,4,5,5,9,9,9,9,9,9,11,11,7,7,7,0},
    {0,5,5,6,6,7,11,11,11,11,7,7,7,7,7,0},
    {0,0,6,6,6,7,7,7,7,7,7,7,7,7,0,0},
    {0,0,0,6,7,7,7,7,7,7,7,7,7,0,0,0},
    {0,0,0,0,0,7,7,7,7,7,7,0,0,0,0,0}};

  /**
   * 10x10 map for the solder point; its codes never exceed 4, matching the four entries of
   * loetpunktColArr.
   */
  public static final int[][] ledCenterRaster={
  {0,0,0,1,2,2,2,0,0,0},
  {0,1,1,3,1,1,2,2,4,0},
  {0,1,3,3,3,1,1,2,2,0},
  {1,3,3,3,3,1,1,2,2,4},
  {2,1,3,3,3,1,1,2,2,4},
  {2,1,1,1,1,1,1,2,2,4},
  {2,2,1,1,1,1,2,2,2,4},
  {0,2,2,2,2,2,2,2,4,0},
  {0,2,2,2,2,2,2,4,4,0},
  {0,0,0,4,4,4,4,0,0,0}
  };
  
  /**
   * Glyph palette indexed by code-1; the glyph maps below use only codes 1, 2 and 4, so they never
   * pick entry 2.
   */
  public static final Color[] glyphColArr={ 
      new Color(255,255,255),
      new Color(210,210,250),
      new Color(185,189,246),
      new Color(138,145,240)};
  
  /**
   * Letter bitmaps of six rows by five columns, drawn by drawGlyph; code 1 is the white stroke and
   * codes 2 and 4 are bluish pixels at stroke ends and corners.
   */
  public static final int[][] k_glyph={
      {1,0,4,1,0},
      {1,4,1,0,0},
      {1,1,0,0,0},
      {1,1,4,0,0},
      {1,0,1,4,0},
      {1,0,0,1,4}};
  public static final int[][] j_glyph={
      {1,1,1,1,0},
      {0,0,4,1,0},
      {0,0,0,1,0},
      {0,0,0,1,0},
      {1,0,4,1,0},
      {4,1,1,4,0}};
  public static final int[][] q_glyph={
      {2,1,1,2,0},
      {1,4,4,1,0},
      {1,0,0,1,0},
      {1,0,0,1,0},
      {1,4,2,1,0},
      {2,1,1,2,2}};
  public static final int[][] T_glyph={
      {1,1,1,1,1},
      {4,0,1,0,4},
      {0,0,1,0,0},
      {0,0,1,0,0},
      {0,0,1,0,0},
      {0,4,1,4,0}};
  public static final int[][] S_glyph={
      {4,1,1,1,0},
      {1,0,0,4,0},
      {1,2,0,0,0},
      {0,4,1,4,0},
      {0,0,4,1,0},
      {2,1,1,4,0}};
  public static final int[][] R_glyph={
      {2,1,1,0,0},
      {1,0,0,1,0},
      {1,0,0,1,0},
      {1,1,1,0,0},
      {1,0,1,0,0},
      {1,0,4,1,4}};
  
  /**
   * The column count is taken from row 0, so every row of glyph must be at least that long; cell
   * [i][k] lands on pixel (x+k, y+i).
   */
  public static final void drawGlyph(Graphics2D d,int[][] glyph,int x,int y){
      for(int i=0;i<glyph.length;i++){
        for(int k=0;k<glyph[0].length;k++){
          if(glyph[i][k]!=0){
            d.setColor(glyphColArr[glyph[i][k]-1]);
            // drawLine with equal endpoints sets a single pixel.
            d.drawLine(k+x,i+y,k+x,i+y); 
            }
          }//end for k
        }//end for i
      }
  
  public static final BufferedImage makeLoetpunkt(){
    // Cells with code 0 are skipped, so those pixels keep whatever the freshly created translucent
    // image holds.
    BufferedImage img=GraphConf.createCompatibleImage(10,10,Transparency.TRANSLUCENT);  
    Graphics2D d=img.createGraphics();
    for(int i=0;i<10;i++){
      for(int k=0;k<10;k++){
	if(ledCenterRaster[i][k]==0){
	  continue;}
	d.setColor(loetpunktColArr[ledCenterRaster[i][k]-1]);
	d.drawLine(k,i,k,i);
	}///end for k
      }////end for i
    // Disposing releases only the Graphics2D created here; the image stays valid and is returned.
    d.dispose();
    return img;
    }  
  
  /**
   * col must hold at least 11 colors because raster codes reach 11; a shorter palette throws
   * ArrayIndexOutOfBoundsException at the first such cell.
   */
  public static final BufferedImage makeLedBody(Color[] col){
    BufferedImage img=GraphConf.createCompatibleImage(16,16,Transparency.TRANSLUCENT);  
    Graphics2D d=img.createGraphics();
    for(int i=0;i<16;i++){
      for(int k=0;k<16;k++){
	if(raster[i][k]==0){continue;}
	d.setColor(col[raster[i][k]-1]);
	d.drawLine(k,i,k,i);
	}///end for k
      }////end for i
    d.dispose();
    return img;
    }
    
  /**
   * Same pixel walk as makeLedBody, but onto the caller's graphics shifted by (x,y). The color of
   * d is left at col[6], the entry used by the last drawn cell, raster[15][10].
   */
  public static final void drawLedBody(Graphics2D d,Color[] col,int x,int y){
    for(int i=0;i<16;i++){
      for(int k=0;k<16;k++){
	if(raster[i][k]==0){continue;}
	d.setColor(col[raster[i][k]-1]);
	d.drawLine(x+k,y+i,x+k,y+i);
	}///end for k
      }////end for i
    }
  
  /**
   * Equivalent to drawLedBody(d, colRedArr, x, y).
   */
  public static final void drawRedLedBody(Graphics2D d,int x,int y){
    for(int i=0;i<16;i++){
      for(int k=0;k<16;k++){
	if(raster[i][k]==0){continue;}
	d.setColor(colRedArr[raster[i][k]-1]);
	d.drawLine(x+k,y+i,x+k,y+i);
	}///end for k
      }////end for i
    } 
  
  /**
   * Each wrapper builds a new image on every call; nothing is cached.
   */
  public static final BufferedImage makeBlueLedBody(){return makeLedBody(colBlueArr);}
  public static final BufferedImage makeRedLedBody(){return makeLedBody(colRedArr);}
  public static final BufferedImage makeGreenLedBody(){return makeLedBody(colGreenArr);}
  public static final BufferedImage makeYellowLedBody(){return makeLedBody(colYellowArr);}
  public static final BufferedImage makeHBlueLedBody(){return makeLedBody(colHBlueArr);}
  public static final BufferedImage makeHRedLedBody(){return makeLedBody(colHRedArr);}
  public static final BufferedImage makeHGreenLedBody(){return makeLedBody(colHGreenArr);}
  public static final BufferedImage makeHYellowLedBody(){return makeLedBody(colHYellowArr);}
  
  }//end class
