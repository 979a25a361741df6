package unnamed;

public class Particle
{
	private float posX, posY;
	private float velX, velY;
	private int ticks;

	/**
	 * Each call is a 20 ms step (50 per second). Ticks fall by 20, never below 0. A velocity of
	 * 100 moves the position by 2.
	 */
	public void update()
	{
		//subtract the appropriate number of ticks
		if (ticks >= (20 * 1))
			ticks -= (20 * 1);
		else
			ticks = 0;

		//increase the y velocity by the gravitational acceleration
		velY += 10.0f;

		//update the position based on the velocity and inverse framerate (milliseconds/framerate)
		posX += velX * (1000.0f / 50.0f) / 1000.0f;
		posY += velY * (1000.0f / 50.0f) / 1000.0f;
	}

	public float getPosX()
	{
		return posX;
	}
	
	public float getPosY()
	{
		return posY;
	}
	
	public int getTicks()
	{
		return ticks;
	}
}
