/*
 * Base for the suspend lambdas in the network package. It stores the arity and turns the coroutine
 * machinery's create(value, completion) call into the subclasses' completion-first create. It also
 * prints a short name for template instances that have no completion yet.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class LambdaContinuation extends SuspendLambda {
    public final int arity;

    public LambdaContinuation(int arity, Continuation continuation) {
        super(arity, continuation);
        this.arity = arity;
    }

    @Override
    public final int getArity() {
        return arity;
    }

    /**
     * The subclasses take the completion first; the coroutine machinery calls the other order.
     */
    public abstract Continuation create(Continuation continuation, Object value);

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Only swaps the argument order; the subclass builds the fresh instance bound to
        // completion.
        return create(completion, value);
    }

    @Override
    public final String toString() {
        // A null completion marks the template passed to launch. For example,
        // kotlin.jvm.functions.Function2<...> loses its 21-character prefix and prints as
        // Function2<...>. The concrete class must declare an interface directly, or the index
        // throws.
        if (getCompletion() == null) {
            // Render the implemented function interface without its package prefix
            String interfaceToGenericString = getClass().getGenericInterfaces()[0].toString();
            if (interfaceToGenericString.startsWith("kotlin.jvm.functions.")) {
                interfaceToGenericString = interfaceToGenericString.substring(21);
            }
            return interfaceToGenericString;
        }
        return super.toString();
    }
}
