/*
 * Presents a window of length elements of another zzag list, starting at fromIndex, without
 * copying. Element reads, the backing array from zzg and nested sublists all go back to
 * originalList, with indices shifted by fromIndex. zzc returns originalList.zzc() plus fromIndex,
 * and zzb adds length to that: with 2, 3 and 4 they give 5 and 9.
 */
package unnamed;

import com.google.android.gms.internal.common.zzag;
import com.google.android.gms.internal.common.zzs;

public final class ImmutableSubList extends zzag {

    public final zzag originalList;
    public final transient int fromIndex;
    public final transient int length;

    public ImmutableSubList(zzag originalList, int fromIndex, int length) {
        this.originalList = originalList;
        this.fromIndex = fromIndex;
        this.length = length;
    }

    @Override
    public final Object get(int index) {
        // The index is checked against this window's length rather than originalList's size, so
        // positions past the window fail even when the original list has them.
        zzs.zza(index, this.length, "index");
        return this.originalList.get(index + this.fromIndex);
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final int zzb() {
        return this.originalList.zzc() + this.fromIndex + this.length;
    }

    @Override
    public final int zzc() {
        return this.originalList.zzc() + this.fromIndex;
    }

    @Override
    public final boolean zzf() {
        return true;
    }

    @Override
    public final Object[] zzg() {
        return this.originalList.zzg();
    }

    @Override
    public final zzag subList(int start, int end) {
        zzs.zzc(start, end, this.length);
        zzag list = this.originalList;
        int offset = this.fromIndex;
        // Bounds are checked against this window first and then shifted. With fromIndex 3,
        // subList(1, 2) asks originalList for 4 to 5.
        return list.subList(start + offset, end + offset);
    }
}
