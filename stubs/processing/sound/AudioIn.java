// Stand-in for Processing's Sound library: reads Java Sound's default capture line.
package processing.sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;
import processing.core.PApplet;

public class AudioIn {
	
	// newest block of samples read, from -1 to 1
	volatile float[] block = new float[1];
	
	/**
	 * The channel argument is ignored here; Processing's AudioIn uses it to pick the input.
	 */
	public AudioIn(PApplet parent, int in){
	}
	
	// opens the capture line (44.1 kHz, 16-bit, one channel) and keeps reading it on a daemon thread
	public void start(){
		TargetDataLine line;
		try {
			line = AudioSystem.getTargetDataLine(new AudioFormat(44100, 16, 1, true, false));
			line.open();
		}
		catch(LineUnavailableException e) {
			throw new RuntimeException(e);
		}
		line.start();
		Thread reader = new Thread(() -> {
			byte[] bytes = new byte[2048];
			while (true) {
				line.read(bytes, 0, bytes.length);
				float[] samples = new float[bytes.length / 2];
				for (int i = 0; i < samples.length; i++) {
					samples[i] = (short) ((bytes[2*i+1] << 8) | (bytes[2*i] & 0xff)) / 32768f;
				}
				block = samples;
			}
		});
		reader.setDaemon(true);
		reader.start();
	}
}
