package kd.scmc.msmob.common.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.sdk.annotation.SdkDeprecated;

public class CollectionUtils {


    /**
     * Return the intersection of two sets.<br>
     * Assume the set elements must be implements equals function. order by first
     * set.
     *
     * @param first  set to be compared.
     * @param second reference set.
     * @return a new list, whose all elements are both in first set and second set.
     */
    @SdkDeprecated
    public static <E> List<E> intersection(Collection<E> first, Collection<E> second) {
        List<E> targetList = new ArrayList(10);
        // Null or empty input on either side gives an empty list, never null.
        if (isEmptySet(first) || isEmptySet(second)) {
            return targetList;
        }
        for (E e : first) {
            if (second.contains(e)) {
                targetList.add(e);
            }
        }
        return targetList;
    }


    /**
     * Return the elements of the reference set that are not in the set.
     *
     * @param set          set to be compared.
     * @param referenceSet reference set.
     * @return a new list, whose elements are in referenceSet but not in set.
     */
    public static <E> List<E> differenceSet(Collection<E> set, Collection<E> referenceSet) {
        List<E> targetList = new ArrayList(10);
        // Result holds elements of referenceSet missing from set, e.g. set [1,2] and referenceSet
        // [2,3] give [3]. When both sides are non-empty, the HashSet in union drops duplicates and
        // order.
        List<E> unionSet = union(set, referenceSet);
        if (isEmptySet(set)) {
            return unionSet;
        } else if (isEmptySet(referenceSet)) {
            return targetList;
        }
        for (E e : unionSet) {
            if (!set.contains(e)) {
                targetList.add(e);
            }
        }
        return targetList;
    }

    /**
     * Only when both sides are non-empty does the result pass through a HashSet; with one side
     * empty, the other is copied as is, duplicates and order kept.
     */
    public static <E> List<E> union(Collection<E> first, Collection<E> second) {
        if (isEmptySet(first) && isEmptySet(second)) {
            return new ArrayList(10);
        } else if (isEmptySet(first) && !isEmptySet(second)) {
            return new ArrayList(second);
        } else if (!isEmptySet(first) && isEmptySet(second)) {
            return new ArrayList(first);
        } else {
            Set<E> unionSet = new HashSet(16);
            unionSet.addAll(first);
            unionSet.addAll(second);
            return new ArrayList(unionSet);
        }
    }

    /**
     * Treats null as empty so callers need no separate null check.
     */
    public static <E> boolean isEmptySet(Collection<E> set) {
        return set == null || set.isEmpty();
    }

}
