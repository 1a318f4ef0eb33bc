package unnamed;

/**
 * Mutable 2D vector whose components are in FixedMath thousandths. Products go through
 * FixedMath.multiply to keep that scale.
 */
public final class Vector2 {
  public int x;
  public int y;

  public Vector2(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public final int length() {
    return FixedMath.sqrt(FixedMath.multiply((long) this.x, (long) this.x)
        + FixedMath.multiply((long) this.y, (long) this.y));
  }

  public final int lengthSquared() {
    return FixedMath.multiply((long) this.x, (long) this.x)
        + FixedMath.multiply((long) this.y, (long) this.y);
  }

  public final Vector2 normalized() {
    int len;
    // A zero vector has no direction; returning zero avoids dividing by a zero length.
    if ((len = this.length()) == 0) {
      return new Vector2(0, 0);
    }
    return new Vector2(FixedMath.divide(this.x, len),
        FixedMath.divide(this.y, len));
  }

  /**
   * Unlike the static scale, this changes the vector in place and returns it for chaining.
   */
  public final Vector2 scale(int scale) {
    this.x = FixedMath.multiply((long) this.x, (long) scale);
    this.y = FixedMath.multiply((long) this.y, (long) scale);
    return this;
  }

  public static Vector2 add(Vector2 v1, Vector2 v2) {
    Vector2 result;
    return result = new Vector2(v1.x + v2.x, v1.y + v2.y);
  }

  public static Vector2 subtract(Vector2 v1, Vector2 v2) {
    Vector2 result;
    return result = new Vector2(v1.x - v2.x, v1.y - v2.y);
  }

  public static Vector2 scale(Vector2 v1, int scale) {
    Vector2 result;
    return result = new Vector2(FixedMath.multiply((long) v1.x, (long) scale),
        FixedMath.multiply((long) v1.y, (long) scale));
  }

  public static int dot(Vector2 v1, Vector2 v2) {
    return FixedMath.multiply((long) v1.x, (long) v2.x)
        + FixedMath.multiply((long) v1.y, (long) v2.y);
  }

  public final String toString() {
    return new StringBuffer().append("[").append(this.x).append(", ").append(
        this.y).append("]").toString();
  }
}
