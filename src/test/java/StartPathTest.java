import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Test;

// wie der Start den Ordner des Programms findet
public class StartPathTest {

  // SidicS.jar im Arbeitsverzeichnis, nur mit Namen (hier pom.xml): Programm- und ICC-Ordner liegen dort
  @Test
  public void aBareFileNameGivesTheWorkingDirectory() {
    // A name with no directory part resolves against the working directory.
    assertTrue(Funcs.setPathToSidicS("pom.xml"));
    assertEquals(new File("").getAbsolutePath(), Funcs.getPathToSidicS());
    assertEquals(new File("ICC").getAbsolutePath() + File.separator, Funcs.icc_path);
  }

  // aus einem Ordner geladen hat der Pfad kein Protokoll davor: ein Doppelpunkt darin (unter
  // Windows der hinter dem Laufwerksbuchstaben) bleibt stehen
  @Test
  public void pathFromAFolderKeepsItsColon() throws Exception {
    File dir = new File(Files.createTempDirectory("sidics").toFile(), "a:b"), cls = new File(dir, "LittleHelper.class");
    dir.mkdir();
    try {
      Files.copy(LittleHelper.class.getResourceAsStream("LittleHelper.class"), cls.toPath());
      // With a null parent LittleHelper is loaded from dir itself, not from the test class path,
      // so its location contains "a:b".
      URLClassLoader l = new URLClassLoader(new URL[] {dir.toURI().toURL()}, null);
      Object h = l.loadClass("LittleHelper").getConstructor().newInstance();
      assertEquals(cls.getPath(), h.getClass().getMethod("getFullPath").invoke(h));
      l.close();
    } finally {
      cls.delete();
      dir.delete();
      // Deleted in order file, folder, temp directory, since each must be empty first.
      dir.getParentFile().delete();
    }
  }
}
