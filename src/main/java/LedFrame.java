/*
 * Shows a small modal dialog for choosing an LED gate's colour. It opens offset from the clicked
 * point, converted into main-frame coordinates, and falls back to the opposite offset on an axis
 * where the shifted point would lie past the screen edge. The combo box lists the four colours in
 * the same index order as the gate's colour value, starts at the gate's current value, and on each
 * item change writes the selected index back to the gate, repaints the content panel and hides
 * itself.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public final class LedFrame extends JDialog implements Statics,ItemListener,ActionListener{
    
    private JComboBox ledChoice;
    private JLabel ledLabel;
    private Gate theGate;
    private final String red="  RED",green="  GREEN",blue="  BLUE",yellow="  YELLOW";
    private Content CPtr;
    private final int shifty=50,shiftx=64;
    private Point thePoint;
    
    public LedFrame(Content thePanel,Gate g,Point p){
        super(SidicS.mainFrame,true);
        setUndecorated(false);
        setResizable(false);
        Point cP=SwingUtilities.convertPoint(thePanel,p,SidicS.mainFrame);
        thePoint=new Point(cP.x+shiftx,cP.y+shifty);
        // For example, a converted point at x=1900 on a 1920-wide screen would give 1964, so x
        // becomes 1836 instead.
        if((sizeOfScreen.width-thePoint.x)<0) thePoint.x=cP.x-shiftx;
        if((sizeOfScreen.height-thePoint.y)<0) thePoint.y=cP.y-shifty;
        setLocation(thePoint.x,thePoint.y);
        theGate=g;
        CPtr=thePanel;
        ledLabel=new JLabel(" SET LED COLOR ");
        ledLabel.setFont(new Font("Serif",Font.ITALIC,12));
        ledLabel.setBackground(lightBlueRand);ledLabel.setForeground(new Color(150,0,0));
        ledLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),BorderFactory.createLoweredBevelBorder()));
        ledChoice=new JComboBox();
        ledChoice.setEditable(false);
        ledChoice.setMaximumRowCount(4);
        ledChoice.setFont(new Font("Serif",Font.BOLD,12));
        ledChoice.setBackground(lightBlueRand);ledChoice.setForeground(Yellow);
        ledChoice.addItem(red);ledChoice.addItem(green);ledChoice.addItem(blue);ledChoice.addItem(yellow);
        ledChoice.addItemListener(this);
        // The listener is already attached here, so a preselected index other than 0 triggers
        // `itemStateChanged` during construction.
        ledChoice.setSelectedIndex(g.getExtraValue());
        ledChoice.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),BorderFactory.createLoweredBevelBorder()));
        getContentPane().setLayout(new GridLayout(2,1,1,1));
        getContentPane().add(ledLabel);
        getContentPane().add(ledChoice);
    }
    
    /**
     * Item events fire for both deselection and selection, and each reads the current selected
     * index, so the gate ends up with the newly chosen colour.
     */
    public void itemStateChanged(ItemEvent e){
        JComboBox b=(JComboBox)e.getSource();
        theGate.setExtraValue(b.getSelectedIndex());
        CPtr.repaint();
        setVisible(false);
    }
    public void actionPerformed(ActionEvent e){
    }
}
