/*
 * Handles list fields stored inside message objects at a raw offset, read and written through
 * UnsafeUtil. makeImmutable swaps the stored list for a read-only form. mergeFrom appends the
 * source object's list to the target's, first replacing the target list with a growable one when
 * it cannot take additions. The branches test for zzkt, zzkl lists carrying ImmutableListMarker,
 * zzms, and the JDK unmodifiable wrapper.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzkl;
import com.google.android.gms.internal.measurement.zzks;
import com.google.android.gms.internal.measurement.zzkt;
import com.google.android.gms.internal.measurement.zzku;
import com.google.android.gms.internal.measurement.zzms;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListFieldSchema extends FieldSchema {
    /**
     * The wrapper class is found from an empty instance, so any list already wrapped this way can
     * be recognized.
     */
    public static final Class UNMODIFIABLE_LIST_CLASS = Collections.unmodifiableList(Collections.emptyList()).getClass();

    @Override
    public final void makeImmutable(Object obj, long j) {
        List list = (List) UnsafeUtil.getObject(obj, j);
        List immutableList;
        if (list instanceof zzkt) {
            // zzkt lists supply their own immutable form, which is written back below.
            immutableList = ((zzkt) list).zze();
        } else if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(list.getClass())) {
            return;
        } else {
            // Marked zzkl lists stay in place; zzb is called only when zzc returns true.
            if ((list instanceof ImmutableListMarker) && (list instanceof zzkl)) {
                zzkl protobufList = (zzkl) list;
                if (protobufList.zzc()) {
                    protobufList.zzb();
                    return;
                }
                return;
            }
            // Any other list is wrapped and written back at the same offset.
            immutableList = Collections.unmodifiableList(list);
        }
        UnsafeUtil.putObject(obj, j, immutableList);
    }

    @Override
    public final void mergeFrom(Object obj, Object obj2, long j) {
        AbstractList abstractList;
        List list = (List) UnsafeUtil.getObject(obj2, j);
        int size = list.size();
        List list2 = (List) UnsafeUtil.getObject(obj, j);
        // An empty target is replaced by a new list of the matching kind, sized for the source.
        if (list2.isEmpty()) {
            if (list2 instanceof zzkt) {
                list2 = new zzks(size);
            } else if (!(list2 instanceof ImmutableListMarker) || !(list2 instanceof zzkl)) {
                list2 = new ArrayList(size);
            } else {
                list2 = ((zzkl) list2).zzd(size);
            }
            UnsafeUtil.putObject(obj, j, list2);
        } else {
            // A read-only wrapper cannot grow, so it is copied into an ArrayList with room for
            // both lists.
            if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(list2.getClass())) {
                abstractList = new ArrayList(list2.size() + size);
                abstractList.addAll(list2);
                UnsafeUtil.putObject(obj, j, abstractList);
                list2 = abstractList;
            } else if (list2 instanceof zzms) {
                // A zzms list is copied into a zzks sized for both lists before appending.
                zzks copiedList = new zzks(list2.size() + size);
                copiedList.addAll(copiedList.size(), (zzms) list2);
                UnsafeUtil.putObject(obj, j, copiedList);
                list2 = copiedList;
            } else if ((list2 instanceof ImmutableListMarker) && (list2 instanceof zzkl)) {
                zzkl protobufList = (zzkl) list2;
                // A marked zzkl list is replaced through zzd only when zzc is false.
                if (!protobufList.zzc()) {
                    list2 = protobufList.zzd(list2.size() + size);
                    UnsafeUtil.putObject(obj, j, list2);
                }
            }
        }
        int size2 = list2.size();
        int size3 = list.size();
        // For a target of 2 and a source of 3, the target grows to 5 and stays in the field.
        if (size2 > 0 && size3 > 0) {
            list2.addAll(list);
        }
        // If the target is empty, the field ends up holding the source list object itself,
        // replacing the fresh list just stored.
        if (size2 > 0) {
            list = list2;
        }
        UnsafeUtil.putObject(obj, j, list);
    }

    public ListFieldSchema(zzku ignored) {
        // The constructor argument is ignored, and the superclass gets null.
        super(null);
    }
}
