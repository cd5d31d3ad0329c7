/*
 * Holds the byte sequences and status bit masks for one printer model, and decodes the network
 * search reply such a printer sends. Each command array is either a complete sequence or a prefix
 * to which the caller appends parameter bytes, as its trailing hex comment shows. The parsers skip
 * the first SEARCH_RESPONSE.length bytes of a reply. parsePayloadLength reads the next two bytes
 * as a big-endian length. The other parsers read from that same position a length-prefixed name,
 * then a length-prefixed address followed by MAC, subnet, gateway, port and DHCP flag.
 * parseDeviceName and parseNetworkConfigMode return fixed values whatever the reply holds.
 */
package com.pelribex.printer.model;

import com.pelribex.printer.command.NetworkMode;

import java.util.Arrays;

import util.ByteArrayUtils;

/**
 * Protocol definitions for A400 printers.
 */
public final class A400 {
    private static final String TAG = "A400";

    public static final int LOCAL_PORT = 1461;
    public static final int REMOTE_PORT = 1460;

    public static final int NETWORK_PORT = 9100;
    /**
     * Plain ASCII letters sent as the search probe, with SEARCH_RESPONSE as the header a reply
     * starts with. Every public array here is shared and mutable, so code that writes into one
     * changes it for every later user.
     */
    public static final byte[] SEARCH_REQUEST = { 'R', 'T', 'N', 'E', 'T', 'S', 'E', 'A', 'R', 'C', 'H' };
    public static final byte[] SEARCH_RESPONSE = { 'R', 'T', 'N', 'E', 'T', 'F', 'O', 'U', 'N', 'D' };
    /**
     * Equals 10, the length of SEARCH_RESPONSE. Every parser treats index 10 of a reply as the
     * first byte after the header, so changing SEARCH_RESPONSE shifts every field they read.
     */
    private static final int SEARCH_RESPONSE_HEADER_LEN = SEARCH_RESPONSE.length;

    /**
     * Index into the raw reply that parseNetworkConfigMode reads; the byte found there does not
     * change that method's result.
     */
    private static final int SEARCH_RESPONSE_GENERIC_OFFSET = 8;
    private static final int SEARCH_RESPONSE_ETH_OFFSET = 8;
    /**
     * Smallest address length parseNetworkIPAddress accepts; a length byte below 4 makes it return
     * the empty string.
     */
    private static final int SEARCH_RESPONSE_ADDRESS_BYTES = 4;

    /**
     * Values for the n byte of 1B 52 n (INTERNATIONAL_CHARACTER_SET below), one for each value
     * from 0x0 to 0xF.
     */
    public static final byte INTERNATIONAL_CHARACTER_SET_USA = 0x0;
    public static final byte INTERNATIONAL_CHARACTER_SET_FRANCE = 0x1;
    public static final byte INTERNATIONAL_CHARACTER_SET_GERMANY = 0x2;
    public static final byte INTERNATIONAL_CHARACTER_SET_UK = 0x3;
    public static final byte INTERNATIONAL_CHARACTER_SET_DENMARK1 = 0x4;
    public static final byte INTERNATIONAL_CHARACTER_SET_SWEDEN = 0x5;
    public static final byte INTERNATIONAL_CHARACTER_SET_ITALY = 0x6;
    public static final byte INTERNATIONAL_CHARACTER_SET_SPAIN1 = 0x7;
    public static final byte INTERNATIONAL_CHARACTER_SET_JAPAN = 0x8;
    public static final byte INTERNATIONAL_CHARACTER_SET_NORWAY = 0x9;
    public static final byte INTERNATIONAL_CHARACTER_SET_DENMARK2 = 0xA;
    public static final byte INTERNATIONAL_CHARACTER_SET_SPAIN2 = 0xB;
    public static final byte INTERNATIONAL_CHARACTER_SET_LATIN_AMERICA = 0xC;
    public static final byte INTERNATIONAL_CHARACTER_SET_KOREA = 0xD;
    public static final byte INTERNATIONAL_CHARACTER_SET_SLOVENIA_CROATIA = 0xE;
    public static final byte INTERNATIONAL_CHARACTER_SET_CHINA = 0xF;

    /**
     * Values for the n byte of 1B 74 n (CHARACTER_CODE_PAGE below). They are not in numeric order,
     * and 0xfe needs a cast because it lies above Java's signed byte range.
     */
    public static final byte CHARACTER_CODE_PAGE_KATAKANA            = 0x1;
    public static final byte CHARACTER_CODE_PAGE_437_USA             = 0x0;
    public static final byte CHARACTER_CODE_PAGE_1252_LATIN1         = 0x10;
    public static final byte CHARACTER_CODE_PAGE_850_MULTILINGUAL    = 0x2;
    public static final byte CHARACTER_CODE_PAGE_1251_CYRILLIC       = 0x1c;
    public static final byte CHARACTER_CODE_PAGE_1250_CZECH          = 0x2F;
    public static final byte CHARACTER_CODE_PAGE_860_PORTUGUESE      = 0x3;
    public static final byte CHARACTER_CODE_PAGE_863_CANADIAN_FRENCH = 0x4;
    public static final byte CHARACTER_CODE_PAGE_865_NORDIC          = 0x5;
    public static final byte CHARACTER_CODE_PAGE_852_LATIN2          = 0x12;
    public static final byte CHARACTER_CODE_PAGE_1253_GREEK    = 0x18;
    public static final byte CHARACTER_CODE_PAGE_737_GREEK     = 0x1d;
    public static final byte CHARACTER_CODE_PAGE_928_GREEK = 0x26;
    public static final byte CHARACTER_CODE_PAGE_775_BALTIC    = 0x1e;
    public static final byte CHARACTER_CODE_PAGE_1254_TURKISH = 0x19;
    public static final byte CHARACTER_CODE_PAGE_857_TURKISH  = 0x25;
    public static final byte CHARACTER_CODE_PAGE_1255_HEBREW_NEW_CODE = 0x21;
    public static final byte CHARACTER_CODE_PAGE_862_HEBREW_DOS_CODE  = 0x15;
    public static final byte CHARACTER_CODE_PAGE_1256_ARABIC = 0x28;
    public static final byte CHARACTER_CODE_PAGE_864_ARABIC  = 0x16;
    public static final byte CHARACTER_CODE_PAGE_FARSI       = 0x1B;
    public static final byte CHARACTER_CODE_PAGE_1257_BALTIC = 0x1A;

