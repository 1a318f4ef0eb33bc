/*
 * Fixed-point arithmetic in which 1000 stands for one: multiply rescales the product by 1000 and
 * rounds half up on positive products, divide scales up before dividing, and sqrt is built on
 * square and divide. The static fields product and root hold each call's working value and are
 * overwritten on every call.
 */
package unnamed;

public final class FixedMath {
  public static long product;
  public static int root;

  /**
   * Steps root up by 1000 until its square reaches the input, then takes ten Newton steps; for
   * 2000 the stepping stops at 2000 and the first Newton step gives 1500.
   */
  public static final int sqrt(int value) {
    int i = Math.abs(value);

    root = 0;
    while (square(root) < i) {
      root += 1000;
    }
    if (square(root) == i) {
      return root;
    }
    for (int j = 0; j < 10; j++)
      root -= divide(square(root) - i, root << 1);

    return root;
  }

  public static final int multiply(long k, long j) {
    product = k * j;
    if ((product % 1000) >= 500)
      product += 1000;
    return (int) (product / 1000);
  }

  public static final int divide(long k, int m) {
    return (int) (k * 1000 / m);
  }

  public static final int square(long value) {
    return multiply(value, value);
  }

  public static final int distanceSquared(int x1, int y1, int x2, int y2) {
    return square(x2 - x1) + square(y2 - y1);
  }
}
