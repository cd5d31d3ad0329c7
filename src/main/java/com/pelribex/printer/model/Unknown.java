package com.pelribex.printer.model;

/**
 * This class is the constants table.
 */
public final class Unknown {

    /**
     * Printer Command Constants
     */
    public static final byte[] HORIZONTAL_TAB                           = new byte[]{0x09};                         // HT
    /**
     * These are shared mutable arrays, because final fixes only the reference. Copy an array
     * before overwriting any parameter byte in it.
     */
    public static final byte[] LINE_FEED                                = new byte[]{0x0A};                         // LF
    public static final byte[] FORM_FEED                                = new byte[]{0x0C};                         // FF
    public static final byte[] CARRIAGE_RETURN                          = new byte[]{0x0D};                         // CR
    public static final byte[] CANCEL                                   = new byte[]{0x18};                         // CAN
    /**
     * DLE EOT requests are handled in real time, even while the printer is busy. Each returns one
     * status byte, which is tested with the masks at the end of this class.
     */
    public static final byte[] REAL_TIME_OFF_LINE_STATUS                = new byte[]{0x10, 0x04, 0x02};             // DLE, EOT, n=2
    public static final byte[] REAL_TIME_PAPER_ROLL_SENSOR_STATUS       = new byte[]{0x10, 0x04, 0x04};             // DLE, EOT, n=4
    /**
     * Prints the page-mode buffer and stays in page mode. FORM_FEED prints and returns to standard
     * mode.
     */
    public static final byte[] PRINT_IN_PAGE_MODE                       = new byte[]{0x1B, 0x0C};                   // ESC, FF
    public static final byte[] SET_RIGHT_SIDE_CH_SPACING                = new byte[]{0x1B, 0x20};                   // ESC, n
    public static final byte[] PRINT_MODE                               = new byte[]{0x1B, 0x21};                   // ESC, n
    public static final byte[] SELECT_FONT_A                            = new byte[]{0x1B, 0x21, 0x00};
    public static final byte[] SELECT_FONT_B                            = new byte[]{0x1B, 0x21, 0x01};
    public static final byte[] SELECT_FONT_C                            = new byte[]{0x1B, 0x21, 0x02};
    /**
     * Append the position as nL + nH×256 motion units. For 300, that is nL 0x2C and nH 0x01.
     */
    public static final byte[] ABSOLUTE_POSITION                        = new byte[]{0x1B, 0x24};                   // ESC, nL, nH
    /**
     * nL + nH×256 gives the number of dot columns. The 8-dot modes take one data byte per column.
     */
    public static final byte[] SELECT_BIT_IMAGE_MODE                    = new byte[]{0x1B, 0x2A};                   // ESC, m, nL, nH
    public static final byte[] SELECT_BIT_IMAGE_MODE_8DOT_SINGLE_DENSITY = new byte[]{0x1B, 0x2A, 0x00};           // ESC, m, nL, nH
    public static final byte[] SELECT_BIT_IMAGE_MODE_8DOT_DOUBLE_DENSITY = new byte[]{0x1B, 0x2A, 0x01};           // ESC, m, nL, nH
    /**
     * The 24-dot modes take three data bytes per column. For 200 columns, nL is 0xC8, nH is 0x00,
     * and 600 data bytes follow.
     */
    public static final byte[] SELECT_BIT_IMAGE_MODE_24DOT_SINGLE_DENSITY = new byte[]{0x1B, 0x2A, 0x20};          // ESC, m, nL, nH
    public static final byte[] SELECT_BIT_IMAGE_MODE_24DOT_DOUBLE_DENSITY = new byte[]{0x1B, 0x2A, 0x21};          // ESC, m, nL, nH
    public static final byte[] UNDERLINE_OFF                            = new byte[]{0x1B, 0x2D, 0x30};             // ESC, n
    public static final byte[] UNDERLINE_1DOT_THICK                     = new byte[]{0x1B, 0x2D, 0x31};             // ESC, n
    public static final byte[] UNDERLINE_2DOT_THICK                     = new byte[]{0x1B, 0x2D, 0x32};             // ESC, n
    public static final byte[] SET_LINE_SPACING_DEFAULT                 = new byte[]{0x1B, 0x32};                   // ESC, nL, nH
    public static final byte[] SET_LINE_SPACING                         = new byte[]{0x1B, 0x33};                   // ESC, nL, nH
    /**
     * While disabled, the printer ignores all data except this command and the real-time commands.
     */
    public static final byte[] ENABLE_PRINTER                           = new byte[]{0x1B, 0x3D, 0x01};             // ESC, n
    public static final byte[] DISABLE_PRINTER                          = new byte[]{0x1B, 0x3D, 0x02};             // ESC, n
    /**
     * Clears the print buffer and resets all modes, so any formatting sent before it is lost. Send
     * it first.
     */
    public static final byte[] INITIALIZATION                           = new byte[]{0x1B, 0x40};                   // ESC, nL, nH
    /**
     * Tab positions must ascend and the list must end with 0x00. Sending only the prefix plus 0x00
     * clears all tabs.
     */
    public static final byte[] SET_HORIZONTAL_TAB                       = new byte[]{0x1B, 0x44};                   // ESC, d1, …, dk, K, =00
    public static final byte[] EMPHASIZED_OFF                           = new byte[]{0x1B, 0x45, 0x00};             // ESC, n
    public static final byte[] EMPHASIZED_ON                            = new byte[]{0x1B, 0x45, 0x01};             // ESC, n
    public static final byte[] DOUBLE_STRIKE_OFF                        = new byte[]{0x1B, 0x47, 0x00};             // ESC, n
    public static final byte[] DOUBLE_STRIKE_ON                         = new byte[]{0x1B, 0x47, 0x01};             // ESC, n
    public static final byte[] PRINT_AND_FEED                           = new byte[]{0x1B, 0x4A};                   // ESC, n
    /**
     * The print area, print direction and absolute vertical position take effect only in page
     * mode.
     */
    public static final byte[] PAGE_MODE                                = new byte[]{0x1B, 0x4C};                   // ESC, L, H
    /**
     * The third byte selects the set, using the INTERNATIONAL_CHARACTER_SET_* values 0x00 to 0x0F.
     * As stored it selects USA.
     */
    public static final byte[] INTERNATIONAL_CHARACTER_SET              = new byte[]{0x1B, 0x52, 0x00};             // ESC, n
    public static final byte[] STANDARD_MODE                            = new byte[]{0x1B, 0x53};                   // ESC, L, H
    /**
     * Print direction takes effect only in page mode.
     */
    public static final byte[] PRINT_DIRECION_LEFT_TO_RIGHT             = new byte[]{0x1B, 0x54, 0x00};             // ESC, n
    public static final byte[] PRINT_DIRECION_BOTTOM_TO_TOP             = new byte[]{0x1B, 0x54, 0x01};             // ESC, n
    public static final byte[] PRINT_DIRECION_RIGHT_TO_LEFT             = new byte[]{0x1B, 0x54, 0x02};             // ESC, n
    public static final byte[] PRINT_DIRECION_TOP_TO_BOTTOM             = new byte[]{0x1B, 0x54, 0x03};             // ESC, n
    /**
     * The four pairs give x, y, width and height, each low byte first. A width of 512 is dxL 0x00,
     * dxH 0x02.
     */
    public static final byte[] PRINT_AREA                               = new byte[]{0x1B, 0x57};                   // ESC, xL, xH, yL, yH, dxL, dxH, dyL, dyH
    /**
     * The offset is stored as zero, which means no move. It is signed: moving 10 left is 65526, so
     * bytes 2 and 3 become 0xF6 and 0xFF.
     */
    public static final byte[] RELATIVE_PRINT_POSITION                  = new byte[]{0x1B, 0x5C, 0x00, 0x00};       // ESC, nL, nH
    public static final byte[] ALIGNMENT_LEFT                           = new byte[]{0x1B, 0x61, 0x00};             // ESC, n
    public static final byte[] ALIGNMENT_CENTER                         = new byte[]{0x1B, 0x61, 0x01};             // ESC, n
    public static final byte[] ALIGNMENT_RIGHT                          = new byte[]{0x1B, 0x61, 0x02};             // ESC, n
    /**
     * Same bytes as ALIGNMENT_LEFT. The third byte takes 0, 1 or 2, as in the ALIGNMENT_*
     * constants.
     */
    public static final byte[] ALIGNMENT_COMMAND                        = new byte[]{0x1B, 0x61, 0x00};             // ESC, n
    /**
     * The third byte is the number of lines fed after printing. As stored it is 0, so the command
     * prints without feeding.
     */
    public static final byte[] PRINT_AND_FEED_N                         = new byte[]{0x1B, 0x64, 0x00};             // ESC, d, n1, n2
    public static final byte[] PARTIAL_CUT_NO_FEED                      = new byte[]{0x1B, 0x69};                   // ESC, n
    /**
     * The on and off times are in units of 2 ms, so 0x7F (127) gives 254 ms each.
     */
    public static final byte[] DRAWER_CONNECTOR_PIN2                    = new byte[]{0x1B, 0x70, 0x00, 0x7F, 0x7F}; // 27(0x1B), 112(0x70), 0x00, on time(0x01 ~ 0xFF), off time(0x01 ~ 0xFF)
    public static final byte[] DRAWER_CONNECTOR_PIN5                    = new byte[]{0x1B, 0x70, 0x01, 0x7F, 0x7F}; // 27(0x1B), 112(0x70), 0x01, on time(0x01 ~ 0xFF), off time(0x01 ~ 0xFF)
    /**
     * The pulse time t, from 1 to 8, still has to follow. The pulse lasts t × 100 ms.
     */
    public static final byte[] DRAWER_CONNECTOR_PIN2_REALTIME           = new byte[]{0x10, 0x14, 0x01, 0x00};       // DLE, DC4, n2, n3
    public static final byte[] DRAWER_CONNECTOR_PIN5_REALTIME           = new byte[]{0x10, 0x14, 0x01, 0x01};       // DLE, DC4, n2, n3
    public static final byte[] UPSIDE_DOWN_OFF                          = new byte[]{0x1B, 0x7B, 0x00};             // ESC, n
    public static final byte[] UPSIDE_DOWN_ON                           = new byte[]{0x1B, 0x7B, 0x01};             // ESC, n
    /**
     * Image number 1 is fixed. The last byte picks the scale, from 0x30 for normal to 0x33 for
     * quadruple.
     */
    public static final byte[] FS_PRINT_NV_IMAGE_NORMAL                 = new byte[]{0x1C, 0x70, 0x01, 0x30};       // FS, p, n1, n2
    public static final byte[] FS_PRINT_NV_IMAGE_DOUBLE_WIDTH           = new byte[]{0x1C, 0x70, 0x01, 0x31};       // FS, p, n1, n2
    public static final byte[] FS_PRINT_NV_IMAGE_DOUBLE_HEIGHT          = new byte[]{0x1C, 0x70, 0x01, 0x32};       // FS, p, n1, n2
    public static final byte[] FS_PRINT_NV_IMAGE_QUADRUPLE              = new byte[]{0x1C, 0x70, 0x01, 0x33};       // FS, p, n1, n2
    public static final byte[] FS_DEFINE_NV_IMAGE                       = new byte[]{0x1C, 0x71, 0x01};             // FS, q, n, {xL, xH, yL, yH, } d1...dk ... [xL, xH, yL, yH, d1...dk]n
    /**
     * Append n = horizontal | vertical. 0x10 | 0x01 = 0x11 doubles both, and 0x70 | 0x07 = 0x77 is
     * the largest size.
     */
    public static final byte[] CHARACTER_SIZE                           = new byte[]{0x1D, 0x21};                   // GS, n
    /**
     * Takes effect only in page mode.
     */
    public static final byte[] ABSOLUTE_VERTICAL_POSITION               = new byte[]{0x1D, 0x24};                   // GS, nL, nH
    public static final byte[] REVERSE_OFF                              = new byte[]{0x1D, 0x42, 0x00};             // GS, b
    public static final byte[] REVERSE_ON                               = new byte[]{0x1D, 0x42, 0x01};             // GS, b
    /**
     * HRI placement applies only to bar codes sent after it, so it must precede the GS k command.
     */
    public static final byte[] HRI_CHARACTERS_NOT_PRINTED               = new byte[]{0x1D, 0x48, 0x00};             // GS, n
    public static final byte[] HRI_CHARACTERS_ABOVE_BAR_CODE            = new byte[]{0x1D, 0x48, 0x01};             // GS, n
    public static final byte[] HRI_CHARACTERS_BELOW_BAR_CODE            = new byte[]{0x1D, 0x48, 0x02};             // GS, n
    public static final byte[] HRI_CHARACTERS_ABOVE_AND_BELOW_BAR_CODE  = new byte[]{0x1D, 0x48, 0x03};             // GS, n
    public static final byte[] PRINTER_ID_MODEL_ID                      = new byte[]{0x1D, 0x49, 0x01};             // GS, r, n, n=1
    public static final byte[] PRINTER_ID_TYPE_ID                       = new byte[]{0x1D, 0x49, 0x02};             // GS, r, n, n=2
    public static final byte[] PRINTER_ID_FEATURE_ID                    = new byte[]{0x1D, 0x49, 0x03};             // GS, r, n, n=3
    /**
     * n from 1 to 3 gets a one-byte reply. n from 0x41 upward gets a text reply that ends with a
     * NUL byte.
     */
    public static final byte[] PRINTER_ID_FIRMWARE_VERSION              = new byte[]{0x1D, 0x49, 0x41};             // GS, r, n, n=65 (0x41)
    public static final byte[] PRINTER_ID_MANUFACTURER                  = new byte[]{0x1D, 0x49, 0x42};             // GS, r, n, n=66 (0x42)
    public static final byte[] PRINTER_ID_PRINTER_MODEL                 = new byte[]{0x1D, 0x49, 0x43};             // GS, r, n, n=67 (0x43)
    public static final byte[] PRINTER_ID_PRODUCT_SERIAL                = new byte[]{0x1D, 0x49, 0x44};             // GS, r, n, n=68 (0x44)
    public static final byte[] PRINTER_SET_PRINTER_FONT                 = new byte[]{0x1B, 0x4D, 0x30};             // ESC, M, n
    public static final byte[] PRINTER_SET_REVERSE_MODE                 = new byte[]{0x1B, 0x7B, 0x00};             // ESC, n
    public static final byte[] PRINTER_SET_TAB_POSITION                 = new byte[]{0x1B, 0x44};                   // ESC, d1...dk, K, n
    /**
     * Append the margin as nL + nH×256 motion units. For 48, that is 0x30 and 0x00.
     */
    public static final byte[] SET_LEFT_MARGIN                          = new byte[]{0x1D, 0x4C};                   // GS, nL, nH

