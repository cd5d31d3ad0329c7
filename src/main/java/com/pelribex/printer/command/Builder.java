/*
 * Builds printer command bytes by reflection. Each command is a static byte[] field on a
 * per-series model class under MODEL_PREFIX, looked up by the name string held in a CMD_NAME_* (or
 * CMD_SELECT_PRINTER_FONT_*) constant. build is the shared path. It maps the free-form model name
 * to a series with getModelSimpleName, loads that class, reads the named field and returns null if
 * the class or field is missing or inaccessible. Most helpers only pick which field name to
 * request from an int argument, and a few extend the result with a feed byte, repeated line feeds
 * or a replaced last byte. buildASB is the only helper that skips the lookup and returns fixed
 * arrays.
 */
package com.pelribex.printer.command;

import com.pelribex.printer.PrinterConstants;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

public final class Builder {

    private static final String TAG = Builder.class.getSimpleName();

    /**
     * A model class is found as MODEL_PREFIX + "." + series name. For example, a series "X"
     * resolves to com.pelribex.printer.model.X, so moving or renaming that package breaks every
     * build.
     */
    public static final String MODEL_PREFIX = "com.pelribex.printer.model";

    /**
     * Field names
     */
    public static final String CMD_NAME_ALIGNMENT_LEFT = "ALIGNMENT_LEFT";
    /**
     * Each string value, not the constant's identifier, is the exact field name that build passes
     * to getDeclaredField. The match is case-sensitive and character for character, so a model
     * class must declare its field spelled exactly like the value. For a few constants further
     * down, the value differs from the identifier.
     */
    public static final String CMD_NAME_ALIGNMENT_CENTER = "ALIGNMENT_CENTER";
    public static final String CMD_NAME_ALIGNMENT_RIGHT = "ALIGNMENT_RIGHT";
    public static final String CMD_NAME_ALIGNMENT_COMMAND = "ALIGNMENT_COMMAND";

    public static final String CMD_NAME_LINE_FEED = "LINE_FEED";

    public static final String CMD_NAME_CARRIAGE_RETURN = "CARRIAGE_RETURN";

    public static final String CMD_NAME_BIG5_GB2312 = "BIG5_GB2312";

    // --- Image Start --- //
    public static final String CMD_NAME_NV_IMAGE_REMOVAL = "NV_IMAGE_REMOVAL";

    public static final String CMD_NAME_NV_IMAGE_ALL_REMOVAL = "NV_IMAGE_ALL_REMOVAL";

    public static final String CMD_NAME_NV_IMAGE_REMAINING_CAPACITY = "NV_IMAGE_REMAINING_CAPACITY";

    public static final String CMD_NAME_NV_IMAGE_DEFINITION = "NV_IMAGE_DEFINITION";

    public static final String CMD_NAME_NV_IMAGE_PRINT = "NV_IMAGE_PRINT";

    public static final String CMD_NAME_NV_IMAGE_DEFINITION_FUNCTION = "NV_IMAGE_DEFINITION_FUNCTION";

    public static final String CMD_NAME_NV_IMAGE_KEY_CODE_LIST = "NV_IMAGE_KEY_CODE_LIST";

    public static final String CMD_NAME_NV_IMAGE_PRINT_FOOTER = "NV_IMAGE_PRINT_FOOTER";

    public static final String CMD_NAME_RASTER_BIT_IMAGE_NORMAL = "RASTER_BIT_IMAGE_NORMAL";
    public static final String CMD_NAME_RASTER_BIT_IMAGE_DOUBLE_WIDTH = "RASTER_BIT_IMAGE_DOUBLE_WIDTH";
    public static final String CMD_NAME_RASTER_BIT_IMAGE_DOUBLE_HEIGHT = "RASTER_BIT_IMAGE_DOUBLE_HEIGHT";
    public static final String CMD_NAME_RASTER_BIT_IMAGE_QUADRUPLE = "RASTER_BIT_IMAGE_QUADRUPLE";

    public static final String CMD_NAME_SELECT_BIT_IMAGE_MODE = "SELECT_BIT_IMAGE_MODE";
    public static final String CMD_NAME_SELECT_BIT_IMAGE_MODE_8DOT_SINGLE_DENSITY = "SELECT_BIT_IMAGE_MODE_8DOT_SINGLE_DENSITY";
    public static final String CMD_NAME_SELECT_BIT_IMAGE_MODE_8DOT_DOUBLE_DENSITY = "SELECT_BIT_IMAGE_MODE_8DOT_DOUBLE_DENSITY";
    public static final String CMD_NAME_SELECT_BIT_IMAGE_MODE_24DOT_SINGLE_DENSITY = "SELECT_BIT_IMAGE_MODE_24DOT_SINGLE_DENSITY";
    public static final String CMD_NAME_SELECT_BIT_IMAGE_MODE_24DOT_DOUBLE_DENSITY = "SELECT_BIT_IMAGE_MODE_24DOT_DOUBLE_DENSITY";
    // --- Image End --- //

    // --- Bar code Start --- //
    public static final String CMD_NAME_BAR_CODE_WIDTH = "BAR_CODE_WIDTH";

    public static final String CMD_NAME_BAR_CODE_HEIGHT = "BAR_CODE_HEIGHT";

    public static final String CMD_NAME_HRI_CHARACTERS_NOT_PRINTED = "HRI_CHARACTERS_NOT_PRINTED";

