import java.awt.Graphics;

import javax.swing.JComponent;

abstract class Lineal extends JComponent implements Statics{
    /**
     * Prebuilt labels 0..100 for the scale marks.
     */
    protected static String[] numbers=new String[101];
    protected byte mass;
    protected double step;
    
    static{
        fillNumberStrings();
    }

    public Lineal(byte m) {
        mass=m;
        // mass 2 selects centimetres, 1 inches, anything else a 16-pixel grid.
        if(mass==CM)   step=Statics.pixelPerCm;
        else if(mass==INCH) step=Statics.pixelPerInch;
        else step=Statics.pixelPerCell;
        setOpaque(true);
        }
    protected int calcBounds(int g){
        // Rounds down to a multiple of the step as an integer; with step 37.8 and g=100,
        // (int)(100/37.8)=2 and (int)(2*37.8)=75.
        return (int)((int)(g/step)*step);
    }
    protected abstract void paintComponent(Graphics g);
    private static void fillNumberStrings(){
        for(int i=0;i<numbers.length;i++) numbers[i]=Integer.toString(i);
    }
    
}
