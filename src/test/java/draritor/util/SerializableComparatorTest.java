/*
 * Checks that a TreeSet sorted by a lambda cast to SerializableComparator still sorts after a
 * round trip through Java serialization.
 */
package draritor.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

public class SerializableComparatorTest {
    
    @Test
    @SuppressWarnings("unchecked")
    public void sortedSetSurvivesSerialization() throws Exception {
        // The cast gives the lambda a Serializable target type; without it, writing the set would
        // fail. b.compareTo(a) sorts in reverse.
        TreeSet<String> set = new TreeSet<String>((SerializableComparator<String>) (a, b) -> b.compareTo(a));
        set.addAll(Arrays.asList("a", "c"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(set);
        }
        TreeSet<String> read;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            read = (TreeSet<String>) in.readObject();
        }
        read.add("b");
        // "b" is added after reading and lands between "c" and "a", which shows the restored set
        // still uses the reverse comparator.
        assertEquals(Arrays.asList("c", "b", "a"), Arrays.asList(read.toArray()));
    }
}