    public static final String CMD_NAME_HRI_CHARACTERS_ABOVE_BAR_CODE = "HRI_CHARACTERS_ABOVE_BAR_CODE";

    public static final String CMD_NAME_HRI_CHARACTERS_BELOW_BAR_CODE = "HRI_CHARACTERS_BELOW_BAR_CODE";

    public static final String CMD_NAME_HRI_CHARACTERS_ABOVE_AND_BELOW_BAR_CODE = "HRI_CHARACTERS_ABOVE_AND_BELOW_BAR_CODE";

    public static final String CMD_NAME_BAR_CODE_UPC_A = "BAR_CODE_UPC_A";

    public static final String CMD_NAME_BAR_CODE_UPC_E = "BAR_CODE_UPC_E";

    public static final String CMD_NAME_BAR_CODE_EAN13 = "BAR_CODE_EAN13";

    public static final String CMD_NAME_BAR_CODE_EAN8 = "BAR_CODE_EAN8";

    public static final String CMD_NAME_BAR_CODE_CODE39 = "BAR_CODE_CODE39";

    public static final String CMD_NAME_BAR_CODE_ITF = "BAR_CODE_ITF";

    public static final String CMD_NAME_BAR_CODE_CODABAR = "BAR_CODE_CODABAR";

    public static final String CMD_NAME_BAR_CODE_CODE93 = "BAR_CODE_CODE93";

    public static final String CMD_NAME_BAR_CODE_CODE128 = "BAR_CODE_CODE128";
    // --- Bar code End --- //

    public static final String CMD_NAME_KANJI_CHATACTER_OFF = "KANJI_CHATACTER_OFF";
    public static final String CMD_NAME_KANJI_CHATACTER_ON = "KANJI_CHATACTER_ON";

    public static final String CMD_NAME_CHARACTER_SIZE = "CHARACTER_SIZE";

    public static final String CMD_NAME_EMPHASIZED_ON = "EMPHASIZED_ON";
    public static final String CMD_NAME_EMPHASIZED_OFF = "EMPHASIZED_OFF";

    public static final String CMD_NAME_INITIALIZATION = "INITIALIZATION";

    public static final String CMD_NAME_RECEIPT_MODE = "RECEIPT_MODE";
    public static final String CMD_NAME_LABEL_MODE = "LABEL_MODE";
    public static final String CMD_NAME_PAGE_MODE = "PAGE_MODE";
    public static final String CMD_NAME_STANDARD_MODE = "STANDARD_MODE";
    public static final String CMD_NAME_PRINT_IN_PAGE_MODE = "PRINT_IN_PAGE_MODE";

    public static final String CMD_NAME_SINGLE_BYTE_FONT = "SINGLE_BYTE_FONT";
    public static final String CMD_NAME_DOUBLE_BYTE_FONT = "DOUBLE_BYTE_FONT";

    public static final String CMD_NAME_ABSOLUTE_POSITION = "ABSOLUTE_POSITION";
    public static final String CMD_NAME_ABSOLUTE_VERTICAL_POSITION = "ABSOLUTE_VERTICAL_POSITION";
    public static final String CMD_NAME_RELATIVE_PRINT_POSITION = "RELATIVE_PRINT_POSITION";

    public static final String CMD_NAME_PRINT_AREA = "PRINT_AREA";
    public static final String CMD_NAME_PRINT_BOX = "PRINT_BOX";
    public static final String CMD_NAME_PRINT_LINE = "PRINT_LINE";

    public static final String CMD_NAME_PDF417_STORE_PARAMETER = "PDF417_STORE_PARAMETER";
    public static final String CMD_NAME_PDF417_STORE = "PDF417_STORE";
    public static final String CMD_NAME_PDF417_PRINT = "PDF417_PRINT";
    public static final String CMD_NAME_PDF417_HEIGHT = "PDF417_HEIGHT";
    public static final String CMD_NAME_PDF417_WIDTH = "PDF417_WIDTH";
    public static final String CMD_NAME_PDF417_COLUMN_NUMBER_AUTO = "PDF417_COLUMN_NUMBER_AUTO";
    public static final String CMD_NAME_PDF417_ROW_NUMBER_AUTO = "PDF417_ROW_NUMBER_AUTO";

    public static final String CMD_NAME_QR_CODE_MODEL1 = "QR_CODE_MODEL1";
    public static final String CMD_NAME_QR_CODE_MODEL2 = "QR_CODE_MODEL2";
    public static final String CMD_NAME_QR_CODE_MODEL_MICRO = "QR_CODE_MODEL_MICRO";
    public static final String CMD_NAME_QR_CODE_SIZE = "QR_CODE_SIZE";
    public static final String CMD_NAME_QR_CODE_VERSION = "QR_CODE_VERSION";
    public static final String CMD_NAME_QR_CODE_ERROR_CORRECTION_LEVEL = "QR_CODE_ERROR_CORRECTION_LEVEL";
    public static final String CMD_NAME_QR_CODE_STORE_PARAMETER = "QR_CODE_STORE_PARAMETER";
    public static final String CMD_NAME_QR_CODE_STORE = "QR_CODE_STORE";
    public static final String CMD_NAME_QR_CODE_PRINT = "QR_CODE_PRINT";

