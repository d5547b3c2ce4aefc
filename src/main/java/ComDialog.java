import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Non-modal window showing some lines of text: the table of loaded ICs or the comment of an IC.
 */
public final class ComDialog extends JDialog implements Statics{
    
    public ComDialog(Content thePanel,Point p,String title,String[] lines){
        super(SidicS.mainFrame,title,false);
        StringBuffer text=new StringBuffer();
        // Every line, the last one included, ends with a newline.
        for(int i=0;i<lines.length;i++) text.append(lines[i]).append("\n");
        zeigen(thePanel,p,text.toString());
    }
    
    public ComDialog(Content thePanel,Point p,Extron ex){
        super(SidicS.mainFrame,"Comment of "+ex.getExtronFileName(),false);
        // Der Kommentar steht im geladenen ExtronSerializer, nicht im Gatter selbst
        ExtronSerializer xs=Extron.getExtron(ex.getExtronFileName());
        // A missing serializer and a missing comment both show "no comment".
        String comment=(xs==null)?null:xs.getComment();
        zeigen(thePanel,p,(comment==null)?"no comment":comment);
    }
    
    private void zeigen(Content thePanel,Point p,String text){
        // 5 rows by 30 columns set the preferred size that pack uses.
        JTextArea area=new JTextArea(text,5,30);
        area.setEditable(false);
        area.setFont(fonty2);
        getContentPane().add(new JScrollPane(area));
        pack();
        // Without a point the window is centred on the main frame; p itself is left unchanged.
        if(p==null) setLocationRelativeTo(SidicS.mainFrame);
        else{
            Point sp=new Point(p);
            // p is in panel coordinates; the window needs screen coordinates.
            SwingUtilities.convertPointToScreen(sp,thePanel);
            setLocation(sp);
        }
        // Non-modal, so the constructor returns as soon as the window is shown.
        setVisible(true);
    }
}