    /**
     * Function 0x42 feeds a further amount n before cutting, so one byte n must follow.
     */
    public static final byte[] PARTIAL_CUT                              = new byte[]{0x1D, 0x56, 0x42};             // GS, V, n(66), nL, nH

    /**
     * Append n, the height in dots, from 1 to 255. It applies only to bar codes sent after it.
     */
    public static final byte[] BAR_CODE_HEIGHT                          = new byte[]{0x1D, 0x68};                   // GS, h, n
    /**
     * With m from 0x41 to 0x49, a data-length byte n comes before the n data bytes.
     */
    public static final byte[] BAR_CODE_UPC_A                           = new byte[]{0x1D, 0x6B, 0x41};             // GS, k, m=65, {NUL};
    public static final byte[] BAR_CODE_UPC_E                           = new byte[]{0x1D, 0x6B, 0x42};             // GS, k, m=66, {NUL};
    public static final byte[] BAR_CODE_EAN13                           = new byte[]{0x1D, 0x6B, 0x43};             // GS, k, m=67, {NUL};
    public static final byte[] BAR_CODE_EAN8                            = new byte[]{0x1D, 0x6B, 0x44};             // GS, k, m=68, {NUL};
    public static final byte[] BAR_CODE_CODE39                          = new byte[]{0x1D, 0x6B, 0x45};             // GS, k, m=69, {NUL};
    public static final byte[] BAR_CODE_ITF                             = new byte[]{0x1D, 0x6B, 0x46};             // GS, k, m=70, {NUL};
    public static final byte[] BAR_CODE_CODABAR                         = new byte[]{0x1D, 0x6B, 0x47};             // GS, k, m=71, {NUL};
    public static final byte[] BAR_CODE_CODE93                          = new byte[]{0x1D, 0x6B, 0x48};             // GS, k, m=72, {NUL};
    public static final byte[] BAR_CODE_CODE128                         = new byte[]{0x1D, 0x6B, 0x49};             // GS, k, m=73, {NUL};
    /**
     * Bit 0 of the reply is tested with DRAWER_PIN3_HIGH.
     */
    public static final byte[] DRAWER_CONNECTOR_STATUS                  = new byte[]{0x1D, 0x72, 0x02};             // GS, r, n, =02
    /**
     * Append xL xH as the width in bytes and yL yH as the height in dots. A 384-dot by 100-row
     * image is 0x30 0x00 0x64 0x00, followed by 4800 data bytes.
     */
    public static final byte[] RASTER_BIT_IMAGE_NORMAL                  = new byte[]{0x1D, 0x76, 0x30, 0x00};       // GS, v, 0, m, xL, xH, yL, yH, d1..dk..dxL×dyH
    public static final byte[] RASTER_BIT_IMAGE_DOUBLE_WIDTH            = new byte[]{0x1D, 0x76, 0x30, 0x01};       // GS, v, 0, m, xL, xH, yL, yH, d1..dk..dxL×dyH
    public static final byte[] RASTER_BIT_IMAGE_DOUBLE_HEIGHT           = new byte[]{0x1D, 0x76, 0x30, 0x02};       // GS, v, 0, m, xL, xH, yL, yH, d1..dk..dxL×dyH
    public static final byte[] RASTER_BIT_IMAGE_QUADRUPLE               = new byte[]{0x1D, 0x76, 0x30, 0x03};       // GS, v, 0, m, xL, xH, yL, yH, d1..dk..dxL×dyH
    public static final byte[] AUTOMATIC_CALIBRATION                    = new byte[]{0x08, 0x4C, 0x41};             // Automatic Calibration Command (for label printer)
    public static final byte[] LABEL_MODE                               = new byte[]{0x08, 0x4C, 0x4C};             // Label Mode Command (for label printer)
    public static final byte[] RECEIPT_MODE                             = new byte[]{0x08, 0x4C, 0x52};             // Receipt Mode Command (for label printer)
    /**
     * Append the module width n. It applies only to bar codes sent after it.
     */
    public static final byte[] BAR_CODE_WIDTH                           = new byte[]{0x1D, 0x77};
    public static final byte[] PRINT_COLOR_BLACK                        = new byte[]{0x1B, 0x72, 0x30};             // ESC, prefix "r", 0 --> Single color printer
    public static final byte[] PRINT_COLOR_RED                          = new byte[]{0x1B, 0x72, 0x31};             // ESC, prefix "r", 1 --> Multi color printer

