/**
 * Loads circuits and Extrons from classpath resources stored as deflate-compressed serialized
 * objects. getObjectStream opens the stream, and the two load methods read one object each and
 * close it. Failures are reported on the Statusbar and give null. setCircuit hands a loaded
 * circuit to a Gitter and starts it on a new thread. setExtron uses an already loaded Extron when
 * there is one; otherwise it loads it, which also registers it in Extron.ExtronTable and the menu.
 * Either way it sets it as the current Extron.
 */
public final class ResourceLoader implements Statics{
  public java.net.URL getURL(String str){
    return getClass().getResource(str);
  }

  public java.io.InputStream getStream(String str){
    return getClass().getResourceAsStream(str);
  }

  /**
   * The caller owns the returned stream and must close it. Returns null when the resource is
   * missing or its header cannot be read.
   */
  public java.io.ObjectInputStream getObjectStream(String str){
    java.io.InputStream ips = null;
    java.util.zip.InflaterInputStream ifips = null;
    java.io.ObjectInputStream ois = null;
    
    ips = getClass().getResourceAsStream(str);
    if(ips == null){
      Statusbar.info(2,("Circuit ").concat(str).concat(" not found"), java.awt.Color.RED);
      return null;
    }
    try{
      ifips = new java.util.zip.InflaterInputStream(ips);
      ois = new java.io.ObjectInputStream(ifips);
    }
    catch(java.io.IOException e){
      Statusbar.info(2,("Error loading: ").concat(str), java.awt.Color.RED);
      try{ ifips.close(); } catch(java.io.IOException e2){}
      return null;
    }
    catch(NullPointerException e1){
      Statusbar.info(2,("Error loading: ").concat(str), java.awt.Color.RED);
      return null;
    }
    
    return ois;
  }

  /**
   * A missing resource is reported twice, once by getObjectStream and again here at level 0.
   */
  public final CircuitSerializer loadCircuitSerializer(String circuitname){
    
    java.io.ObjectInputStream ois = null;
    CircuitSerializer cs = null;

    ois = getObjectStream(circuitname);
    if(ois == null){
      Statusbar.info(0, ("NOT FOUND: ").concat(circuitname), java.awt.Color.ORANGE);
      return null;
    }
    try{
      cs = (CircuitSerializer) ois.readObject();
      ois.close();
    }
    catch(java.io.InvalidClassException e){
      Statusbar.info(2, "Ivalid Class; Maybe old interface: ".concat(circuitname), java.awt.Color.RED);
      return null;
    }
    catch(ClassNotFoundException e1){
      Statusbar.info(2, "Class not found: ".concat(circuitname), java.awt.Color.RED);
      return null;
    }
    catch(java.io.OptionalDataException e2){
      Statusbar.info(2, "Wrong data in ".concat(circuitname), java.awt.Color.RED);
      return null;
    }
    catch(java.io.IOException e3){
      Statusbar.info(2, "IO error loading ".concat(circuitname), java.awt.Color.RED);
      return null;
    }
    finally{
      // Runs on every path, including the error returns, so the stream is closed whatever happens.
      try{ ois.close(); } catch(java.io.IOException e4){}
    }
    return cs;
  }
  
  /**
   * Besides reading, it registers the Extron under its name without path or suffix and adds a menu
   * item. Nothing is registered when reading fails.
   */
  public final ExtronSerializer loadExtronSerializer(String extronname){
    
    java.io.ObjectInputStream ois = null;
    ExtronSerializer es1 = null;

    ois = getObjectStream(extronname);
    if(ois == null){
      Statusbar.info(0, ("NOT FOUND: ").concat(extronname), java.awt.Color.ORANGE);
      return null;
    }
    try{
      es1 = (ExtronSerializer) ois.readObject();
      ois.close();
    }
    catch(java.io.InvalidClassException e){
      Statusbar.info(2, "Ivalid Class; Maybe old interface: ".concat(extronname), java.awt.Color.RED);
      return null;
    }
    catch(ClassNotFoundException e1){
      Statusbar.info(2, "Class not found: ".concat(extronname), java.awt.Color.RED);
      return null;
    }
    catch(java.io.OptionalDataException e2){
      Statusbar.info(2, "Wrong data in ".concat(extronname), java.awt.Color.RED);
      return null;
    }
    catch(java.io.IOException e3){
      Statusbar.info(2, "IO Error loading ".concat(extronname), java.awt.Color.RED);
      return null;
    }
    finally{
      try{ ois.close(); } catch(java.io.IOException e4){}
    }
    String ext_name = Funcs.getNameFromPathWithoutSuffix(extronname);
    Extron.ExtronTable.put(ext_name, es1);
    MainMenuBar.getExtronFileHandler().addExternalItem(ext_name);
    return es1;
  }

  public void setCircuit(Gitter gi, String cname){
    // The name is resolved under internalDigPath.
    String circuitname = internalDigPath.concat(cname);
    CircuitSerializer cs1 = loadCircuitSerializer(circuitname);
    if(cs1 != null){
      // Assigned before the thread starts, and Thread.start makes the assignment visible to the
      // new thread.
      gi.circuitLoader = cs1;
      SidicS.mainFrame.setTitle(("Current circuit: ").concat(circuitname));
      new Thread(gi).start();
    }
    else Statusbar.info(0, ("Error loading: ").concat(cname), java.awt.Color.RED);
  }

  public void setExtron(Gitter gi, ContentMouseEventHandler cme, String extronname){
    
    // Precondition: extronname must contain icc_suff, or indexOf gives -1 and substring throws.
    // The cut happens at its first occurrence.
    String ExtronName = extronname.substring(0, extronname.indexOf(icc_suff));
    ExtronSerializer ES1;
    
    ES1 = Extron.getExtron(ExtronName);
    if(ES1 != null){
      Statusbar.info(2, ExtronName.concat(" already loaded"), java.awt.Color.GREEN);
      Extron.setCurrentExtron(ES1);
      // Graphics are created lazily before the cursor pack is taken from them.
      if(ES1.extronGraphics == null) ES1.setExtronGraphics();
      Extron.ginfo = ES1.extronGraphics.getCursorPack();
      cme.findSelectedGate("setExtron");
      return;
    }
    // The file is resolved under internalIccPath using the full name, suffix included.
    String ext_file_name = internalIccPath.concat(extronname);
    ExtronSerializer es = loadExtronSerializer(ext_file_name);
    
    if(es != null){
      // The graphics must exist before getCursorPack, and the Extron is made current before
      // findSelectedGate runs.
      es.setExtronGraphics();
      Extron.ginfo = es.extronGraphics.getCursorPack();
      Extron.setCurrentExtron(es);
      cme.findSelectedGate("setExtron");
      Statusbar.info(1, extronname.concat(" loaded"), java.awt.Color.WHITE);
    }
    else Statusbar.info(0, "Error in loading ".concat(ext_file_name), java.awt.Color.RED);
  }
  
}
