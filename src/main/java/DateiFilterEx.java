import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Simple class for a filter for the file chooser.
 * Accepts:
 * 	- all directories
 *  - all files with the extension "icc"
 */
class DateiFilterEx extends FileFilter {

	String ext;

	private final String icc = "icc";
	private final String descr = "*.icc";
	
	private String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf(".");

		// Requiring i > 0 means a leading dot doesn't count as an extension; "a." gives an empty
		// extension, which is then rejected.
		if (i > 0 && i < s.length()) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}

	/**
	 * Directories always pass so browsing still works; "x.ICC" is accepted because the extension
	 * is compared in lower case.
	 */
	public boolean accept(File f) {
		boolean result = true;
		if( f.isDirectory() ) {
			result = true;
		} else {
			ext = getExtension( f );
			if( ext != null ) {
				if( ext.equals( icc )) {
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