    /**
     * IFM Commands.
     */
    public static final byte[] PRINT_LINE                               = new byte[]{0x1C, 0x44, (byte) 0x4C, (byte) 0x49, (byte) 0x4E, (byte) 0x45};
    public static final byte[] PRINT_BOX                                = new byte[]{0x1C, 0x44, (byte) 0x42, (byte) 0x4F, (byte) 0x58};
    /**
     * pL + pH×256 = 4 counts the bytes after the length field, which matches the four stored here.
     * The trailing nL and nH hold the offset, which is zero as stored.
     */
    public static final byte[] ADJUSTMENT_STARTING_POSITION             = new byte[]{0x1D, 0x28, 0x46, 0x04, 0x00, 0x01, 0x00, 0x00, 0x00};
    public static final byte[] ADJUSTMENT_CUTTING_POSITION              = new byte[]{0x1D, 0x28, 0x46, 0x04, 0x00, 0x02, 0x00, 0x00, 0x00};
    public static final byte[] BLACK_MARK_PAPER_FORMAT                  = new byte[]{0x1D, 0x28, 0x46, 0x05, 0x00, 0x70, 0x00, 0x00, 0x00};

    /**
     * Firmware Update Mode Constants
     */
    public static final byte[] BPP_100_FIRMWARE_DOWNLOAD_OLD            = new byte[]{0x08, 0x23, 0x6D, 0x74, 0x6D, 0x73}; // updateCommand[] = [0x08][0x23][0x6D][0x74][0x6D][0x73];
    public static final byte[] BPP_100_FIRMWARE_DOWNLOAD_NEW            = new byte[]{0x08, 0x23, 0x6D, 0x50, 0x4F, 0x53, 0x30, 0x30, 0x32};