    public static final String CMD_NAME_UNDERLINE_OFF = "UNDERLINE_OFF";
    public static final String CMD_NAME_UNDERLINE_2DOT_THICK = "UNDERLINE_2DOT_THICK";
    public static final String CMD_NAME_UNDERLINE_1DOT_THICK = "UNDERLINE_1DOT_THICK";
    public static final String CMD_NAME_REVERSE_ON = "REVERSE_ON";
    public static final String CMD_NAME_REVERSE_OFF = "REVERSE_OFF";

    public static final String CMD_NAME_CODE_PAGE_HEBREW_OLD_CODE = "CODE_PAGE_HEBREW_OLD_CODE";
    public static final String CMD_NAME_CODE_PAGE_FARSI = "CODE_PAGE_FARSI";
    public static final String CMD_NAME_CODE_PAGE_KHMER_CAMBODIA = "CODE_PAGE_KHMER_CAMBODIA";
    public static final String CMD_NAME_INTERNATIONAL_CHARACTER_SET = "INTERNATIONAL_CHARACTER_SET";

    public static final String CMD_NAME_DOUBLE_STRIKE_ON = "DOUBLE_STRIKE_ON";
    public static final String CMD_NAME_DOUBLE_STRIKE_OFF = "DOUBLE_STRIKE_OFF";

    public static final String CMD_NAME_PRINT_MODE = "PRINT_MODE";

    public static final String CMD_NAME_UPSIDE_DOWN_ON = "UPSIDE_DOWN_ON";
    public static final String CMD_NAME_UPSIDE_DOWN_OFF = "UPSIDE_DOWN_OFF";

    public static final String CMD_NAME_SET_LEFT_MARGIN = "SET_LEFT_MARGIN";

    public static final String CMD_NAME_SHIFT_JIS = "SHIFT_JIS";
    public static final String CMD_NAME_KS5601 = "KS5601";

    public static final String CMD_NAME_CODE_PAGE_THAI11 = "CODE_PAGE_THAI11";
    public static final String CMD_NAME_CODE_PAGE_THAI14 = "CODE_PAGE_THAI14";
    public static final String CMD_NAME_CODE_PAGE_THAI16 = "CODE_PAGE_THAI16";
    public static final String CMD_NAME_CODE_PAGE_THAI18 = "CODE_PAGE_THAI18";
    public static final String CMD_NAME_CODE_PAGE_THAI42 = "CODE_PAGE_THAI42";

    public static final String CMD_NAME_CODE_PAGE_KATAKANA = "CODE_PAGE_KATAKANA";

    public static final String CMD_NAME_AUTOMATIC_CALIBRATION = "AUTOMATIC_CALIBRATION";
    public static final String CMD_NAME_PRINT_DIRECION_TOP_TO_BOTTOM = "PRINT_DIRECION_TOP_TO_BOTTOM";
    public static final String CMD_NAME_PRINT_DIRECION_LEFT_TO_RIGHT = "PRINT_DIRECION_LEFT_TO_RIGHT";
    public static final String CMD_NAME_PRINT_DIRECION_BOTTOM_TO_TOP = "PRINT_DIRECION_BOTTOM_TO_TOP";
    public static final String CMD_NAME_PRINT_DIRECION_RIGHT_TO_LEFT = "PRINT_DIRECION_RIGHT_TO_LEFT";

    public static final String CMD_NAME_DISABLE_ASB = "DISABLE_ASB";

    public static final String CMD_NAME_ENABLE_ASB = "ENABLE_ASB";

    public static final String CMD_NAME_SET_RIGHT_SIDE_CH_SPACING = "SET_RIGHT_SIDE_CH_SPACING";

    public static final String CMD_NAME_SET_LINE_SPACING_DEFAULT = "SET_LINE_SPACING_DEFAULT";

    public static final String CMD_NAME_SET_LINE_SPACING = "SET_LINE_SPACING";

    public static final String CMD_NAME_SET_HORIZONTAL_TAB = "SET_HORIZONTAL_TAB";

    public static final String CMD_NAME_HORIZONTAL_TAB = "HORIZONTAL_TAB";

    public static final String CMD_NAME_DRAWER_CONNECTOR_STATUS = "DRAWER_CONNECTOR_STATUS";
    public static final String CMD_NAME_DRAWER_CONNECTOR_PIN2 = "DRAWER_CONNECTOR_PIN2";
    public static final String CMD_NAME_DRAWER_CONNECTOR_PIN5 = "DRAWER_CONNECTOR_PIN5";
    public static final String CMD_NAME_DRAWER_CONNECTOR_PIN2_REALTIME = "DRAWER_CONNECTOR_PIN2_REALTIME";
    public static final String CMD_NAME_DRAWER_CONNECTOR_PIN5_REALTIME = "DRAWER_CONNECTOR_PIN5_REALTIME";

    public static final String CMD_NAME_PRINT_AND_FEED = "PRINT_AND_FEED";
    public static final String CMD_NAME_PRINT_AND_FEED_N = "PRINT_AND_FEED_N";

    public static final String CMD_NAME_CANCEL = "CANCEL";

    public static final String CMD_NAME_FORM_FEED = "FORM_FEED";

