package unnamed;

import java.util.Random;
import java.util.Vector;

public abstract class Sprite {
	public Sprite(Board board) {
		this.hints = null;
		this.queenCovered = false;
		this.board = board;
	}

	public abstract int judgeShot(Vector pocketed);

	public abstract boolean isAlive();

	public abstract boolean isGameOver();

	public abstract boolean isRoundOver();

	public abstract Vector2[] layOutBoard();

	public abstract int getWinner();

	public abstract String[] getHints();

	/**
	 * Returns resting places for the last count entries of board.coins, or null when count is 0 or
	 * less.
	 */
	public final Vector2[] returnedPlaces(int count) {
		Vector2[] places = null;
		if (count > 0) {
			places = new Vector2[count];

			for (int i = this.board.coinCount - count; i < this.board.coinCount; ++i) {
				places[i - this.board.coinCount + count] = returnPlace(this.board.coins[i]);
			}
		}

		return places;
	}

	/**
	 * A body of kind 3, the queen, goes to the table centre. Any other body goes at a random angle
	 * and a random distance in [0, centreCircleRadius - coinRadius) from the centre.
	 */
	private Vector2 returnPlace(MovingBody body) {
		if (body.kind == 3) {
			return new Vector2(this.board.table.width >> 1, this.board.table.height >> 1);
		} else {
			Random random = new Random();
			Vector2 position = new Vector2(0, 0);
			int dist = Math.abs((random.nextInt()))
					% (Resources.centreCircleRadius - Resources.coinRadius);
			int angle = Math.abs(random.nextInt()) % 360;
			int x = Trig.cosScaled(dist, angle);
			int y = Trig.sinScaled(dist, angle);
			position.x = (this.board.table.width >> 1) + x;
			position.y = (this.board.table.height >> 1) + y;
			return position;
		}
	}

	public Vector hints;
	public boolean queenCovered;
	public Board board;


}