    /**
     * Toolkit Commands.
     */
    public static final byte[] DISABLE_POWER_SAVING_TIME                = new byte[]{0x08, 0x5E, 0x50, 0x30, 0x00, 0x00}; // [0x08][0x5E][0x50][0x30][0x00][0x00]
    public static final byte[] ENABLE_POWER_SAVING_TIME                 = new byte[]{0x08, 0x5E, 0x50, 0x30, 0x01}; // [0x08][0x5E][0x50][0x30][0x01]
    public static final byte[] GET_POWER_SAVING_TIME_STATUS             = new byte[]{0x08, 0x5E, 0x50, 0x31}; // [0x08][0x5E][0x50][0x31]
    public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION1       = new byte[]{0x08, 0x5E, 0x45, 0x01, 0x00, 0x01};
    public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION2       = new byte[]{0x08, 0x5E, 0x45, 0x01, 0x00, 0x02};
    public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION3       = new byte[]{0x08, 0x5E, 0x45, 0x11, 0x00, 0x03};
    public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION4_2     = new byte[]{0x08, 0x5E, 0x45, 0x02, 0x00, 0x04, 0x02};
    public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION4_8     = new byte[]{0x08, 0x5E, 0x45, 0x02, 0x00, 0x04, 0x08};

