import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Modal dialog for choosing the trace colour of a plotter; the list index is the colour index.
 */
public final class ColFrame extends JDialog implements Statics,ItemListener{
    
    private JComboBox colChoice;
    private JLabel colLabel;
    private Gate theGate;
    private final String red="  RED",green="  GREEN",blue="  BLUE",yellow="  YELLOW";
    private Content CPtr;
    private final int shifty=50,shiftx=64;
    private Point thePoint;
    
    public ColFrame(Gate g,Point p){
        // Modal: while the dialog is open, the main frame takes no input.
        super(SidicS.mainFrame,true);
        setUndecorated(false);
        setResizable(false);
        // p is a point on the Content the plotter lies on.
        CPtr=g.gPtr.getContent();
        // Converts the plotter point to main-frame coordinates before the dialog is placed.
        Point cP=SwingUtilities.convertPoint(CPtr,p,SidicS.mainFrame);
        // Example: cP=(100,200) puts the dialog at (164,250).
        thePoint=new Point(cP.x+shiftx,cP.y+shifty);
        // If the offset position is past the screen width or height, the dialog flips to the other
        // side of the point.
        if((sizeOfScreen.width-thePoint.x)<0) thePoint.x=cP.x-shiftx;
        if((sizeOfScreen.height-thePoint.y)<0) thePoint.y=cP.y-shifty;
        setLocation(thePoint.x,thePoint.y);
        theGate=g;
        colLabel=new JLabel(" SET PLOTTER COLOR ");
        colLabel.setFont(new Font("Serif",Font.ITALIC,12));
        colLabel.setBackground(lightBlueRand);colLabel.setForeground(new Color(150,0,0));
        colLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),BorderFactory.createLoweredBevelBorder()));
        colChoice=new JComboBox();
        colChoice.setEditable(false);
        // Four rows show all four colours without scrolling.
        colChoice.setMaximumRowCount(4);
        colChoice.setFont(new Font("Serif",Font.BOLD,12));
        colChoice.setBackground(lightBlueRand);colChoice.setForeground(Yellow);
        colChoice.addItem(red);colChoice.addItem(green);colChoice.addItem(blue);colChoice.addItem(yellow);
        // The list order red, green, blue, yellow matches the colour indices 0..3. The listener
        // comes after the initial selection, so only the user's pick reaches the gate.
        colChoice.setSelectedIndex(g.getExtraValue());
        colChoice.addItemListener(this);
        colChoice.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),BorderFactory.createLoweredBevelBorder()));
        getContentPane().setLayout(new GridLayout(2,1,1,1));
        getContentPane().add(colLabel);
        getContentPane().add(colChoice);
    }
    
    public void itemStateChanged(ItemEvent e){
        // One change fires a deselect and a select event. Both read the new index, because the
        // model has already changed.
        JComboBox b=(JComboBox)e.getSource();
        // Hides the dialog as soon as a colour is picked.
        theGate.setExtraValue(b.getSelectedIndex());
        CPtr.repaint();
        setVisible(false);
    }
}
