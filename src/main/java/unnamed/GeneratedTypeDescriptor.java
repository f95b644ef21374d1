/*
 * Starts with no element names and grows as addElement is called, recording for each element
 * whether it is optional.
 */
package unnamed;

/**
 * Descriptor a generated serializer fills element by element.
 */
public final class GeneratedTypeDescriptor extends TypeDescriptor {
    public final CompositeSerializer serializer;
    public final boolean[] optional;

    public GeneratedTypeDescriptor(String serialName, CompositeSerializer serializer, int elementsCount) {
        super(serialName);
        this.serializer = serializer;
        this.optional = new boolean[elementsCount];
    }

    public void addElement(String name, boolean optional) {
        // The flag goes at the index the name is about to take, which keeps optional aligned with
        // names; calling this more than elementsCount times throws ArrayIndexOutOfBoundsException.
        this.optional[names.size()] = optional;
        names.add(name);
    }
}
