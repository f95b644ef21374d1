/*
 * Maps element names to indexes and back for the serializers and the JSON encoder and decoder.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Describes a serialized type: its name and its elements' names by index.
 */
public class TypeDescriptor {
    /** Index of a name the type has no element for. */
    public static final int UNKNOWN_NAME = -3;

    public final String serialName;
    public final List<String> names;

    public TypeDescriptor(String serialName, String... names) {
        this.serialName = serialName;
        // Copied into an ArrayList because Arrays.asList gives a fixed-size list and
        // GeneratedTypeDescriptor appends names.
        this.names = new ArrayList<>(Arrays.asList(names));
    }

    public String getElementName(int index) {
        // An index outside the element range throws IndexOutOfBoundsException.
        return names.get(index);
    }

    public int getElementIndex(String name) {
        int index = names.indexOf(name);
        // -3 differs from -1, the end marker of decodeElementIndex, so an unknown key is reported
        // instead of ending the read early.
        return index < 0 ? UNKNOWN_NAME : index;
    }
}
