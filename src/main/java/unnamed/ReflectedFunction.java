/*
 * Function reference that records arity, receiver, owner, name and signature, and works without
 * full Kotlin reflection. Equality with another ReflectedFunction compares name, signature,
 * receiver and owner. For any other ReflectFunction, equals defers to that object's equals,
 * passing the lazily cached reflected value. toString reports the name together with a notice that
 * reflection is not available.
 */
package unnamed;

public abstract class ReflectedFunction extends CallableRef implements ArityFunction, ReflectFunction, AdaptedFunction {
    public final int arity;

    @Override
    public final int getArity() {
        return this.arity;
    }

    public ReflectedFunction(int arity, Class owner, String name, String signature, int flags) {
        // This shorter constructor uses NoReceiver.INSTANCE as the receiver.
        this(arity, NoReceiver.INSTANCE, owner, name, signature, flags);
    }

    public ReflectedFunction(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        // Only bit 0 of flags reaches the superclass, turned into a boolean.
        super(receiver, owner, name, signature, (flags & 1) == 1);
        this.arity = arity;
    }

    @Override
    public final ReflectFunction compute() {
        // Touches the reflection factory and returns this object itself, so callers cache this as
        // the reflected value.
        ReflectionSupport.factory.getClass();
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ReflectedFunction) {
            ReflectedFunction reflectedFunction = (ReflectedFunction) obj;
            return this.name.equals(reflectedFunction.name) && this.signature.equals(reflectedFunction.signature) && Checks.areEqual(this.receiver, reflectedFunction.receiver) && getOwner().equals(reflectedFunction.getOwner());
        }
        if (obj instanceof ReflectFunction) {
            // reflected is filled on first use; after compute it holds this object.
            ReflectFunction reflected = this.reflected;
            if (reflected == null) {
                compute();
                this.reflected = this;
                reflected = this;
            }
            return obj.equals(reflected);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        getOwner();
        // Mixes owner, name and signature with multiplier 31. The receiver is left out, which
        // still gives equal objects equal hashes.
        return this.signature.hashCode() + ((this.name.hashCode() + (getOwner().hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        ReflectFunction reflected = this.reflected;
        if (reflected == null) {
            compute();
            this.reflected = this;
            reflected = this;
        }
        if (reflected != this) {
            return reflected.toString();
        }
        String str = this.name;
        // "<init>" is the JVM method name of a constructor.
        if ("<init>".equals(str)) {
            return "constructor (Kotlin reflection is not available)";
        }
        return Strings.concat("function ", str, " (Kotlin reflection is not available)");
    }
}
