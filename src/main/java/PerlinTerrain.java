import processing.core.PApplet;
import processing.sound.Amplitude;
import processing.sound.AudioIn;
import processing.sound.SoundFile;

public class PerlinTerrain extends PApplet {
	
	/**
	* General elements
	*/
	
	SoundFile music;
	Amplitude amp;
	AudioIn in;
	
	/**
	* Terrain variables
	*/
	
	int cols, rows;
	int scl = 20; //resolution
	int w = 1500, h = 1200;
	int sensitivity = 1000;
	float flying;

	float ballDistance = 150;
	float col = 0;
	float textPos = 0;
	
	float[][] terrain;
	
	public void setup(){
		
		music = new SoundFile(this, "music.mp3");
		music.loop();
		amp = new Amplitude(this);
		in = new AudioIn(this, 0);
		in.start();
		// Size and colour follow the input device, not the looping music file.
		amp.input(in);
		
		textSize(16);
		noCursor();
		
		// With w = 1500, h = 1200 and scl = 20, this gives 75 columns and 60 rows.
		cols = w / scl;
		rows = h / scl;
		
		terrain = new float[cols][rows];
		
		colorMode(HSB, 100);
		
		noiseDetail(3);
		// A fixed seed gives the same terrain on every run.
		noiseSeed(1);
		
	}
		
	public void draw(){
		
		// In order to move the terrain forwards flying variable got to change its value every frame
		flying -= 0.025;
		// Rows 0 to 19 are never filled or drawn, so they stay at 0 and the visible grid covers
		// rows 20 to 59.
		float yoff = flying;
		
		// for every row of the terrain map(noise, ..) value of the specific area in Perlin noise is returned
		for (int y = 20; y<rows; y++){
			float xoff = 0;
			for (int x = 0; x<cols; x++) {
				terrain[x][y] = map(noise(xoff, yoff),0,1,-100, 100);
				xoff += 0.07;
			}
			yoff += 0.07;
		}

		
		background(0);
		noFill();
		
		Greetings();
		
		/** 
		 * translate function changes the global coordinate system to camera's total displacement
		 */
		
		translate(width / 2, h / 2);
		rotateX(PI/3);
		
		/**
		 * after translate function all drawn objects will have the position based on the camera's position and 
		 * translate() value. Then rotateX,Y,Z functions rotate the global coordinate system around its own axes.
		 */
		
		// here for instance 3D creatures first rotate according to their displaced position
		
		translate(0, 0, 300);
		
		//drawing the first creature
		
		translate(sin(yoff)*ballDistance, cos(yoff)*ballDistance, 50);
		// After the fill loop yoff equals flying + 2.8 (40 rows × 0.07), so both creatures orbit
		// as flying changes; the twin uses the negated offset to sit opposite.
		rotateZ(radians(sin(-flying)*150));
		rotateX(radians(sin(-flying)*150));
		
		beginShape(TRIANGLE_STRIP);
			// The radius grows with input level: an amplitude of 0.1 gives 100 + 0.1 × 1000 = 200.
			sphere(100+amp.analyze()*sensitivity);
		endShape();
		
		/* After all manipulations the position of creatures is set again 
		 * via reversal rotateX,Y,Z and translate functions.
		 */
		
		rotateX(-radians(sin(-flying)*150));
		rotateZ(-radians(sin(-flying)*150));
		translate(-sin(yoff)*ballDistance, -cos(yoff)*ballDistance, -50);
		translate(0, 0, -300);
		
		// positioning twins
		
		translate(0, 0, 300);
		
		translate(-sin(yoff)*ballDistance, -cos(yoff)*ballDistance, 50);
		rotateZ(radians(sin(-flying)*150));
		rotateX(radians(-sin(-flying)*150));
		
		beginShape(TRIANGLE_STRIP);
			sphere(100+amp.analyze()*sensitivity);
		endShape();
		
		
		// These undo the twin's moves in reverse order. Its X tilt had the opposite sign, so the
		// undo flips that sign too.
		rotateX(radians(sin(-flying)*150));
		rotateZ(radians(-sin(-flying)*150));
		translate(sin(yoff)*ballDistance, cos(yoff)*ballDistance, -50);
		translate(0, 0, -300);
		
		// slight swaying of the terrain
		rotateZ(radians(sin(-flying)*5));
		rotateY(radians(sin(-flying)*5));
		
		// This centres the grid by shifting it by -750, -600.
		translate(-w / 2, -h / 2);

		// drawing lines of the terrain:
		
		for (int y = 20; y<rows; y++){
			beginShape(TRIANGLE_STRIP);
			for (int x = 0; x<cols; x++){
				// On the last row, terrain[x][y+1] is out of range, so the catch ends that row's
				// strip after its first vertex.
				try {
					stroke(map(terrain[x][y] - amp.analyze()*sensitivity, -100, 100, 0, 120), 100, 100);
					vertex(x*scl,y*scl,terrain[x][y] - amp.analyze()*sensitivity);
					vertex(x*scl,(y+1)*scl,terrain[x][y+1] - amp.analyze()*sensitivity);
				}
				catch(ArrayIndexOutOfBoundsException e) {
					break;
				}
			}
			endShape();
		}
	}
	
	public void Greetings(){
		
		/**
		 * This method writes the scrolling greeting text, waving along the y axis
		 */
		textPos += 1;
		// Each offset delays a line by that many frames, since textPos grows by 1 per frame.
		text("Hello Everyone!", textPos, sin(flying)*80+h/3, 501);
		text("My name is Pixelwright.", textPos-300, sin(flying-1)*80+h/3, 501);
		text("I visited a demoparty for the first time in 2016", textPos-900, sin(flying-2)*80+h/3, 501);
		text("I thought it was a simple game development competition.", textPos-1500, sin(flying-3)*80+h/3, 501);
		text("But it turned out to be something much better.", textPos-2100, sin(flying-4)*80+h/3, 501);
		text("Since that I'm amazed by demos", textPos-2700, sin(flying-5)*80+h/3, 501);
		text("and I was dreaming about that one day...", textPos-3300, sin(flying-6)*80+h/3, 501);
		text("I'll be able to make one. Now here I am with my first demo-like thingy :)", textPos-3900, sin(flying-7)*80+h/3, 501);
		text("Greetings to: ", textPos-4200, sin(flying-8)*80+h/3, 501);
		text("Nightowls", textPos-4400, sin(flying-8)*80+h/3, 501);
		text("Starfield", textPos-4600, sin(flying-8)*80+h/3, 501);
		text("Byteforge", textPos-4800, sin(flying-8)*80+h/3, 501);
		text("Moonrake", textPos-5000, sin(flying-8)*80+h/3, 501);
		text("Copperleaf", textPos-5200, sin(flying-8)*80+h/3, 501);
		text("Quartz", textPos-5400, sin(flying-8)*80+h/3, 501);
		text("Emberline", textPos-5600, sin(flying-8)*80+h/3, 501);
		text("Driftwood", textPos-5800, sin(flying-8)*80+h/3, 501);
		text("Tidepool", textPos-6000, sin(flying-8)*80+h/3, 501);
	}
	
	public void settings(){
		
		fullScreen(P3D);
	}
	
	public static void main(String[] passedArgs) {
		String[] appletArgs = new String[] { "--present", "--window-color=#666666", "--hide-stop", "PerlinTerrain" };
		if (passedArgs != null) {
			PApplet.main(concat(appletArgs, passedArgs));
		} else {
			PApplet.main(appletArgs);
		}
	}
}
