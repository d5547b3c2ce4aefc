/**
 * Non-modal window showing one help text of the Help menu; getInfStr gives the Help > Info text.
 */
public final class QuaFrame extends javax.swing.JDialog implements Statics{
  
  /**
   * The text is built from the Statics fields: version, acronym, licence note and the last line.
   */
  public static String getInfStr(){
    return SidicS_Version + "\n" + akronym + "\n\n" + freeSoft + "\n" + __co;
  }
  
  public QuaFrame(String text){
    // Non-modal, owned by SidicS.mainFrame, which must already exist because its location is read
    // below.
    super(SidicS.mainFrame, "SidicS Help", false);
    // A missing help text (null) gives an empty window.
    javax.swing.JTextArea area = new javax.swing.JTextArea(text, 20, 60);
    area.setEditable(false);
    area.setLineWrap(true);
    area.setWrapStyleWord(true);
    area.setCaretPosition(0);
    getContentPane().add(new javax.swing.JScrollPane(area), java.awt.BorderLayout.CENTER);
    
    java.awt.Point po = SidicS.mainFrame.getLocation();
    // The dialog opens 50 pixels right of and below the main window.
    setLocation(50 + po.x, 50 + po.y);
    pack();
    setVisible(true);
  }
}