    public static final String CMD_NAME_REAL_TIME_PRINTER_STATUS = "REAL_TIME_PRINTER_STATUS";
    public static final String CMD_NAME_REAL_TIME_OFF_LINE_STATUS = "REAL_TIME_OFF_LINE_STATUS";
    public static final String CMD_NAME_REAL_TIME_ERROR_STATUS = "REAL_TIME_ERROR_STATUS";
    public static final String CMD_NAME_REAL_TIME_PAPER_ROLL_SENSOR_STATUS = "REAL_TIME_PAPER_ROLL_SENSOR_STATUS";
    public static final String CMD_NAME_REAL_TIME_RECEIVE_BUFFER_DATA_SIZE = "REAL_TIME_RECEIVE_BUFFER_DATA_SIZE";
    public static final String CMD_NAME_REAL_TIME_TPH_POWER_STATUS = "REAL_TIME_TPH_POWER_STATUS";

    public static final String CMD_NAME_PARTIAL_CUT = "PARTIAL_CUT";
    public static final String CMD_NAME_PARTIAL_CUT_NO_FEED = "PARTIAL_CUT_NO_FEED";

    /**
     * These names lack the CMD_NAME_ prefix but are used the same way. buildCharFont asks for them
     * first for every font index.
     */
    public static final String CMD_SELECT_PRINTER_FONT_A = "SELECT_PRINTER_FONT_A";
    public static final String CMD_SELECT_PRINTER_FONT_B = "SELECT_PRINTER_FONT_B";
    public static final String CMD_SELECT_PRINTER_FONT_C = "SELECT_PRINTER_FONT_C";
    public static final String CMD_SELECT_PRINTER_FONT_D = "SELECT_PRINTER_FONT_D";

    /**
     * buildCharFont falls back to these through buildObsoleteCharFont, but only when the
     * SELECT_PRINTER_FONT_* lookup returns null. There is no font D here, so a request for font 3
     * ends up on SELECT_FONT_A.
     */
    public static final String CMD_NAME_SELECT_FONT_A = "SELECT_FONT_A";
    public static final String CMD_NAME_SELECT_FONT_B = "SELECT_FONT_B";
    public static final String CMD_NAME_SELECT_FONT_C = "SELECT_FONT_C";

    public static final String CMD_NAME_MEMORY_SWITCH_SETTING_FUNCTION1 = "MEMORY_SWITCH_SETTING_FUNCTION1";
    public static final String CMD_NAME_MEMORY_SWITCH_SETTING_FUNCTION2 = "MEMORY_SWITCH_SETTING_FUNCTION2";
    public static final String CMD_NAME_MEMORY_SWITCH_SETTING_FUNCTION3 = "MEMORY_SWITCH_SETTING_FUNCTION3";
    public static final String CMD_NAME_MEMORY_SWITCH_SETTING_FUNCTION4 = "MEMORY_SWITCH_SETTING_FUNCTION4";

    /**
     * The looked-up names for these three constants carry a PRINTER_ prefix that the identifiers
     * lack. A model class must therefore declare PRINTER_SET_PRINTER_FONT,
     * PRINTER_SET_REVERSE_MODE and PRINTER_SET_TAB_POSITION, not SET_PRINTER_FONT and the like.
     */
    public static final String CMD_NAME_SET_PRINTER_FONT = "PRINTER_SET_PRINTER_FONT";

    public static final String CMD_NAME_SET_REVERSE_MODE = "PRINTER_SET_REVERSE_MODE";

    public static final String CMD_NAME_SET_TAB_POSITION = "PRINTER_SET_TAB_POSITION";

    public static final String CMD_NAME_PRINTER_ID_MODEL_ID = "PRINTER_ID_MODEL_ID";
    public static final String CMD_NAME_PRINTER_ID_TYPE_ID = "PRINTER_ID_TYPE_ID";
    public static final String CMD_NAME_PRINTER_ID_FEATURE_ID = "PRINTER_ID_FEATURE_ID";
    public static final String CMD_NAME_PRINTER_ID_FIRMWARE_VERSION = "PRINTER_ID_FIRMWARE_VERSION";
    public static final String CMD_NAME_PRINTER_ID_MANUFACTURER = "PRINTER_ID_MANUFACTURER";
    public static final String CMD_NAME_PRINTER_ID_PRINTER_MODEL = "PRINTER_ID_PRINTER_MODEL";
    public static final String CMD_NAME_PRINTER_ID_PRODUCT_SERIAL = "PRINTER_ID_PRODUCT_SERIAL";
    public static final String CMD_NAME_PRINTER_ID_CODE_PAGE = "PRINTER_ID_CODE_PAGE";

    public static final String CMD_NAME_SELF_TEST = "SELF_TEST";

    public static final String CMD_NAME_BLACK_MARK_PAPER_FORMAT = "BLACK_MARK_PAPER_FORMAT";

    public static final String CMD_NAME_ADJUSTMENT_STARTING_POSITION = "ADJUSTMENT_STARTING_POSITION";
    public static final String CMD_NAME_ADJUSTMENT_CUTTING_POSITION = "ADJUSTMENT_CUTTING_POSITION";

    public static final String CMD_NAME_PRINT_COLOR_BLACK = "PRINT_COLOR_BLACK";
    public static final String CMD_NAME_PRINT_COLOR_RED = "PRINT_COLOR_RED";

    public static final String CMD_NAME_ENABLE_POWER_SAVING_TIME = "ENABLE_POWER_SAVING_TIME";
    public static final String CMD_NAME_DISABLE_POWER_SAVING_TIME = "DISABLE_POWER_SAVING_TIME";
    public static final String CMD_NAME_ENABLE_PRINTER = "ENABLE_PRINTER";
    public static final String CMD_NAME_DISABLE_PRINTER = "DISABLE_PRINTER";
    public static final String CMD_NAME_GET_POWER_SAVING_TIME_STATUS = "GET_POWER_SAVING_TIME_STATUS";

