/*
 * Encodes text for a numbered printer code page and builds the matching page command. It also maps
 * raw memory-switch patterns back to display names. getBytes and getCodePageCommand both take the
 * selector numbers that appear in the table comments, so one number can drive both calls.
 * getSingleByteCodePageName and getDoubleByteCodePageName go the other way: they look for a byte
 * array among fixed rows and return the name stored at the same position. Every member is static
 * and no table is ever written, so calls share no changing state and can come in any order.
 */
package com.pelribex.printer;

import com.pelribex.printer.command.Builder;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Locale;

/**
 * Holds only static members, so all use goes through the class name.
 */
public final class CodePageManager {
    
    private static final boolean DEBUG = LogConfig.DEBUG;
    private static final String TAG = "CodePageManager";
    
    /**
     * Each row is an 8-byte pattern that getSingleByteCodePageName compares whole. A row's
     * position, not the page number in its trailing comment, links it to
     * CODE_PAGE_NAME_SINGLE_BYTE. For example, position 10 pairs with page 21 and position 32 with
     * page 47. Both arrays hold 33 entries, so adding, removing or reordering a row needs the same
     * edit in the name array.
     */
    private static final byte[][]    MEMORY_SWITCH2 = { { 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, },//0:437(USA, standard Europe)
                                                        { 0x30, 0x30, 0x30, 0x30, 0x31, 0x30, 0x30, 0x30, },//1:katakana
                                                        { 0x30, 0x30, 0x30, 0x31, 0x30, 0x30, 0x30, 0x30, },//2:850(Multilingual)
                                                        { 0x30, 0x30, 0x30, 0x31, 0x31, 0x30, 0x30, 0x30, },//3:860(Portuguese)
                                                        { 0x30, 0x30, 0x31, 0x30, 0x30, 0x30, 0x30, 0x30, },//4:863(Canadian-French)
                                                        { 0x30, 0x30, 0x31, 0x30, 0x31, 0x30, 0x30, 0x30, },//5:865(Nordic)
                                                        { 0x30, 0x30, 0x31, 0x31, 0x30, 0x30, 0x30, 0x30, },//16:1252(Latin 1 8bit) 
                                                        { 0x30, 0x30, 0x31, 0x31, 0x31, 0x30, 0x30, 0x30, },//17:866(Cyrillic2)
                                                        { 0x30, 0x31, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, },//18:852(Latin 2) 
                                                        { 0x30, 0x31, 0x30, 0x30, 0x31, 0x30, 0x30, 0x30, },//19:858(Euro)  
                                                        { 0x30, 0x31, 0x30, 0x31, 0x30, 0x30, 0x30, 0x30, },//21:862(Hebrew DOS code)
                                                        { 0x30, 0x31, 0x30, 0x31, 0x31, 0x30, 0x30, 0x30, },//22:864(Arabic)
                                                        { 0x30, 0x31, 0x31, 0x30, 0x30, 0x30, 0x30, 0x30, },//23:Thai42
                                                        { 0x30, 0x31, 0x31, 0x30, 0x31, 0x30, 0x30, 0x30, },//24:1253(Greek)
                                                        { 0x30, 0x31, 0x31, 0x31, 0x30, 0x30, 0x30, 0x30, },//25:1254(Turkish)
                                                        { 0x30, 0x31, 0x31, 0x31, 0x31, 0x30, 0x30, 0x30, },//26:1257(Baltic)
                                                        { 0x31, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, },//27:FARSI
                                                        { 0x31, 0x30, 0x30, 0x30, 0x31, 0x30, 0x30, 0x30, },//28:1251(Cyrillic)
                                                        { 0x31, 0x30, 0x30, 0x31, 0x30, 0x30, 0x30, 0x30, },//29:737(Greek) 
                                                        { 0x31, 0x30, 0x30, 0x31, 0x31, 0x30, 0x30, 0x30, },//30:775(Baltic)
                                                        { 0x31, 0x30, 0x31, 0x30, 0x30, 0x30, 0x30, 0x30, },//31:Thai14
                                                        { 0x31, 0x30, 0x31, 0x30, 0x31, 0x30, 0x30, 0x30, },//32:Hebrew Old code 
                                                        { 0x31, 0x30, 0x31, 0x31, 0x30, 0x30, 0x30, 0x30, },//33:1255(Hebrew New code)
                                                        { 0x31, 0x30, 0x31, 0x31, 0x31, 0x30, 0x30, 0x30, },//34:Thai11 
                                                        { 0x31, 0x31, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, },//35:Thai18
                                                        { 0x31, 0x31, 0x30, 0x30, 0x31, 0x30, 0x30, 0x30, },//36:855(Cyrillic)
                                                        { 0x31, 0x31, 0x30, 0x31, 0x30, 0x30, 0x30, 0x30, },//37:857(Turkish)   
                                                        { 0x31, 0x31, 0x30, 0x31, 0x31, 0x30, 0x30, 0x30, },//38:928(Greek)
                                                        { 0x31, 0x31, 0x31, 0x30, 0x30, 0x30, 0x30, 0x30, },//39:Thai16
                                                        { 0x31, 0x31, 0x31, 0x30, 0x31, 0x30, 0x30, 0x30, },//40:1256(ARB)(ARABIC) 
                                                        { 0x31, 0x31, 0x31, 0x31, 0x30, 0x30, 0x30, 0x30, },//41:1258(Vietnam)
                                                        { 0x31, 0x31, 0x31, 0x31, 0x31, 0x30, 0x30, 0x30, },//42:khmer(cambodia)
                                                        { 0x30, 0x30, 0x31, 0x30, 0x30, 0x31, 0x30, 0x30, } //47:1250(Czech)
                                                      };
    
    
    /**
     * Patterns for the four double-byte pages, in the same order as CODE_PAGE_NAME_DOUBLE_BYTE.
     * The rows at positions 1 and 2 hold identical bytes, and the search returns at the first
     * match. That pattern therefore yields "BIG5", and position 2 is never returned.
     */
    private static final byte[][]    MEMORY_SWITCH12 = { { 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x31, },//124:KS5601(Korean)
                                                         { 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x31, 0x30, },//125:BIG5
                                                         { 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x31, 0x30, },//126:GB2312
                                                         { 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x31, 0x31, } //127:SHIFT-JIS(Japanese)
                                                       };
    
