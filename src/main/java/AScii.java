/**
 * Prints each char from 0 to 255 on its own line, in order.
 */
public class AScii {

   public void printAscii () {

	for (char c = 0; c < 256; c++) {
	    Character character = new Character(c);
	    System.out.println(character.toString());
	}
    }

    public static void main (String argv[]) {
	
	AScii ascii = new AScii();
	ascii.printAscii();
	
    }
}
