package unnamed;

public final class MovingBody
{
	public MovingBody(int centerX, int centerY, int originX, int originY, int radius)
	{
		position = new Vector2(centerX, centerY);
		this.radius = radius;
        this.originX = originX;
        this.originY = originY;
	}
	
    public int originX, originY, radius;
    public Vector2 velocity = new Vector2(0, 0);
    public Vector2 position = new Vector2(0, 0);
    public void move(int deltaDim, int fps)
    {   
    	// If tink is already stopped, no need to move, no need to delete/break.
    	if (velocity.x == 0 && velocity.y == 0) return;
    	
    	// Make velocity smaller according to deceleration
    	Vector2 force = velocity.normalized();
    	// The deceleration points along the velocity and grows with both fps and deltaDim.
    	force.scale(fps);
    	force.scale(deltaDim);

    	// Clamp velocity to zero if it is too low
        velocity.x = (Math.abs(velocity.x) - Math.abs(force.x) < Version.ONE*10) ? 0 : velocity.x - force.x;
        velocity.y = (Math.abs(velocity.y) - Math.abs(force.y) < Version.ONE*10) ? 0 : velocity.y - force.y;
        
    	position.x += FixedMath.multiply( velocity.x, deltaDim);
    	position.y += FixedMath.multiply( velocity.y, deltaDim);
    }
}