    /**
     * Display names returned by getSingleByteCodePageName. Each gives the printer page number
     * first and the code page second, and entry i must describe row i of MEMORY_SWITCH2.
     */
    private static final String[] CODE_PAGE_NAME_SINGLE_BYTE = { "Page 0 437(USA, standard Europe)",
                                                                 "Page 1 Katakana",
                                                                 "Page 2 850 (Multilingual)",
                                                                 "Page 3 860 (Portuguese)",
                                                                 "Page 4 863 (Canadian-French)",
                                                                 "Page 5 865 (Nordic)",
                                                                 "Page 16 1252 (Latin I)",
                                                                 "Page 17 866 (Cyrillic #2)",
                                                                 "Page 18 852 (Latin 2)",
                                                                 "Page 19 858 (Euro)",
                                                                 "Page 21 862 (Hebrew DOS code)",
                                                                 "Page 22 864 (Arabic)",
                                                                 "Page 23 Thai42",
                                                                 "Page 24 1253 (Greek)",
                                                                 "Page 25 1254 (Turkish)",
                                                                 "Page 26 1257 (Baltic)",
                                                                 "Page 27 Farsi",
                                                                 "Page 28 1251 (Cyrillic)",
                                                                 "Page 29 737 (Greek)",
                                                                 "Page 30 775 (Baltic)",
                                                                 "Page 31 Thai14",
                                                                 "Page 32 Hebrew Old code",
                                                                 "Page 33 1255 (Hebrew Newcode)",
                                                                 "Page 34 Thai11",
                                                                 "Page 35 Thai18",
                                                                 "Page 36 855 (Cyrillic)",
                                                                 "Page 37 857 (Turkish)",
                                                                 "Page 38 928 (Greek)",
                                                                 "Page 39 Thai16",
                                                                 "Page 40 1256 (ARB)",
                                                                 "Page 41 1258 (Vietnam)",
                                                                 "Page 42 Khmer (Cambodia)",
                                                                 "Page 47 1250 (Czech)" };
    
    /**
     * Display labels for MEMORY_SWITCH12, in the same row order. They are not the keys
     * getCodePageCommand passes to Builder; for example, that method uses "BIG5_GB2312" for both
     * 125 and 126.
     */
    private static final String[] CODE_PAGE_NAME_DOUBLE_BYTE = {"KS5601",
                                                                "BIG5",
                                                                "GB2312",
                                                                "SHIFT-JIS" };
    