    public static final byte CHARACTER_CODE_PAGE_THAI11 = 0x22;
    public static final byte CHARACTER_CODE_PAGE_THAI14 = 0x1F;
    public static final byte CHARACTER_CODE_PAGE_THAI16 = 0x27;
    public static final byte CHARACTER_CODE_PAGE_THAI18 = 0x23;
    public static final byte CHARACTER_CODE_PAGE_THAI42 = 0x17;
    public static final byte CHARACTER_CODE_PAGE_TCVN3 = (byte) 0xfe;
    public static final byte CHARACTER_CODE_PAGE_1258_VIETNAM = 0x29;
    public static final byte CHARACTER_CODE_PAGE_866_CYRILLIC2 = 0x11;
    public static final byte CHARACTER_CODE_PAGE_858_EURO = 0x13;
    public static final byte CHARACTER_CODE_PAGE_855_CYRILLIC = 0x24;
    public static final byte CHARACTER_CODE_PAGE_KHMER_CAMBODIA = 0x2a;

    /**
     * The cast stores 0xff, which Java reads back as -1 in any signed comparison.
     */
    public static final byte USER_CODE_PAGE = (byte) 0xff;

    /**
     * Width values sit in the high nibble and height values in the low nibble, so one of each ORed
     * together gives a single n for 1D 21 n. For example, 3 times wide and 2 times tall is 0x20 |
     * 0x01 = 0x21.
     */
    public static final byte CHARACTER_SIZE_HORIZONTAL_1TIME = 0x00;
    public static final byte CHARACTER_SIZE_HORIZONTAL_2TIMES = 0x10;
    public static final byte CHARACTER_SIZE_HORIZONTAL_3TIMES = 0x20;
    public static final byte CHARACTER_SIZE_HORIZONTAL_4TIMES = 0x30;
    public static final byte CHARACTER_SIZE_HORIZONTAL_5TIMES = 0x40;
    public static final byte CHARACTER_SIZE_HORIZONTAL_6TIMES = 0x50;
    public static final byte CHARACTER_SIZE_HORIZONTAL_7TIMES = 0x60;
    public static final byte CHARACTER_SIZE_HORIZONTAL_8TIMES = 0x70;
    public static final byte CHARACTER_SIZE_VERTICAL_1TIME = 0x00;
    public static final byte CHARACTER_SIZE_VERTICAL_2TIMES = 0x01;
    public static final byte CHARACTER_SIZE_VERTICAL_3TIMES = 0x02;
    public static final byte CHARACTER_SIZE_VERTICAL_4TIMES = 0x03;
    public static final byte CHARACTER_SIZE_VERTICAL_5TIMES = 0x04;
    public static final byte CHARACTER_SIZE_VERTICAL_6TIMES = 0x05;
    public static final byte CHARACTER_SIZE_VERTICAL_7TIMES = 0x06;
    public static final byte CHARACTER_SIZE_VERTICAL_8TIMES = 0x07;

    /**
     * One-byte control codes, kept as arrays so they can be written the same way as the longer
     * commands.
     */
    public static final byte[] HORIZONTAL_TAB = { (byte)0x09 };
    public static final byte[] LINE_FEED = { (byte)0x0a };
    public static final byte[] FORM_FEED = { (byte)0x0c };
    public static final byte[] CARRIAGE_RETURN = { (byte)0x0d };
    public static final byte[] CANCEL = { (byte)0x18 };

    /**
     * The 10 04 n real-time status requests; the printer answers each with one status byte, which
     * the masks below test.
     */
    public static final byte[] REAL_TIME_PRINTER_STATUS = { (byte)0x10, (byte)0x04, 0x01 };
    public static final byte[] REAL_TIME_OFF_LINE_STATUS = { (byte)0x10, (byte)0x04, 0x02 };
    public static final byte[] REAL_TIME_ERROR_STATUS = { (byte)0x10, (byte)0x04, 0x03 };
    public static final byte[] REAL_TIME_PAPER_ROLL_SENSOR_STATUS = { (byte)0x10, (byte)0x04, 0x04 };
    /**
     * PAPER_NEAR_END (0x0c) and PAPER_NOT_PRESENT (0x60) each span two bits. A nonzero test
     * against either matches when only one of the two bits is set, while an equality test needs
     * both.
     */
    public static final byte PAPER_FED =            0x08;
    public static final byte COVER_OPEN =           0x04;
    public static final byte PAPER_NEAR_END =       0x0c;
    public static final byte PAPER_NOT_PRESENT =    0x60;
    public static final byte DRAWER_PIN3_HIGH =     0x01;