    public static final String CMD_NAME_FS_PRINT_NV_IMAGE_NORMAL = "FS_PRINT_NV_IMAGE_NORMAL";
    public static final String CMD_NAME_FS_PRINT_NV_IMAGE_DOUBLE_WIDTH = "FS_PRINT_NV_IMAGE_DOUBLE_WIDTH";
    public static final String CMD_NAME_FS_PRINT_NV_IMAGE_DOUBLE_HEIGHT = "FS_PRINT_NV_IMAGE_DOUBLE_HEIGHT";
    public static final String CMD_NAME_FS_PRINT_NV_IMAGE_QUADRUPLE = "FS_PRINT_NV_IMAGE_QUADRUPLE";
    public static final String CMD_NAME_FS_DEFINE_NV_IMAGE = "FS_DEFINE_NV_IMAGE";

    public static final String CMD_NAME_BPP_100_FIRMWARE_DOWNLOAD_OLD = "BPP_100_FIRMWARE_DOWNLOAD_OLD";
    public static final String CMD_NAME_BPP_100_FIRMWARE_DOWNLOAD_NEW = "BPP_100_FIRMWARE_DOWNLOAD_NEW";

    public static final String CMD_NAME_CMD_STORE_MATRIX_DATA = "CMD_STORE_MATRIX_DATA";
    public static final String CMD_NAME_CMD_MATRIX_SETUP = "CMD_MATRIX_SETUP";
    public static final String CMD_NAME_CMD_MATRIX_MODULE = "CMD_MATRIX_MODULE";
    public static final String CMD_NAME_CMD_PRINT_MATRIX_DATA = "CMD_PRINT_MATRIX_DATA";

    public static final String CMD_NAME_CODE_PAGE_1250_CZECH = "CODE_PAGE_1250_CZECH";
    public static final String CMD_NAME_CODE_PAGE_1251_CYRILLIC = "CODE_PAGE_1251_CYRILLIC";
    public static final String CMD_NAME_CODE_PAGE_1252_LATIN1 = "CODE_PAGE_1252_LATIN1";
    public static final String CMD_NAME_CODE_PAGE_1253_GREEK = "CODE_PAGE_1253_GREEK";
    public static final String CMD_NAME_CODE_PAGE_1254_TURKISH = "CODE_PAGE_1254_TURKISH";
    public static final String CMD_NAME_CODE_PAGE_1255_HEBREW_NEW_CODE = "CODE_PAGE_1255_HEBREW_NEW_CODE";
    public static final String CMD_NAME_CODE_PAGE_1256_ARB = "CODE_PAGE_1256_ARB";
    public static final String CMD_NAME_CODE_PAGE_1257_BALTIC = "CODE_PAGE_1257_BALTIC";
    public static final String CMD_NAME_CODE_PAGE_1258_VIETNAM = "CODE_PAGE_1258_VIETNAM";
    public static final String CMD_NAME_CODE_PAGE_437_USA = "CODE_PAGE_437_USA";
    public static final String CMD_NAME_CODE_PAGE_737_GREEK = "CODE_PAGE_737_GREEK";
    public static final String CMD_NAME_CODE_PAGE_775_BALTIC = "CODE_PAGE_775_BALTIC";
    public static final String CMD_NAME_CODE_PAGE_850_MULTILINGUAL = "CODE_PAGE_850_MULTILINGUAL";
    public static final String CMD_NAME_CODE_PAGE_852_LATIN2 = "CODE_PAGE_852_LATIN2";
    public static final String CMD_NAME_CODE_PAGE_855_CYRILLIC = "CODE_PAGE_855_CYRILLIC";
    public static final String CMD_NAME_CODE_PAGE_857_TURKISH = "CODE_PAGE_857_TURKISH";
    public static final String CMD_NAME_CODE_PAGE_858_EURO = "CODE_PAGE_858_EURO";
    public static final String CMD_NAME_CODE_PAGE_860_PORTUGUESE = "CODE_PAGE_860_PORTUGUESE";
    public static final String CMD_NAME_CODE_PAGE_862_HEBREW_DOS_CODE = "CODE_PAGE_862_HEBREW_DOS_CODE";
    public static final String CMD_NAME_CODE_PAGE_863_CCANADIAN_FRENCH = "CODE_PAGE_863_CCANADIAN_FRENCH";
    public static final String CMD_NAME_CODE_PAGE_864_ARABIC = "CODE_PAGE_864_ARABIC";
    public static final String CMD_NAME_CODE_PAGE_865_NORDIC = "CODE_PAGE_865_NORDIC";
    public static final String CMD_NAME_CODE_PAGE_866_CYRILLIC2 = "CODE_PAGE_866_CYRILLIC2";
    public static final String CMD_NAME_CODE_PAGE_928_GREEK = "CODE_PAGE_928_GREEK";

