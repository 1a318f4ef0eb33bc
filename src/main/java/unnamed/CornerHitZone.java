/*
 * Holds a w by h rectangle with four corner circles of radius r, each centred r in from two sides;
 * collidesWithCorner is true when a body's position lies strictly inside any of them.
 */
package unnamed;

public final class CornerHitZone extends Range {
	public CornerHitZone(int w, int h, int r) {
		this.width = w;
		this.height = h;
		this.radius = r;

		// Width 100, height 60 and radius 10 give centres (10,10), (90,10), (10,50) and (90,50).
		corners = new Vector2[4];
		corners[0] = new Vector2(r, r);
		corners[1] = new Vector2(w - r, r);
		corners[2] = new Vector2(r, h - r);
		corners[3] = new Vector2(w - r, h - r);
	}

	public int width;
	public int height;
	public int radius;
	public Vector2[] corners;

	/**
	 * Compares FixedMath.distanceSquared with the squared radius.
	 */
	public boolean collidesWithCorner(MovingBody body) {
		for (int i = 0; i < this.corners.length; ++i) {
			if (FixedMath.distanceSquared(
				body.position.x, body.position.y, this.corners[i].x, this.corners[i].y
			) < FixedMath.square(this.radius)) {
				return true;
			}
		}

		return false;
	}
}
