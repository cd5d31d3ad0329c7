/*
 * Gathers the numeric and string codes shared by the printer library: transport types, model
 * tables, command and internal process codes, handler message codes, connection states, and the
 * parameter values for text, bitmap, barcode, status and code page handling. Members are static
 * constants, static arrays, one enum and one annotation, with no methods. The model tables are
 * parallel arrays kept in the same order as the PRINTER_MODEL enum. Several int groups are bit
 * fields meant to be OR'd together and split again with their masks. Numbers repeat across groups,
 * so a value only has meaning alongside the group it came from.
 */
package com.pelribex.printer;

import androidx.annotation.IntDef;

import com.pelribex.printer.constants.USBPrinterInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class PrinterConstants {

    /**
     * Sentinel for a message argument with no known value; -1 lies below every message code
     * defined further down, all of which are zero or greater.
     */
    public final static int PRINTER_MSG_PARAM_UNKNOWN = -1;

    public final static String PRINTER_USB_PERMISSION = "com.pelribex.printer.USB_PERMISSION";

    /*
     * Printer types
     */
    public static final int PRINTER_TYPE_UNKNOWN = 0;
    /**
     * The non-zero types are the single bits 1, 2, 4 and 8, so no two overlap when combined with
     * OR; SERIAL (8) is declared before USB (4), so declaration order is not value order.
     */
    public static final int PRINTER_TYPE_BLUETOOTH = 1;
    public static final int PRINTER_TYPE_NETWORK = 2;
    public static final int PRINTER_TYPE_SERIAL = 8;
    public static final int PRINTER_TYPE_USB = 4;

    // Note: Printer series names should have no empty char
    public final static String[] PRINTER_MODEL_SERIES = {
            "Unknown", "A5", "A6", "A7", "A8", "A11", "A400"
    };

    /**
     * Numeric model IDs in the same order as PRINTER_MODEL_SERIES, so one index gives both a
     * series name and its ID; 0x79 for A400 is 121, and 0 marks the unknown entry.
     */
    public final static int[] PRINTER_MODEL_ID = {
            0, // Unknown

            90, // A5

            91, // A6

            100, // A7

            105, // A8

            111, // A11

            0x79, // A400
    };

    /**
     * Same seven strings in the same order as PRINTER_MODEL_SERIES, so an index valid for one is
     * valid for the other.
     */
    @SuppressWarnings("unused")
    public final static String[] PRINTER_MODEL_NAME = {
            "Unknown", "A5", "A6", "A7", "A8", "A11", "A400"
    };

    // Model Series constants
    public enum PRINTER_MODEL {
        /**
         * Ordinals 0 to 6 follow the order of the series, ID and name arrays, so ordinal() can
         * index them; a new model needs an entry at the same position in the enum and in all three
         * arrays.
         */
        PRINTER_MODEL_UNKNOWN,
        PRINTER_MODEL_A5,
        PRINTER_MODEL_A6,
        PRINTER_MODEL_A7,
        PRINTER_MODEL_A8,
        PRINTER_MODEL_A11,
        PRINTER_MODEL_A400,
    }

    /**
     * Package-private table with eight entries, one more than the series arrays, because the A8
     * series has both A8 and A8R devices; from A8R on, positions here are one past the matching
     * PRINTER_MODEL ordinal, e.g. A11 is ordinal 5 but index 6 here.
     */
    final static USBPrinterInfo[] PRINTER_MODEL_USB_INFO = {
            USBPrinterInfo.UNKNOWN_DEVICE,
            USBPrinterInfo.A5_PRN_DEVICE,

            USBPrinterInfo.A6_PRN_DEVICE,

            USBPrinterInfo.A7_PRN_DEVICE,

            USBPrinterInfo.A8_PRN_DEVICE,
            USBPrinterInfo.A8R_PRN_DEVICE,

            USBPrinterInfo.A11_PRN_DEVICE,

            USBPrinterInfo.A400_PRN_DEVICE
    };

    /*
     * Default printer commands
     */
    public static final int PRINTER_CMD_INITIALIZE = 1;
    /**
     * Device command codes leave 2 and 12 to 17 unassigned, and each command here has a
     * PRINTER_PROC_* code with the same name and number below.
     */
    public static final int PRINTER_CMD_GET_STATUS = 3;
    public static final int PRINTER_CMD_GET_STATUS_OFF_LINE = 4;
    public static final int PRINTER_CMD_GET_STATUS_PAPER_ROLL_SENSOR = 5;
    public static final int PRINTER_CMD_GET_PRINTER_ID = 6;
    public static final int PRINTER_CMD_SET_AUTO_STATUS_BACK = 7;
    public static final int PRINTER_CMD_GET_CODE_PAGE = 8;
    public static final int PRINTER_CMD_EXECUTE_DIRECT_IO = 9;
    public static final int PRINTER_CMD_SET_SINGLE_BYTE_FONT = 10;
    public static final int PRINTER_CMD_SET_DOUBLE_BYTE_FONT = 11;
    public static final int PRINTER_CMD_GET_NV_IMAGE_KEY_CODES = 18;
    public static final int PRINTER_CMD_DEFINE_NV_IMAGE = 19;
    public static final int PRINTER_CMD_REMOVE_NV_IMAGE = 20;
    public static final int PRINTER_CMD_UPDATE_FIRMWARE = 21;

    /*
     * Printing Commands
     */
    public static final int PRINTER_CMD_KICK_OUT_CASH_DRAWER = 32;
    /**
     * Printing commands start at 32, so they never collide with the device command codes above,
     * which end at 21; none of them has a matching process code.
     */
    public static final int PRINTER_CMD_PRINT_RASTER_IMAGE = 33;
    public static final int PRINTER_CMD_SET_PRINTER_FONT = 34;
    public static final int PRINTER_CMD_SET_REVERSE_MODE = 35;
    public static final int PRINTER_CMD_SET_TAB_POSITION = 36;
    public static final int PRINTER_CMD_PRINT_DATA_MATRIX = 37;

    /*
     * Internal processes
     */
    public final static int PRINTER_PROC_NONE = 0;
    /**
     * Process codes share numbers with the device commands of the same name, so a CMD value equals
     * its PROC value; RESPONSE takes 2, the number the commands skip, and CONNECTED (22) comes
     * after the last one.
     */
    public final static int PRINTER_PROC_INITIALIZE = 1;
    public final static int PRINTER_PROC_RESPONSE = 2;
    public static final int PRINTER_PROC_GET_STATUS = 3;
    public static final int PRINTER_PROC_GET_STATUS_OFF_LINE = 4;
    public static final int PRINTER_PROC_GET_STATUS_PAPER_ROLL_SENSOR = 5;
    public static final int PRINTER_PROC_GET_PRINTER_ID = 6;
    public static final int PRINTER_PROC_AUTO_STATUS_BACK = 7;
    public static final int PRINTER_PROC_GET_CODE_PAGE = 8;
    public static final int PRINTER_PROC_EXECUTE_DIRECT_IO = 9;
    public static final int PRINTER_PROC_SET_SINGLE_BYTE_FONT = 10;
    public static final int PRINTER_PROC_SET_DOUBLE_BYTE_FONT = 11;
    public static final int PRINTER_PROC_GET_NV_IMAGE_KEY_CODES = 18;
    public static final int PRINTER_PROC_DEFINE_NV_IMAGE = 19;
    public static final int PRINTER_PROC_REMOVE_NV_IMAGE = 20;
    public static final int PRINTER_PROC_UPDATE_FIRMWARE = 21;
    public static final int PRINTER_PROC_CONNECTED = 22;

    /**
     * Keys are distinct strings sharing the PRINTER. prefix; any code storing a value under one of
     * these keys and any code reading it back must use the same constant.
     */
    public static final String PRINTER_KEY_STR_DEVICE_NAME = "PRINTER.DEVICE.NAME";
    public static final String PRINTER_KEY_STR_DEVICE_HASHCODE = "PRINTER.DEVICE.HASHCODE";
    public static final String PRINTER_KEY_STR_PRINTER_ID = "PRINTER.ID";
    public static final String PRINTER_KEY_STR_TOAST = "PRINTER.TOAST";
    public static final String PRINTER_KEY_STR_DIRECT_IO = "PRINTER.DIRECT_IO";
    public static final String PRINTER_KEY_STR_CODE_PAGE = "PRINTER.CODE_PAGE";
    public static final String PRINTER_KEY_STR_MONO_PIXELS = "PRINTER.MONO_PIXELS";
    public static final String PRINTER_KEY_STR_NV_IMAGE_KEY_CODES = "PRINTER.NV_IMAGE_KEY_CODES";

    /*
     * Message types
     */
    public static final int PRINTER_MSG_STATE_CHANGED = 1;
    /**
     * Every message code in this block is distinct (0, 1, 2 to 5, 16 to 18, 32, 47, 49, 62, 64 to
     * 69, 79, 95 and 128 to 132), so a single switch on the code can tell them apart.
     */
    public static final int PRINTER_MSG_RESPONSE_TAIL = 0;
    public static final int PRINTER_MSG_RESPONSE_HEAD = 95;
    public static final int PRINTER_MSG_TOAST = 47;
    public static final int PRINTER_MSG_COMPLETE_PROCESS_BITMAP = 49;
    public static final int PRINTER_MSG_DEVICE_NAME = 32;
    /**
     * DEVICE_SET is 64 and the transport-specific variants follow at 65 to 69, one each for USB,
     * USB serial, serial, Bluetooth and network.
     */
    public static final int PRINTER_MSG_DEVICE_SET = 64;
    public static final int PRINTER_MSG_USB_DEVICE_SET = 65;
    public static final int PRINTER_MSG_USB_SERIAL_DEVICE_SET = 66;
    public static final int PRINTER_MSG_SERIAL_DEVICE_SET = 67;
    public static final int PRINTER_MSG_BLUETOOTH_DEVICE_SET = 68;
    public static final int PRINTER_MSG_NETWORK_DEVICE_SET = 69;
    public static final int PRINTER_MSG_DISCOVERY_STARTED = 62;
    public static final int PRINTER_MSG_DISCOVERY_FINISHED = 79;

    /**
     * Connection outcomes take 2 to 5, directly after STATE_CHANGED (1).
     */
    public static final int PRINTER_MSG_CONN_SUCCEEDED = 2;
    public static final int PRINTER_MSG_CONN_FAILED = 3;
    public static final int PRINTER_MSG_CONN_LOST = 4;
    public static final int PRINTER_MSG_CONN_CLOSED = 5;

    /**
     * Data transfer results take 16 to 18; these are message codes, a separate group from the
     * command and process codes that also use 18.
     */
    public static final int PRINTER_MSG_DATA_RECEIVED = 16;
    public static final int PRINTER_MSG_DATA_WRITE_COMPLETED = 17;
    public static final int PRINTER_MSG_DATA_WRITE_FAILED = 18;

    /**
     * Error messages start at 128 (0x80), above every other message code in this block (the
     * highest is 95), so within this group a code of 128 or more marks an error.
     */
    public final static int PRINTER_MSG_ERROR_INVALID_ARGUMENT = 128;
    public final static int PRINTER_MSG_ERROR_OUT_OF_MEMORY = 129;
    public final static int PRINTER_MSG_ERROR_NV_MEMORY_CAPACITY = 130;
    public final static int PRINTER_MSG_ERROR_CLASSES_NOT_FOUND = 131;
    public final static int PRINTER_MSG_ERROR_CMD_NOT_SUPPORTED = 132;

    /*
     * String constants
     */
    public static final String PRINTER_STR_UNKNOWN = "Unknown";
    /**
     * Placeholder text for a value that cannot be shown; the Unknown string above matches the
     * first entry of the model name arrays.
     */
    public static final String PRINTER_STR_NOT_AVAILABLE = "N/A";

    /*
     * Printer Connection States
     */
    public static final int PRINTER_STATE_NONE = 0;
    /**
     * Connection states rise with progress: none 0, connecting 1, connected 2.
     */
    public static final int PRINTER_STATE_CONNECTING = 1;
    public static final int PRINTER_STATE_CONNECTED = 2;

    /*
     * Printer table IDs
     */
    public static final int PRINTER_ID_MODEL = 0x01;
    /**
     * Identifier codes: the first three sit at 0x01 to 0x03 and the rest at 0x41 to 0x45 (65 to
     * 69), leaving 0x04 to 0x40 unassigned.
     */
    public static final int PRINTER_ID_TYPE = 0x02;
    public static final int PRINTER_ID_FEATURE = 0x03;
    public static final int PRINTER_ID_FIRMWARE_VERSION = 0x41;
    public static final int PRINTER_ID_MANUFACTURER = 0x42;
    public static final int PRINTER_ID_PRINTER_MODEL = 0x43;
    public static final int PRINTER_ID_PRODUCT_SERIAL = 0x44;

    public static final int PRINTER_ID_CODE_PAGE = 0x45;

    /*
     * Default buffer capacity
     */
    public static final int DEFAULT_BUFFER_CAPACITY = 1024;

    /*
     * Default printer discovery timeout
     */
    public static final int DEFAULT_DISCOVERY_TIMEOUT = 3000;

    /***************************************************************************************************
     *                                       Printing commands for default printer type
     **************************************************************************************************/
    public final static int PRINTER_BAR_CODE_UPC_A = 65;
    /**
     * Bar code system codes run consecutively from 65 (UPC-A) to 73 (CODE128), one per symbology.
     */
    public final static int PRINTER_BAR_CODE_UPC_E = 66;
    public final static int PRINTER_BAR_CODE_EAN13 = 67;
    public final static int PRINTER_BAR_CODE_EAN8 = 68;
    public final static int PRINTER_BAR_CODE_CODE39 = 69;
    public final static int PRINTER_BAR_CODE_ITF = 70;
    public final static int PRINTER_BAR_CODE_CODABAR = 71;
    public final static int PRINTER_BAR_CODE_CODE93 = 72;
    public final static int PRINTER_BAR_CODE_CODE128 = 73;

    /**
     * Cash drawer pins are zero-based: the constant for pin 1 is 0 and for pin 2 is 1.
     */
    public final static int PRINTER_CASH_DRAWER_CONNECTOR_PIN_1 = 0;
    public final static int PRINTER_CASH_DRAWER_CONNECTOR_PIN_2 = 1;

    /**
     * QR model codes 49 to 51 reuse the numbers of error correction levels M, Q and H below, so a
     * value alone does not say which parameter it is; each must be passed as its own argument.
     */
    public final static int PRINTER_QR_CODE_MODEL1 = 49;
    public final static int PRINTER_QR_CODE_MODEL2 = 50;
    public final static int PRINTER_QR_CODE_MODEL_MICRO = 51;
    public final static int PRINTER_QR_CODE_ERROR_CORRECTION_LEVEL_L = 48;    // ~7%
    public final static int PRINTER_QR_CODE_ERROR_CORRECTION_LEVEL_M = 49;    // ~15%
    public final static int PRINTER_QR_CODE_ERROR_CORRECTION_LEVEL_Q = 50;    // ~25%
    public final static int PRINTER_QR_CODE_ERROR_CORRECTION_LEVEL_H = 51;    // ~30%

    /**
     * Width multipliers occupy the high nibble in steps of 0x10, from 1x (0x00) to 8x (0x70), so
     * multiplier n is (n - 1) << 4.
     */
    public static final int PRINTER_CHAR_SIZE_HORIZONTAL1 = 0x00;
    public static final int PRINTER_CHAR_SIZE_HORIZONTAL2 = 0x10;
    public static final int PRINTER_CHAR_SIZE_HORIZONTAL3 = 0x20;
    public static final int PRINTER_CHAR_SIZE_HORIZONTAL4 = 0x30;
    public static final int PRINTER_CHAR_SIZE_HORIZONTAL5 = 0x40;
    public static final int PRINTER_CHAR_SIZE_HORIZONTAL6 = 0x50;
    public static final int PRINTER_CHAR_SIZE_HORIZONTAL7 = 0x60;
    public static final int PRINTER_CHAR_SIZE_HORIZONTAL8 = 0x70;

    /**
     * Height multipliers occupy the low nibble as n - 1 for multiplier n, so a size byte is width
     * | height; e.g. double width and triple height gives 0x10 | 0x02 = 0x12.
     */
    public static final int PRINTER_CHAR_SIZE_VERTICAL1 = 0x00;
    public static final int PRINTER_CHAR_SIZE_VERTICAL2 = 0x01;
    public static final int PRINTER_CHAR_SIZE_VERTICAL3 = 0x02;
    public static final int PRINTER_CHAR_SIZE_VERTICAL4 = 0x03;
    public static final int PRINTER_CHAR_SIZE_VERTICAL5 = 0x04;
    public static final int PRINTER_CHAR_SIZE_VERTICAL6 = 0x05;
    public static final int PRINTER_CHAR_SIZE_VERTICAL7 = 0x06;
    public static final int PRINTER_CHAR_SIZE_VERTICAL8 = 0x07;

    /**
     * Text attribute flags share one int: bits 0 and 1 pick the font, read back with attr &
     * FONT_MASK.
     */
    public static final int PRINTER_TEXT_ATTRIBUTE_FONT_A = 0x00;
    public static final int PRINTER_TEXT_ATTRIBUTE_FONT_B = 0x01;
    public static final int PRINTER_TEXT_ATTRIBUTE_FONT_C = 0x02;
    public static final int PRINTER_TEXT_ATTRIBUTE_FONT_D = 0x03;
    public static final int PRINTER_TEXT_ATTRIBUTE_FONT_MASK = 0x03;

    /**
     * Bits 2 and 3 hold underline thickness, isolated with UNDERLINE_MASK (0x0C = 0x04 | 0x08).
     */
    public static final int PRINTER_TEXT_ATTRIBUTE_UNDERLINE_1DOT_THICK = 0x04;
    public static final int PRINTER_TEXT_ATTRIBUTE_UNDERLINE_2DOT_THICK = 0x08;
    public static final int PRINTER_TEXT_ATTRIBUTE_UNDERLINE_MASK = 0x0C;

    /**
     * Single-bit flags above the font and underline fields; e.g. FONT_B | UNDERLINE_2DOT_THICK |
     * EMPHASIZED = 0x01 | 0x08 | 0x10 = 0x19, whose font field is 0x19 & 0x03 = 1.
     */
    public static final int PRINTER_TEXT_ATTRIBUTE_EMPHASIZED = 0x10;
    public static final int PRINTER_TEXT_ATTRIBUTE_REVERSE = 0x20;
    public static final int PRINTER_TEXT_ATTRIBUTE_REVERSE_ORDER = 0x40;

    /**
     * Width sentinels rather than dot counts: 0 for none and -1 for the full width.
     */
    public final static int PRINTER_BITMAP_WIDTH_NONE = 0;
    public final static int PRINTER_BITMAP_WIDTH_FULL = -1;

    /**
     * Raster mode selectors; the two ESC values equal the dot counts in their names (24 and 8),
     * while GS v 0 is 0.
     */
    public static final int PRINTER_BITMAP_MODE_GSV0 = 0;
    public static final int PRINTER_BITMAP_MODE_ESC_24DOT = 24;
    public static final int PRINTER_BITMAP_MODE_ESC_8DOT = 8;

    /**
     * Horizontal alignment values run 0 to 2, from left to right.
     */
    public static final int PRINTER_ALIGNMENT_LEFT = 0;
    public static final int PRINTER_ALIGNMENT_CENTER = 1;
    public static final int PRINTER_ALIGNMENT_RIGHT = 2;

    /**
     * The rotation value times 90 gives the degrees in the name, e.g. 3 is 270.
     */
    public static final int PRINTER_DIRECTION_0_DEGREE_ROTATION = 0;
    public static final int PRINTER_DIRECTION_90_DEGREE_ROTATION = 1;
    public static final int PRINTER_DIRECTION_180_DEGREE_ROTATION = 2;
    public static final int PRINTER_DIRECTION_270_DEGREE_ROTATION = 3;

    /**
     * 0xFFFF is 65535, the largest value that fits in 16 unsigned bits.
     */
    public final static int PRINTER_NV_GRAPHIC_MAX_SIZE = 0xFFFF;

    /***************************************************************************************************
     *                                    Printer Error Codes
     **************************************************************************************************/
    public final static int PRINTER_RESULT_OK = 0;
    /**
     * OK is 0 and every failure code is non-zero, so comparing a result with PRINTER_RESULT_OK
     * alone tells success from failure.
     */
    public final static int PRINTER_RESULT_ERR = 1;
    public final static int PRINTER_RESULT_ERR_NOT_SUPPORTED = 2;
    public final static int PRINTER_RESULT_ERR_INVALID_ARGUMENT = 3;
    public final static int PRINTER_RESULT_ERR_OUT_OF_MEMORY = 4;

    /***************************************************************************************************
     *                                     Printer Density Options
     **************************************************************************************************/
    public final static int PRINTER_DENSITY_LIGHT = 0;
    /**
     * Density and speed levels each run 0 to 2, with the default density in the middle at 1.
     */
    public final static int PRINTER_DENSITY_DEFAULT = 1;
    public final static int PRINTER_DENSITY_DARK = 2;

    /***************************************************************************************************
     *                                     Printer Speed Options
     **************************************************************************************************/
    public final static int PRINTER_SPEED_LOW = 0;
    public final static int PRINTER_SPEED_MEDIUM = 1;
    public final static int PRINTER_SPEED_HIGH = 2;


    /***************************************************************************************************
     *                                    Printer Font Types
     **************************************************************************************************/
    public final static int PRINTER_TYPE_FONT_A = 48;
    /**
     * Font type codes are 48 to 51; subtracting 48 gives the matching text attribute font field,
     * e.g. FONT_C 50 - 48 = 2 = PRINTER_TEXT_ATTRIBUTE_FONT_C.
     */
    public final static int PRINTER_TYPE_FONT_B = 49;
    public final static int PRINTER_TYPE_FONT_C = 50;
    public final static int PRINTER_TYPE_FONT_D = 51;

    /***************************************************************************************************
     *                                     Printer Image Options
     **************************************************************************************************/
    public final static int PRINTER_BITMAP_MAX_WIDTH = 576; /* dot */
    /**
     * Bitmap limits in dots are 576 wide by 1662 high; MAX_SIZE (196480) is a separate cap
     * declared without a unit.
     */
    public final static int PRINTER_BITMAP_MAX_HEIGHT = 1662; /* dot */
    public final static int PRINTER_BITMAP_MAX_SIZE = 196480;

    /***************************************************************************************************
     *                                      Printer Status Codes
     **************************************************************************************************/
    public final static int PRINTER_STATUS_NORMAL = 0x12;
    /**
     * Status values are masks that repeat across names (0x40 and 0x20 each appear twice) and
     * overlap: PAPER_NOT_PRESENT 0x60 is 0x40 | 0x20 and PAPER_NEAR_END 0x0C is 0x08 | 0x04, so
     * (status & 0x0C) != 0 also matches COVER_OPEN alone, while (status & mask) == mask needs both
     * bits.
     */
    public final static int PRINTER_STATUS_COVER_OPEN = 0x04;
    public final static int PRINTER_STATUS_PAPER_NEAR_END = 0x0C;
    public final static int PRINTER_STATUS_PAPER_FED = 0x40;
    public final static int PRINTER_STATUS_PAPER_NOT_PRESENT = 0x60;
    public final static int PRINTER_STATUS_PAPER_FED_BY_BUTTON = 0x08;
    public final static int PRINTER_STATUS_TPH_OVEY_LOW_VOLTAGE = 0x20;
    public final static int PRINTER_STATUS_ERROR_OCCURRED = 0x40;
    public final static int PRINTER_STATUS_PRINTING_STOPPED = 0x20;

    /***************************************************************************************************
     *                                     Printer Auto Status Codes
     **************************************************************************************************/
    public final static byte PRINTER_AUTO_STATUS_PAPER_NEAR_END = 3;
    /**
     * Auto status codes are bytes and overlap bitwise: PAPER_NEAR_END 3 contains
     * UNRECOVERABLE_ERROR's bit 2, and NO_PAPER 12 is OFF_LINE 8 | AUTO_RECOVERABLE_ERROR 4; all
     * stay below the signed byte limit of 127.
     */
    public final static byte PRINTER_AUTO_STATUS_AUTO_RECOVERABLE_ERROR = 4;
    public final static byte PRINTER_AUTO_STATUS_UNRECOVERABLE_ERROR = 2;
    public final static byte PRINTER_AUTO_STATUS_COVER_OPEN = 32;
    public final static byte PRINTER_AUTO_STATUS_NO_PAPER = 12;
    public final static byte PRINTER_AUTO_STATUS_OFF_LINE = 8;
    public final static byte PRINTER_AUTO_STATUS_PAPER_FED = 64 /* 0x40 */;

    /***************************************************************************************************
     *                                   Printer Human Readable Interpretation Codes
     **************************************************************************************************/
    public final static int PRINTER_HRI_CHARACTER_NOT_PRINTED = 0;
    /**
     * Bit 0 puts text above the bar code and bit 1 below it, so 3 sets both and 0 neither.
     */
    public final static int PRINTER_HRI_CHARACTERS_ABOVE_BAR_CODE = 1;
    public final static int PRINTER_HRI_CHARACTERS_BELOW_BAR_CODE = 2;
    public final static int PRINTER_HRI_CHARACTERS_ABOVE_AND_BELOW_BAR_CODE = 3;

    /***************************************************************************************************
     *                                   Printer Code Page Identification Codes
     **************************************************************************************************/

    public final static byte PRINTER_CODE_PAGE_UNKNOWN = -1;
    public final static byte PRINTER_CODE_PAGE_TCVN3 = -2;

    /**
     * Code page identifiers are bytes 0 to 5, then 16 upward with gaps at 20 and 32; any new
     * identifier must stay within -128 to 127.
     */
    public final static byte PRINTER_CODE_PAGE_437_USA = 0;
    public final static byte PRINTER_CODE_PAGE_KATAKANA = 1;
    public final static byte PRINTER_CODE_PAGE_850_MULTILINGUAL = 2;
    public final static byte PRINTER_CODE_PAGE_860_PORTUGUESE = 3;
    public final static byte PRINTER_CODE_PAGE_863_CANADIAN_FRENCH = 4;
    public final static byte PRINTER_CODE_PAGE_865_NORDIC = 5;

    public final static byte PRINTER_CODE_PAGE_1252_LATIN1 = 16;
    public final static byte PRINTER_CODE_PAGE_866_CYRILLIC2 = 17;
    public final static byte PRINTER_CODE_PAGE_852_LATIN2 = 18;
    public final static byte PRINTER_CODE_PAGE_858_EURO = 19;
    public final static byte PRINTER_CODE_PAGE_862_HEBREW_DOS_CODE = 21;
    public final static byte PRINTER_CODE_PAGE_864_ARABIC = 22;
    public final static byte PRINTER_CODE_PAGE_THAI42 = 23;
    public final static byte PRINTER_CODE_PAGE_1253_GREEK = 24;
    public final static byte PRINTER_CODE_PAGE_1254_TURKISH = 25;
    public final static byte PRINTER_CODE_PAGE_1257_BALTIC = 26;
    public final static byte PRINTER_CODE_PAGE_FARSI = 27;
    public final static byte PRINTER_CODE_PAGE_1251_CYRILLIC = 28;
    public final static byte PRINTER_CODE_PAGE_737_GREEK = 29;
    public final static byte PRINTER_CODE_PAGE_775_BALTIC = 30;
    public final static byte PRINTER_CODE_PAGE_THAI14 = 31;
    public final static byte PRINTER_CODE_PAGE_1255_HEBREW_NEW_CODE = 33;
    public final static byte PRINTER_CODE_PAGE_THAI11 = 34;
    public final static byte PRINTER_CODE_PAGE_THAI18 = 35;
    public final static byte PRINTER_CODE_PAGE_855_CYRILLIC = 36;
    public final static byte PRINTER_CODE_PAGE_857_TURKISH = 37;
    public final static byte PRINTER_CODE_PAGE_928_GREEK = 38;
    public final static byte PRINTER_CODE_PAGE_THAI16 = 39;
    public final static byte PRINTER_CODE_PAGE_1256_ARABIC = 40;
    public final static byte PRINTER_CODE_PAGE_1258_VIETNAM = 41;
    public final static byte PRINTER_CODE_PAGE_KHMER_CAMBODIA = 42;
    public final static byte PRINTER_CODE_PAGE_1250_CZECH = 43;

    /***************************************************************************************************
     *                              Printer Double Byte Font Codes
     **************************************************************************************************/
    public final static byte PRINTER_FONT_DOUBLE_BYTE_KS5601 = 124;
    /**
     * Double byte font codes 124 to 127 end at Byte.MAX_VALUE, so no further code can follow them
     * in a byte.
     */
    public final static byte PRINTER_FONT_DOUBLE_BYTE_BIG5 = 125;
    public final static byte PRINTER_FONT_DOUBLE_BYTE_GB2312 = 126;
    public final static byte PRINTER_FONT_DOUBLE_BYTE_SHIFT_JIS = 127;

    /**
     * The annotation accepts only the 48 to 51 font type codes, not the 0 to 3 text attribute
     * fonts; SOURCE retention means it is checked at build time and dropped from class files.
     */
    @SuppressWarnings("unused")
    @IntDef({
            PRINTER_TYPE_FONT_A,
            PRINTER_TYPE_FONT_B,
            PRINTER_TYPE_FONT_C,
            PRINTER_TYPE_FONT_D,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface FontType {}
}