    /**
     * ASB_UNRECOVERABLE_ERROR and ASB_COVER_OPEN share 0x20, and
     * ASB_AUTOMATICALLY_RECOVERABLE_ERROR and ASB_PAPER_FED share 0x40. A mask therefore only has
     * its meaning against the particular ASB byte it belongs to.
     */
    public static final byte ASB_AUTOMATICALLY_RECOVERABLE_ERROR = 0x40;
    public static final byte ASB_UNRECOVERABLE_ERROR = 0x20;
    public static final byte ASB_COVER_OPEN = 0x20;
    public static final byte ASB_OFF_LINE = 0x08;
    public static final byte ASB_NO_PAPER = 0x0c;
    public static final byte ASB_PAPER_FED = 0x40;
    public static final byte ASB_FIXED = 0x0f;

    /**
     * PRINTING_STOPPED and LOW_VOLTAGE share 0x20, and ERROR_OCCURRED and SMPS_MODE share 0x40.
     * Which status byte is being tested decides which name applies.
     */
    public static final byte PRINTING_STOPPED =     0x20;
    public static final byte ERROR_OCCURRED =       0x40;
    public static final byte TPH_OVER_HEATING =     0x04;
    public static final byte LOW_VOLTAGE =          0x20;
    public static final byte SMPS_MODE =            0x40;

