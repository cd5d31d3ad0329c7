package app.main;

public final class SuspendContinuation extends h6.c_2 {
    public final NetworkStateCollector service;
    public Object result;
    public int label;

    public SuspendContinuation(NetworkStateCollector service, h6.c_2 continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.a(null, this);
    }
}
