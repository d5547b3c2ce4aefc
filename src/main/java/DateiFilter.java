import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Simple class for a filter for the file chooser.
 * Accepts:
 * 	- all directories
 *  - all files with the extension "dig"
 */
class DateiFilter extends FileFilter {

	String ext;

	private final String dig = "dig";
	private final String descr = "*.dig";
	
	private String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		// Requiring i > 0 means names that start with a dot, like ".dig", have no extension; a
		// trailing dot gives an empty string, which fails the match.
		int i = s.lastIndexOf(".");

		if (i > 0 && i < s.length()) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}

	/**
	 * Directories are always accepted so the chooser can browse into them; the comparison is
	 * case-insensitive because the extension is lowercased.
	 */
	public boolean accept(File f) {
		boolean result = true;
		if( f.isDirectory() ) {
			result = true;
		} else {
			ext = getExtension( f );
			if( ext != null ) {
				if( ext.equals( dig )) {
					result = true;
				} else {
					result = false;
				}
			} else {
				result = false;
			}
		}
 		return result; 
	}

	public String getDescription() {
		return descr;
	}

}
