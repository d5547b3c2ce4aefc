/**
 * Keeps a sorted map of text snippets, keyed by name, and stores the whole object as a
 * deflate-compressed serialized file. makeObject first runs enumerateInfo, which scans a directory
 * for matching file names and reads each one's text as a classpath resource. It then passes the
 * object to writeObject. readObject reverses this by inflating and deserializing a stream.
 * getString and printString read from the map that either path has filled.
 */
public final class ReadersDing implements java.io.Serializable, Statics{

  /**
   * File names must start with this prefix to be picked up, and the prefix stays in the key.
   */
  private static final String starts = "info_";
  private static final String ends = ".txt";
  public static final String infoObName = "data/InfoObject.dat";
  
  /**
   * The map is serialized along with the object, and keys iterate in natural String order.
   */
  private java.util.TreeMap infoMap = new java.util.TreeMap();
  
  /**
   *  gebe den gespeicherten String zurück
   */
  public String getString(String k){
    // Returns null when no entry has this key.
    return (String)infoMap.get(k);
  }
  
  
  /**
   * Prints the value of the greatest key first, then the value of the smallest key.
   */
  public void printString(){
    String s1;
    // lastKey and firstKey throw NoSuchElementException on an empty map.
    if(infoMap != null && !infoMap.isEmpty()){
      s1 = (String)infoMap.lastKey();
      System.out.println((String)infoMap.get(s1));
      s1 = (String)infoMap.firstKey();
      System.out.println((String)infoMap.get(s1));
    }
  }

  /**
   * Expects the deflate-wrapped serialized form that writeObject produces. Returns null for a null
   * stream or any read or class failure, printing the exception message. The finally block reports
   * which stage stayed null.
   */
  public static ReadersDing readObject(java.io.InputStream ips){
    ReadersDing ret = null;
    java.io.ObjectInputStream ois =  null;
    java.util.zip.InflaterInputStream ifips = null;
    
    try{
      if(ips != null){ 
        ifips = new java.util.zip.InflaterInputStream(ips);
        ois = new java.io.ObjectInputStream(ifips);
      }
    }
    catch(java.io.IOException e){ System.out.println(e.getMessage());
      // When the object stream header cannot be read, only the inflater exists to close, and
      // closing it closes ips as well.
      try{ ifips.close(); }catch(java.io.IOException e2){} return null;}
    
    try{
      if(ois != null) ret = (ReadersDing)ois.readObject();
    }
    catch(java.io.InvalidClassException e){ System.out.println(e.getMessage());return null;}
    catch(ClassNotFoundException e){ System.out.println(e.getMessage());return null;}
    catch(java.io.OptionalDataException e){ System.out.println(e.getMessage());return null;}
    catch(java.io.IOException e){ System.out.println(e.getMessage());return null;}
    finally{
      if(ips == null) System.out.println("ips ist null");
      if(ifips == null) System.out.println("ifips ist null");
      if(ois == null) System.out.println("ois ist null");
      if(ret == null) System.out.println("ret ist null");
      // Closing the object stream also closes the inflater and ips beneath it.
      try{ if(ois != null) ois.close(); }catch(java.io.IOException e){}
    }
    return ret;
  }
  
  /**
   * Adds to the existing map rather than replacing it, so a repeated key overwrites its earlier
   * value.
   */
  public void enumerateInfo(){
    String pToSiD = null;
    String[] ss = null;
    
    pToSiD = Funcs.getPathToSidicS();
    if(pToSiD == null) return;
    
    ss = new java.io.File(pToSiD).list();
    
    for(int i=0; i<ss.length; i++){
      if(ss[i].startsWith(ReadersDing.starts)){
        if(ss[i].endsWith(ReadersDing.ends)){
          // Cuts at the first ".txt", so "info_help.txt" becomes the key "info_help".
          String s1 = ss[i].substring(0, ss[i].indexOf(".txt"));
          // The value comes from a classpath resource of the same name, not from the listed file,
          // and is null when no such resource exists.
          infoMap.put(s1, readString(ss[i]));
        }
      }
    }
  }
  
  
  public boolean writeObject(String fName){
    java.io.FileOutputStream fops = null;
    java.util.zip.DeflaterOutputStream defop = null;
    java.io.ObjectOutputStream oos = null;
    
    try{
      fops = new java.io.FileOutputStream(fName);
      defop = new java.util.zip.DeflaterOutputStream(fops);
      oos = new java.io.ObjectOutputStream(defop);
      
      oos.writeObject(this);
      // Closing finishes the deflater and flushes everything; without it the compressed tail would
      // be missing from the file.
      oos.close();
      return true;
    }
    catch(java.io.IOException f){ System.out.println(f.getMessage());
      try{ if(fops != null) fops.close(); }catch(java.io.IOException e){} return false;}
  }
  
  /**
   * Returns null when the resource is missing, when available() reports zero, or when a read
   * fails.
   */
  public String readString(String name){
    java.io.InputStream ips = null;
    int a = 0;
    String ret = null;
    
    ips = getClass().getResourceAsStream(name);
    if(ips !=null){
      // Only as many bytes as available() reports are read, so the result is at most that long.
      try{a = ips.available(); System.out.println("Available: " + Integer.toString(a));}
      catch(java.io.IOException e){ System.out.println(e.getMessage());}
      
      if(a > 0){
        byte[] b = new byte[a];
        try{
          // Reads on until the buffer is full or the stream ends; a single read may return fewer.
          if(ips.readNBytes(b, 0, a) == a) System.out.println(name+" ok");
          ips.close();
          // Bytes are decoded with the platform default charset.
          ret = new String(b);
        }
        catch(java.io.IOException e){ System.out.println(e.getMessage());
          try{ ips.close(); }catch(java.io.IOException e2){} return null;}
      }
      try{ ips.close(); }catch(java.io.IOException e){}
      return ret;
    }
    return null;
  }
    
  /**
   * The map must be filled before serialization, and the relative path resolves against the
   * working directory.
   */
  public boolean makeObject(){
    enumerateInfo();
    return writeObject(infoObName);
  }
  
}
