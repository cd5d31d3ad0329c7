/*
 * Holds the byte sequences and bit masks for a receipt and label printer's command set, along with
 * static parsers for the reply to a network search packet. The parsers take the whole reply from
 * its first byte. That reply is a 6-byte SEARCH_RESPONSE prefix, then a 2-byte big-endian length,
 * then a payload that starts at offset 8. parseNetworkConfigMode reads the mode byte.
 * parseNetworkIPAddress maps that mode to the Ethernet, AP or STA block, and the Ethernet, AP and
 * STA parsers read those same blocks into their info objects. Nothing is stored between calls, and
 * every parser indexes the buffer directly, so a reply too short for the chosen block throws
 * ArrayIndexOutOfBoundsException.
 */
package com.pelribex.printer.model;

import com.pelribex.printer.command.NetworkMode;

import util.ByteArrayUtils;

/**
 * Only static members are shown, so callers use the constants and parse methods directly rather
 * than through an instance.
 */
public final class A8 {

    /**
     * The reply header is the 6 prefix bytes plus these 2 length bytes, which gives the 8 in
     * SEARCH_RESPONSE_HEADER_LEN.
     */
    private static final int SEARCH_RESPONSE_PACKET_LEN_BYTES 		= 2;
	private static final int SEARCH_RESPONSE_HEADER_LEN				= 8;
	private static final int SEARCH_RESPONSE_MAC_ADDRESS_BYTES 		= 6;
	private static final int SEARCH_RESPONSE_ADDRESS_BYTES 			= 4;
	/**
	 * The generic fields and the Ethernet block both start at the first payload byte, offset 8.
	 * The AP block starts 5 bytes later, at 13. The STA block starts at 8 + 122 = 130, right after
	 * the last AP byte read, the channel at 13 + 116 = 129.
	 */
	private static final int SEARCH_RESPONSE_GENERIC_OFFSET 		= SEARCH_RESPONSE_HEADER_LEN;
	private static final int SEARCH_RESPONSE_PAYLOAD_OFFSET 		= SEARCH_RESPONSE_HEADER_LEN;
	private static final int SEARCH_RESPONSE_ETH_OFFSET				= SEARCH_RESPONSE_HEADER_LEN; 
	private static final int SEARCH_RESPONSE_AP_OFFSET				= SEARCH_RESPONSE_GENERIC_OFFSET + 5;
	private static final int SEARCH_RESPONSE_STA_OFFSET				= SEARCH_RESPONSE_GENERIC_OFFSET + 122;

    /**
     * Some masks cover more than one bit, such as 0x0c, 0x60 and 0x0f. With 0x0c, a status byte of
     * 0x04 gives (b & mask) != 0 as true, but (b & mask) == mask as false, so the test a caller
     * picks decides whether one bit is enough or both are needed.
     */
    public static final byte ASB_FIXED				                = 0x0f;
    public static final byte PAPER_FED							    = 0x08;
    public static final byte COVER_OPEN							    = 0x04;
    public static final byte ERROR_OCCURRED						    = 0x40;
    public static final byte PAPER_NEAR_END						    = 0x0c;
    public static final byte PAPER_NOT_PRESENT					    = 0x60;

    /**
     * Several of these masks share a value. ASB_COVER_OPEN and ASB_UNRECOVERABLE_ERROR are both
     * 0x20, and ASB_AUTOMATICALLY_RECOVERABLE_ERROR and ASB_PAPER_FED are both 0x40. A switch
     * cannot list two of them as case labels, because duplicate case constants do not compile.
     */
    public static final byte ASB_AUTOMATICALLY_RECOVERABLE_ERROR 	= 0x40;
    public static final byte ASB_COVER_OPEN 						= 0x20;
    public static final byte ASB_OFF_LINE 							= 0x08;
    public static final byte ASB_NO_PAPER 							= 0x0c;
    public static final byte ASB_PAPER_FED							= 0x40;
    public static final byte ASB_UNRECOVERABLE_ERROR				= 0x20;
    
    public static final int LOCAL_PORT = 32321;
    public static final int NETWORK_PORT = 9100;
    public static final int REMOTE_PORT = 32320;
    
    /**
     * These are sent as-is. Every caller shares the same array instance, and final fixes only the
     * reference, so writing into any of the public arrays here changes it for every later use.
     */
    public static final byte[] SEARCH_REQUEST
            = new byte[] {0x5F, (byte)0xC1, 0x73, 0x00, 0x01, 0x00, 0x00, 0x6C};

    public static final byte[] SEARCH_RESPONSE
            = new byte[] {0x5F, (byte)0xC2, 0x01, (byte)0xF3, 0x00, 0x05};

	/**
	 * Evaluates to 6, the length of the SEARCH_RESPONSE prefix, so the payload length sits at
	 * offsets 6 and 7.
	 */
	private static final int SEARCH_RESPONSE_PAYLOAD_LEN_OFFSET
            = SEARCH_RESPONSE.length;

    /**
     * LOW_VOLTAGE and PRINTING_STOPPED are both 0x20, so comparing a mask against these constants
     * cannot tell which of the two names was meant.
     */
    public static final byte TPH_OVER_HEATING 						= 0x04;
    public static final byte DRAWER_PIN3_HIGH 						= 0x01;
    public static final byte LOW_VOLTAGE                            = 0x20;
    public static final byte PRINTING_STOPPED                       = 0x20;
    public static final byte SMPS_MODE                              = 0x40;

    public static final byte[] HORIZONTAL_TAB                       = {0x09};
    public static final byte[] LINE_FEED                            = {0x0a};
    public static final byte[] FORM_FEED							= {0x0c};
    public static final byte[] CARRIAGE_RETURN						= {0x0d};
    public static final byte[] CANCEL                               = {0x18};

