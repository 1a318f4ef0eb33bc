/*
 * Holds one player's striker and scoring state for a square table. addHeading, subtractHeading,
 * addPower and subtractPower change heading and power in clamped steps, and getShotVector and
 * getAimVector turn them into a vector rotated for the player's side. moveForward and moveBack
 * slide the striker along its side: they shift one coordinate, make it lane-relative by
 * subtracting the shared laneStart, and hand it to wrapCoordinate. wrapCoordinate uses collidesAt,
 * which reads the coins held by Board, to step past coins and jump across the lane-end gaps.
 * laneStart stays 0 until a player is constructed, so moves made before that use an unshifted
 * lane.
 */
package unnamed;

/**
 * Player on one of four sides (0-3). Sides 1 and 3 move the striker along y, sides 0 and 2 along
 * x; the other field stays fixed.
 */
public class TrackVehicle extends Range
{
    public boolean keepsTurn;
    public boolean queenWaiting;
    public int speed;
    public int coinsPocketed;
    public int coinsOwed;
    public int points;
    public int boards;
    public int side;
    public int heading;
    public int power;
    public int colour;
    public boolean queenCovered;
    public static int laneStart;
    public String label;

    public TrackVehicle(final int side, final int colour, final String label) {
        this.keepsTurn = false;
        this.queenWaiting = false;
        this.queenCovered = false;
        this.side = side;
        this.colour = colour;
        this.label = label;
        // addHeading and subtractHeading keep heading within 0 to 180, so 88 starts it close to
        // the middle.
        this.heading = 88;
        this.speed = 3;
        // Each side sits baselineInset plus strikerRadius from its own edge and is centred on the
        // other axis; any other side value leaves x and y as they were.
        switch (side) {
            case 0: {
                this.x = Version.ONE + Resources.tableSize / 2;
                this.y = Resources.baselineInset + Resources.strikerRadius;
                break;
            }
            case 1: {
                this.x = Resources.tableSize - Resources.baselineInset - Resources.strikerRadius;
                this.y = Version.ONE + Resources.tableSize / 2;
                break;
            }
            case 2: {
                this.x = Version.ONE + Resources.tableSize / 2;
                this.y = Resources.tableSize - Resources.baselineInset - Resources.strikerRadius;
                break;
            }
            case 3: {
                this.x = Resources.baselineInset + Resources.strikerRadius;
                this.y = Version.ONE + Resources.tableSize / 2;
                break;
            }
        }
        // Static and shared, so every new player recomputes it for all instances from the table
        // sizes.
        TrackVehicle.laneStart = (Resources.tableSize - Resources.baselineLength - 4 * Resources.halfPocketRadius) / 2;
        // Starts at half of maxPower; addPower and subtractPower keep it within 0 to
        // maxPower.
        this.power = Resources.maxPower >> 1;
    }
    
    /**
     * Clamps at 180: a heading of 175 plus 10 becomes 180, and a sum of exactly 180 also takes the
     * else branch with the same result.
     */
    public final void addHeading(final int n) {
        if (this.heading + n < 180) {
            this.heading += n;
        }
        else {
            this.heading = 180;
        }
    }
    
    /**
     * Clamps at 0: a heading of 5 minus 10 becomes 0.
     */
    public final void subtractHeading(final int n) {
        if (this.heading - n > 0) {
            this.heading -= n;
        }
        else {
            this.heading = 0;
        }
    }
    
    /**
     * A sum equal to maxPower takes the else branch and gives the same value.
     */
    public final void addPower(final int n) {
        if (this.power + n < Resources.maxPower) {
            this.power += n;
        }
        else {
            this.power = Resources.maxPower;
        }
    }
    
    public final void subtractPower(final int n) {
        if (this.power - n > 0) {
            this.power -= n;
        }
        else {
            this.power = 0;
        }
    }
    
    /**
     * Side 0 uses the heading as it is, side 2 negates it, side 3 subtracts 90 and side 1 adds 90,
     * so a heading of 90 becomes 0 on side 3 and 180 on side 1. The stored power and the rotated
     * heading are then passed to Trig for the two components.
     */
    public Vector2 getShotVector() {
        final Vector2 vector2 = new Vector2(0, 0);
        int heading = this.heading;
        if (this.side == 2) {
            heading = -heading;
        }
        else if (this.side == 3) {
            heading -= 90;
        }
        else if (this.side == 1) {
            heading += 90;
        }
        vector2.x = Trig.cosScaled(this.power, heading);
        vector2.y = Trig.sinScaled(this.power, heading);
        return vector2;
    }
    
    /**
     * Same side rotation as getShotVector, but with the given length instead of the stored power.
     */
    public Vector2 getAimVector(final int length) {
        final Vector2 vector2 = new Vector2(0, 0);
        int heading = this.heading;
        if (this.side == 2) {
            heading = -heading;
        }
        else if (this.side == 3) {
            heading -= 90;
        }
        else if (this.side == 1) {
            heading += 90;
        }
        vector2.x = Trig.cosScaled(length, heading);
        vector2.y = Trig.sinScaled(length, heading);
        return vector2;
    }
    