    // --- MEMORY SWITCH : BS --- //
    public static final String CMD_NAME_BS_MEMORY_SWITCH_SETTING_FUNCTION1 = "BS_MEMORY_SWITCH_SETTING_FUNCTION1";
    public static final String CMD_NAME_BS_MEMORY_SWITCH_SETTING_FUNCTION2 = "BS_MEMORY_SWITCH_SETTING_FUNCTION2";
    public static final String CMD_NAME_BS_MEMORY_SWITCH_SETTING_FUNCTION3 = "BS_MEMORY_SWITCH_SETTING_FUNCTION3";
    public static final String CMD_NAME_BS_MEMORY_SWITCH_SETTING_FUNCTION4_2 = "BS_MEMORY_SWITCH_SETTING_FUNCTION4_2";
    public static final String CMD_NAME_BS_MEMORY_SWITCH_SETTING_FUNCTION4_8 = "BS_MEMORY_SWITCH_SETTING_FUNCTION4_8";
    /**
     * The field looked up is CHARACTER_CODE_PAGE, not SET_CODE_PAGE.
     */
    public static final String CMD_NAME_SET_CODE_PAGE = "CHARACTER_CODE_PAGE";

    public static final String SEARCH_REQUEST = "SEARCH_REQUEST";

    public static final String SEARCH_RESPONSE = "SEARCH_RESPONSE";

    public static final String SEARCH_LOCAL_PORT = "LOCAL_PORT";

    public static final String SEARCH_REMOTE_PORT = "REMOTE_PORT";

    public static final String NETWORK_PORT = "NETWORK_PORT";

    // --------------------------------------------------------------------------

    public static final int CMD_SIZE_BAR_CODE_WIDTH = 2;
    public static final int CMD_SIZE_BAR_CODE_HEIGHT = 2;
    public static final int CMD_SIZE_BAR_CODE_PRINT = 3;
    public static final int CMD_SIZE_ALIGNMENT = 3;
    public static final int CMD_SIZE_HRI_CHARACTERS_POSITION = 3;
    public static final int CMD_SIZE_DRAWER_CONNECTOR_PIN = 5;
    public static final int CMD_SIZE_DRAWER_CONNECTOR_PIN_REALTIME = 4;
    public static final int CMD_SIZE_QR_CODE_MODEL = 9;
    /**
     * From here on the byte arrays are fixed values shared by every model, not names resolved
     * through a model class. They are public mutable arrays, so any write into one changes it for
     * every later user. Send them without modifying them, or clone first.
     */
    public static final byte[] CMD_INITIALIZATION = new byte[]{27, 64};

    // Printer Identification
    public static final byte[] CMD_PRINTER_ID_MODEL_ID = new byte[]{29, 73, 1};
    public static final byte[] CMD_PRINTER_ID_TYPE_ID = new byte[]{29, 73, 2};
    public static final byte[] CMD_PRINTER_ID_FEATURE_ID = new byte[]{29, 73, 3};
    public static final byte[] CMD_PRINTER_ID_FIRMWARE_VERSION = new byte[]{29, 73, 65};
    public static final byte[] CMD_PRINTER_ID_MANUFACTURER = new byte[]{29, 73, 66};
    public static final byte[] CMD_PRINTER_ID_PRINTER_MODEL = new byte[]{29, 73, 67};
    public static final byte[] CMD_PRINTER_ID_PRODUCT_SERIAL = new byte[]{29, 73, 68};
    public static final byte[] CMD_PRINTER_ID_CODE_PAGE = new byte[]{29, 73, 69};

    // Set Character Code Page
    public static final byte[] CMD_SET_CODE_PAGE = new byte[]{0x1B, 0x74, 69};

    public static final byte[] CMD_ACK = new byte[]{0x06};

    // ASB
    public static final byte[] CMD_ASB_DISABLE = {0x1D, 0x61, 0x00};
    /**
     * buildASB returns one of these two array objects directly, whatever model it is given.
     */
    public static final byte[] CMD_ASB_ENABLE = {0x1D, 0x61, (byte) 0xFF};

    // Real-time
    public static final byte[] CMD_REAL_TIME_PAPER_ROLL_SENSOR_STATUS = new byte[]{16, 4, 4};

    // ESC ! n
    private static final byte[] CHARACTER_SIZE = new byte[]{27, 33, 0};

    // Image Definition in NV Memory
    public static final byte NV_IMAGE_DEFINITION_COLORS_NUMBER = 1;
    public static final byte NV_IMAGE_DEFINITION_COLOR1 = 49;

    // NV Image Key Code List Response
    public static final byte NV_IMAGE_KEY_CODE_LIST_ACK = 0x06;

    // Drawer Pin 3 --- //
    public static final byte DRAWER_PIN3_HIGH = 1;

    // use for parse response when send Command
    public static final String METHOD_PARSE_NETWORK_CONFIG_MODE = "parseNetworkConfigMode";
    public static final String METHOD_PARSE_NETWORK_CONFIG_AP_INFO = "parseNetworkConfigAPModeInfo";
    public static final String METHOD_PARSE_NETWORK_CONFIG_STA_INFO = "parseNetworkConfigSTAModeInfo";
    public static final String METHOD_PARSE_NETWORK_CONFIG_ETH_INFO = "parseNetworkConfigEthModeInfo";
    public static final String METHOD_PARSE_NETWORK_CONFIG_GENERIC_INFO = "parseNetworkConfigGenericInfo";
    public static final String METHOD_PARSE_DEVICE_NAME = "parseDeviceName";
    public static final String METHOD_PARSE_IP_ADDRESS = "parseNetworkIPAddress";
    public static final String METHOD_PARSE_PAYLOAD_LENGTH = "parsePayloadLength";