    /**
     * The horizontal factor sits in the upper nibble of the CHARACTER_SIZE parameter.
     */
    public static final byte CHARACTER_SIZE_HORIZONTAL_1TIME    = 0x00;
    public static final byte CHARACTER_SIZE_HORIZONTAL_2TIMES   = 0x10;
    public static final byte CHARACTER_SIZE_HORIZONTAL_3TIMES   = 0x20;
    public static final byte CHARACTER_SIZE_HORIZONTAL_4TIMES   = 0x30;
    public static final byte CHARACTER_SIZE_HORIZONTAL_5TIMES   = 0x40;
    public static final byte CHARACTER_SIZE_HORIZONTAL_6TIMES   = 0x50;
    public static final byte CHARACTER_SIZE_HORIZONTAL_7TIMES   = 0x60;
    public static final byte CHARACTER_SIZE_HORIZONTAL_8TIMES   = 0x70;

    /**
     * The vertical factor sits in the lower nibble and is ORed with a horizontal value.
     */
    public static final byte CHARACTER_SIZE_VERTICAL_1TIME      = 0x00;
    public static final byte CHARACTER_SIZE_VERTICAL_2TIMES     = 0x01;
    public static final byte CHARACTER_SIZE_VERTICAL_3TIMES     = 0x02;
    public static final byte CHARACTER_SIZE_VERTICAL_4TIMES     = 0x03;
    public static final byte CHARACTER_SIZE_VERTICAL_5TIMES     = 0x04;
    public static final byte CHARACTER_SIZE_VERTICAL_6TIMES     = 0x05;
    public static final byte CHARACTER_SIZE_VERTICAL_7TIMES     = 0x06;
    public static final byte CHARACTER_SIZE_VERTICAL_8TIMES     = 0x07;

