/*
 * Integer 2D vector whose arithmetic goes through FixedMath, so components and scale factors share
 * its 1000-per-unit scale. length takes the square root of the sum of squared components, and dot
 * sums the component products. The static add, subtract and scale return new vectors, while the
 * instance scale changes this vector and returns it.
 */
package unnamed;

public final class Vector2 {
  public int x;
  public int y;

  public Vector2(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public final int length() {
    return FixedMath.sqrt(FixedMath.multiply(this.x, this.x)
        + FixedMath.multiply(this.y, this.y));
  }

  public final int lengthSquared() {
    return FixedMath.multiply(this.x, this.x)
        + FixedMath.multiply(this.y, this.y);
  }

  /**
   * A zero-length vector gives a zero vector instead of a division by zero; (3000, 4000) has
   * length 5000 and becomes (600, 800).
   */
  public final Vector2 normalized() {
    int len;
    if ((len = this.length()) == 0) {
      return new Vector2(0, 0);
    }
    return new Vector2(FixedMath.divide(this.x, len),
        FixedMath.divide(this.y, len));
  }

  public final Vector2 scale(int scale) {
    this.x = FixedMath.multiply(this.x, scale);
    this.y = FixedMath.multiply(this.y, scale);
    return this;
  }

  public static Vector2 add(Vector2 v1, Vector2 v2) {
    return new Vector2(v1.x + v2.x, v1.y + v2.y);
  }

  public static Vector2 subtract(Vector2 v1, Vector2 v2) {
    return new Vector2(v1.x - v2.x, v1.y - v2.y);
  }

  public static Vector2 scale(Vector2 v1, int scale) {
    return new Vector2(FixedMath.multiply(v1.x, scale),
        FixedMath.multiply(v1.y, scale));
  }

  public static int dot(Vector2 v1, Vector2 v2) {
    return FixedMath.multiply(v1.x, v2.x)
        + FixedMath.multiply(v1.y, v2.y);
  }

  public final String toString() {
    return new StringBuffer().append("[").append(this.x).append(", ").append(
        this.y).append("]").toString();
  }
}
