/*
 * Holds four integer margins that are set only through MarginsBuilder, whose build copies the
 * builder's values into a new Margins.
 */
package abc.scanner.util;

public class Margins {
  private int left;
  private int top;
  private int right;
  private int bottom;

  public int getBottom() {
    return bottom;
  }

  public int getLeft() {
    return left;
  }

  public int getTop() {
    return top;
  }

  public int getRight() {
    return right;
  }

  public static class MarginsBuilder {
    private int left;
    private int top;
    private int right;
    public int bottom;

    public MarginsBuilder setLeft(int left) {
      this.left = left;
      return this;
    }

    /**
     * Each call returns a new object, so changing the builder later does not alter margins that
     * were already built.
     */
    public Margins build() {
      Margins margins = new Margins();
      margins.left = left;
      margins.top = top;
      margins.right = right;
      margins.bottom = bottom;
      return margins;
    }
  }
}
