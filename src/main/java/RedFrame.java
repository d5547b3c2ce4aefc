/**
 * Opens a non-modal dialog that shows a circuit through a RedContent panel. The circuit comes
 * either from an Extron, taken from the loaded table or loaded from its file, or from a clipboard
 * CircuitSerializer. calculateSize finds the largest cell coordinate used, and one 16-pixel cell
 * of margin is added. Up to 600 by 400 the panel is added directly, and anything larger goes in a
 * scroll pane. The static isClipBoardShown flag is set by the clipboard constructor and cleared
 * when that window is closing.
 */
public final class RedFrame extends javax.swing.JDialog implements Statics{
  
  private final static int maxWidth = 600;
  private final static int maxHeight = 400;
  /**
   * Set true even when the clipboard constructor gets null, and reset only by windowClosing.
   */
  static boolean isClipBoardShown = false;
  
  private String extronFileName;
  private ExtronSerializer theExtron;
  private CircuitSerializer theCircuit;
  private javax.swing.JScrollPane scroller;
 
  private java.util.Vector intervalle;
  private java.util.Vector gates;
  private java.awt.Dimension planeSize;
  private java.awt.Dimension realSize;
  private RedContent content;
  
  public static boolean isClipBoardShown(){
    return isClipBoardShown;
  }
  
  public RedFrame(Extron extr){
    super(SidicS.mainFrame, Funcs.getNameFromPath(extr.getExtronFileName()), false);
    extronFileName = extr.getExtronFileName();
    
    theExtron = Extron.getExtron(extronFileName);
    if(theExtron == null){
      // Falls back to the file at icc_path, file name and icc_suff.
      theExtron = Extron.loadExtronFromFile(Funcs.icc_path.concat(extronFileName).concat(icc_suff), false);
    }
    if(theExtron == null){
      // An early return leaves the dialog empty and not shown.
      return;
    }
    
    theCircuit = theExtron.getCircuit();
    if(theCircuit == null) return;
    
    intervalle = theCircuit.getIntervallVector();
    gates = theCircuit.getGateVector();
    planeSize = calculateSize(intervalle, gates);
    // Adds one cell of margin, so a 96x64 plane becomes 112x80.
    planeSize.width = planeSize.width + 16;
    planeSize.height = planeSize.height + 16;
    
    content = new RedContent(planeSize, theCircuit, theExtron.getLocalWireIds(), false);
    java.awt.Point po = SidicS.mainFrame.getLocation();
    setLocation(50 + po.x, 50 + po.y);
    
    // Both sides must fit, so 640x200 still goes into the scroll pane.
    if( (planeSize.width <= maxWidth) && (planeSize.height <= maxHeight) ){
      setSize(planeSize.width, planeSize.height);
      getContentPane().add(content);
    }
    else{
      setSize(maxWidth, maxHeight);
      scroller = new javax.swing.JScrollPane(content);
      scroller.setPreferredSize(new java.awt.Dimension(maxWidth, maxHeight));
      getContentPane().add(scroller, java.awt.BorderLayout.CENTER);
    }
    
    // pack sets the window to its preferred size, replacing the size from setSize.
    pack();
    setVisible(true);
  }
  
  public RedFrame(CircuitSerializer cs){
    super(SidicS.mainFrame, "ClipBoard Content", false);
    // A null circuit still gives an empty dialog that is marked as shown.
    if(cs == null) /* do nothing */;
    else{
      intervalle = cs.getIntervallVector();
      gates = cs.getGateVector();
      planeSize = calculateSize(intervalle, gates);
      planeSize.width = planeSize.width + 16;
      planeSize.height = planeSize.height + 16;
      
      content = new RedContent(planeSize, cs, null, false);
      java.awt.Point po = SidicS.mainFrame.getLocation();
      setLocation(50 + po.x, 50 + po.y);
      setResizable(false);
      if( (planeSize.width <= maxWidth) && (planeSize.height <= maxHeight) ){
        setSize(planeSize.width, planeSize.height);
        getContentPane().add(content);
      }
      else{
        setSize(maxWidth, maxHeight);
        scroller = new javax.swing.JScrollPane(content);
        scroller.setPreferredSize(new java.awt.Dimension(maxWidth, maxHeight));
        getContentPane().add(scroller, java.awt.BorderLayout.CENTER);
      }
    }
    addWindowListener(new java.awt.event.WindowAdapter(){
      public void windowClosing(java.awt.event.WindowEvent e){
        isClipBoardShown = false;
      }
    });
    isClipBoardShown = true;
    
    pack();
    setVisible(true);
  }
  
  /**
   * Takes the largest cell index from the intervals and gate extents and converts it to pixels.
   * With direction 0, lineNr counts toward the height and x1, x2 toward the width; any other
   * direction swaps them. A gate at pRef (3,2) of size 48x32 reaches cell (6,4), giving 96x64.
   */
  public java.awt.Dimension calculateSize(java.util.Vector v, java.util.Vector gates){
    
    Intron tmpInt;
    Gatetron tmpTron;
    
    int maxy = 0;
    int maxx = 0;
    
    for(int l=0; l<v.size(); l++){
      tmpInt = (Intron)v.get(l);
      if(tmpInt.direction == 0){
        if(tmpInt.lineNr > maxy)
          maxy = tmpInt.lineNr;
        if(tmpInt.x1 > maxx)
          maxx = tmpInt.x1;
        if(tmpInt.x2 > maxx)
          maxx = tmpInt.x2;
      }
      else{
        if(tmpInt.lineNr > maxx)
          maxx = tmpInt.lineNr;
        if(tmpInt.x1 > maxy)
          maxy = tmpInt.x1;
        if(tmpInt.x2 > maxy)
          maxy = tmpInt.x2;
      }
    }
    for(int l=0; l<gates.size(); l++){
      tmpTron = (Gatetron)gates.get(l);
      // Pixel sizes become cells by dropping the remainder, so 40 becomes 2.
      int breite = tmpTron.size.width>>4;
      int hoehe = tmpTron.size.height>>4;
      if( (tmpTron.pRef_x + breite) > maxx){
        maxx = tmpTron.pRef_x + breite;
      }
      if((tmpTron.pRef_y + hoehe) > maxy){
        maxy = tmpTron.pRef_y + hoehe;
      }
    }
    return new java.awt.Dimension(maxx<<4, maxy<<4);
  }
}
