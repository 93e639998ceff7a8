// Stand-in for Processing's Sound library: the RMS amplitude of an AudioIn.
package processing.sound;

import processing.core.PApplet;

public class Amplitude {
	
	AudioIn in;
	float[] last;
	float rms;
	
	public Amplitude(PApplet parent){
	}
	
	public void input(AudioIn in){
		this.in = in;
	}
	
	// RMS amplitude (0 to 1) of the input's newest block, worked out once a block
	public float analyze(){
		float[] block = in.block;
		if (block != last) {
			float sum = 0;
			for (float s : block) {
				sum += s*s;
			}
			rms = (float) Math.sqrt(sum / block.length);
			last = block;
		}
		return rms;
	}
}
