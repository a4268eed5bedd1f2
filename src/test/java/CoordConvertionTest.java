import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Job 20: testCoordConvertion turns pixels to coordinates and back. It runs for hours by design;
 * its first seconds must report no pixel that does not come back.
 */
public class CoordConvertionTest {

	@Test
	public void firstPixelsComeBack() throws Exception {
		ByteArrayOutputStream screen = new ByteArrayOutputStream();
		System.setOut(new PrintStream(screen, true));
		Thread program = new Thread(() -> testCoordConvertion.main(new String[0]));
		program.setDaemon(true);
		program.start();
		program.join(3000);
		assertFalse(screen.toString(), screen.toString().contains("ERROR"));
	}
}