    /**
     * Turns text into printer bytes for the page chosen by supportedLanguage. Each listed case
     * passes String.getBytes a charset object built from a5.d_2 or a5.e_2 with a fixed argument,
     * and those cases ignore locale. Only the default branch looks at the language and country.
     * locale must be non-null even for fixed pages, because both of its getters run before the
     * switch.
     */
    public static byte[] getBytes(String text, Locale locale, int supportedLanguage) {
        String language = locale.getLanguage();
        String country  = locale.getCountry();
        
        // Selectors with no case here fall through to the locale-based default instead of a page
        // encoding. Examples are 32 and the double-byte numbers 124 to 127.
        switch (supportedLanguage) {
            case -2:
                // -2 is the only negative selector handled. getCodePageCommand has no case for it
                // and returns null.
                return text.getBytes(new a5.d_2(18));
            case 0: // 437 (USA)
                return text.getBytes(new a5.d_2(0));
            case 1: // Katakana
                return text.getBytes(new a5.d_2(16));
            case 2: // 850 (Multilingual)
                return text.getBytes(new a5.d_2(3));
            case 3: // 860 (Portuguese)
                return text.getBytes(new a5.d_2(8));
            case 4: // 863 (Canadian-French)
                return text.getBytes(new a5.d_2(10));
            case 5: // 865 (Nordic)
                return text.getBytes(new a5.d_2(12));
            case 16: // 1252 (Latin I)
                return text.getBytes(new a5.d_2(26));
            case 17: // 866 (Cyrillic #2)
                return text.getBytes(new a5.d_2(13));
            case 18: // 852 (Latin 2)
                return text.getBytes(new a5.d_2(4));
            case 19: // 858 (Euro)
                return text.getBytes(new a5.d_2(7));
            case 21: // 862 (Hebrew DOS code)
                return text.getBytes(new a5.d_2(9));
            case 22: // 864 (Arabic)
                return text.getBytes(new a5.d_2(11));
            case 23: // Thai42
                return text.getBytes(new a5.d_2(23));
            case 24: // 1253 (Greek)
                return text.getBytes(new a5.d_2(27));
            case 25: // 1254 (Turkish)
                return text.getBytes(new a5.d_2(28));
            case 26: // 1257 (Baltic)
                return text.getBytes(new a5.e_2(1));
            case 27: // Farsi
                return text.getBytes(new a5.d_2(15));
            case 28: // 1251 (Cyrillic)
                return text.getBytes(new a5.d_2(25));
            case 29: // 737 (Greek)
                return text.getBytes(new a5.d_2(1));
            case 30: // 775 (Baltic)
                return text.getBytes(new a5.d_2(2));
            case 31: // Thai14
                return text.getBytes(new a5.d_2(20));
            case 33: // 1255 (Hebrew new code)
                return text.getBytes(new a5.d_2(29));
            case 34: // Thai11
                return text.getBytes(new a5.d_2(19));
            case 35: // Thai18
                return text.getBytes(new a5.d_2(22));
            case 36: // 855 (Cyrillic)
                return text.getBytes(new a5.d_2(5));
            case 37: // 857 (Turkish)
                return text.getBytes(new a5.d_2(6));
            case 38: // 928 (Greek)
                return text.getBytes(new a5.d_2(14));
            case 39: // Thai16
                return text.getBytes(new a5.d_2(21));
            case 40: // 1256 (ARB)
                return text.getBytes(new a5.e_2(0));
            case 41: // 1258 (Vietnam)
                return text.getBytes(new a5.e_2(2));
            case 42: // Khmer (Cambodia)
                return text.getBytes(new a5.d_2(17));
            // Either number yields the same bytes, which matches getCodePageCommand, where both
            // also build one Czech command.
            case 47: // 1250 (Czech), as the tables number it
            case 43: // 1250 (Czech)
                return text.getBytes(new a5.d_2(24));
            default:
                // The charset is chosen from the locale language alone, except for Chinese, where
                // the country decides. zh_CN gives EUC_CN, while zh_TW, zh_HK or zh with an empty
                // country all give BIG5.
                try {
                    // Each language code is taken from a new Locale, so it has the same form that
                    // locale.getLanguage() returns. The inner country if/else is complete, so the
                    // else before the hi test belongs to the zh test. Hindi is therefore reached
                    // only for languages other than ko, ja and zh.
                    if (language.equals(new Locale("ko").getLanguage())) 
                        return text.getBytes("EUC_KR");
                    else if (language.equals(new Locale("ja").getLanguage()))
                        return text.getBytes("SHIFT_JIS");
                    else if (language.equals(new Locale("zh").getLanguage()))
                        if (country.equals("CN"))
                            return text.getBytes("EUC_CN");
                        else
                            return text.getBytes("BIG5");
                    else if (language.equals(new Locale("hi").getLanguage()))
                        return text.getBytes("UTF-16BE");
                    // Any other language, such as en or fr, gets the platform default charset. The
                    // same text can therefore produce different bytes on runtimes with different
                    // defaults.
                    return text.getBytes();
                } catch (UnsupportedEncodingException e) {
                    // A charset name the runtime lacks is reported only through this stack trace.
                    // The caller still receives bytes in the default charset and cannot tell the
                    // fallback happened.
                    e.printStackTrace();
                    return text.getBytes();
                }
        }
    }
    