    /**
     * Where the trailing comment shows more bytes than the array holds, as with 1B 24 or 1B 33,
     * the array is a prefix and the caller appends the parameter bytes before sending.
     */
    public static final byte[] PRINT_IN_PAGE_MODE = { 0x1b, 0x0c };																			// 1B 0C
    public static final byte[] SET_RIGHT_SIDE_CH_SPACING = { 0x1b, 0x20 };																	// 1B 20
    public static final byte[] PRINT_MODE = { 0x1b, 0x21 };																					// 1B 21
    public static final byte[] SELECT_FONT_A = { 0x1b, 0x21, 0x00 };																		// 1B 21 00
    public static final byte[] SELECT_FONT_B = { 0x1b, 0x21, 0x01 };																		// 1B 21 01
    public static final byte[] SELECT_FONT_C = { 0x1b, 0x21, 0x02 };																		// 1B 21 02
    public static final byte[] SELECT_PRINTER_FONT_A = { 0x1b, 0x4d, 0x00 };																// 1B 4D 00
    public static final byte[] SELECT_PRINTER_FONT_B = { 0x1b, 0x4d, 0x01 };																// 1B 4D 01
    public static final byte[] SELECT_PRINTER_FONT_C = { 0x1b, 0x4d, 0x02 };																// 1B 4D 02
    public static final byte[] SELECT_PRINTER_FONT_D = { 0x1b, 0x4d, 0x03 };																// 1B 4D 03
    public static final byte[] ABSOLUTE_POSITION = { 0x1b, 0x24 };																			// 1B 24
    public static final byte[] SELECT_BIT_IMAGE_MODE = { 0x1b, 0x2a };																		// 1B 2A
    public static final byte[] SELECT_BIT_IMAGE_MODE_8DOT_SINGLE_DENSITY = { 0x1b, 0x2a, 0x00 };											// 1B 2A 00
    public static final byte[] SELECT_BIT_IMAGE_MODE_8DOT_DOUBLE_DENSITY = { 0x1b, 0x2a, 0x01 };											// 1B 2A 01
    public static final byte[] SELECT_BIT_IMAGE_MODE_24DOT_SINGLE_DENSITY = { 0x1b, 0x2a, 0x20 };											// 1B 2A 20
    public static final byte[] SELECT_BIT_IMAGE_MODE_24DOT_DOUBLE_DENSITY = { 0x1b, 0x2a, 0x21 };											// 1B 2A 21
    public static final byte[] UNDERLINE_OFF = { 0x1b, 0x2d, 0x30 };																		// 1B 2D 30
    public static final byte[] UNDERLINE_1DOT_THICK = { 0x1b, 0x2d, 0x31 };																// 1B 2D 31
    public static final byte[] UNDERLINE_2DOT_THICK = { 0x1b, 0x2d, 0x32 };																// 1B 2D 32
    public static final byte[] SET_LINE_SPACING_DEFAULT = { 0x1b, 0x32 };																	// 1B 32
    public static final byte[] SET_LINE_SPACING = { 0x1b, 0x33 };																			// 1B 33
    public static final byte[] ENABLE_PRINTER = { 0x1b, 0x3d, 0x01 };																		// 1B 3D 01
    public static final byte[] DISABLE_PRINTER = { 0x1b, 0x3d, 0x02 };																		// 1B 3D 02
    public static final byte[] INITIALIZATION = { 0x1b, 0x40 };																			// 1B 40
    public static final byte[] SET_HORIZONTAL_TAB = { 0x1b, 0x44 };																			// 1B 44
    public static final byte[] EMPHASIZED_OFF = { 0x1b, 0x45, 0x00 };																		// 1B 45 00
    public static final byte[] EMPHASIZED_ON = { 0x1b, 0x45, 0x01 };																		// 1B 45 01
    public static final byte[] DOUBLE_STRIKE_OFF = { 0x1b, 0x47, 0x00 };																    // 1B 47 00
    public static final byte[] DOUBLE_STRIKE_ON = { 0x1b, 0x47, 0x01 };																		// 1B 47 01
    public static final byte[] PRINT_AND_FEED = { 0x1b, 0x4a };																				// 1B 4A
    public static final byte[] PAGE_MODE = { 0x1b, 0x4c };																					// 1B 4C
    /**
     * As declared, the last byte is 0x0 (INTERNATIONAL_CHARACTER_SET_USA), so selecting any other
     * set needs a copy with a different last byte.
     */
    public static final byte[] INTERNATIONAL_CHARACTER_SET = { 0x1b, 0x52, 0x00 };															// 1B 52 n
    public static final byte[] STANDARD_MODE = { 0x1b, 0x53 };																				// 1B 53
    public static final byte[] PRINT_DIRECION_LEFT_TO_RIGHT = { 0x1b, 0x54, 0x00 };														// 1B 54 00
    public static final byte[] PRINT_DIRECION_BOTTOM_TO_TOP = { 0x1b, 0x54, 0x01 };														// 1B 54 01
    public static final byte[] PRINT_DIRECION_RIGHT_TO_LEFT = { 0x1b, 0x54, 0x02 };														// 1B 54 02
    public static final byte[] PRINT_DIRECION_TOP_TO_BOTTOM = { 0x1b, 0x54, 0x03 };														// 1B 54 03
    public static final byte[] PRINT_AREA = { 0x1b, 0x57 };																				// 1B 57
    /**
     * Under the 1B 5C nL nH format the offset is sent low byte first, so 300 becomes 2C 01. As
     * declared, both bytes are zero.
     */
    public static final byte[] RELATIVE_PRINT_POSITION = { 0x1b, 0x5c, 0x00, 0x00 };														// 1B 5C n1 n2
    public static final byte[] ALIGNMENT_LEFT = { 0x1b, 0x61, 0x00 };																		// 1B 61 00
    public static final byte[] ALIGNMENT_CENTER = { 0x1b, 0x61, 0x01 };																	// 1B 61 01
    public static final byte[] ALIGNMENT_RIGHT = { 0x1b, 0x61, 0x02 };																		// 1B 61 02
    /**
     * Same bytes as ALIGNMENT_LEFT but a separate array, so writing into one does not affect the
     * other.
     */
    public static final byte[] ALIGNMENT_COMMAND = { 0x1b, 0x61, 0x00 };
    /**
     * As declared, n is zero; feeding some number of lines needs that value in the last byte.
     */
    public static final byte[] PRINT_AND_FEED_N = { 0x1b, 0x64, 0x00 };																	// 1B 64 n
    public static final byte[] PARTIAL_CUT_NO_FEED = { 0x1b, 0x69 };																		// 1B 69
    /**
     * The last two bytes are the p1 and p2 pulse values from the trailing comment, both 0x7f here.
     * The third byte picks the connector pin, 00 or 01.
     */
    public static final byte[] DRAWER_CONNECTOR_PIN2 = { 0x1b, 0x70, 0x00, 0x7f, 0x7f };													// 1B 70 00 p1 p2
    public static final byte[] DRAWER_CONNECTOR_PIN5 = { 0x1b, 0x70, 0x01, 0x7f, 0x7f };													// 1B 70 01 p1 p2
    /**
     * Real-time form of the drawer pulse; its last byte picks the pin with the same 00 or 01 split
     * as the 1B 70 commands above.
     */
    public static final byte[] DRAWER_CONNECTOR_PIN2_REALTIME = { 0x10, 0x14, 0x01, 0x00 };					// 10 14 01 00
    public static final byte[] DRAWER_CONNECTOR_PIN5_REALTIME = { 0x10, 0x14, 0x01, 0x01 };					// 10 14 01 01
    public static final byte[] CHARACTER_CODE_PAGE = { 0x1b, 0x74 };																		// 1B 74 n
    public static final byte[] UPSIDE_DOWN_OFF = { 0x1b, 0x7b, 0x00 };																		// 1B 7B 00
    public static final byte[] UPSIDE_DOWN_ON = { 0x1b, 0x7b, 0x01 };																		// 1B 7B 01
    /**
     * 01 is the stored image number, and the last byte, 30 to 33, picks the scale named by each
     * constant.
     */
    public static final byte[] FS_PRINT_NV_IMAGE_NORMAL = { 0x1c, 0x70, 0x01, 0x30 };														// 1C 70 01 30
    public static final byte[] FS_PRINT_NV_IMAGE_DOUBLE_WIDTH = { 0x1c, 0x70, 0x01, 0x31 };												// 1C 70 01 31
    public static final byte[] FS_PRINT_NV_IMAGE_DOUBLE_HEIGHT = { 0x1c, 0x70, 0x01, 0x32 };												// 1C 70 01 32
    public static final byte[] FS_PRINT_NV_IMAGE_QUADRUPLE = { 0x1c, 0x70, 0x01, 0x33 };													// 1C 70 01 33
    public static final byte[] FS_DEFINE_NV_IMAGE = { 0x1c, 0x71, 0x01};                                                                    // 1C 71 01
    /**
     * As declared, n is zero; a size byte built from the CHARACTER_SIZE_* values above goes in the
     * last position.
     */
    public static final byte[] CHARACTER_SIZE = { 0x1d, 0x21, 0x00 };																		// 1D 21 n
    public static final byte[] ABSOLUTE_VERTICAL_POSITION = { 0x1d, 0x24 };																	// 1D 24 nL nH
    /**
     * The 02 00 pair counts the two bytes after it, 01 and 02, low byte first.
     */
    public static final byte[] SELF_TEST = { 0x1d, 0x28, 0x41, 0x02, 0x00, 0x01, 0x02 };													// 1D 28 41 02 00 01 02

