/*
 * Sorts signature parameter keys with String.compareTo, so they are ordered by UTF-16 code unit.
 * The constructor argument is ignored.
 */
package app.net;

import java.util.Comparator;

/**
 * <p>签名参数按键名排序</p>
 */
public class ParamKeyComparator implements Comparator {
    @Override public int compare(Object o1, Object o2) {
        return ((String) o1).compareTo((String) o2);
    }

    public ParamKeyComparator(SignedApiCallback callback) {}
}
