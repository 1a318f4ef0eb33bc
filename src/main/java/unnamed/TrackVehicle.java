package unnamed;

/**
 * Vehicle on one of four sides (0-3). Sides 1 and 3 move along end, sides 0 and 2 along start; the
 * other field stays fixed.
 */
public class TrackVehicle extends Range
{
    public boolean hasCrossed;
    public boolean isTurning;
    public int speed;
    public int progress;
    public int length;
    public int width;
    public int offset;
    public int side;
    public int heading;
    public int distance;
    public int lane;
    public boolean isBraking;
    public static int laneStart;
    public String label;

    public TrackVehicle(final int side, final int lane, final String label) {
        this.hasCrossed = false;
        this.isTurning = false;
        this.isBraking = false;
        this.side = side;
        this.lane = lane;
        this.label = label;
        this.heading = 88;
        this.speed = 3;
        switch (side) {
            case 0: {
                this.start = Version.ONE + Resources.screenWidth / 2;
                this.end = Resources.buttonHeight + Resources.gap;
                break;
            }
            case 1: {
                this.start = Resources.screenWidth - Resources.buttonHeight - Resources.gap;
                this.end = Version.ONE + Resources.screenWidth / 2;
                break;
            }
            case 2: {
                this.start = Version.ONE + Resources.screenWidth / 2;
                this.end = Resources.screenWidth - Resources.buttonHeight - Resources.gap;
                break;
            }
            case 3: {
                this.start = Resources.buttonHeight + Resources.gap;
                this.end = Version.ONE + Resources.screenWidth / 2;
                break;
            }
        }
        // Static and shared, so every new vehicle recomputes it for all instances from the current
        // screen values.
        TrackVehicle.laneStart = (Resources.screenWidth - Resources.screenHeight - 4 * Resources.halfBorderWidth) / 2;
        // Starts at half of roundedCorner; addDistance and subtractDistance keep it within 0 to
        // roundedCorner.
        this.distance = Resources.roundedCorner >> 1;
    }
    
    /**
     * Clamps to at most 180; subtractHeading clamps to at least 0.
     */
    public final void addHeading(final int n) {
        if (this.heading + n < 180) {
            this.heading += n;
        }
        else {
            this.heading = 180;
        }
    }
    
    public final void subtractHeading(final int n) {
        if (this.heading - n > 0) {
            this.heading -= n;
        }
        else {
            this.heading = 0;
        }
    }
    
    public final void addDistance(final int n) {
        if (this.distance + n < Resources.roundedCorner) {
            this.distance += n;
        }
        else {
            this.distance = Resources.roundedCorner;
        }
    }
    
    public final void subtractDistance(final int n) {
        if (this.distance - n > 0) {
            this.distance -= n;
        }
        else {
            this.distance = 0;
        }
    }
    
    /**
     * Side 0 uses the heading as is, side 2 mirrors it, side 3 subtracts 90 and side 1 adds 90, so
     * the starting heading 88 becomes 178 on side 1.
     */
    public Vector2 getPosition() {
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
        vector2.x = Trig.cosScaled(this.distance, heading);
        vector2.y = Trig.sinScaled(this.distance, heading);
        return vector2;
    }
    
    /**
     * Same side rotation as getPosition, but with the given distance instead of the stored one.
     */
    public Vector2 getPositionFor(final int distance) {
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
        vector2.x = Trig.cosScaled(distance, heading);
        vector2.y = Trig.sinScaled(distance, heading);
        return vector2;
    }
    
    public final void moveBack(final int n) {
        int coordinate;
        if (this.side == 3 || this.side == 1) {
            coordinate = this.end - n;
        }
        else {
            coordinate = this.start - n;
        }
        // Wrapping works on lane-relative values, so laneStart is removed first and added back
        // after; the step sign matches the move direction.
        coordinate = this.wrapCoordinate(coordinate - TrackVehicle.laneStart, -Version.ONE) + TrackVehicle.laneStart;
        if (this.side == 3 || this.side == 1) {
            this.end = coordinate;
        }
        else {
            this.start = coordinate;
        }
    }
    
    public final void moveForward(final int n) {
        int coordinate;
        if (this.side == 3 || this.side == 1) {
            coordinate = this.end + n;
        }
        else {
            coordinate = this.start + n;
        }
        coordinate = this.wrapCoordinate(coordinate - TrackVehicle.laneStart, Version.ONE) + TrackVehicle.laneStart;
        if (this.side == 3 || this.side == 1) {
            this.end = coordinate;
        }
        else {
            this.start = coordinate;
        }
    }
    
    // Steps past blocked positions and jumps across the gaps at the lane ends.
    public final int wrapCoordinate(final int n, final int n2) {
        // Recurses until a position is free and outside both gap bands; each jump target is
        // checked again because it may itself be blocked.
        final boolean collidesAt = this.collidesAt(n);
        int n3 = n;
        if (collidesAt) {
            int n4 = n3;
            while (this.collidesAt(n4)) {
                n4 += n2;
            }
            n3 = n4;
            return this.wrapCoordinate(n3, n2);
        }
        // Inside the low band, backward moves land on halfBorderWidth and forward moves on the
        // band's upper edge; below halfBorderWidth the value wraps to the far end.
        if (n3 < Resources.gap + Resources.halfBorderWidth * 2 && n3 > Resources.halfBorderWidth) {
            if (n2 < 0) {
                return this.wrapCoordinate(Resources.halfBorderWidth, n2);
            }
            return this.wrapCoordinate(Resources.gap + Resources.halfBorderWidth * 2, n2);
        }
        else if (n3 < Resources.halfBorderWidth) {
            return this.wrapCoordinate(Resources.screenHeight + Resources.halfBorderWidth * 3, n2);
        }
        else if (n3 > Resources.screenHeight + 2 * Resources.halfBorderWidth - Resources.gap && n3 < Resources.screenHeight + Resources.halfBorderWidth * 3) {
            if (n2 > 0) {
                return this.wrapCoordinate(Resources.screenHeight + Resources.halfBorderWidth * 3, n2);
            }
            return this.wrapCoordinate(Resources.screenHeight + Resources.halfBorderWidth * 2 - Resources.gap, n2);
        }
        else {
            if (n3 > Resources.screenHeight + Resources.halfBorderWidth * 3) {
                return this.wrapCoordinate(Resources.halfBorderWidth, n2);
            }
            return n3;
        }
    }
    
    /**
     * n is lane-relative; adding laneStart turns it back into a screen coordinate.
     */
    public final boolean collidesAt(final int n) {
        final int n2 = n + TrackVehicle.laneStart;
        final MovingBody[] coins = Board.getInstance().coins;
        // The index starts at 1, so coins[0] is never tested.
        for (int i = 1; i < Board.getInstance().coinCount; ++i) {
            final MovingBody movingBody = coins[i];
            int start;
            if (this.side == 0 || this.side == 2) {
                start = n2;
            }
            else {
                start = this.start;
            }
            int end;
            if (this.side == 0 || this.side == 2) {
                end = this.end;
            }
            else {
                end = n2;
            }
            // Squared distances avoid a root: offsets 3 and 4 give 25, which is a hit when radius
            // + gap is 5 or more.
            if (FixedMath.square(start - movingBody.position.x) + FixedMath.square(end - movingBody.position.y) <= FixedMath.square(movingBody.radius + Resources.gap)) {
                return true;
            }
        }
        return false;
    }
    
    static {
        // Stays 0 until the first vehicle is constructed.
        TrackVehicle.laneStart = 0;
    }
}
