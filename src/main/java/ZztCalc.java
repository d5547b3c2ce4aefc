/*
 * Computes digests of the program's class files and a combined digest over them, then compares
 * that result with a stored reference. makeSum1 gathers .class files from the working directory;
 * main uses it to produce and write reference data. rdj takes the class names from SidicS.jar and
 * reads each one as a classpath resource. cc runs rdj, loads the serialized KArray from
 * data/Circuit.dat, checks it, then compares the two. Both summing methods share one
 * MessageDigest. digest() resets it after each file, and the final sum covers the per-file digests
 * in sorted name order.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.jar.JarFile;

public class ZztCalc implements Statics {

  /**
   * Read buffer size in bytes.
   */
  private static int chunck = 512;

  /**
   * Built from Funcs.ex_path followed by the digit 5.
   */
  String algorithmName = new StringBuffer().append(Funcs.ex_path).append(Integer.toString(5)).toString();

  String shPath = new StringBuffer().append("SH").append(Funcs.to_path).toString();

  private byte values[][];
  private byte result[][];
  private byte g_sum[];

  private TreeSet seg_paths;
  
  private MessageDigest messageDigest;

  private KArray resultKA;

  public KArray getResult() { return resultKA; }

  public ZztCalc() {
    // If the algorithm is unavailable, messageDigest stays null.
    try {
      messageDigest = MessageDigest.getInstance(algorithmName);
    }
    catch (NoSuchAlgorithmException nsae) {
      //this should not happen
    }
  }

  public static String toHex(byte b) {
    // Maps a signed byte to 0..255 and pads it to two uppercase hex digits. For example, -1 gives
    // 0x7f+0x80 = 255, shown as "FF", and 10 gives "0A".
    int i = (b & 0x7f) + ((b < 0) ? 0x80 : 0);
    return (((i < 0x10) ? "0" : "") + Integer.toHexString(i).
	    toUpperCase());
  }
  
  public void printHexArray(byte []a) {
    for(int i = 0; i < a.length;  i++)
      System.out.print(toHex(a[i]));
    System.out.println("");
  }

  public InputStream getFileInputStream(String fname) {
    InputStream is = getClass().getResourceAsStream(fname);
    if(is == null) {
      System.out.println("File " + fname + " not found");
    }
    return is;
  }

  public void makeSum1() {
    final FileInputStream fis = null;

    // A TreeSet keeps names sorted, so the combined digest does not depend on directory listing
    // order.
    seg_paths = new TreeSet();
    
    File file = new File(".");

    if(file == null) {
      System.out.println("Sum failed");
      return;
    }

    String fileList[] = file.list();

    for(int i = 0; i < fileList.length; i++) {
      // Names starting with "Z" are skipped. rdj uses the same filter, so both methods cover the
      // same set.
      if(fileList[i].endsWith(".class") && !fileList[i].startsWith("Z"))
	  seg_paths.add(fileList[i]);
    }

    values = new byte[seg_paths.size()][];
    result = new byte[seg_paths.size()][];

    for(int i = 0; i < seg_paths.size(); i++)
        values[i] = new byte[chunck];

    int j = 0;
    Iterator iterator = seg_paths.iterator();
    while(iterator.hasNext()) {
      String fn = (String)iterator.next();

      FileInputStream fis2 = null;
      try {
	// If any file cannot be opened, the method returns before resultKA is set.
	fis2 = new FileInputStream(fn);
      } catch (IOException ioe) {
        System.out.println("File " + fn + " not found");
	return;
      }

      try {
	int i_read;
	// read returns -1 at end of stream, which ends the loop. Each digest() call also resets the
	// digest for the next file.
	while((i_read = fis2.read(values[j])) > 0)
	  messageDigest.update(values[j], 0, i_read);
	
	fis2.close();
	result[j] = messageDigest.digest();
      } catch (IOException ex) {
	System.out.println("IOEXCEPTION");
      }
      j++;
    }

    // Calculating a sum.
    for(int i = 0 ;i < seg_paths.size(); i++)
      messageDigest.update(result[i]);

    g_sum = messageDigest.digest();
    // j is the number of files processed.
    resultKA = new KArray(j,g_sum.length, result, g_sum);
  }

  public boolean rdj() {
    seg_paths = new TreeSet();
    
    /* calculating a sum.  */
    try {
      JarFile jarfile =
                new JarFile(Funcs.getPathToSidicS() +
	                    path_Sep +  "SidicS.jar");

      Enumeration jlit = jarfile.entries();

      while(jlit.hasMoreElements()) {
	String fname = jlit.nextElement().toString();
	// Jar entry names include their directory path, for example "a/B.class". This class declares
	// no package, so the relative resource lookup resolves them from the classpath root.
	if(fname.endsWith(".class") && !fname.startsWith("Z"))
	  seg_paths.add(fname);
      }

    } catch (IOException ex) {
      System.out.println("JAR READ ERROR");
      return false;
    }

    byte values[][] = new byte[seg_paths.size()][];
    byte digests[][] = new byte[seg_paths.size()][];

    for(int i = 0; i < seg_paths.size(); i++)
      values[i] = new byte[chunck];

    int j = 0;
    Iterator iterator = seg_paths.iterator();
    while(iterator.hasNext()) {

      InputStream fis = null;
      String fn = (String)iterator.next();

      fis = getFileInputStream(fn);

      // Any missing entry or read failure returns false and leaves resultKA unchanged.
      if(fis == null) {
	System.out.println("READ ERROR");
	return false;
      }

      try {
	int i_read;

	while((i_read = fis.read(values[j])) > 0)
	  messageDigest.update(values[j], 0, i_read);
	
	fis.close();
	digests[j] = messageDigest.digest();
	j++;
      } catch (IOException ex) {
	System.out.println("IOEXCEPTION");
        return false;
      }
    }

    // Calculating a sum.
    for(int i = 0 ;i < seg_paths.size(); i++) {
      messageDigest.update(digests[i]);
    }

    g_sum = messageDigest.digest();
    System.out.print("CS: ");
    printHexArray(g_sum);
    resultKA = new KArray(j,g_sum.length, digests, g_sum);
    return true;
  }
  
  public void write() {
    if(resultKA != null)
      resultKA.write();
  }

  public KArray readData() {
    ObjectInputStream ois = null;
    InputStream is = null;
    Object tmp = null;

    is = getClass().getResourceAsStream("data/Circuit.dat");

    // A missing resource, or any failure while deserializing, yields null.
    if(is == null)
      return null;

    try {
      ois = new ObjectInputStream(is);
    } catch (IOException ex) {
      System.out.println("Data-Ladefehler");
      return null;
    } catch (NullPointerException npe) {
      System.out.println("Data-Ladefehler");
      return null;
    }

    if (ois == null)
      return null;

    try {
      tmp = (Object)ois.readObject();
      ois.close();
    } catch (InvalidClassException ex) {
      System.out.println("ClassNotFoundError");
      return null;
    }
    catch (ClassNotFoundException ex) {
      System.out.println("ClassNotFoundError");
      return null;
    }
    catch (OptionalDataException ex) {
      System.out.println("Data-Ladefehler");
      return null;
    }
    catch (IOException ex) {
      System.out.println("Data-Ladefehler");
      return null;
    }
    
    // Throws ClassCastException if the stored object is not a KArray.
    return (KArray)tmp;
  }


  public boolean cc() {
    
    // All four steps must pass in order: compute the current sums, load the stored data, pass its
    // readZr check, then compare. Any failure returns false.
    if(!rdj())
      return false;

    KArray tmp = readData();

    if(tmp == null) {
      System.out.println("READDATA ERROR");
      return false;
    }

    if(!tmp.readZr()) {
      System.out.println("EXTRACHECK FAILED");
      return false;
    }

    if(tmp == null || !tmp.equals(resultKA))
      return false;
    else
      return true;
  }

  public static void main(String argv[]) {
    ZztCalc zzt = new ZztCalc();
    zzt.makeSum1();
    zzt.write();
  }

}
