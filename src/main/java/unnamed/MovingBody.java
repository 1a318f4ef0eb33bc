package unnamed;

public final class MovingBody
{
	public MovingBody(int centerX, int centerY, int radius, int mass, int kind)
	{
		position = new Vector2(centerX, centerY);
		this.kind = kind;
        this.radius = radius;
        this.mass = mass;
	}
	
    public int radius, mass, kind;
    public Vector2 velocity = new Vector2(0, 0);
    public Vector2 position = new Vector2(0, 0);
    public void move(int step, int deceleration)
    {   
    	// If the body is already stopped, no need to move.
    	if (velocity.x == 0 && velocity.y == 0) return;
    	
    	// Make velocity smaller according to deceleration
    	Vector2 force = velocity.normalized();
    	// The slowdown points along the velocity and grows with both deceleration and step.
    	force.scale(deceleration);
    	force.scale(step);

    	// Clamp velocity to zero if it is too low
        velocity.x = (Math.abs(velocity.x) - Math.abs(force.x) < Version.ONE*10) ? 0 : velocity.x - force.x;
        velocity.y = (Math.abs(velocity.y) - Math.abs(force.y) < Version.ONE*10) ? 0 : velocity.y - force.y;
        
    	position.x += FixedMath.multiply( velocity.x, step);
    	position.y += FixedMath.multiply( velocity.y, step);
    }
}