    public static final byte INTERNATIONAL_CHARACTER_SET_USA            = 0x00;
    public static final byte INTERNATIONAL_CHARACTER_SET_FRANCE         = 0x01;
    public static final byte INTERNATIONAL_CHARACTER_SET_GERMANY        = 0x02;
    public static final byte INTERNATIONAL_CHARACTER_SET_UK             = 0x03;
    public static final byte INTERNATIONAL_CHARACTER_SET_DENMARK1       = 0x04;
    public static final byte INTERNATIONAL_CHARACTER_SET_SWEDEN         = 0x05;
    public static final byte INTERNATIONAL_CHARACTER_SET_ITALY          = 0x06;
    public static final byte INTERNATIONAL_CHARACTER_SET_SPAIN1         = 0x07;
    public static final byte INTERNATIONAL_CHARACTER_SET_JAPAN          = 0x08;
    public static final byte INTERNATIONAL_CHARACTER_SET_NORWAY         = 0x09;
    public static final byte INTERNATIONAL_CHARACTER_SET_DENMARK2       = 0x0A;
    public static final byte INTERNATIONAL_CHARACTER_SET_SPAIN2         = 0x0B;
    public static final byte INTERNATIONAL_CHARACTER_SET_LATIN_AMERICA  = 0x0C;
    public static final byte INTERNATIONAL_CHARACTER_SET_KOREA          = 0x0D;
    public static final byte INTERNATIONAL_CHARACTER_SET_SLOVENIA_CROATIA = 0x0E;
    public static final byte INTERNATIONAL_CHARACTER_SET_CHINA          = 0x0F;

    /**
     * Equal to COVER_OPEN, so the two are told apart only by which status byte is tested.
     */
    public static final byte TPH_OVER_HEATING       = 0x04;

    public static final byte COVER_OPEN             = 0x04;
    public static final byte DRAWER_PIN3_HIGH       = 0x01;

    /**
     * Equal to PRINTING_STOPPED, so the status byte tested decides the meaning.
     */
    public static final byte LOW_VOLTAGE            = 0x20;

    public static final byte PAPER_FED              = 0x08;
    /**
     * This mask spans two bits, 0x04 | 0x08. (s & mask) != 0 is true when either bit is set, while
     * == mask needs both.
     */
    public static final byte PAPER_NEAR_END         = 0x0C;
    /**
     * This mask spans two bits, 0x20 | 0x40, and the same either-or-both rule applies.
     */
    public static final byte PAPER_NOT_PRESENT      = 0x60;

    /**
     * Equal to ERROR_OCCURRED, so the status byte tested decides the meaning.
     */
    public static final byte SMPS_MODE              = 0x40;
    public static final byte PRINTING_STOPPED       = 0x20;
    public static final byte ERROR_OCCURRED         = 0x40;
}
