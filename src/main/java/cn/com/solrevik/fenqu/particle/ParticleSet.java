/*
 * Appends color_num particles per addParticle call to one list that is never cleared; each shares
 * startTime, gets its color from getColor and gets random velocities.
 */
package cn.com.solrevik.fenqu.particle;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Random;

public class ParticleSet {

	ArrayList<Particle> particleSet = new ArrayList<Particle>();
	
	
	public void addParticle(int color_num, double startTime)
	{
		for(int i = 0; i < color_num; ++i)
		{
			int color = getColor(i);
			int r = 1;
			// Values span -33..16: rand() gives 0..999 and % 50 gives 0..49, so 520 becomes 20 -
			// 33 = -13.
			double ver_v = (rand() % 50) - 33.0;
			double hor_v = (rand() % 50) - 33.0;
			int x = 160;
			int y = (int) (100.0 - 10.0 * Math.random());
			
			Particle particle = new Particle(color, r, ver_v, hor_v, x, y, startTime);
			particleSet.add(particle);
		}
	}
	
	
	/**
	 * A negative i leaves a negative remainder, so the default case applies and the color stays
	 * RED.
	 */
	public int getColor(int i)// cycles through four colors
	{
		int color = Color.RED;
		switch(i % 4)
		{
			case 0 : color = Color.RED; break;
			case 1 : color = Color.BLUE; break;
			case 2 : color = Color.YELLOW; break;
			case 3 : color = Color.GRAY; break;
			default : break;
		}
		
		return color;
	}
	
	
	public int rand()
	{
		Random random = new Random();
		return Math.abs(random.nextInt(1000));
	}
}