    /**
     * Each real-time request is three bytes, and the last byte alone selects which status the
     * printer reports.
     */
    public static final byte[] REAL_TIME_PRINTER_STATUS             = {0x10, 0x04, 0x01};
    public static final byte[] REAL_TIME_OFF_LINE_STATUS		    = {0x10, 0x04, 0x02};
    public static final byte[] REAL_TIME_ERROR_STATUS		        = {0x10, 0x04, 0x03};
    public static final byte[] REAL_TIME_PAPER_ROLL_SENSOR_STATUS   = {0x10, 0x04, 0x04};

    public static final byte[] PRINT_IN_PAGE_MODE		            = {0x1b, 0x0c};
    public static final byte[] SET_RIGHT_SIDE_CH_SPACING		    = {0x1b, 0x20};

    public static final byte[] PRINT_MODE                           = {0x1b, 0x21};
    public static final byte[] SELECT_FONT_A                        = {0x1b, 0x21, 0x00};
    public static final byte[] SELECT_FONT_B                        = {0x1b, 0x21, 0x01};
    public static final byte[] SELECT_FONT_C                        = {0x1b, 0x21, 0x02};
    
    public static final byte[] SELECT_PRINTER_FONT_A = {0x1b, 0x4d, 0x00};
    public static final byte[] SELECT_PRINTER_FONT_B = {0x1b, 0x4d, 0x01};
    public static final byte[] SELECT_PRINTER_FONT_C = {0x1b, 0x4d, 0x02};
    public static final byte[] SELECT_PRINTER_FONT_D = {0x1b, 0x4d, 0x03};

    public static final byte[] ABSOLUTE_POSITION                    = {0x1b, 0x24};
    public static final byte[] SELECT_BIT_IMAGE_MODE                = {0x1b, 0x2a};
    public static final byte[] SELECT_BIT_IMAGE_MODE_8DOT_SINGLE_DENSITY	    = {0x1b, 0x2a, 0x00};
    public static final byte[] SELECT_BIT_IMAGE_MODE_8DOT_DOUBLE_DENSITY	    = {0x1b, 0x2a, 0x01};
    public static final byte[] SELECT_BIT_IMAGE_MODE_24DOT_SINGLE_DENSITY	= {0x1b, 0x2a, 0x20};
    public static final byte[] SELECT_BIT_IMAGE_MODE_24DOT_DOUBLE_DENSITY	= {0x1b, 0x2a, 0x21};

    public static final byte[] UNDERLINE_OFF                        = {0x1b, 0x2d, 0x30};
    public static final byte[] UNDERLINE_1DOT_THICK                 = {0x1b, 0x2d, 0x31};
    public static final byte[] UNDERLINE_2DOT_THICK                 = {0x1b, 0x2d, 0x32};

    public static final byte[] SET_LINE_SPACING_DEFAULT             = {0x1b, 0x32};
    public static final byte[] SET_LINE_SPACING                     = {0x1b, 0x33};

    public static final byte[] ENABLE_PRINTER                       = {0x1b, 0x3d, 0x01};
    public static final byte[] DISABLE_PRINTER                      = {0x1b, 0x3d, 0x02};

    public static final byte[] INITIALIZATION                       = {0x1b, 0x40};

    public static final byte[] SET_HORIZONTAL_TAB                   = {0x1b, 0x44};

    public static final byte[] EMPHASIZED_OFF                       = {0x1b, 0x45, 0x00};
    public static final byte[] EMPHASIZED_ON                        = {0x1b, 0x45, 0x01};

    public static final byte[] DOUBLE_STRIKE_OFF                    = {0x1b, 0x47, 0x00};
    public static final byte[] DOUBLE_STRIKE_ON                     = {0x1b, 0x47, 0x01};

    public static final byte[] PRINT_AND_FEED                       = {0x1b, 0x4a};

    public static final byte[] PAGE_MODE    		                = {0x1b, 0x4c};

    /**
     * The trailing 0x00 equals INTERNATIONAL_CHARACTER_SET_USA. Picking another set means sending
     * the two-byte head followed by one of the values below.
     */
    public static final byte[] INTERNATIONAL_CHARACTER_SET 	        = {0x1b, 0x52, 0x00};
    
    /**
     * The set values run without gaps from 0x00 to 0x0F.
     */
    public static final byte INTERNATIONAL_CHARACTER_SET_USA 	        = 0x00;

    public static final byte INTERNATIONAL_CHARACTER_SET_FRANCE 	        = 0x01;
    public static final byte INTERNATIONAL_CHARACTER_SET_GERMANY 	    	= 0x02;
    public static final byte INTERNATIONAL_CHARACTER_SET_UK 	        	= 0x03;
    public static final byte INTERNATIONAL_CHARACTER_SET_DENMARK1         	= 0x04;
    public static final byte INTERNATIONAL_CHARACTER_SET_SWEDEN         	= 0x05;
    public static final byte INTERNATIONAL_CHARACTER_SET_ITALY         		= 0x06;
    public static final byte INTERNATIONAL_CHARACTER_SET_SPAIN1         	= 0x07;
    public static final byte INTERNATIONAL_CHARACTER_SET_JAPAN         		= 0x08;
    public static final byte INTERNATIONAL_CHARACTER_SET_NORWAY         	= 0x09;
    public static final byte INTERNATIONAL_CHARACTER_SET_DENMARK2         = 0x0A;
    public static final byte INTERNATIONAL_CHARACTER_SET_SPAIN2         	= 0x0B;
    public static final byte INTERNATIONAL_CHARACTER_SET_LATIN_AMERICA     = 0x0C;
    public static final byte INTERNATIONAL_CHARACTER_SET_KOREA         		= 0x0D;
    public static final byte INTERNATIONAL_CHARACTER_SET_SLOVENIA_CROATIA   = 0x0E;
    public static final byte INTERNATIONAL_CHARACTER_SET_CHINA         		= 0x0F;

    public static final byte[] STANDARD_MODE                        = {0x1b, 0x53};

