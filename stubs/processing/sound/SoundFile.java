// Stand-in for Processing's Sound library: JLayer decodes the MP3 and plays it through Java Sound.
package processing.sound;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.Player;
import processing.core.PApplet;

public class SoundFile {
	
	PApplet parent;
	String path;
	
	public SoundFile(PApplet parent, String path){
		this.parent = parent;
		this.path = path;
	}
	
	// plays the file over and over, without end, on a daemon thread
	public void loop(){
		Thread player = new Thread(() -> {
			try {
				while (true) {
					new Player(parent.createInput(path)).play();
				}
			}
			catch(JavaLayerException e) {
				e.printStackTrace();
			}
		});
		player.setDaemon(true);
		player.start();
	}
}
