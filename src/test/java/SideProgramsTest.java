/*
 * Runs ZztCalc as its own JVM in a temporary folder that holds two copied class files and an empty
 * data folder, then reads back what it wrote. The child process uses this JVM's java binary and
 * class path, with the temporary folder as its working directory. The finally block removes
 * everything the run created.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SideProgramsTest {

  // ZztCalc in einem Ordner mit zwei Klassendateien: data/Circuit.dat h"alt ihre Pr"ufsummen,
  // die Gesamtsumme h"angt es an eine weitere Klassendatei dort an
  @Test
  public void zztCalcWritesTheDigestsOfTheClassFilesBesideIt() throws Exception {
    File dir = Files.createTempDirectory("zztcalc").toFile();
    new File(dir, "data").mkdir();
    try {
      for (String name : new String[] {"AScii.class", "ShowFonts.class"})
        Files.copy(new File(AScii.class.getResource(name).toURI()).toPath(), new File(dir, name).toPath());
      Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
          "-cp", System.getProperty("java.class.path"), "ZztCalc")
          .directory(dir).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
      // Exit code 0 is required before the output files are read.
      assertEquals(0, p.waitFor());

      ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, "data/Circuit.dat")));
      KArray sums = (KArray) in.readObject();
      in.close();
      assertEquals(2, sums.getNr());
      // The name of the added file is not known in advance, so it is whatever remains after
      // removing the two copies and the data folder.
      List<String> added = new ArrayList<String>(Arrays.asList(dir.list()));
      added.removeAll(Arrays.asList("AScii.class", "ShowFonts.class", "data"));
      assertEquals(1, added.size());
      assertArrayEquals(sums.getValSum(), Files.readAllBytes(new File(dir, added.get(0)).toPath()));
    } finally {
      // The data folder is emptied first because File.delete fails on a non-empty folder; the next
      // loop then removes it with the other files.
      for (File f : new File(dir, "data").listFiles()) f.delete();
      for (File f : dir.listFiles()) f.delete();
      dir.delete();
    }
  }
}