    /**
     * Returns the page-selection command that Builder.build makes from text and a string key for
     * the page. isDoubleByte decides which numbering is read: 124 to 127 when true, single-byte
     * page numbers when false. Every number outside the chosen set returns null.
     */
    public static byte[] getCodePageCommand(String text, int supportedLanguage, boolean isDoubleByte) {
        
        if (isDoubleByte) {
            // 125 and 126 share one key, so both return the same command.
            switch (supportedLanguage) {
                case 124:
                    return Builder.build(text, "KS5601");
                case 125:
                case 126:
                    return Builder.build(text, "BIG5_GB2312");
                case 127:
                    return Builder.build(text, "SHIFT_JIS");
            }
            // Reached for any number other than 124 to 127 in double-byte mode, including every
            // single-byte page number.
            return null;
        }
        
        // Unlisted values such as -2, 32 or 124 reach the final null, so a caller must test for
        // null before sending the result.
        switch (supportedLanguage) {
            case 0 :
                return Builder.build(text, "CODE_PAGE_437_USA");
            case 1 :
                return Builder.build(text, "CODE_PAGE_KATAKANA");
            case 2 :
                return Builder.build(text, "CODE_PAGE_850_MULTILINGUAL");
            case 3 :
                return Builder.build(text, "CODE_PAGE_860_PORTUGUESE");
            case 4 :
                return Builder.build(text, "CODE_PAGE_863_CCANADIAN_FRENCH");
            case 5 :
                return Builder.build(text, "CODE_PAGE_865_NORDIC");
            case 16 :
                return Builder.build(text, "CODE_PAGE_1252_LATIN1");
            case 17 :
                return Builder.build(text, "CODE_PAGE_866_CYRILLIC2");
            case 18 :
                return Builder.build(text, "CODE_PAGE_852_LATIN2");
            case 19 :
                return Builder.build(text, "CODE_PAGE_858_EURO");
            case 21 :
                return Builder.build(text, "CODE_PAGE_862_HEBREW_DOS_CODE");
            case 22 :
                return Builder.build(text, "CODE_PAGE_864_ARABIC");
            case 23 :
                return Builder.build(text, "CODE_PAGE_THAI42");
            case 24 :
                return Builder.build(text, "CODE_PAGE_1253_GREEK");
            case 25 :
                return Builder.build(text, "CODE_PAGE_1254_TURKISH");
            case 26 :
                return Builder.build(text, "CODE_PAGE_1257_BALTIC");
            case 27 :
                return Builder.build(text, "CODE_PAGE_FARSI");
            case 28 :
                return Builder.build(text, "CODE_PAGE_1251_CYRILLIC");
            case 29 :
                return Builder.build(text, "CODE_PAGE_737_GREEK");
            case 30 :
                return Builder.build(text, "CODE_PAGE_775_BALTIC");
            case 31 :
                return Builder.build(text, "CODE_PAGE_THAI14");
            case 33 :
                return Builder.build(text, "CODE_PAGE_1255_HEBREW_NEW_CODE");
            case 34 :
                return Builder.build(text, "CODE_PAGE_THAI11");
            case 35 :
                return Builder.build(text, "CODE_PAGE_THAI18");
            case 36 :
                return Builder.build(text, "CODE_PAGE_855_CYRILLIC");
            case 37 :
                return Builder.build(text, "CODE_PAGE_857_TURKISH");
            case 38 :
                return Builder.build(text, "CODE_PAGE_928_GREEK");
            case 39 :
                return Builder.build(text, "CODE_PAGE_THAI16");
            case 40 :
                return Builder.build(text, "CODE_PAGE_1256_ARB");
            case 41 :
                return Builder.build(text, "CODE_PAGE_1258_VIETNAM");
            case 42 :
                return Builder.build(text, "CODE_PAGE_KHMER_CAMBODIA");
            case 47 :
            case 43 :
                return Builder.build(text, "CODE_PAGE_1250_CZECH");
        }
        return null;
    }
    
    /**
     * Searches the double-byte rows in order. Arrays.equals needs the same length and the same
     * bytes, so a shorter, longer, null or unknown array returns null. Example: an array equal to
     * the last row stops the loop at i = 3 and returns "SHIFT-JIS".
     */
    public static String getDoubleByteCodePageName(byte[] memSwitch) {
        for (int i = 0; i < MEMORY_SWITCH12.length; i++) {
            if (Arrays.equals(memSwitch, MEMORY_SWITCH12[i])) { 
                return CODE_PAGE_NAME_DOUBLE_BYTE[i];
            }
        }
        return null;
    }
    
    /**
     * Runs the same search over the 33 single-byte rows, picking the name by position. An array
     * equal to the seventh row stops at i = 6 and returns "Page 16 1252 (Latin I)". Any
     * non-matching or null input returns null.
     */
    public static String getSingleByteCodePageName(byte[] memSwitch8) {
        for (int i = 0; i < MEMORY_SWITCH2.length; i++) {
            if (Arrays.equals(memSwitch8, MEMORY_SWITCH2[i])) { 
                return CODE_PAGE_NAME_SINGLE_BYTE[i];
            }
        }
        return null;
    }
}
