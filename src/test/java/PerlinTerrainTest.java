import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import org.junit.BeforeClass;
import org.junit.Test;
import processing.core.PApplet;

public class PerlinTerrainTest {
	
	static PerlinTerrain sketch = new PerlinTerrain();
	static List<Frame> frames = new ArrayList<>();
	
	// what the sketch holds after a frame
	static class Frame {
		long time = System.currentTimeMillis();
		float flying = sketch.flying, textPos = sketch.textPos, level = sketch.amp.analyze();
		/**
		 * Rows are cloned because the sketch rewrites its terrain each frame, which would
		 * otherwise change frames already recorded.
		 */
		float[][] terrain = Arrays.stream(sketch.terrain).map(float[]::clone).toArray(float[][]::new);
	}
	
	// called by the sketch on its own thread after each frame
	public static class Recorder {
		public void post(){
			// Locked because this runs on the sketch thread while the tests read the list.
			synchronized (frames) { frames.add(new Frame()); }
		}
	}
	
	@BeforeClass
	public static void start(){
		// as main starts it, with the tone in src/test/sketch/data/music.mp3 as the soundtrack
		sketch.registerMethod("post", new Recorder());
		PApplet.runSketch(new String[] { "--present", "--window-color=#666666", "--hide-stop",
			"--sketch-path=" + new File("src/test/sketch").getAbsolutePath(), "PerlinTerrain" }, sketch);
	}
	
	// waits, two minutes at most, for a frame that matches and gives the frames up to it
	static List<Frame> waitFor(Predicate<Frame> p) throws InterruptedException {
		// 1200 polls 100 ms apart give the two-minute limit.
		for (int i = 0; i < 1200; i++) {
			synchronized (frames) {
				for (int n = 0; n < frames.size(); n++) {
					// Copied, since a subList view would fail once the sketch adds further frames.
					if (p.test(frames.get(n))) return new ArrayList<>(frames.subList(0, n + 1));
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no such frame");
	}
	
	@Test
	public void fliesOverPerlinNoiseTerrain() throws InterruptedException {
		List<Frame> f = waitFor(frame -> frame.flying < -0.1f);
		for (int n = 1; n < f.size(); n++) {
			// Each recorded frame must lower flying by 0.025.
			assertEquals(f.get(n - 1).flying - 0.025f, f.get(n).flying, 1e-4);
		}
		float[][] a = f.get(0).terrain, b = f.get(f.size() - 1).terrain;
		float min = 100, max = -100;
		for (int x = 0; x < sketch.cols; x++) {
			for (int y = 0; y < sketch.rows; y++) {
				// In the first frame, the first 20 rows must be exactly 0; the rest must vary
				// within ±100.
				if (y < 20) {
					assertEquals(0, a[x][y], 0);
				} else {
					min = Math.min(min, a[x][y]);
					max = Math.max(max, a[x][y]);
				}
			}
		}
		assertTrue(min >= -100 && max <= 100 && min < max);
		assertFalse(Arrays.deepEquals(a, b));
	}
	
	@Test
	public void scrollsTheGreetings() throws InterruptedException {
		List<Frame> f = waitFor(frame -> frame.textPos >= 5);
		for (int n = 0; n < f.size(); n++) {
			// textPos must start at 1 and rise by 1 every frame, with no frame skipped.
			assertEquals(n + 1, f.get(n).textPos, 0);
		}
	}
	
	@Test
	public void swellsWithTheLoopingSoundtrack() throws InterruptedException {
		// the tone lasts 2 s: it is heard, then heard again once it has ended
		List<Frame> f = waitFor(frame -> frame.level > 0.1f);
		long heard = f.get(f.size() - 1).time;
		// More than 3 s after it was first heard is past the 2 s tone, so a match means it played
		// again.
		f = waitFor(frame -> frame.level > 0.1f && frame.time > heard + 3000);
		// the RMS of a sine of amplitude 0.4
		assertEquals(0.28, f.stream().mapToDouble(frame -> frame.level).max().getAsDouble(), 0.025);
	}
}
