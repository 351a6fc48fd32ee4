/*
 * Plain holder for one particle; the constructor stores x and y as both the start and the current
 * position, so the two match until changed.
 */
package cn.com.solrevik.fenqu.particle;

public class Particle {

	int color;
	int r;
	double ver_v, hor_v;
	int startX, startY;
	int x, y;
	double startTime;
	public Particle(int color, int r, double ver_v, double hor_v, int x, int y, double startTime) 
	{
		super();
		this.color = color;
		this.r = r;
		this.ver_v = ver_v;
		this.hor_v = hor_v;
		this.startX = x;
		this.startY = y;
		this.x = x;
		this.y = y;
		this.startTime = startTime;
	}
	
	
}
