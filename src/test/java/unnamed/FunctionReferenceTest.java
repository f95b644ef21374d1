/*
 * Checks arity, equality, hashing and printing of ReflectedFunction through a small subclass. Two
 * references are equal when name, signature, receiver and owner all match, and toString still
 * works without Kotlin reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class FunctionReferenceTest {
    /** A function reference as compiled code makes them. */
    static final class Ref extends ReflectedFunction {
        /**
         * Passes arity 2 and all four given values, with 0 as the last argument.
         */
        Ref(Object receiver, Class owner, String name, String signature) {
            super(2, receiver, owner, name, signature, 0);
        }

        /**
         * Uses the five-argument super constructor and fixes everything but the name, so two Refs
         * built here differ only by name.
         */
        Ref(String name) {
            super(1, String.class, name, "sig", 1);
        }
    }

    @Test
    public void comparesByNameSignatureReceiverAndOwnerAndPrints() {
        Ref ref = new Ref("r", String.class, "speak", "speak(I)V");
        assertEquals(2, ref.getArity());
        Ref same = new Ref("r", String.class, "speak", "speak(I)V");
        assertEquals(ref, same);
        assertEquals(ref.hashCode(), same.hashCode());
        assertNotEquals(ref, new Ref("r", String.class, "stop", "speak(I)V"));
        assertNotEquals(ref, new Ref("r", String.class, "speak", "speak(J)V"));
        assertNotEquals(ref, new Ref("other", String.class, "speak", "speak(I)V"));
        assertNotEquals(ref, new Ref("r", Integer.class, "speak", "speak(I)V"));
        // Refs from the name-only constructor compare equal when their names match.
        assertEquals(new Ref("pause"), new Ref("pause"));
        assertEquals("function speak (Kotlin reflection is not available)", new Ref("speak").toString());
        // The name "<init>" prints as a constructor rather than as a function.
        assertEquals("constructor (Kotlin reflection is not available)", new Ref("<init>").toString());
    }
}