    /**
     * The result is the model field's own array as returned by build, not a copy.
     */
    public static byte[] buildCutPaper(String model) {

        return build(model, CMD_NAME_PARTIAL_CUT_NO_FEED);
    }

    public static byte[] buildLineFeed(String model) {

        return build(model, CMD_NAME_LINE_FEED);
    }

    /**
     * Any count outside 0..255 is replaced by 0, not clamped. For example, both 300 and -1 send a
     * feed of 0, while 255 is sent as is.
     */
    public static byte[] buildCutPaper(String model, int feedLineCount) {

        if (feedLineCount < 0 || feedLineCount > 255) {
            feedLineCount = 0;
        }

        // The model's PARTIAL_CUT array forms the prefix, and the feed count is appended after it.
        // If the model or field cannot be resolved, null is returned before any buffer is made.
        byte[] command = build(model, CMD_NAME_PARTIAL_CUT);

        if (command == null) {
            return null;
        }

        // Copying into a fresh buffer leaves the model's shared field array unchanged. If
        // PARTIAL_CUT has n bytes, the result has n + 1.
        ByteBuffer byteBuffer = ByteBuffer.allocate(command.length + 1);
        byteBuffer.put(command);
        // The range check above makes this cast lossless on the wire. For example, 200 is stored
        // as the signed byte -56, which is still the octet 0xC8.
        byteBuffer.put((byte) feedLineCount);

        // The buffer was allocated to exactly the bytes put in, so the backing array has no unused
        // trailing zeros.
        return byteBuffer.array();
    }

    /**
     * Repeats the model's single LINE_FEED array lineNumber times back to back. With a k-byte feed
     * and lineNumber 3, the result is 3k bytes. A lineNumber of 0 gives an empty array. A negative
     * value makes ByteBuffer.allocate throw IllegalArgumentException, because nothing checks it.
     */
    public static byte[] buildLineFeed(String model, int lineNumber) {

        byte[] singleLineCmd = build(model, CMD_NAME_LINE_FEED);

        if (singleLineCmd == null) {
            return null;
        }

        // The allocation is exact: length times count. The loop then fills it completely, so
        // array() below returns no padding.
        ByteBuffer byteBuffer = ByteBuffer.allocate(singleLineCmd.length * lineNumber);

        for (int i = 0; i < lineNumber; i++) {
            byteBuffer.put(singleLineCmd);
        }

        return byteBuffer.array();
    }

    /*
     *  Builds a command for a certain type of printer model based on a literal string of command in the constants
     */
    public static byte[] build(String model, String cmdFieldName) {

        // A null model is replaced with the text "Unknown" so that the contains checks in
        // getModelSimpleName have a string to test. That text then resolves like any other name.
        if (model == null) {
            model = "Unknown";
        }

        // Only the matched series substring is kept, so "X-200" and "X-300" would both load the
        // class for series "X" if "X" is the first listed series they contain.
        String modelSimpleName = getModelSimpleName(model);
        Field field;
        Class<?> modelUsed;
        byte[] command;

        try {
            // Class.forName loads and initializes the model class on first use. If no class has
            // that name, the stack trace is printed and null is returned, so callers must check
            // for null.
            modelUsed = Class.forName(MODEL_PREFIX + "." + modelSimpleName);
        } catch (ClassNotFoundException e) {

            e.printStackTrace();
            return null;
        }
        try {

            // getDeclaredField sees only fields declared on the model class itself, not ones
            // inherited from a superclass. A command the model lacks yields null here.
            field = modelUsed.getDeclaredField(cmdFieldName);
        } catch (NoSuchFieldException e) {

            e.printStackTrace();
            return null;
        }
        try {
            // For a static field, Field.get ignores its object argument, so passing the name
            // string has no effect on the result. The value is the same array object the model
            // class holds, not a copy. Any caller that changes bytes must clone first, as
            // buildCharSize does. A field that is not accessible also yields null.
            command = (byte[]) field.get(cmdFieldName);
        } catch (IllegalAccessException e) {

            e.printStackTrace();
            return null;
        }

        return command;
    }

    // GS a n(ASB 설정)
    public static byte[] buildASB(String model, boolean enable) {

        byte[] command;

        // The model argument is never consulted. Every model gets the same two fixed arrays, and
        // the returned object is the shared constant itself.
        if (enable) {

            command = CMD_ASB_ENABLE;
        } else {

            command = CMD_ASB_DISABLE;
        }

        return command;
    }

    /**
     * Maps 0, 1 and 2 to the left, center and right alignment fields. Any other value, such as -1
     * or 3, falls back to left. The result is null when build cannot resolve the model class or
     * the chosen field.
     */
    public static byte[] buildAlignment(String model, int align) {

        byte[] command;

        switch (align) {
            case 0:

                command = build(model, CMD_NAME_ALIGNMENT_LEFT);
                break;
            case 1:

                command = build(model, CMD_NAME_ALIGNMENT_CENTER);
                break;
            case 2:

                command = build(model, CMD_NAME_ALIGNMENT_RIGHT);
                break;
            default:

                command = build(model, CMD_NAME_ALIGNMENT_LEFT);
                break;
        }

        return command;
    }

