/**
 * Copies a rectangle of an image into an offscreen image of the same size, made by the Content
 * component, and later paints it back at the same spot. This lets an area that was drawn over be
 * restored. save and restore do nothing useful until the constructor has created the image.
 */
public final class Rectsaver implements Statics{
  protected java.awt.Image saveImage;
  protected java.awt.Rectangle saveArea;
  protected java.awt.Graphics2D sG;
  
  public Rectsaver(Content cont, java.awt.Rectangle r){
    this.saveArea = r;
    saveImage = cont.createImage(saveArea.width, saveArea.height);
    if(saveImage != null)
     sG = (java.awt.Graphics2D)saveImage.getGraphics();
  }
  
  public void save(java.awt.Image Img){
    if( (sG != null) && (saveImage != null) ){
      // Source corners are x,y and x+width,y+height.
      sG.drawImage(Img, 0,0, saveArea.width, saveArea.height, saveArea.x, saveArea.y, saveArea.x+saveArea.width, saveArea.y+saveArea.height, null);
    }
  }
  
  public void restore(java.awt.Graphics2D g2d){
    g2d.drawImage(saveImage, saveArea.x, saveArea.y, saveArea.width, saveArea.height, null);
  }
  
  public void showFrameInfo(java.awt.Graphics2D g2d, String str, int lX, int lY){
    java.awt.Color Temp = g2d.getColor();
    g2d.setColor(java.awt.Color.WHITE);
    // lX and lY are 16-pixel cells, so cell (2,3) puts the text baseline at pixel (32,48).
    g2d.drawString(str, lX*16, lY*16);
    g2d.setColor(Temp);
  }

}