    /**
     * In the 1D 28 6B commands the two bytes after 6B count the bytes that follow, low byte first.
     * 03 00 covers 30 41 00 here, while PDF417_WIDTH and PDF417_HEIGHT stop at 30 43 or 30 44 and
     * need their n appended to reach three.
     */
    public static final byte[] PDF417_COLUMN_NUMBER_AUTO = { 0x1d, 0x28, (byte) 0x6b, 0x03, 0x00, 0x30, (byte) 0x41, 0x00 };              // 1D 28 6B 03 00 30 41 E
    public static final byte[] PDF417_ROW_NUMBER_AUTO = { 0x1d, 0x28, (byte) 0x6b, 0x03, 0x00, 0x30, (byte) 0x42, 0x00 };                 // 1D 28 6B 03 00 30 42 E
    public static final byte[] PDF417_WIDTH = { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30, 0x43 };                                                // 1D 28 6B 03 00 30 43 n
    public static final byte[] PDF417_HEIGHT = { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30, 0x44 };                                               // 1D 28 6B 03 00 30 44 n
    /**
     * Store is split into a prefix and its three parameter bytes so the caller can put the two
     * count bytes between them. The count covers the parameter bytes plus the data, so 20 data
     * bytes give 23, sent as 17 00.
     */
    public static final byte[] PDF417_STORE = {0x1d, 0x28, 0x6b};                                                                          // 1D 28 6B
    public static final byte[] PDF417_STORE_PARAMETER = {0x30, 0x50, 0x30};                                                                 // <p> <fn> <m>
    public static final byte[] PDF417_PRINT = { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30, 0x51, 0x30 };                                          // 1D 28 6B 03 00 30 51 m
    public static final byte[] DATA_MATRIX_PRINT = { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x33, 0x51, 0x30 };                                     // 1D 28 6B 03 00 33 51 m
    /**
     * 04 00 counts the four bytes 31 41 31 00 or 31 41 32 00; the third of them picks model 1 or
     * model 2.
     */
    public static final byte[] QR_CODE_MODEL1 = { 0x1d, 0x28, 0x6b, 0x04, 0x00, 0x31, 0x41, 0x31, 0x00 };                                  // 1D 28 6B 04 00 31 41 31 n
    public static final byte[] QR_CODE_MODEL2 = { 0x1d, 0x28, 0x6b, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00 };                                  // 1D 28 6B 04 00 31 41 32 n
    public static final byte[] QR_CODE_SIZE = { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x43 };                                                // 1D 28 6B 03 00 31 43 n
    public static final byte[] QR_CODE_ERROR_CORRECTION_LEVEL = { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x45 };                              // 1D 28 6B 03 00 31 45 n
    /**
     * Same split as PDF417_STORE, with symbol byte 31 in place of 30; the count again adds 3 to
     * the data length.
     */
    public static final byte[] QR_CODE_STORE = {0x1d, 0x28, 0x6b};                                                                          // 1D 28 6B
    public static final byte[] QR_CODE_STORE_PARAMETER = {0x31, 0x50, 0x30};                                                                 // <p> <fn> <m>
    public static final byte[] QR_CODE_PRINT = { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x51, 0x30 };                                          // 1D 28 6B 03 00 31 51 m
    /**
     * Uses a 1F 1F prefix instead of the 1D 28 6B form above; the m and n bytes from the trailing
     * comment are appended by the caller.
     */
    public static final byte[] QR_CODE_VERSION = { (byte) 0x1f, (byte) 0x1f, (byte) 0x62 };                                                 // 1F 1F 62 m n

    public static final byte[] REVERSE_OFF = { 0x1d, 0x42, 0x00 };																		// 1D 42 n
    public static final byte[] REVERSE_ON = { 0x1d, 0x42, 0x01 };																		// 1D 42 n
    /**
     * Complete commands; the last byte picks where the readable text goes relative to the bar
     * code, from 00 to 03.
     */
    public static final byte[] HRI_CHARACTERS_NOT_PRINTED = { 0x1d, 0x48, 0x00 };															// 1D 48 n
    public static final byte[] HRI_CHARACTERS_ABOVE_BAR_CODE = { 0x1d, 0x48, 0x01 };														// 1D 48 n
    public static final byte[] HRI_CHARACTERS_BELOW_BAR_CODE = { 0x1d, 0x48, 0x02 };														// 1D 48 n
    public static final byte[] HRI_CHARACTERS_ABOVE_AND_BELOW_BAR_CODE = { 0x1d, 0x48, 0x03 };												// 1D 48 n
    public static final byte[] PRINTER_ID_MODEL_ID = { 0x1d, 0x49, 0x01 };														            // 1D 49 01
    public static final byte[] PRINTER_ID_TYPE_ID = { 0x1d, 0x49, 0x02 };														            // 1D 49 02
    public static final byte[] PRINTER_ID_FEATURE_ID = { 0x1d, 0x49, 0x03 };														        // 1D 49 03
    public static final byte[] PRINTER_ID_FIRMWARE_VERSION = { 0x1d, 0x49, 0x41 };															// 1D 49 41
    public static final byte[] PRINTER_ID_MANUFACTURER = { 0x1d, 0x49, 0x42 };															    // 1D 49 42
    public static final byte[] PRINTER_ID_PRINTER_MODEL = { 0x1d, 0x49, 0x43 };															    // 1D 49 43
    public static final byte[] PRINTER_ID_CODE_PAGE = { 0x1d, 0x49, 0x45 };															        // 1D 49 45
    public static final byte[] PRINTER_ID_PRODUCT_SERIAL = { 0x1d, 0x49, 0x44 };															// 1D 49 44

