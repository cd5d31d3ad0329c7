package app.coroutines;

import continuation.Continuation;

import runtime.Lambda;

/**
 * arity is the parameter count the lambda reports; the network updates pass 2.
 */
public abstract class LambdaContinuation extends InterceptedContinuation implements Lambda {
    public final int arity;

    public LambdaContinuation(int arity, Continuation continuation) {
        super(continuation);
        this.arity = arity;
    }

    @Override
    public final int getArity() {
        return arity;
    }

    @Override
    public final String toString() {
        // Only an instance without a completion prints its interface name.
        if (completion == null) {
            // Render the implemented function interface without its package prefix
            String interfaceToGenericString = getClass().getGenericInterfaces()[0].toString();
            if (interfaceToGenericString.startsWith("kotlin.jvm.functions.")) {
                // 21 is the prefix length: "kotlin.jvm.functions.Function2" becomes "Function2".
                // Other interfaces print in full.
                interfaceToGenericString = interfaceToGenericString.substring(21);
            }
            return interfaceToGenericString;
        }
        return super.toString();
    }
}
