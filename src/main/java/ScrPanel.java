/*
 * Wraps a given panel in a scroll pane whose column and row headers are rulers, with filler
 * corners and always-visible scrollbars that report adjustments to the Content listener. The
 * rulers take their lengths once, from the panel's preferred size at construction. The pane asks
 * for half the screen width and a third of its height.
 */
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

// ScrollPane mit Linealen um ein Panel
public class ScrPanel extends JScrollPane implements Statics {


  public JScrollPane scroller;
  private JTextField text;
  private HLineal linealHori;
  private VLineal linealVerti;

  public ScrPanel(JPanel liegtAuf,Content cont) {
    super(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    
    int w,h;
    Dimension d;
  
    setCorner("UPPER_RIGHT_CORNER",new Ecke());
    setCorner("UPPER_LEFT_CORNER",new Ecke());
    setCorner("LOWER_LEFT_CORNER",new Ecke());
    getHorizontalScrollBar().setBackground(linealBackCol);
    getVerticalScrollBar().setBackground(linealBackCol);
    getHorizontalScrollBar().addAdjustmentListener(cont);
    getVerticalScrollBar().addAdjustmentListener(cont);
    w = sizeOfScreen.width/2; h= sizeOfScreen.height/3;
    setPreferredSize(new Dimension(w,h));
    linealHori = new HLineal(CELL);
    d=liegtAuf.getPreferredSize();
    linealHori.setPreferredWidth(d.width);
    linealVerti = new VLineal(CELL);
    d=liegtAuf.getPreferredSize();
    linealVerti.setPreferredHeight(d.height);

    setColumnHeaderView(linealHori);
    setRowHeaderView(linealVerti);
    setAutoscrolls(true);

    setViewportView(liegtAuf);
    Insets ins=liegtAuf.getInsets();
    // The panel's left and top insets are read once, after it is placed in the viewport, and
    // passed to the rulers as shifts.
    linealHori.setXShift(ins.left);
    linealVerti.setYShift(ins.top);
  }

}
