/*
 * Holds what a callable reference points at: receiver, owning class, name, signature and whether
 * it is top-level. Subclasses produce the reflected view through compute.
 */
package unnamed;

/**
 * Base of a compiled callable reference: what it refers to and the cached reflected view.
 */
public abstract class CallableRef {
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final boolean isTopLevel;
    /**
     * Starts null, and nothing in this class assigns it, so null means no view has been stored
     * yet.
     */
    public ReflectFunction reflected;

    public CallableRef(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    public Class getOwner() {
        return this.owner;
    }

    public abstract ReflectFunction compute();
}