    /**
     * PRINTER_SET_REVERSE_MODE holds the same bytes as UPSIDE_DOWN_OFF, and
     * PRINTER_SET_TAB_POSITION the same as SET_HORIZONTAL_TAB.
     */
    public static final byte[] PRINTER_SET_PRINTER_FONT = { 0x1b, 0x4d, 0x30 };															// 1B 4D 30
    public static final byte[] PRINTER_SET_REVERSE_MODE = { 0x1b, 0x7b, 0x00 };															// 1B 7B 00
    public static final byte[] PRINTER_SET_TAB_POSITION = { 0x1b, 0x44 };																	// 1B 44

    /**
     * Prefix; the margin follows as two bytes, low byte first.
     */
    public static final byte[] SET_LEFT_MARGIN = {0x1d, 0x4c};                                                                              // 1D 4C
    public static final byte[] PARTIAL_CUT = { 0x1d, 0x56, 0x42 };																			// 1D 56 42
    /**
     * 1D 61 n chooses which automatic status reports are sent: DISABLE_ASB clears every bit and
     * ENABLE_ASB sets the four low bits, 0x0F.
     */
    public static final byte[] DISABLE_ASB = { 0x1d, 0x61, 0x00 };																			// 1D 61 8N, 1D 61 0N
    public static final byte[] ENABLE_ASB = { 0x1d, 0x61, 0x0F };																			// 1D 61 8N, 1D 61 0N

    /**
     * BAR_CODE_HEIGHT and BAR_CODE_WIDTH are prefixes needing one value byte. The bar code types
     * are told apart by the third byte, 0x41 through 0x49, with the data appended as each trailing
     * comment shows.
     */
    public static final byte[] BAR_CODE_HEIGHT = { 0x1d, 0x68 };																			// 1D 68
    public static final byte[] BAR_CODE_UPC_A = { 0x1d, 0x6b, 0x41 };																		// 1D 6B 41 d1...dk 00
    public static final byte[] BAR_CODE_UPC_E = { 0x1d, 0x6b, 0x42 };																		// 1D 6B 42 d1...dk 00
    public static final byte[] BAR_CODE_EAN13 = { 0x1d, 0x6b, 0x43 };																		// 1D 6B 43 d1...dk 00
    public static final byte[] BAR_CODE_EAN8 = { 0x1d, 0x6b, 0x44 };																		// 1D 6B 44 d1...dk 00
    public static final byte[] BAR_CODE_CODE39 = { 0x1d, 0x6b, 0x45 };																		// 1D 6B 45 d1...dk 00
    public static final byte[] BAR_CODE_ITF = { 0x1d, 0x6b, 0x46 };																		// 1D 6B 46 d1...dk 00
    public static final byte[] BAR_CODE_CODABAR = { 0x1d, 0x6b, 0x47 };                                                                    // 1D 6B 47 d1...dk 00
    public static final byte[] BAR_CODE_CODE93 = { 0x1d, 0x6b, 0x48 };                                                                     // 1D 6B 48 n
    public static final byte[] BAR_CODE_CODE128 = { 0x1d, 0x6b, 0x49 };                                                                    // 1D 6B 49 d1...dk

    public static final byte[] DRAWER_CONNECTOR_STATUS = { 0x1d, 0x72, 0x02 };																// 1D 72 02
    public static final byte[] BAR_CODE_WIDTH = { 0x1d, 0x77 };																				// 1D 77
    /**
     * The fourth byte picks the scale, from 00 to 03. Image size and raster data are appended
     * after it.
     */
    public static final byte[] RASTER_BIT_IMAGE_NORMAL = { 0x1d, 0x76, 0x30, 0x00 };														// 1D 76 30 m
    public static final byte[] RASTER_BIT_IMAGE_DOUBLE_WIDTH = { 0x1d, 0x76, 0x30, 0x01 };													// 1D 76 30 m
    public static final byte[] RASTER_BIT_IMAGE_DOUBLE_HEIGHT = { 0x1d, 0x76, 0x30, 0x02 };													// 1D 76 30 m
    public static final byte[] RASTER_BIT_IMAGE_QUADRUPLE = { 0x1d, 0x76, 0x30, 0x03 };													// 1D 76 30 m

    public static final byte[] AUTOMATIC_CALIBRATION = { 0x08, 0x4c, 0x41 };				            // 08 4C 41

    /**
     * LABEL_MODE and RECEIPT_MODE share the 08 4C prefix with AUTOMATIC_CALIBRATION and differ
     * from it only in the last byte.
     */
    public static final byte[] LABEL_MODE =   { (byte) 0x08, (byte) 0x4c, (byte) 0x4c };
    public static final byte[] RECEIPT_MODE = { (byte) 0x08, (byte) 0x4c, (byte) 0x52 };

    public static final byte[] PRINT_COLOR_BLACK = { 0x1b, 0x72, 0x30 }; // 1B 72 30
    public static final byte[] PRINT_COLOR_RED   = { 0x1b, 0x72, 0x31 }; // 1B 72 31

