package com.pelribex.printer;

import com.pelribex.printer.command.Builder;

import java.io.ByteArrayOutputStream;

/**
 * Builds the ESC/POS bar code commands (GS k for 1D codes, GS ( k for QR and PDF417) from the
 * model's command table. A method returns null when the model lacks a command it needs.
 */
public final class BarCodeManager {
    /** QR byte-mode capacity of the largest symbol, for error correction L, M, Q and H. */
    private static final int[] QR_CAPACITY = {2953, 2331, 1663, 1273};
    private static final byte[] HRI_FONT = {0x1d, 0x66};

    private static boolean overFlow;

    private BarCodeManager() {
    }

    private static String symbologyName(int symbology) {
        switch (symbology) {
            case PrinterConstants.PRINTER_BAR_CODE_UPC_A: return "BAR_CODE_UPC_A";
            case PrinterConstants.PRINTER_BAR_CODE_UPC_E: return "BAR_CODE_UPC_E";
            case PrinterConstants.PRINTER_BAR_CODE_EAN13: return "BAR_CODE_EAN13";
            case PrinterConstants.PRINTER_BAR_CODE_EAN8: return "BAR_CODE_EAN8";
            case PrinterConstants.PRINTER_BAR_CODE_CODE39: return "BAR_CODE_CODE39";
            case PrinterConstants.PRINTER_BAR_CODE_ITF: return "BAR_CODE_ITF";
            case PrinterConstants.PRINTER_BAR_CODE_CODABAR: return "BAR_CODE_CODABAR";
            case PrinterConstants.PRINTER_BAR_CODE_CODE93: return "BAR_CODE_CODE93";
            case PrinterConstants.PRINTER_BAR_CODE_CODE128: return "BAR_CODE_CODE128";
            default: return null;
        }
    }

    private static String hriName(int textPosition) {
        switch (textPosition) {
            case PrinterConstants.PRINTER_HRI_CHARACTERS_ABOVE_BAR_CODE: return "HRI_CHARACTERS_ABOVE_BAR_CODE";
            case PrinterConstants.PRINTER_HRI_CHARACTERS_BELOW_BAR_CODE: return "HRI_CHARACTERS_BELOW_BAR_CODE";
            case PrinterConstants.PRINTER_HRI_CHARACTERS_ABOVE_AND_BELOW_BAR_CODE: return "HRI_CHARACTERS_ABOVE_AND_BELOW_BAR_CODE";
            default: return "HRI_CHARACTERS_NOT_PRINTED";
        }
    }

    /** GS w width, GS h height, GS f font, GS H position, then GS k m n data. */
    public static byte[] make1DBarCode(String model, byte[] data, int symbology, int width, int height, int font, int textPosition) {
        String name = symbologyName(symbology);
        byte[] print = name != null ? Builder.build(model, name) : null;
        byte[] widthCmd = Builder.build(model, "BAR_CODE_WIDTH");
        byte[] heightCmd = Builder.build(model, "BAR_CODE_HEIGHT");
        byte[] hri = Builder.build(model, hriName(textPosition));
        if (print == null || widthCmd == null || heightCmd == null || hri == null || data.length > 255) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(widthCmd, 0, widthCmd.length);
        out.write(width);
        out.write(heightCmd, 0, heightCmd.length);
        out.write(height);
        out.write(HRI_FONT, 0, HRI_FONT.length);
        out.write(font);
        out.write(hri, 0, hri.length);
        out.write(print, 0, print.length);
        out.write(data.length);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    public static boolean QRCodeIsSupported(String model) {
        return Builder.build(model, "QR_CODE_STORE") != null && Builder.build(model, "QR_CODE_PRINT") != null;
    }

    public static boolean PDF417IsSupported(String model) {
        return Builder.build(model, "PDF417_STORE") != null && Builder.build(model, "PDF417_PRINT") != null;
    }

    /** True when the last QR code held more data than its error correction level allows. */
    public static boolean isOverFlow() {
        return overFlow;
    }

    /**
     * Model (49, 50 or 51; anything else is model 2), module size (magnification 1 to 16, else 3),
     * error correction (48 to 51 = L to H, else M), version where the model sets one, then the
     * data stored and printed.
     */
    public static byte[] makeQRCode(String model, byte[] data, int version, int ecLevel, int modelNo, int magnification) {
        String modelName = modelNo == PrinterConstants.PRINTER_QR_CODE_MODEL1 ? "QR_CODE_MODEL1"
                : modelNo == PrinterConstants.PRINTER_QR_CODE_MODEL_MICRO ? "QR_CODE_MODEL_MICRO" : "QR_CODE_MODEL2";
        byte[] modelCmd = Builder.build(model, modelName);
        byte[] size = Builder.build(model, "QR_CODE_SIZE");
        byte[] level = Builder.build(model, "QR_CODE_ERROR_CORRECTION_LEVEL");
        byte[] store = Builder.build(model, "QR_CODE_STORE");
        byte[] storeParameter = Builder.build(model, "QR_CODE_STORE_PARAMETER");
        byte[] print = Builder.build(model, "QR_CODE_PRINT");
        byte[] versionCmd = Builder.build(model, "QR_CODE_VERSION");
        if (modelCmd == null || size == null || level == null || store == null || storeParameter == null || print == null) {
            return null;
        }
        int ec = ecLevel >= 48 && ecLevel <= 51 ? ecLevel : PrinterConstants.PRINTER_QR_CODE_ERROR_CORRECTION_LEVEL_M;
        overFlow = data.length > QR_CAPACITY[ec - 48];

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(modelCmd, 0, modelCmd.length);
        if (versionCmd != null && version >= 1 && version <= 40) {
            out.write(versionCmd, 0, versionCmd.length);
            out.write(version);
        }
        out.write(size, 0, size.length);
        out.write(magnification >= 1 && magnification <= 16 ? magnification : 3);
        out.write(level, 0, level.length);
        out.write(ec);
        writeStored(out, store, storeParameter, data);
        out.write(print, 0, print.length);
        return out.toByteArray();
    }

    /** Columns and rows chosen by the printer, module width and row height, then the data. */
    public static byte[] makePDF417(String model, byte[] data, int moduleHeight, int aspectRatio) {
        byte[] columns = Builder.build(model, "PDF417_COLUMN_NUMBER_AUTO");
        byte[] rows = Builder.build(model, "PDF417_ROW_NUMBER_AUTO");
        byte[] width = Builder.build(model, "PDF417_WIDTH");
        byte[] height = Builder.build(model, "PDF417_HEIGHT");
        byte[] store = Builder.build(model, "PDF417_STORE");
        byte[] storeParameter = Builder.build(model, "PDF417_STORE_PARAMETER");
        byte[] print = Builder.build(model, "PDF417_PRINT");
        if (columns == null || rows == null || width == null || height == null || store == null
                || storeParameter == null || print == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(columns, 0, columns.length);
        out.write(rows, 0, rows.length);
        out.write(width, 0, width.length);
        out.write(aspectRatio);
        out.write(height, 0, height.length);
        out.write(moduleHeight);
        writeStored(out, store, storeParameter, data);
        out.write(print, 0, print.length);
        return out.toByteArray();
    }

    /** GS ( k pL pH, the store parameter (cn fn m) and the data; pL pH count both. */
    private static void writeStored(ByteArrayOutputStream out, byte[] store, byte[] storeParameter, byte[] data) {
        int length = storeParameter.length + data.length;
        out.write(store, 0, store.length);
        out.write(length & 0xff);
        out.write((length >> 8) & 0xff);
        out.write(storeParameter, 0, storeParameter.length);
        out.write(data, 0, data.length);
    }
}