    public static final byte[] PRINT_DIRECION_LEFT_TO_RIGHT         = {0x1b, 0x54, 0x00};
    public static final byte[] PRINT_DIRECION_BOTTOM_TO_TOP 		= {0x1b, 0x54, 0x01};
    public static final byte[] PRINT_DIRECION_RIGHT_TO_LEFT 		= {0x1b, 0x54, 0x02};
    public static final byte[] PRINT_DIRECION_TOP_TO_BOTTOM 		= {0x1b, 0x54, 0x03};
    
    public static final byte[] PRINT_AREA 				            = {0x1b, 0x57};
    public static final byte[] RELATIVE_PRINT_POSITION 	            = {0x1b, 0x5c, 0x00, 0x00};

    public static final byte[] ALIGNMENT_COMMAND                    = {0x1b, 0x61, 0x00};
    public static final byte[] ALIGNMENT_LEFT                       = {0x1b, 0x61, 0x00};
    public static final byte[] ALIGNMENT_CENTER                     = {0x1b, 0x61, 0x01};
    public static final byte[] ALIGNMENT_RIGHT                      = {0x1b, 0x61, 0x02};

    public static final byte[] PRINT_AND_FEED_N                     = {0x1b, 0x64, 0x00};
    public static final byte[] PARTIAL_CUT_NO_FEED                  = {0x1b, 0x69};
    public static final byte[] DRAWER_CONNECTOR_PIN2                = {0x1b, 0x70, 0x00, 0x7F, 0x7F};
    public static final byte[] DRAWER_CONNECTOR_PIN5                = {0x1b, 0x70, 0x01, 0x7F, 0x7F};
    public static final byte[] DRAWER_CONNECTOR_PIN2_REALTIME       = {0x10, 0x14, 0x01, 0x00};
    public static final byte[] DRAWER_CONNECTOR_PIN5_REALTIME       = {0x10, 0x14, 0x01, 0x01};
    public static final byte[] CHARACTER_CODE_PAGE                  = {0x1b, 0x74};
    /**
     * Code page values are not in order and have gaps, so they cannot be used as array indexes or
     * ranges. Look each one up by its constant.
     */
    public static final byte CHARACTER_CODE_PAGE_437_USA            = 0x00;
    public static final byte CHARACTER_CODE_PAGE_KATAKANA           = 0x01;
    public static final byte CHARACTER_CODE_PAGE_850_MULTILINGUAL   = 0x02;
    public static final byte CHARACTER_CODE_PAGE_860_PORTUGUESE     = 0x03;
    public static final byte CHARACTER_CODE_PAGE_863_CANADIAN_FRENCH = 0x04;
    public static final byte CHARACTER_CODE_PAGE_865_NORDIC         = 0x05;
    public static final byte CHARACTER_CODE_PAGE_866_CYRILLIC2      = 0x11;
    public static final byte CHARACTER_CODE_PAGE_1252_LATIN1        = 0x10;
    public static final byte CHARACTER_CODE_PAGE_1253_GREEK         = 0x18;
    public static final byte CHARACTER_CODE_PAGE_1254_TURKISH       = 0x19;
    public static final byte CHARACTER_CODE_PAGE_1255_HEBREW_NEW_CODE = 0x21;
    public static final byte CHARACTER_CODE_PAGE_1256_ARABIC        = 0x28;
    public static final byte CHARACTER_CODE_PAGE_1257_BALTIC        = 0x1A;
    public static final byte CHARACTER_CODE_PAGE_1258_VIETNAM       = 0x29;
    public static final byte CHARACTER_CODE_PAGE_737_GREEK          = 0x1D;
    public static final byte CHARACTER_CODE_PAGE_775_BALTIC         = 0x1E;
    public static final byte CHARACTER_CODE_PAGE_THAI14             = 0x1F;
    public static final byte CHARACTER_CODE_PAGE_THAI16             = 0x27;
    public static final byte CHARACTER_CODE_PAGE_THAI42             = 0x17;
    public static final byte CHARACTER_CODE_PAGE_KHMER_CAMBODIA     = 0x2A;
    /**
     * Values above 0x7F need the (byte) cast and are stored as negative numbers: 0xFE is -2. A
     * byte read with & 0xff gives 254, so (b & 0xff) == CHARACTER_CODE_PAGE_TCVN3 is false.
     * Compare it to the byte itself, or mask the constant as well.
     */
    public static final byte CHARACTER_CODE_PAGE_TCVN3              = (byte)0xFE;
    public static final byte CHARACTER_CODE_PAGE_FARSI                              = (byte)0x1B; 
    public static final byte CHARACTER_CODE_PAGE_1250_CZECH                 = (byte)0x2F; 
    public static final byte CHARACTER_CODE_PAGE_1251_CYRILLIC              = (byte)0x1C; 
    public static final byte CHARACTER_CODE_PAGE_857_TURKISH                = (byte)0x25; 
    public static final byte CHARACTER_CODE_PAGE_928_GREEK                  = (byte)0x26; 
    public static final byte CHARACTER_CODE_PAGE_858_EURO                   = (byte)0x13; 
    public static final byte CHARACTER_CODE_PAGE_THAI11     = (byte)0x22; 
    public static final byte CHARACTER_CODE_PAGE_THAI18     = (byte)0x23; 
    public static final byte CHARACTER_CODE_PAGE_855_CYRILLIC               = (byte)0x24; 
    
    public static final byte CHARACTER_CODE_PAGE_862_HEBREW_DOS_CODE        = (byte)0x15; 
    public static final byte CHARACTER_CODE_PAGE_864_ARABIC         = (byte)0x16; 
    public static final byte CHARACTER_CODE_PAGE_852_LATIN2         = (byte)0x12; 
    
    /**
     * 0xFF is stored as the byte -1, so the masking rule noted for TCVN3 applies here too.
     */
    public static final byte USER_CODE_PAGE							= (byte)0xFF;
    
