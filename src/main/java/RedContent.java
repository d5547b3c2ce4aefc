/**
 * Shows a circuit read-only in a panel sized in 16-pixel cells. The constructor builds a Gitter
 * grid from the pixel size, and addNotify has it draw the circuit held in the CircuitSerializer.
 * paintComponent then layers the grid lines, gates, wires, solder, ident points and optional local
 * wires. A popup trigger on an Extron gate stores that gate in popupTriggerGate and shows a "Show
 * Content" menu. actionPerformed reads the same field to open a RedFrame on the nested circuit.
 */
public final class RedContent extends javax.swing.JPanel  implements Statics, java.awt.event.ActionListener, Runnable{

 
  private static int minWidthRaster = 10;
  private static int minHeightRaster = 5;
  /**
   * Ten by five cells shifted left by 4 gives 160 by 80 pixels.
   */
  private static java.awt.Dimension minDim = new java.awt.Dimension(minWidthRaster<<4, minHeightRaster<<4);

  private java.awt.Dimension prefSize;
  private int rows;
  private int cols;
  private java.awt.Stroke lineStroke;
  
  Gitter raster;
  private CircuitSerializer extronCircuit;
  Gate popupTriggerGate;
  private int [][] localWires;
  
  
  public RedContent(java.awt.Dimension d, CircuitSerializer ex, int[][] lW, boolean append){
    // The flag goes to JPanel's double-buffering setting.
    super(append);
    localWires = lW;
    prefSize = d;
    // d is in pixels: rows of horizontal lines run down the height, columns across the width,
    // one per 16-pixel cell; a 176-wide size gives 11 columns.
    rows = prefSize.height>>4;
    cols = prefSize.width>>4;
    extronCircuit = ex;
    this.setBackground(backCol);
    lineStroke = new java.awt.BasicStroke(1f);
    raster = new Gitter(rows, cols);
    raster.circuitLoader = extronCircuit;
    addMouseListener(new java.awt.event.MouseAdapter(){
      public void mousePressed(java.awt.event.MouseEvent e){
        e.getButton();
        // Only a trigger reported on press is handled here.
        if(e.isPopupTrigger()){
          // Cleared first so a gate from an earlier click is never reused when the search finds
          // nothing.
          popupTriggerGate = null;
          popupTriggerGate = raster.searchGateAtPoint(e.getPoint());
          if(popupTriggerGate != null){
            if(popupTriggerGate.getGateType() == Gate.getTypeByName("Extron")){
              System.out.print("Trigger in pressed, Extron detected: ");
              System.out.println(popupTriggerGate.getExtronFileName());
              showPopupMenu(e);
            }
          }
        }
      }
    });
  }
  
  /**
   * Runs once the panel gets a native peer after being added to a displayable container, so the
   * circuit is drawn then rather than in the constructor.
   */
  public void addNotify(){
    super.addNotify();
    raster.drawExtronFromFile(extronCircuit, this);
  }
  
  public void run(){/* machts nichts*/}
  
  public java.awt.Dimension getPreferredSize(){
    return prefSize;
  }
  
  public java.awt.Dimension getMinimumSize(){
    return minDim;
  }

  public void showPopupMenu(java.awt.event.MouseEvent e){
    
    javax.swing.JPopupMenu jpop = new javax.swing.JPopupMenu();
    javax.swing.JMenuItem jmi = new javax.swing.JMenuItem("Show Content");
    
    jmi.setActionCommand("showit");
    jmi.addActionListener(this);
    jpop.add(jmi);
    jpop.show(e.getComponent(), e.getX(), e.getY());
  }
  
  public void actionPerformed(java.awt.event.ActionEvent e){
    if(e.getActionCommand().equals("showit")){
      if(popupTriggerGate != null){
        // The gate type is checked again because popupTriggerGate may have changed since the menu
        // was shown.
        if(popupTriggerGate.getGateType() == Gate.getTypeByName("Extron")){
          RedFrame rf = new RedFrame((Extron)popupTriggerGate);
          rf.pack();
          rf.setVisible(true);
        }
      }
    }
  }
  
  /**
   * Lines start at 16 and step by 16. For a height of 80, the loop runs five times and draws rows
   * at y=16 to 80, each spanning x=16 to width-16.
   */
  public void drawRaster(java.awt.Graphics2D g2d){

    int a=0;
    java.awt.Stroke oldStroke = g2d.getStroke();
    java.awt.Dimension dim = null;
    getInsets();
    g2d.setStroke(lineStroke);
    g2d.setColor(rasterCol);
    dim = getSize();
    for(int i=0; i<dim.height; i+=16){ // die äusserste Zeile darf nicht überschrieben werden
      a += 16;
      g2d.drawLine(16, a, dim.width - 16, a);
    }
    
    a = 0;
    for(int i=0; i<dim.width; i+=16){ // die äusserste Spalte darf nicht überschrieben werden
      a += 16;
      g2d.drawLine(a, 16, a, dim.height - 16);
    }
    
    g2d.setStroke(oldStroke);
  }
    
  protected void paintComponent(java.awt.Graphics g){
    super.paintComponent(g);
    java.awt.Graphics2D g2 = (java.awt.Graphics2D) g;
    java.awt.Dimension d = getSize();
    java.awt.Insets ins = getInsets();
    g2.setBackground(java.awt.Color.BLACK);
    // Clears the area inside the insets to black, so the constructor's background color shows only
    // under the border.
    g2.clearRect(ins.left, ins.top, d.width - ins.left - ins.right, d.height - ins.top - ins.bottom);
    // Layers paint in this order, so gates, wires and solder points cover the grid lines.
    drawRaster(g2);
    raster.drawGateList(g2);
    raster.drawArray(g2);
    raster.drawSolder(g2);
    raster.drawIdentPoints(g2);
    if(localWires != null) raster.getVList().drawFreePointsInRedContent(g2, localWires);
  }
  
  
}
