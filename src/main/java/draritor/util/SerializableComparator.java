package draritor.util;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A Comparator that is also Serializable, so sorted collections holding it can be serialized.
 */
public interface SerializableComparator<T> extends Comparator<T>, Serializable {
}