    public static final byte[] UPSIDE_DOWN_OFF                      = {0x1b, 0x7b, 0x00};
    public static final byte[] UPSIDE_DOWN_ON                       = {0x1b, 0x7b, 0x01};
    public static final byte[] FS_PRINT_NV_IMAGE_NORMAL             = {0x1c, 0x70, 0x01, 0x30};
    public static final byte[] FS_PRINT_NV_IMAGE_DOUBLE_WIDTH       = {0x1c, 0x70, 0x01, 0x31};
    public static final byte[] FS_PRINT_NV_IMAGE_DOUBLE_HEIGHT      = {0x1c, 0x70, 0x01, 0x32};
    public static final byte[] FS_PRINT_NV_IMAGE_QUADRUPLE          = {0x1c, 0x70, 0x01, 0x33};
    public static final byte[] FS_DEFINE_NV_IMAGE                   = {0x1c, 0x71, 0x01};
    /**
     * The size byte keeps the width multiplier in the high nibble and the height multiplier in the
     * low nibble, each stored as the multiplier minus one. The two are combined with OR: double
     * width 0x10 | triple height 0x02 gives 0x12.
     */
    public static final byte[] CHARACTER_SIZE                       = {0x1d, 0x21, 0x00};
    public static final byte CHARACTER_SIZE_HORIZONTAL_1TIME        = 0x00;
    public static final byte CHARACTER_SIZE_HORIZONTAL_2TIMES       = 0x10;
    public static final byte CHARACTER_SIZE_HORIZONTAL_3TIMES       = 0x20;
    public static final byte CHARACTER_SIZE_HORIZONTAL_4TIMES       = 0x30;
    public static final byte CHARACTER_SIZE_HORIZONTAL_5TIMES       = 0x40;
    public static final byte CHARACTER_SIZE_HORIZONTAL_6TIMES       = 0x50;
    public static final byte CHARACTER_SIZE_HORIZONTAL_7TIMES       = 0x60;
    public static final byte CHARACTER_SIZE_HORIZONTAL_8TIMES       = 0x70;

    /**
     * Vertical values only use the low nibble, 0x00 to 0x07, so OR-ing one with a horizontal value
     * never carries into the width bits.
     */
    public static final byte CHARACTER_SIZE_VERTICAL_1TIME          = 0x00;
    public static final byte CHARACTER_SIZE_VERTICAL_2TIMES         = 0x01;
    public static final byte CHARACTER_SIZE_VERTICAL_3TIMES         = 0x02;
    public static final byte CHARACTER_SIZE_VERTICAL_4TIMES         = 0x03;
    public static final byte CHARACTER_SIZE_VERTICAL_5TIMES         = 0x04;
    public static final byte CHARACTER_SIZE_VERTICAL_6TIMES         = 0x05;
    public static final byte CHARACTER_SIZE_VERTICAL_7TIMES         = 0x06;
    public static final byte CHARACTER_SIZE_VERTICAL_8TIMES         = 0x07;
    
