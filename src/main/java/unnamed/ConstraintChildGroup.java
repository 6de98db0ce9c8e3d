/*
 * Keeps a growable array of child widgets, with childCount, not the array length, marking how many
 * slots are in use. It also offers traversal and group lookups over those children.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public class ConstraintChildGroup extends ConstraintWidget implements ChildContainer{
  public ConstraintWidget[] children = new ConstraintWidget[4];
  public int childCount = 0;

  @Override
  public void updateConstraints(LayoutListener listener) {

  }

  @Override
  public void add(ConstraintWidget widget) {
    if (widget == this || widget == null) {
      return;
    }
    // Capacity doubles when the array is full: the fifth child grows 4 slots to 8. Adding self or
    // null does nothing.
    if (childCount + 1 > children.length) {
      children = Arrays.copyOf(children, children.length * 2);
    }
    children[childCount++] = widget;
  }

  @Override
  public void removeAll() {
    childCount = 0;
    // Nulling the slots also drops the references; the array keeps its grown size.
    Arrays.fill(children, null);
  }

  /**
   * Every child goes to the visitor before any dependent search, then ChildHelper searches each
   * child in turn with the same list and index.
   */
  public void forEachChild(ArrayList<ChildVisitor> arrayList, int i, ChildVisitor childVisitor) {
    for (int j = 0; j < this.childCount; j++) {
      childVisitor.add(this.children[j]);
    }
    for (int j = 0; j < this.childCount; j++) {
      ChildHelper.findDependents(this.children[j], i, arrayList, childVisitor);
    }
  }

  /**
   * Type 0 reads horizontalGroup and type 1 reads verticalGroup, returning the first value not
   * equal to -1. Any other type, or no matching child, gives -1.
   */
  public int getFirstAnchor(int type) {
    for (int j = 0; j < this.childCount; j++) {
      ConstraintWidget w = this.children[j];
      if (type == 0 && w.horizontalGroup != -1) {
        return w.horizontalGroup;
      }
      if (type == 1 && w.verticalGroup != -1) {
        return w.verticalGroup;
      }
    }
    return -1;
  }
}
