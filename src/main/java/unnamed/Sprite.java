package unnamed;

import java.util.Random;
import java.util.Vector;

public abstract class Sprite {
	public Sprite(Board board) {
		this.items = null;
		this.active = false;
		this.owner = board;
	}

	public abstract int select(Vector targets);

	public abstract boolean isAlive();

	public abstract boolean isDone();

	public abstract boolean isVisible();

	public abstract Vector2[] getPoints();

	public abstract int getScore();

	public abstract String[] getOptions();

	/**
	 * Returns points for the last count entries of owner.coins, or null when count is 0 or less.
	 */
	public final Vector2[] recentPoints(int count) {
		Vector2[] points = null;
		if (count > 0) {
			points = new Vector2[count];

			for (int i = this.owner.coinCount - count; i < this.owner.coinCount; ++i) {
				points[i - this.owner.coinCount + count] = spawnPoint(this.owner.coins[i]);
			}
		}

		return points;
	}

	/**
	 * A body of kind 3, the queen, goes to the table centre. Any other body goes at a random angle
	 * and a random distance in [0, fontHeight - padding) from the centre.
	 */
	private Vector2 spawnPoint(MovingBody body) {
		if (body.kind == 3) {
			return new Vector2(this.owner.table.width >> 1, this.owner.table.height >> 1);
		} else {
			Random random = new Random();
			Vector2 position = new Vector2(0, 0);
			int dist = Math.abs((random.nextInt()))
					% (Resources.fontHeight - Resources.padding);
			int angle = Math.abs(random.nextInt()) % 360;
			int x = Trig.cosScaled(dist, angle);
			int y = Trig.sinScaled(dist, angle);
			position.x = (this.owner.table.width >> 1) + x;
			position.y = (this.owner.table.height >> 1) + y;
			return position;
		}
	}

	public Vector items;
	public boolean active;
	public Board owner;


}
