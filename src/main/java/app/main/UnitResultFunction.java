package app.main;

public final class UnitResultFunction implements n6.a_2 {
    @Override
    public final Object a() {
        return c6.j.a;
    }
}
