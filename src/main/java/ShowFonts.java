/*
 * Prints the name and font face name of every font the local graphics environment reports, one
 * line per font.
 */
import java.awt.Font;
import java.awt.GraphicsEnvironment;

public
class ShowFonts
{
public static void
information()
{
  Font[] fArray =
      GraphicsEnvironment.getLocalGraphicsEnvironment().
      getAllFonts();

 for (int k=0; k < fArray.length; k++)
   {
   System.out.println( fArray[k].getName() + ",  "
		    + fArray[k].getFontName() );
   }
}

public static void main(String[] args)
{
  information();
}

}//class
