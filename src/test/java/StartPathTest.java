import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

// wie der Start den Ordner des Programms findet
public class StartPathTest {

  // SidicS.jar im Arbeitsverzeichnis, nur mit Namen (hier pom.xml): Programm- und ICC-Ordner liegen dort
  @Test
  public void aBareFileNameGivesTheWorkingDirectory() {
    assertTrue(Funcs.setPathToSidicS("pom.xml"));
    assertEquals(new File("").getAbsolutePath(), Funcs.getPathToSidicS());
    assertEquals(new File("ICC").getAbsolutePath() + File.separator, Funcs.icc_path);
  }
}
