package a5;

/**
 * The Windows code pages 1256 to 1258 of the printer, by index 0 to 2.
 */
public final class e_2 extends d_2 {
    public e_2(int index) {
        super(30 + index);
    }
}
