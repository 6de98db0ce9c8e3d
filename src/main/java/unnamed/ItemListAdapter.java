/*
 * Exposes a zzaz list to qu7: the superclass gets its size and selectedIndex, and a(index) returns
 * that element.
 */
package unnamed;

import com.google.android.gms.internal.fido.zzaz;

public final class ItemListAdapter extends qu7 {

  public final zzaz items;

  public ItemListAdapter(zzaz items, int selectedIndex) {
    super(items.size(), selectedIndex);
    this.items = items;
  }

  @Override
  public final Object a(int index) {
    return items.get(index);
  }
}