    /*
     *   Falls back to the obsolete font commands when the model has no printer font command
     */
    public static byte[] buildCharFont(String model, int font) {

        byte[] command;

        // Index 1, 2 and 3 select printer fonts B, C and D. Index 0 and every other value, for
        // example 7 or -1, select A.
        switch (font) {
            case 1:
                command = build(model, CMD_SELECT_PRINTER_FONT_B);
                break;
            case 2:
                command = build(model, CMD_SELECT_PRINTER_FONT_C);
                break;
            case 3:
                command = build(model, CMD_SELECT_PRINTER_FONT_D);
                break;
            case 0:
            default:
                command = build(model, CMD_SELECT_PRINTER_FONT_A);
                break;
        }

        // A null from any cause triggers the fallback, including a model class that does not
        // exist. In that case the fallback also returns null, after a second stack trace. For
        // example, font 3 on a model without SELECT_PRINTER_FONT_D becomes SELECT_FONT_A through
        // buildObsoleteCharFont.
        if (command == null) {

            command = buildObsoleteCharFont(model, font);
        }

        return command;
    }

    /*
     * The last byte of the model's character size command is replaced by the given value
     */
    public static byte[] buildCharSize(String model, int font) {

        // The argument is written whole into the command's last byte; it is not an index choosing
        // among fields. If build returns null, that null is passed back without any write.
        byte[] command = build(model, CMD_NAME_CHARACTER_SIZE);

        if (command != null) {
            // Only the low 8 bits of the argument are kept. For example, 0x11 is written as 0x11
            // and 0x111 as 0x11. This write goes into a copy of the array returned by build, not the
            // model field's own array.
            command = command.clone();
            command[command.length - 1] = (byte) font;
        }

        return command;
    }

    // Only selects common fonts
    private static byte[] buildObsoleteCharFont(String model, int font) {

        byte[] command;

        // There is no case for 3, so a font D request falls through to the default and selects
        // font A.
        switch (font) {
            case 1:
                command = build(model, CMD_NAME_SELECT_FONT_B);
                break;
            case 2:
                command = build(model, CMD_NAME_SELECT_FONT_C);
                break;
            case 0:
            default:
                command = build(model, CMD_NAME_SELECT_FONT_A);
                break;
        }

        return command;
    }

    /**
     * The test is exact equality with 0b010000 (16), not a bit test. A value of 16 sends
     * EMPHASIZED_ON, but 48, which also has that bit set, sends EMPHASIZED_OFF, as does 0. Null
     * comes back if the model or field cannot be resolved.
     */
    public static byte[] buildTextEmphasized(String model, int emphasized) {

        byte[] command;

        if (emphasized == 0b010000) {

            command = build(model, CMD_NAME_EMPHASIZED_ON);
        } else {

            command = build(model, CMD_NAME_EMPHASIZED_OFF);
        }

        return command;
    }

    /**
     * Only exactly 0b100000 (32) sends REVERSE_ON. Any other value sends REVERSE_OFF, including
     * 48, which has that bit plus 0b010000 set.
     */
    public static byte[] buildTextReverseOnOff(String model, int invert) {

        byte[] command;

        if (invert == 0b100000) {

            command = build(model, CMD_NAME_REVERSE_ON);
        } else {

            command = build(model, CMD_NAME_REVERSE_OFF);
        }

        return command;
    }

    /**
     * Exact values are matched. 8 (0b1000) selects the 2-dot underline and 4 (0b100) the 1-dot
     * underline. Every other value sends UNDERLINE_OFF, including 12, which has both bits set.
     */
    public static byte[] buildTextUnderline(String model, int underline) {

        byte[] command;

        switch (underline) {
            case 0b1000:
                command = build(model, CMD_NAME_UNDERLINE_2DOT_THICK);
                break;
            case 0b100:
                command = build(model, CMD_NAME_UNDERLINE_1DOT_THICK);
                break;
            default:
                command = build(model, CMD_NAME_UNDERLINE_OFF);
                break;
        }

        return command;
    }

    /*
     *  Returns the first known model series contained in the model name
     */
    private static String getModelSimpleName(String model) {

        int modelSeries = PrinterConstants.PRINTER_MODEL_SERIES.length;
        // Series are tried in PRINTER_MODEL_SERIES order with a case-sensitive substring test, and
        // the first hit wins. If the list held "A" before "AB", the model "AB-1" would resolve to
        // "A". When one series name contains another, the longer one must come first.
        for (int index = 0; index < modelSeries; index++) {

            if (model.contains(PrinterConstants.PRINTER_MODEL_SERIES[index])) {

                return PrinterConstants.PRINTER_MODEL_SERIES[index];
            }
        }

        // When nothing matches, the literal text "Unknown" is returned. build and isSupported then
        // look for a class with that simple name under MODEL_PREFIX.
        return "Unknown";
    }

    /**
     * Checks if a command class exists for the model.
     */
    public static boolean isSupported(String model) {

        if (model == null) {
            model = "Unknown";
        }

        // The name goes through the same series matching as build. A name with no known series
        // therefore checks the "Unknown" class, not the name itself.
        String modelSimpleName = getModelSimpleName(model);
        try {

            // Loading the class initializes it just as build does. A true result means only that
            // the class exists; each command field is still resolved separately, and can come back
            // null from build.
            Class.forName(MODEL_PREFIX + "." + modelSimpleName);

            return true;
        } catch (ClassNotFoundException e) {

            // A missing class prints its stack trace and reports false instead of throwing.
            e.printStackTrace();

            return false;
        }
    }
}