    public static final byte[] PRINT_LINE = { 0x1c, 0x44, 0x4c, 0x49, 0x4e, 0x45 };                        // 1C 44 4C 49 4E 45
    public static final byte[] PRINT_BOX  = { 0x1c, 0x44, 0x42, 0x4f, 0x58 };                              // 1C 44 42 4F 58

    /**
     * 04 00 counts the four bytes after it. The first of these, 01 or 02, picks starting or
     * cutting position; the unit and the nL nH amount follow.
     */
    public static final byte[] ADJUSTMENT_STARTING_POSITION = { 0x1d, 0x28, 0x46, 0x04, 0x00, 0x01, 0x00, 0x00, 0x00 };   // 1D 28 46 04 00 01 <adj unit> <nL> <nH>
    public static final byte[] ADJUSTMENT_CUTTING_POSITION = { 0x1d, 0x28, 0x46, 0x04, 0x00, 0x02, 0x00, 0x00, 0x00 };    // 1D 28 46 04 00 02 <adj unit> <nL> <nH>

    public static final byte[] BLACK_MARK_PAPER_FORMAT = {(byte) 0x1d, 0x28, 0x46, 0x05, 0x00, 0x70, 0x00, 0x00, 0x00};       // 1D 28 46 05 00 70 <m> <paper height> <shift>

    public static final byte[] BPP_100_FIRMWARE_DOWNLOAD_OLD = {0x08, 0x23, 0x6D, 0x74, 0x6D, 0x73};                // 08 23 6D 74 6D 73
    public static final byte[] BPP_100_FIRMWARE_DOWNLOAD_NEW = {0x08, 0x23, 0x6D, 0x50, 0x4F, 0x53, 0x30, 0x30, 0x32}; // 08 23 6D 50 4F 53 30 30 32

    /**
     * Both share the 08 5E 50 30 prefix. DISABLE ends in 00 00, and ENABLE ends right after 01.
     * GET_POWER_SAVING_TIME_STATUS puts 31 in the fourth position instead.
     */
    public static final byte[] DISABLE_POWER_SAVING_TIME = { 0x08, 0x5E, 0x50, 0x30, 0x00, 0x00 };     // 08 5E 50 30 00 00
    public static final byte[] ENABLE_POWER_SAVING_TIME = { 0x08, 0x5E, 0x50, 0x30, 0x01};             // 08 5E 50 30 01
    public static final byte[] GET_POWER_SAVING_TIME_STATUS = {0x08, 0x5E, 0x50, 0x31};                // 08 5E 50 31

    /**
     * FUNCTION1 to FUNCTION3 stop before the bytes shown in angle brackets in their trailing
     * comments, which the caller appends. The two FUNCTION4 arrays are complete and differ only in
     * their last byte.
     */
    public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION1 = {0x08, 0x5E, 0x45, 0x01, 0x00, 0x01};       // 08 5E 45 01 00 01 <function 1 & 2>
    public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION2 = {0x08, 0x5E, 0x45, 0x01, 0x00, 0x02};       // 08 5E 45 01 00 02 <function 1 & 2>
    public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION3 = {0x08, 0x5E, 0x45, 0x11, 0x00, 0x03};       // 08 5E 45 11 00 03 <id> <data>
    public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION4_2 = {0x08, 0x5E, 0x45, 0x02, 0x00, 0x04, 0x02}; // 08 5E 45 02 00 04 02
    public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION4_8 = {0x08, 0x5E, 0x45, 0x02, 0x00, 0x04, 0x08}; // 08 5E 45 02 00 04 08


    /**
     * Reads the two bytes right after the header as a big-endian length, so 0x01 0x2C gives 256 +
     * 44 = 300. A null reply, or one under 12 bytes, gives 0, which a caller can't tell apart from
     * a real length of zero.
     */
    public static int parsePayloadLength(byte[] response) {
        if (response == null || response.length < SEARCH_RESPONSE_HEADER_LEN + 2) {
            return 0;
        }
        // The & 0xFF masks stop sign extension; without them a byte of 0x80 or more would turn
        // negative and spoil the OR.
        return (((int)response[SEARCH_RESPONSE_HEADER_LEN] & 0xFF) << 8) | (response[SEARCH_RESPONSE_HEADER_LEN + 1] & 0xFF);
    }

    /**
     * Returns the model name for every input; neither argument is read, so a null reply is
     * accepted.
     */
    public static String parseDeviceName(byte[] response, int payloadLength) {
        return "A400";
    }