    public static final byte[] ABSOLUTE_VERTICAL_POSITION           = {0x1d, 0x24};
    /**
     * In these 0x1d 0x28 commands, the two bytes after the three-byte prefix are a little-endian
     * count of the bytes that follow them. SELF_TEST counts 0x02 0x00, and the two bytes 0x01,
     * 0x02 come after.
     */
    public static final byte[] SELF_TEST                            = {0x1d, 0x28, 0x41, 0x02, 0x00, 0x01, 0x02};
    public static final byte[] PDF417_COLUMN_NUMBER_AUTO            = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30, 0x41, 0x00};
    public static final byte[] PDF417_ROW_NUMBER_AUTO               = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30, 0x42, 0x00};
    /**
     * The count is 3, but only 0x30 and 0x43 follow, so one more parameter byte has to be appended
     * after this array to complete the count. The same holds for PDF417_HEIGHT, QR_CODE_SIZE and
     * QR_CODE_ERROR_CORRECTION_LEVEL.
     */
    public static final byte[] PDF417_WIDTH                         = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30, 0x43};
    public static final byte[] PDF417_HEIGHT                        = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30, 0x44};
    public static final byte[] PDF417_STORE                         = {0x1d, 0x28, 0x6b};
    public static final byte[] PDF417_STORE_PARAMETER               = {0x30, 0x50, 0x30};
    public static final byte[] PDF417_PRINT                         = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30, 0x51, 0x30};
    public static final byte[] DATA_MATRIX_PRINT                    = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x33, 0x51, 0x30};
    /**
     * The count 0x04 0x00 matches the four bytes 0x31, 0x41, the model byte and 0x00, so these
     * arrays are complete commands.
     */
    public static final byte[] QR_CODE_MODEL1                       = {0x1d, 0x28, 0x6b, 0x04, 0x00, 0x31, 0x41, 0x31, 0x00};
    public static final byte[] QR_CODE_MODEL2                       = {0x1d, 0x28, 0x6b, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00};
    public static final byte[] QR_CODE_MODEL_MICRO                  = {0x1d, 0x28, 0x6b, 0x04, 0x00, 0x31, 0x41, 0x33, 0x00};
    public static final byte[] QR_CODE_SIZE                         = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x43};
    public static final byte[] QR_CODE_ERROR_CORRECTION_LEVEL       = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x45};
    /**
     * Only the three-byte prefix is held here. By the count rule, storing n data bytes means
     * following it with the little-endian count n + 3 and then QR_CODE_STORE_PARAMETER. For 20
     * data bytes, that is 0x17 0x00.
     */
    public static final byte[] QR_CODE_STORE                        = {0x1d, 0x28, 0x6b};

    public static final byte[] QR_CODE_STORE_PARAMETER              = {0x31, 0x50, 0x30};
    public static final byte[] QR_CODE_PRINT                        = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x51, 0x30};
    public static final byte[] QR_CODE_VERSION                      = {0x1f, 0x1f, 0x62};
    public static final byte[] REVERSE_OFF                          = {0x1d, 0x42, 0x00};
    public static final byte[] REVERSE_ON                           = {0x1d, 0x42, 0x01};
    public static final byte[] HRI_CHARACTERS_NOT_PRINTED           = {0x1d, 0x48, 0x00};
    public static final byte[] HRI_CHARACTERS_ABOVE_BAR_CODE        = {0x1d, 0x48, 0x01};
    public static final byte[] HRI_CHARACTERS_BELOW_BAR_CODE        = {0x1d, 0x48, 0x02};
    public static final byte[] HRI_CHARACTERS_ABOVE_AND_BELOW_BAR_CODE = {0x1d, 0x48, 0x03};
    public static final byte[] PRINTER_ID_MODEL_ID                  = {0x1d, 0x49, 0x01};
    public static final byte[] PRINTER_ID_TYPE_ID                   = {0x1d, 0x49, 0x02};
    public static final byte[] PRINTER_ID_FEATURE_ID                = {0x1d, 0x49, 0x03};
    public static final byte[] PRINTER_ID_FIRMWARE_VERSION          = {0x1d, 0x49, 0x41};
    public static final byte[] PRINTER_ID_MANUFACTURER              = {0x1d, 0x49, 0x42};
    public static final byte[] PRINTER_ID_PRINTER_MODEL             = {0x1d, 0x49, 0x43};
    public static final byte[] PRINTER_ID_CODE_PAGE                 = {0x1d, 0x49, 0x45};
    public static final byte[] PRINTER_ID_PRODUCT_SERIAL            = {0x1d, 0x49, 0x44};
    public static final byte[] PRINTER_SET_PRINTER_FONT   	= {0x1b, 0x4d, 0x30};
    public static final byte[] PRINTER_SET_REVERSE_MODE   	= {0x1b, 0x7b, 0x00}; 
    public static final byte[] PRINTER_SET_TAB_POSITION   	= {0x1b, 0x44};
	/**
	 * The count 0x05 0x00 is matched by the five bytes after it, so the array is complete as it
	 * stands.
	 */
	public static final byte[] CMD_MATRIX_SETUP				= {0x1d, 0x28, 0x6b, 0x05, 0x00, 0x36, 0x42, 0x00, 0x00, 0x00};
	public static final byte[] CMD_MATRIX_MODULE			= {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x36, 0x43, 0x03};
	/**
	 * Both count bytes are zero in this array. Under the count rule, n data bytes after the three
	 * bytes 0x36 0x50 0x30 make a count of n + 3, so 10 data bytes give 0x0D 0x00.
	 */
	public static final byte[] CMD_STORE_MATRIX_DATA		= {0x1d, 0x28, 0x6b, 0x00, 0x00, 0x36, 0x50, 0x30};
	public static final byte[] CMD_PRINT_MATRIX_DATA		= {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x36, 0x51, 0x30};
	
    public static final byte[] SET_LEFT_MARGIN								 = {0x1d, 0x4c};
	public static final byte[] PARTIAL_CUT														 = {0x1d, 0x56, 0x42};
	public static final byte[] DISABLE_ASB														 = {0x1d, 0x61, 0x00};
	public static final byte[] ENABLE_ASB															 = {0x1d, 0x61, 0x0f};
	public static final byte[] BAR_CODE_HEIGHT												 = {0x1d, 0x68};
	public static final byte[] BAR_CODE_UPC_A													 = {0x1d, 0x6b, 0x41};
	public static final byte[] BAR_CODE_UPC_E													 = {0x1d, 0x6b, 0x42};
	public static final byte[] BAR_CODE_EAN13													 = {0x1d, 0x6b, 0x43};
	public static final byte[] BAR_CODE_EAN8													 = {0x1d, 0x6b, 0x44};
	public static final byte[] BAR_CODE_CODE39												 = {0x1d, 0x6b, 0x45};
	public static final byte[] BAR_CODE_ITF														 = {0x1d, 0x6b, 0x46};
	public static final byte[] BAR_CODE_CODABAR												 = {0x1d, 0x6b, 0x47};
	public static final byte[] BAR_CODE_CODE93												 = {0x1d, 0x6b, 0x48};
	public static final byte[] BAR_CODE_CODE128												 = {0x1d, 0x6b, 0x49};
	public static final byte[] DRAWER_CONNECTOR_STATUS								 = {0x1d, 0x72, 0x02};
	public static final byte[] BAR_CODE_WIDTH													 = {0x1d, 0x77};
	public static final byte[] RASTER_BIT_IMAGE_NORMAL				         = {0x1d, 0x76, 0x30, 0x00};
	public static final byte[] RASTER_BIT_IMAGE_DOUBLE_WIDTH	         = {0x1d, 0x76, 0x30, 0x01};
	public static final byte[] RASTER_BIT_IMAGE_DOUBLE_HEIGHT         = {0x1d, 0x76, 0x30, 0x02};
	public static final byte[] RASTER_BIT_IMAGE_QUADRUPLE 	         = {0x1d, 0x76, 0x30, 0x03};
	public static final byte[] AUTOMATIC_CALIBRATION									 = {0x08, 0x4c, 0x41};
	public static final byte[] LABEL_MODE    									 					 = {0x08, 0x4c, 0x4c};
	public static final byte[] RECEIPT_MODE              										= {0x08, 0x4c, 0x52};
	public static final byte[] PRINT_COLOR_BLACK														= {0x1b, 0x72, 0x30};
	public static final byte[] PRINT_COLOR_RED															= {0x1b, 0x72, 0x31};
	public static final byte[] PRINT_LINE																 = {0x1C, 0x44, 0x4C, 0x49, 0x4E, 0x45};
	public static final byte[] PRINT_BOX																 	= {0x1C, 0x44, 0x42, 0x4F, 0x58};
	
	/**
	 * These follow the same count rule, with 0x04 0x00 counting the four bytes after it.
	 */
	public static final byte[] ADJUSTMENT_STARTING_POSITION					 = {0x1D, 0x28, 0x46, 0x04, 0x00, 0x01, 0x00, 0x00, 0x00};
	public static final byte[] ADJUSTMENT_CUTTING_POSITION						 = {0x1D, 0x28, 0x46, 0x04, 0x00, 0x02, 0x00, 0x00, 0x00};
	
	public static final byte[] BLACK_MARK_PAPER_FORMAT 								 = {0x1D, 0x28, 0x46, 0x05, 0x00, 0x70, 0x00, 0x00, 0x00};

	public static final byte[] BPP_100_FIRMWARE_DOWNLOAD_OLD					 = {0x08, 0x23, 0x6D, 0x74, 0x6D, 0x73};
	public static final byte[] BPP_100_FIRMWARE_DOWNLOAD_NEW					 = {0x08, 0x23, 0x6D, 0x50, 0x4F, 0x53, 0x30, 0x30, 0x32};

	public static final byte[] DISABLE_POWER_SAVING_TIME							 = {0x08, 0x5E, 0x50, 0x30, 0x00, 0x00};
	public static final byte[] ENABLE_POWER_SAVING_TIME								 = {0x08, 0x5E, 0x50, 0x30, 0x01};
	public static final byte[] GET_POWER_SAVING_TIME_STATUS						 = {0x08, 0x5E, 0x50, 0x31};

	public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION1			 = {0x08, 0x5E, 0x45, 0x01, 0x00, 0x01};
	public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION2			 = {0x08, 0x5E, 0x45, 0x01, 0x00, 0x02};
	public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION3			 = {0x08, 0x5E, 0x45, 0x11, 0x00, 0x03};
	/**
	 * The 0x08 0x5E 0x45 commands also carry a little-endian count after their three-byte head.
	 * Here 0x02 0x00 counts the bytes 0x04 and the final value byte.
	 */
	public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION4_2		 = {0x08, 0x5E, 0x45, 0x02, 0x00, 0x04, 0x02};
	public static final byte[] BS_MEMORY_SWITCH_SETTING_FUNCTION4_8     = {0x08, 0x5E, 0x45, 0x02, 0x00, 0x04, 0x08};
	
	/**
	 * Reads the whole reply from its first byte, whatever the parameter name suggests, and takes
	 * offsets 6 and 7 as a big-endian unsigned length. Bytes 0x01, 0x2C give 256 + 44 = 300. The &
	 * 0xff stops a high byte such as 0x80 from sign-extending to a negative int. Fewer than 8
	 * bytes throws ArrayIndexOutOfBoundsException.
	 */
	public static int parsePayloadLength(byte[] payload) {
		return (int)(payload[SEARCH_RESPONSE_PAYLOAD_LEN_OFFSET] & 0xff) << 8
				| (int)(payload[SEARCH_RESPONSE_PAYLOAD_LEN_OFFSET + 1] & 0xff);
	}
	/**
	 * Reads four single-byte fields from offsets 8 to 11 as unsigned values from 0 to 255. The
	 * buffer needs at least 12 bytes.
	 */
	public static NetConfigGenericInfo parseNetworkConfigGenericInfo(byte[] buffer) {
		NetConfigGenericInfo genericInfo = new NetConfigGenericInfo();
		
		genericInfo.mode = (int)(buffer[SEARCH_RESPONSE_GENERIC_OFFSET + 0] & 0xff);
		genericInfo.primaryChannel = (int)(buffer[SEARCH_RESPONSE_GENERIC_OFFSET + 1] & 0xff);
		genericInfo.secondChannel = (int)(buffer[SEARCH_RESPONSE_GENERIC_OFFSET + 2] & 0xff);
		genericInfo.txPower = (int)(buffer[SEARCH_RESPONSE_GENERIC_OFFSET + 3] & 0xff);

		return genericInfo;
	}
	
	/**
	 * Reads the Ethernet block from offset 8: a flag byte, three dotted-quad addresses at offsets
	 * 9, 13 and 17, and six MAC bytes at offset 25. The buffer needs at least 31 bytes.
	 */
	public static NetConfigEthModeInfo parseNetworkConfigEthModeInfo(byte[] buffer) {
		NetConfigEthModeInfo infoEth =  new NetConfigEthModeInfo();

		StringBuffer tmp = new StringBuffer();	
		
		// The Ethernet info gets the fixed text "A8" as its ssid, not anything read from the
		// buffer.
		infoEth.ssid = "A8";
		
		// This is the same byte that parseNetworkConfigMode returns, offset 8, and it is stored
		// unsigned from 0 to 255.
		infoEth.isDHCP = (int)(buffer[SEARCH_RESPONSE_ETH_OFFSET + 0] & 0xff);
		
		for (int i = 0; i < SEARCH_RESPONSE_ADDRESS_BYTES; i++) {
			tmp.append((int)(buffer[SEARCH_RESPONSE_ETH_OFFSET + 1 + i] & 0xff));
			if (i < SEARCH_RESPONSE_ADDRESS_BYTES - 1) {
				tmp.append('.');
			}
		}
		infoEth.ipAddress = tmp.toString();
		// The builder is emptied after each address so that the next loop starts from an empty
		// string.
		tmp.delete(0, tmp.length());			
		
		for (int i = 0; i < SEARCH_RESPONSE_ADDRESS_BYTES; i++) {
			tmp.append((int)(buffer[SEARCH_RESPONSE_ETH_OFFSET + 5 + i] & 0xff));
			if (i < SEARCH_RESPONSE_ADDRESS_BYTES - 1) {
				tmp.append('.');
			}
		}
		infoEth.gateway = tmp.toString();
		tmp.delete(0, tmp.length());
		
		for (int i = 0; i < SEARCH_RESPONSE_ADDRESS_BYTES; i++) {
			tmp.append((int)(buffer[SEARCH_RESPONSE_ETH_OFFSET + 9 + i] & 0xff));
			if (i < SEARCH_RESPONSE_ADDRESS_BYTES - 1) {
				tmp.append('.');
			}
		}

		infoEth.subnet = tmp.toString();
		tmp.delete(0, tmp.length());
		
		// Bytes are copied into the existing macAddress array rather than a new one, so that array
		// must already exist with room for six bytes. Otherwise the loop throws
		// NullPointerException or ArrayIndexOutOfBoundsException.
		for (int i = 0; i < SEARCH_RESPONSE_MAC_ADDRESS_BYTES; i++) {
			infoEth.macAddress[i] = (byte)(buffer[SEARCH_RESPONSE_ETH_OFFSET + 17 + i] & 0xff);
		}
		
		tmp.delete(0, tmp.length());
		
		return infoEth;
	}
	
	/**
	 * Reads the AP block from offset 13. The ssid runs from offset 13 to 45 and the password from
	 * 45 to 109. After them come a flag at 109, addresses at 110, 114 and 118, the MAC at 122, the
	 * auth byte at 128 and the channel at 129. The buffer needs at least 130 bytes.
	 */
	public static NetConfigAPModeInfo parseNetworkConfigAPModeInfo(byte[] buffer) {
		NetConfigAPModeInfo infoAP = new NetConfigAPModeInfo();
		StringBuffer tmp = new StringBuffer();

		// new String uses the platform default charset. trim() strips leading and trailing
		// characters up to U+0020, and that includes NUL, so a zero-padded field such as "abc"
		// followed by zeros becomes "abc".
		infoAP.ssid = new String(ByteArrayUtils.copyOfRange(SEARCH_RESPONSE_AP_OFFSET + 0, SEARCH_RESPONSE_AP_OFFSET + 32, buffer)).trim();
		infoAP.password = new String(ByteArrayUtils.copyOfRange(SEARCH_RESPONSE_AP_OFFSET + 32, SEARCH_RESPONSE_AP_OFFSET + 96, buffer)).trim();
		// The flag is kept as an unsigned int rather than a boolean, so any value from 0 to 255
		// reaches the caller unchanged.
		infoAP.isStaticIP = (int)(buffer[SEARCH_RESPONSE_AP_OFFSET + 96] & 0xff);
			
		for (int i = 0; i < SEARCH_RESPONSE_ADDRESS_BYTES; i++)
		{
			tmp.append((int)(buffer[SEARCH_RESPONSE_AP_OFFSET + 97 + i] & 0xff));
			if (i < SEARCH_RESPONSE_ADDRESS_BYTES - 1) {
				tmp.append('.');
			}
		}
		infoAP.ipAddress = tmp.toString();
		tmp.delete(0, tmp.length());		
		
		
		for (int i = 0; i < SEARCH_RESPONSE_ADDRESS_BYTES; i++)
		{
			tmp.append((int)(buffer[SEARCH_RESPONSE_AP_OFFSET + 101 + i] & 0xff));
			if (i < SEARCH_RESPONSE_ADDRESS_BYTES - 1) {
				tmp.append('.');
			}
		}
		infoAP.gateway = tmp.toString();
		tmp.delete(0, tmp.length());
		
		for (int i = 0; i < SEARCH_RESPONSE_ADDRESS_BYTES; i++)
		{
			tmp.append((int)(buffer[SEARCH_RESPONSE_AP_OFFSET + 105 + i] & 0xff));
			if (i < SEARCH_RESPONSE_ADDRESS_BYTES - 1) {
				tmp.append('.');
			}
		}
		infoAP.subnet = tmp.toString();
		tmp.delete(0, tmp.length());
			
		for (int i = 0; i < SEARCH_RESPONSE_MAC_ADDRESS_BYTES; i++)
		{
			// Same rule as the Ethernet parser: infoAP.macAddress must already hold at least six
			// bytes.
			infoAP.macAddress[i] = (byte)(buffer[SEARCH_RESPONSE_AP_OFFSET + 109 + i] & 0xff);
		}
		tmp.delete(0, tmp.length());
	
		// Offset 13 + 115 = 128 comes right after the six MAC bytes at 122 to 127, and the channel
		// follows at 129.
		infoAP.auth = (int)(buffer[SEARCH_RESPONSE_AP_OFFSET + 115] & 0xff);
		infoAP.channel = (int)(buffer[SEARCH_RESPONSE_AP_OFFSET + 116] & 0xff); 	
	    return infoAP;
	}
	/**
	 * Reads the STA block from offset 130, laid out like the AP block for ssid, password, flag and
	 * three addresses. It then adds two more dotted quads, stored in dnsA and dnsB at 239 and 243,
	 * then the MAC at 247 and the channel at 253, with no auth byte. The buffer needs at least 254
	 * bytes.
	 */
	public static NetConfigSTAModeInfo parseNetworkConfigSTAModeInfo(byte[] buffer) {

		NetConfigSTAModeInfo infoSTA = new NetConfigSTAModeInfo();
		StringBuffer tmp = new StringBuffer();	
		
		// The ssid spans offsets 130 to 162 and the password 162 to 226, and both are trimmed of
		// NUL and space padding as in the AP parser.
		infoSTA.ssid = new String(ByteArrayUtils.copyOfRange(SEARCH_RESPONSE_STA_OFFSET + 0, SEARCH_RESPONSE_STA_OFFSET + 32, buffer)).trim();
		infoSTA.password = new String(ByteArrayUtils.copyOfRange(SEARCH_RESPONSE_STA_OFFSET + 32, SEARCH_RESPONSE_STA_OFFSET + 96, buffer)).trim();
		// Offset 130 + 96 = 226. parseNetworkIPAddress uses this byte as its base in STA mode, so
		// the address after it, at 227, is the same one stored in ipAddress here.
		infoSTA.isStaticIP = (int)(buffer[SEARCH_RESPONSE_STA_OFFSET + 96] & 0xff);
		
		for (int i = 0; i < SEARCH_RESPONSE_ADDRESS_BYTES; i++)
		{
			tmp.append((int)(buffer[SEARCH_RESPONSE_STA_OFFSET + 97 + i] & 0xff));
			if (i < SEARCH_RESPONSE_ADDRESS_BYTES - 1) {
				tmp.append('.');
			}
		}
		infoSTA.ipAddress = tmp.toString();
		tmp.delete(0, tmp.length());	
		
	
		
		for (int i = 0; i < SEARCH_RESPONSE_ADDRESS_BYTES; i++)
		{
			tmp.append((int)(buffer[SEARCH_RESPONSE_STA_OFFSET + 101 + i] & 0xff));
			if (i < SEARCH_RESPONSE_ADDRESS_BYTES - 1) {
				tmp.append('.');
			}
		}
		infoSTA.gateway = tmp.toString();
		tmp.delete(0, tmp.length());
	
		for (int i = 0; i < SEARCH_RESPONSE_ADDRESS_BYTES; i++)
		{
			tmp.append((int)(buffer[SEARCH_RESPONSE_STA_OFFSET + 105 + i] & 0xff));
			if (i < SEARCH_RESPONSE_ADDRESS_BYTES - 1) {
				tmp.append('.');
			}
		}
		infoSTA.subnet = tmp.toString();
		tmp.delete(0, tmp.length());

		
		// The two address loops here start 4 bytes apart, at 130 + 109 = 239 and 130 + 113 = 243,
		// one dotted quad each.
		for (int i = 0; i < SEARCH_RESPONSE_ADDRESS_BYTES; i++)
		{
			tmp.append((int)(buffer[SEARCH_RESPONSE_STA_OFFSET + 109 + i] & 0xff));
			if (i < SEARCH_RESPONSE_ADDRESS_BYTES - 1) {
				tmp.append('.');
			}
		}
		infoSTA.dnsA = tmp.toString();
		tmp.delete(0, tmp.length());
		
		for (int i = 0; i < SEARCH_RESPONSE_ADDRESS_BYTES; i++)
		{
			tmp.append((int)(buffer[SEARCH_RESPONSE_STA_OFFSET + 113 + i] & 0xff));
			if (i < SEARCH_RESPONSE_ADDRESS_BYTES - 1) {
				tmp.append('.');
			}
		}
		infoSTA.dnsB = tmp.toString();
		tmp.delete(0, tmp.length());		
		
		for (int i = 0; i < SEARCH_RESPONSE_MAC_ADDRESS_BYTES; i++)
		{
			// The MAC starts at 130 + 117 = 247 and fills 247 to 252. infoSTA.macAddress must
			// already hold six bytes.
			infoSTA.macAddress[i] = (byte)(buffer[SEARCH_RESPONSE_STA_OFFSET + 117 + i] & 0xff);
		}
		
		tmp.delete(0, tmp.length());		
		// Offset 130 + 123 = 253 is the last byte read from the reply.
		infoSTA.channel = (int)(buffer[SEARCH_RESPONSE_STA_OFFSET + 123] & 0xff); 		
		return infoSTA;
	}

	/**
	 * Returns the unsigned byte at offset 8, the value that parseNetworkIPAddress passes through
	 * NetworkMode.fromValue.
	 */
	public static int parseNetworkConfigMode(byte[] buffer) {
		return (int)(buffer[SEARCH_RESPONSE_GENERIC_OFFSET + 0] & 0xff);
	}
	
	/**
	 * Picks the flag byte that comes before the address for the given mode, then formats the next
	 * four bytes as a dotted quad. Ethernet reads offsets 9 to 12, AP 110 to 113 and STA 227 to
	 * 230, the same bytes the matching block parser stores as ipAddress. The mac_address argument
	 * is not read.
	 */
	public static String parseNetworkIPAddress(byte[] buffer, int network_mode, String mac_address) {
		StringBuilder ip_address = new StringBuilder();
		// The switch below runs on the value fromValue returns for the raw int, so the result
		// depends on that mapping.
		NetworkMode mode = NetworkMode.fromValue(network_mode);
		
		// offset of the DHCP/static flag byte that precedes the address
		int base_offset;
		
		switch(mode) {
			case ETHERNET_MODE:{
				base_offset = SEARCH_RESPONSE_ETH_OFFSET;
			}
			break;

			case AP_MODE:{
				base_offset = SEARCH_RESPONSE_AP_OFFSET + 96;
			}
			break;
			
			case STA_MODE:{
				base_offset = SEARCH_RESPONSE_STA_OFFSET + 96;
			}
			break;
			
			case BLUETOOTH_MODE:{
				ip_address.append("0.0.0.0");
				return ip_address.toString();
			}
			
			default:{
				// Any other mode uses base 0, which reads offsets 1 to 4, bytes inside the fixed
				// reply prefix.
				base_offset = 0;
			}
			break;
		}
		
		// The & 0xff turns each byte into 0 to 255, so 0xFF prints as 255. A dot is added after
		// each of the first three bytes only.
		for (int i = 0; i < SEARCH_RESPONSE_ADDRESS_BYTES; i++) {
			  ip_address.append((int)(buffer[base_offset + 1 + i] & 0xff));
			  if (i < SEARCH_RESPONSE_ADDRESS_BYTES - 1) {
				  ip_address.append('.');
			  }
		}	
		
		return ip_address.toString();
	}	
	
	/**
	 * The device name comes from the reply only when device_version is below 9. Otherwise the
	 * payload is not touched, and it may be short or even null.
	 */
	public static String parseDeviceName(byte[] payload, int device_version) {
		String device_name;
		
		if ( device_version < 9 ) {
			// Uses the same span as the AP ssid, offsets 13 to 45, so older devices report their
			// AP ssid as their name.
			byte[] tempstring = ByteArrayUtils.copyOfRange(SEARCH_RESPONSE_AP_OFFSET + 0, SEARCH_RESPONSE_AP_OFFSET + 32, payload);
			device_name = new String(tempstring);
		} else {
			device_name = new String("A8");	
		}

		// trim() strips the NUL and space padding from the copied field. For "A8", which has no
		// padding, it returns the same text.
		return device_name.trim();
	}	
}
