/*
 * Holds the measurements of one line of items in a flex layout: counts, sizes, grow and shrink
 * totals, an index range and padding. It also keeps a bounding box that expandBounds widens with
 * each item's margin-inclusive edges. Apart from that method, nothing here changes the public
 * fields; the getters only read them.
 */
package app.flexbox.line;

import android.view.View;

import com.google.android.flexbox.FlexItem;

import java.util.ArrayList;
import java.util.List;

public class FlexLine {

  public int itemCount;
  public int sumCrossSize;
  public int mainSize;
  public int crossSize;
  public int firstIndex;
  public float totalFlexGrow;
  public float totalFlexShrink;
  public int mainPadding;
  public int crossPadding;
  public int totalPadding;

  /**
   * The extremes start inverted, so the first expandBounds call replaces them with that view's
   * edges.
   */
  public int minLeft = Integer.MAX_VALUE;
  public int minTop = Integer.MAX_VALUE;
  public int maxRight = Integer.MIN_VALUE;
  public int maxBottom = Integer.MIN_VALUE;
  public int lastIndex;
  public List<Integer> itemIndices = new ArrayList<>();

  public FlexLine() {
  }

  public int getMainSize() {
    return mainSize;
  }

  public int getSumCrossSize() {
    return sumCrossSize;
  }

  public int getCrossSize() {
    return crossSize;
  }

  public int getCrossSizeExcludingPadding() {
    // For example, a crossSize of 120 with a crossPadding of 20 gives 100.
    return crossSize - crossPadding;
  }

  public int getFirstIndex() {
    return firstIndex;
  }

  public float getTotalFlexGrow() {
    return totalFlexGrow;
  }

  public float getTotalFlexShrink() {
    return totalFlexShrink;
  }

  public void expandBounds(View view, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
    // The layout params must implement FlexItem, or this cast throws ClassCastException. Each edge
    // is pushed out by its margin and offset; a left of 40 with a margin of 8 and a padding of 2
    // gives a candidate of 30.
    FlexItem flexItem = (FlexItem) view.getLayoutParams();
    // 按子视图外边距及传入的偏移扩展边界
    minLeft = Math.min(minLeft, view.getLeft()-flexItem.getMarginLeft()-paddingLeft);
    minTop = Math.min(minTop, view.getTop()-flexItem.getMarginTop()-paddingTop);
    maxRight = Math.max(maxRight, view.getRight()+flexItem.getMarginRight()+paddingRight);
    maxBottom = Math.max(maxBottom, view.getBottom()+ flexItem.getMarginBottom()+paddingBottom);
  }
}