    /**
     * Fields are filled only once the size check below passes. On an empty or short payload the
     * result carries just the ssid, with the other fields as NetConfigEthModeInfo leaves them. A
     * null reply throws NullPointerException.
     */
    public static NetConfigEthModeInfo parseNetworkConfigEthModeInfo(byte[] response) {
        NetConfigEthModeInfo networkConfigInfo = new NetConfigEthModeInfo();
        // Drops the header. A reply of exactly 10 bytes gives an empty info, and one under 10
        // throws ArrayIndexOutOfBoundsException, since copyOfRange rejects a start past the end.
        byte[] info = Arrays.copyOfRange(response, SEARCH_RESPONSE_HEADER_LEN, response.length);

        // Set before any parsing, so every early return still carries it.
        networkConfigInfo.ssid = "A400";

        if (info.length == 0) {
            return networkConfigInfo;
        }

        int offset = 0;
        // info[0] is the name length; offset now points at the first name byte.
        int len = info[offset++] & 0xFF;
        byte[] arrayDevName = Arrays.copyOfRange(info, offset, Math.max(offset, len));
        // offset moves past the name to the address length byte; a name length of 5 puts it at
        // index 6.
        offset += len;

        // A name that runs past the payload leaves len at 0. The size check then asks for 17 bytes
        // beyond offset, which such a payload can't hold, so the method returns early.
        len = offset < info.length ? info[offset] & 0xFF : 0;
        // The address fields are read starting right after the address length byte
        offset++;
        // address, MAC (6), subnet (4), gateway (4), port (2) and DHCP flag (1)
        if (offset + len + 17 > info.length) {
            // Returning here keeps the copies below inside info; without it System.arraycopy would
            // throw IndexOutOfBoundsException.
            return networkConfigInfo;
        }
        // Below, positions and sizes count from the address length byte, at 1 + the name length.
        // With an address length of 4, the payload holds the address at 1..4, MAC at 5..10, subnet
        // at 11..14, gateway at 15..18, port at 19..20 and the DHCP flag at 21, so info must be at
        // least 22 bytes. That is offset + len + 17, and the check above guarantees it before any
        // copy.
        byte[] arrayIpAddress = new byte[len];
        System.arraycopy(info, offset, arrayIpAddress, 0, arrayIpAddress.length);
        networkConfigInfo.ipAddress = ByteArrayUtils.toIpAddressString(arrayIpAddress);

        offset += len;

        byte[] arrayMacAddress = new byte[6];
        System.arraycopy(info, offset, arrayMacAddress, 0, arrayMacAddress.length);
        // The MAC is kept as raw bytes, while the other addresses are turned into strings.
        networkConfigInfo.macAddress = arrayMacAddress;

        offset += arrayMacAddress.length;

        byte[] arraySubMaskAddress = new byte[4];
        System.arraycopy(info, offset, arraySubMaskAddress, 0, arraySubMaskAddress.length);
        networkConfigInfo.subnet = ByteArrayUtils.toIpAddressString(arraySubMaskAddress);

        // offset is not advanced after the subnet, so gateway, port and DHCP flag are read at
        // fixed distances 4, 8 and 10 from the start of the subnet.
        byte[] arrayGateWayAddress = new byte[4];
        System.arraycopy(info, offset + 4, arrayGateWayAddress, 0, arrayGateWayAddress.length);
        networkConfigInfo.gateway = ByteArrayUtils.toIpAddressString(arrayGateWayAddress);

        byte[] arrayPortNumber = new byte[2];
        System.arraycopy(info, offset + 8, arrayPortNumber, 0, arrayPortNumber.length);
        // Port is little-endian, the opposite of parsePayloadLength: bytes 0x8C 0x23 give 0x8C |
        // 0x23 << 8 = 0x238C = 9100.
        networkConfigInfo.port = (int)arrayPortNumber[0] & 0xFF;
        networkConfigInfo.port |= ((int)arrayPortNumber[1] & 0xFF) << 8;
        // The raw flag byte is stored as is; nonzero values are not reduced to 0 or 1.
        networkConfigInfo.isDHCP = info[offset + 10];

        return networkConfigInfo;
    }

    /**
     * Returns 9 for every non-null reply, whatever byte index 8 holds. A null reply throws
     * NullPointerException at response.length.
     */
    public static int parseNetworkConfigMode(byte[] response) {
        byte mode = response.length > SEARCH_RESPONSE_GENERIC_OFFSET ? response[SEARCH_RESPONSE_GENERIC_OFFSET] : 0;

        return 9;
    }

    /**
     * Takes the mode from the caller, not from the reply, and does not read ipAddress. Only
     * ETHERNET_MODE can yield an address; every other mode, an empty payload and every malformed
     * payload give the empty string. A reply under 10 bytes throws, as in
     * parseNetworkConfigEthModeInfo.
     */
    public static String parseNetworkIPAddress(byte[] response, int mode, String ipAddress) {
        byte[] info = Arrays.copyOfRange(response, SEARCH_RESPONSE_HEADER_LEN, response.length);
        if (info.length == 0) {
            return "";
        }
        int offset = 0;
        int len = info[offset++] & 0xFF;
        byte[] arrayDevName = Arrays.copyOfRange(info, offset, Math.max(offset, len));
        offset += len;

        len = offset < info.length ? info[offset] & 0xFF : 0;                                                                                     // number bytes of ip address

        StringBuilder sb = new StringBuilder();

        NetworkMode wifiMode = NetworkMode.fromValue(mode);
        switch (wifiMode) {
            case ETHERNET_MODE: {
                // The three tests short-circuit in order: the length byte must exist, must be at
                // least 4 as a signed byte (so 0x80 and above fail), and the address must fit.
                // offset++ runs only when the first test passes, so the fit test starts after the
                // length byte. With a name length of 3, the length byte sits at index 4 and the
                // address at 5..8, so info needs 9 bytes. A length above 4 passes and is copied
                // whole.
                if (offset >= info.length || info[offset++] < SEARCH_RESPONSE_ADDRESS_BYTES || offset + len > info.length) {
                    sb.setLength(0);
                    sb.append("");
                } else {
                    byte[] arrayIpAddress = new byte[len];
                    System.arraycopy(info, offset, arrayIpAddress, 0, arrayIpAddress.length);
                    return ByteArrayUtils.toIpAddressString(arrayIpAddress);
                }
                break;
            }
            default: {
                sb.setLength(0);
                sb.append("");
                break;
            }
        }

        // Reached only on the failure paths, where sb was left empty, so the result is the empty
        // string.
        return sb.toString();
    }
}