    /**
     * Sides 1 and 3 move along y and sides 0 and 2 along x.
     */
    public final void moveBack(final int n) {
        int coordinate;
        if (this.side == 3 || this.side == 1) {
            coordinate = this.y - n;
        }
        else {
            coordinate = this.x - n;
        }
        // wrapCoordinate works in lane-relative values, so laneStart is removed before the call
        // and added back after it. The negative step makes any search for a free spot run
        // backwards.
        coordinate = this.wrapCoordinate(coordinate - TrackVehicle.laneStart, -Version.ONE) + TrackVehicle.laneStart;
        if (this.side == 3 || this.side == 1) {
            this.y = coordinate;
        }
        else {
            this.x = coordinate;
        }
    }
    
    public final void moveForward(final int n) {
        int coordinate;
        if (this.side == 3 || this.side == 1) {
            coordinate = this.y + n;
        }
        else {
            coordinate = this.x + n;
        }
        // Same conversion as moveBack, with a positive step so a blocked spot is passed going
        // forward.
        coordinate = this.wrapCoordinate(coordinate - TrackVehicle.laneStart, Version.ONE) + TrackVehicle.laneStart;
        if (this.side == 3 || this.side == 1) {
            this.y = coordinate;
        }
        else {
            this.x = coordinate;
        }
    }
    
    // Steps past blocked positions and jumps across the gaps at the lane ends.
    public final int wrapCoordinate(final int coordinate, final int step) {
        // Steps by step until collidesAt reports a free spot, then re-checks that spot against the
        // gap bands, since stepping can land inside one.
        if (this.collidesAt(coordinate)) {
            int free = coordinate;
            while (this.collidesAt(free)) {
                free += step;
            }
            return this.wrapCoordinate(free, step);
        }
        // Inside the low band, backward moves land on halfPocketRadius and forward moves on the
        // band's upper edge; below halfPocketRadius the value wraps to the far end.
        if (coordinate < Resources.strikerRadius + Resources.halfPocketRadius * 2 && coordinate > Resources.halfPocketRadius) {
            if (step < 0) {
                return this.wrapCoordinate(Resources.halfPocketRadius, step);
            }
            return this.wrapCoordinate(Resources.strikerRadius + Resources.halfPocketRadius * 2, step);
        }
        else if (coordinate < Resources.halfPocketRadius) {
            // Worked example with halfPocketRadius 10, strikerRadius 8 and baselineLength 100: 5
            // jumps to 130, a backward 20 lands on 10, a forward 20 lands on 28, a forward 120
            // lands on 130, a backward 120 lands on 112, and 140 wraps to 10. So the lane ends up
            // as 10, 28 to 112, and 130.
            return this.wrapCoordinate(Resources.baselineLength + Resources.halfPocketRadius * 3, step);
        }
        else if (coordinate > Resources.baselineLength + 2 * Resources.halfPocketRadius - Resources.strikerRadius && coordinate < Resources.baselineLength + Resources.halfPocketRadius * 3) {
            if (step > 0) {
                return this.wrapCoordinate(Resources.baselineLength + Resources.halfPocketRadius * 3, step);
            }
            return this.wrapCoordinate(Resources.baselineLength + Resources.halfPocketRadius * 2 - Resources.strikerRadius, step);
        }
        else {
            if (coordinate > Resources.baselineLength + Resources.halfPocketRadius * 3) {
                return this.wrapCoordinate(Resources.halfPocketRadius, step);
            }
            return coordinate;
        }
    }
    
    /**
     * coordinate is lane-relative; adding laneStart turns it back into a table coordinate.
     */
    public final boolean collidesAt(final int coordinate) {
        final int onTable = coordinate + TrackVehicle.laneStart;
        final MovingBody[] coins = Board.getInstance().coins;
        // The loop starts at index 1, so the coin at index 0 is never tested.
        for (int i = 1; i < Board.getInstance().coinCount; ++i) {
            final MovingBody movingBody = coins[i];
            int x;
            // For sides 0 and 2 the lane value replaces x; for sides 1 and 3 it replaces y. The
            // other coordinate is the striker's current one.
            if (this.side == 0 || this.side == 2) {
                x = onTable;
            }
            else {
                x = this.x;
            }
            int y;
            if (this.side == 0 || this.side == 2) {
                y = this.y;
            }
            else {
                y = onTable;
            }
            // Squared distances avoid a root: offsets 3 and 4 give 25, which is a hit when radius
            // + gap is 5 or more.
            if (FixedMath.square(x - movingBody.position.x) + FixedMath.square(y - movingBody.position.y) <= FixedMath.square(movingBody.radius + Resources.strikerRadius)) {
                return true;
            }
        }
        return false;
    }
    
    static {
        // laneStart stays 0 until the first constructor call recomputes it.
        TrackVehicle.laneStart = 0;
    }
}
