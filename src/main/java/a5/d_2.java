package a5;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The printer's single-byte code pages, by index. Each hands on to the platform's charset of the
 * same code page; a page the platform lacks falls back to the closest one it has.
 */
public class d_2 extends Charset {
    /** Printer name and platform charsets (first one the platform has), by index. */
    static final String[][] PAGES = {
            {"PC437", "IBM437"}, {"PC737", "x-IBM737"}, {"PC775", "IBM775"}, {"PC850", "IBM850"},
            {"PC852", "IBM852"}, {"PC855", "IBM855"}, {"PC857", "IBM857"}, {"PC858", "IBM00858"},
            {"PC860", "IBM860"}, {"PC862", "IBM862"}, {"PC863", "IBM863"}, {"PC864", "IBM864"},
            {"PC865", "IBM865"}, {"PC866", "IBM866"}, {"PC928", "ISO-8859-7"}, {"FARSI", "x-IBM1098", "windows-1256"},
            {"KATAKANA", "JIS_X0201"}, {"KHMER", "ISO-8859-1"}, {"PC-2", "ISO-8859-1"}, {"THAI11", "x-IBM874", "TIS-620"},
            {"THAI14", "x-IBM874", "TIS-620"}, {"THAI16", "x-IBM874", "TIS-620"}, {"THAI18", "x-IBM874", "TIS-620"},
            {"THAI42", "x-IBM874", "TIS-620"}, {"WPC1250", "windows-1250"}, {"WPC1251", "windows-1251"},
            {"WPC1252", "windows-1252"}, {"WPC1253", "windows-1253"}, {"WPC1254", "windows-1254"},
            {"WPC1255", "windows-1255"}, {"WPC1256", "windows-1256"}, {"WPC1257", "windows-1257"},
            {"WPC1258", "windows-1258"},
    };

    private final Charset platform;

    public d_2(int index) {
        super("X-PELRIBEX-" + PAGES[index][0], null);
        Charset found = StandardCharsets.ISO_8859_1;
        for (int i = PAGES[index].length - 1; i >= 1; i--) {
            if (Charset.isSupported(PAGES[index][i])) {
                found = Charset.forName(PAGES[index][i]);
            }
        }
        platform = found;
    }

    @Override
    public boolean contains(Charset cs) {
        return platform.contains(cs);
    }

    @Override
    public CharsetDecoder newDecoder() {
        return platform.newDecoder();
    }

    @Override
    public CharsetEncoder newEncoder() {
        return platform.newEncoder();
    }
}
