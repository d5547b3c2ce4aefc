/*
 * Static helpers shared by the program: a Java version check, string operations on file paths,
 * finding the directory of SidicS.jar and the icc folder within it, the class filter for reading
 * saved files, the top-left margin of a set of gates and wire intervals, and a small dot icon.
 * pathToSidicS and icc_path are shared state set only by setPathToSidicS, which handleCmdLine
 * calls. Code that builds icc paths, such as composeAbsoluteIccFilename and createIccDirectory,
 * depends on that having run first.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.ObjectInputFilter;

import javax.swing.JOptionPane;

public class Funcs implements Statics {

	/**
	 * Directory containing SidicS.jar, without a trailing separator; it stays null until
	 * setPathToSidicS finds the file.
	 */
	private static String pathToSidicS;

	public static String icc_path;

	public static String ex_path = "MD";

	public static String to_path = "A";

	/**
	 * The classes a saved .dig or .icc file holds; reading such a file rejects any other class.
	 */
	public static final ObjectInputFilter savedClasses = ObjectInputFilter.Config.createFilter(
			"CircuitSerializer;ExtronSerializer;Gatetron;Gatterchen;Intron;java.util.Vector;java.awt.Dimension;java.lang.Object;!*");

	/**
	 * The separator, a dot and the separator, such as "/./" where the separator is "/"; stripPkt
	 * removes these.
	 */
	private static String currentDirSegment = new StringBuffer().append(Statics.path_Sep).append(".").append(Statics.path_Sep)
			.toString();

	/**
	 * Minimum Java version 1.4.2, compared part by part in lookver.
	 */
	private static int[] vers = { 1, 4, 2 };

	/**
	 * Compares dotted parts numerically from the left, and the first unequal part decides. For
	 * example, "1.4.2_05" becomes "1.4.2", which is equal and gives true; "1.3.1" stops at 3 < 4
	 * and gives false; "17" stops at 17 > 1 and gives true.
	 */
	public static boolean lookver() {
		String[] parts = null;
		int part;
		int suffixStart = Statics.java_Version.indexOf('_');
		String version = null;

		// Only an underscore after the first character cuts off the build suffix.
		if (suffixStart > 0) {
			version = Statics.java_Version.substring(0, suffixStart);
		} else {
			version = Statics.java_Version;
		}

		// \\. is PATTERN FOR a single dot
		// _ is corect separator
		parts = version.split("\\.");
		if (parts == null) {
			return false;
		}

		for (int i = 0; i < parts.length; i++) {
			part = Integer.valueOf(parts[i]).intValue();

			if (part > vers[i]) {
				return true;
			}
			if (part < vers[i]) {
				return false;
			}
		} // for i
		return true;

	} // lookver

	public static void testVersion() {
		// Ends the process with status 1 when the running Java is older than the minimum.
		if (!lookver()) {
			System.out.println("SidicS needs at least java-version 1.4.2");
			System.exit(1);

		}
	} // testVersion

	/**
	 * strips the name from a complete path
	 */
	public static String stripNameFromPath(String pfad) {
		// Returns the text before the last separator, so "/a/b/c.dig" gives "/a/b"; null, or a
		// path without a separator, comes back unchanged.
		int index = -1;
		String back = pfad;

		if (pfad != null) {
			index = pfad.lastIndexOf(Statics.path_Sep);
			if (index > -1) {
				back = pfad.substring(0, index);
			}
		}
		return back;
	} // stripNameFromPath

	/**
	 * Cuts at the last dot anywhere in the string, so a dot in a directory name counts when the
	 * file name has none.
	 */
	public static String stripSuffixFromPath(String pfad) {
		int index = -1;
		String back = pfad;

		if (pfad != null) {
			index = pfad.lastIndexOf(".");
			if (index > -1) {
				back = pfad.substring(0, index);
			}
		}
		return back;
	} // stripSuffixFromPath

	/**
	 * Returns the part after the last separator; null or a path without one is returned as is.
	 */
	public static String getNameFromPath(String pfad) {
		int index = -1;
		String back = pfad;

		if (pfad != null) {
			index = pfad.lastIndexOf(Statics.path_Sep);
			if (index > -1) {
				back = pfad.substring(index + 1, pfad.length());
			}
		}
		return back;
	} // getNameFromPath

	/**
	 * Same as getNameFromPath but always splits on "/", whatever the platform separator is.
	 */
	public static String getNameFromPathInternal(String pfad) {
		int index = -1;
		String back = pfad;

		if (pfad != null) {
			index = pfad.lastIndexOf("/");
			if (index > -1) {
				back = pfad.substring(index + 1, pfad.length());
			}

		}

		return back;
	} // getNameFromPathInternal

	/**
	 * pfad must not be null, because the endsWith call would fail on the null that getNameFromPath
	 * returns for it.
	 */
	public static String getNameFromPathWithoutSuffix(String pfad) {
		String back = Funcs.getNameFromPath(pfad);
		int index = -1;

		if (back.endsWith(icc_suff)) {
			index = back.lastIndexOf(icc_suff);
			back = back.substring(0, index);
		}

		// windows...
		if (!"/".equals(Statics.path_Sep)) {

			index = back.indexOf("/");

			// The pre-increment turns "not found" (-1) into 0, so the test always passes. Without
			// a "/" the whole name is kept; with one, for example "dir/name", everything through
			// the first "/" is dropped, giving "name".
			if (++index > -1) {
				back = back.substring(index, back.length());
			}

		}

		return back;
	} // getNameFromPathWithoutSuffix

	/**
	 * The relative File resolves against the working directory, so this checks for the jar there.
	 */
	public static boolean isProgInActualPath() {
		File f;
		f = new File("SidicS.jar");
		return f.exists();
	} // isProgInActualPath

	public static String getPathToSidicS() {
		return pathToSidicS;
	} // getPathToSidicS

	/**
	 * True for any existing file or directory at the name, not only the jar.
	 */
	public static boolean isPathToSidics(String dirname) {
		File f;
		f = new File(dirname);
		if (f.exists()) {
			return true;
		} else {
			return false;
		}
	} // isPathToSidics

	public static boolean setPathToSidicS(String filename) {
		File f;
		f = new File(filename);
		if (f.exists()) {
			// The absolute path is taken first, so a bare "SidicS.jar" still yields the working
			// directory; icc_path is then this directory plus iccDirName, joined directly.
			pathToSidicS = stripNameFromPath(f.getAbsolutePath());
			icc_path = pathToSidicS.concat(Statics.iccDirName);
			System.out.println(new StringBuffer().append("SidicSpath: ").append(pathToSidicS).toString());

			return true;
		} else {
			return false;
		}
	} // setPathToSidicS

	/**
	 * Removes "/./" segments from the path and resolves parent references.
	 */
	public static String stripPkt(String pfad) {
		int index = -1;
		String a = null;
		String b = null;
		int max;
		int maxI;
		String pfad2;

		// For example, "/a/./b" finds "/./" at index 2 and keeps "/a/" and "b", giving "/a/b". The
		// loop repeats until no such segment remains.
		pfad2 = new String(pfad);
		maxI = pfad2.length();
		max = currentDirSegment.length();

		while ((index = pfad2.indexOf(currentDirSegment)) != -1) {
			a = pfad2.substring(0, index + 1);

			if (maxI >= (index + max)) {
				b = pfad2.substring(index + max);
			}
			pfad2 = a.concat(b);
		} // while

		int lastpkt = -1;
		int maxII = pfad2.length();
		maxI = Statics.parentStr.length();

		// Each Statics.parentStr is removed together with the segment before it, back to the last
		// separator. When no separator precedes it, the path is returned as resolved so far.
		while ((index = pfad2.indexOf(Statics.parentStr)) != -1) {
			a = pfad2.substring(0, index);
			if (maxII >= (index + maxI)) {

				b = pfad2.substring(index + maxI);
			}

			lastpkt = a.lastIndexOf(Statics.path_Sep);
			if (lastpkt == -1) {
				return pfad2;
			}
			a = a.substring(0, lastpkt);
			pfad2 = a.concat(b);

		} // while


		// A result with no separator at all gets one appended.
		index = pfad2.indexOf(Statics.path_Sep);
		if (index == -1) {
			pfad2 = pfad2.concat(Statics.path_Sep);
		}
		return pfad2;
	} // stripPkt

	/**
	 * Returns true only when this call created the directory; an existing directory and a failed
	 * mkdir both give false. mkdir creates only the last path element, so the SidicS directory
	 * must already exist.
	 */
	public static boolean createIccDirectory() {
		boolean back = false;
		File dir = new File(new StringBuffer().append(pathToSidicS).append(Statics.iccDirName).toString());

		if (dir.exists() && dir.isDirectory()) {
			System.out.println(
					new StringBuffer().append("Directory ").append(dir.getAbsolutePath()).append(" already exists")
							.toString());
			return false;
		} else {
			back = dir.mkdir();
			if (back) {
				System.out.println(new StringBuffer().append("Directory ").append(dir.getAbsolutePath())
						.append(" generated").toString());

			} else {
				System.out.println("Error: No Directory ICC");
			}
		}
		return back;
	} // createIccDirectory

	/**
	 * Determines the path to SidicS.jar from the working directory or the first
	 * command line argument.
	 */
	public static void handleCmdLine(String[] args) {
		// Runs once: a path already set returns at once. A jar in the working directory wins;
		// otherwise args[0] must name the jar's directory, and a missing or wrong argument shows a
		// dialog and exits with status 0.
		String pathname = null;

		if (pathToSidicS != null) {
			return;
		}

		if (!isProgInActualPath()) {

			if (args.length == 0) {
				JOptionPane.showMessageDialog(SidicS.mainFrame, Statics.cmdLineText, "RESTART PROGRAMM",
						JOptionPane.WARNING_MESSAGE);

				System.exit(0);
			} else {
				// The argument is normalised and a separator is ensured before the jar name, so
				// "/opt/s/./" and "/opt/s" both lead to "/opt/s/SidicS.jar".
				pathname = stripPkt(args[0]);

				if (!pathname.endsWith(Statics.path_Sep))
					pathname = pathname.concat(Statics.path_Sep);

				pathname = pathname.concat("SidicS.jar");

				if (isPathToSidics(pathname)) {
					setPathToSidicS(pathname);
					System.out.println(new StringBuffer().append("Path: ").append(pathToSidicS).toString());
				} else {
					JOptionPane.showMessageDialog(null, "RESTART WITH CORRECT PATH", null,
							JOptionPane.WARNING_MESSAGE);
					System.out.println(new StringBuffer().append("WRONG PATH: ").append(args[0]).toString());
					System.exit(0);
				}
			} // else
		} else {
			setPathToSidicS("SidicS.jar");
		}
	} // handleCmdLine

	/**
	 * get the absolue filname
	 */
	public static String composeAbsoluteIccFilename(String extronName) {
		// icc_path must already be set by setPathToSidicS; the result is icc_path, the name and
		// icc_suff joined without extra separators.
		StringBuffer nam = new StringBuffer(icc_path);

		nam.append(extronName);
		nam.append(icc_suff);

		return nam.toString();
	} // composeAbsoluteIccFilename

	/**
	 * The absolute path of "." ends in the dot, so cutting at the last dot leaves the working
	 * directory with a trailing separator.
	 */
	public static String getPath() {
		File F;
		F = new File(".");
		if (F != null) {
			String abs_path = F.getAbsolutePath();
			return abs_path.substring(0, abs_path.lastIndexOf("."));
		} else {
			return null;
		}
	} // getPath

	/**
	 * Finds the smallest grid x and y over the gates' raster locations and the wire intervals. The
	 * minimum starts at 100, so with no gates and null t the result is (100, 100), and it never
	 * exceeds that.
	 */
	public static Point getMargin(GateList liste, Tensor[][] t) {
		Gate gi = null;
		int min_X = 100;
		int min_Y = 100;
		Point p = null;
		Intervall intI;

		if ((liste != null) && (liste.size() > 0)) {
			for (int i = 0; i < liste.size(); i++) {
				gi = (Gate) liste.get(i);
				p = gi.getRasterLocation();
				gi.getCurrentSize();
				if (p.x < min_X)
					min_X = p.x;
				if (p.y < min_Y)
					min_Y = p.y;
			} // for i
		} // if

		// Only the first Intervall of each non-null Tensor is looked at. In t[0] the x comes from
		// rp1.x and the y from lineNr; in t[1] these roles swap.
		if (t != null) {
			for (int i = 0; i < t[0].length; i++) {
				if (t[0][i] != null) {
					intI = (Intervall) t[0][i].get(0);
					if (intI.rp1.x < min_X) {
						min_X = intI.rp1.x;
					}
					if (intI.lineNr < min_Y) {
						min_Y = intI.lineNr;
					}
				}
			} // for i

			for (int i = 0; i < t[1].length; i++) {
				if (t[1][i] != null) {
					intI = (Intervall) t[1][i].get(0);
					if (intI.rp1.y < min_Y) {
						min_Y = intI.rp1.y;
					}
					if (intI.lineNr < min_X) {
						min_X = intI.lineNr;
					}
				}
			} // for i
		}
		return new Point(min_X, min_Y);
	} // getMargin

	/**
	 * Draws a 16×16 icon: a nearly transparent background (alpha 10 of 255) under a blue filled
	 * circle of diameter 10, centred at (8, 8).
	 */
	public final static BufferedImage makeSiImage() {
		final int height = 16;
		final int width = 16;

		BufferedImage image = Statics.GraphConf.createCompatibleImage(width, height, Transparency.TRANSLUCENT);

		Graphics2D g = image.createGraphics();

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

		g.setColor(new Color(0, 0, 0, 10));
		g.fillRect(0, 0, width, height);
		g.setColor(Color.BLUE);
		g.fillOval(3, 3, 10, 10);

		g.dispose();
		return image;
	} // makeSiImage

} // class Funcs
