package com.pelribex.printer;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a bitmap into the printer's raster data: one bit a dot, eight dots a byte, the most
 * significant bit first, rows top to bottom.
 */
public final class BitmapManager {

    private BitmapManager() {
    }

    /** Bytes in one raster row of the given width in dots. */
    public static int bytesOfWidth(int width) {
        return (width + 7) / 8;
    }

    /** The height of the bitmap scaled to width, keeping its proportions. */
    public static int getBitmapHeight(Bitmap bitmap, int width) {
        return Math.max(1, (int) ((long) bitmap.getHeight() * width / bitmap.getWidth()));
    }

    /** 0 (white) to 255 (black) for each dot of the bitmap scaled to width. */
    public static int[] darknessOf(Bitmap bitmap, int width) {
        int height = getBitmapHeight(bitmap, width);
        Bitmap scaled = bitmap.getWidth() == width ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] dark = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int gray = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            // A transparent dot is white.
            dark[i] = 255 - (gray * Color.alpha(p) + 255 * (255 - Color.alpha(p))) / 255;
        }
        return dark;
    }

    /**
     * Packs dots into raster bytes. A dot prints when its darkness passes the threshold, which
     * darkness (-127 to 127) lowers to print more dots; with dithering the error of each dot is
     * spread over its neighbours (Floyd-Steinberg).
     */
    public static byte[] pack(int[] dark, int width, int darkness, boolean isDithering) {
        int height = dark.length / width;
        int threshold = Math.max(1, Math.min(255, 128 - darkness));
        int rowBytes = bytesOfWidth(width);
        byte[] data = new byte[rowBytes * height];
        int[] value = dark.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                boolean black = value[i] >= threshold;
                if (black) {
                    data[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
                if (isDithering) {
                    int error = value[i] - (black ? 255 : 0);
                    if (x + 1 < width) value[i + 1] += error * 7 / 16;
                    if (y + 1 < height) {
                        if (x > 0) value[i + width - 1] += error * 3 / 16;
                        value[i + width] += error * 5 / 16;
                        if (x + 1 < width) value[i + width + 1] += error / 16;
                    }
                }
            }
        }
        return data;
    }

    /** The raster data of the bitmap scaled to width. */
    public static byte[] bitmapToPrinterData(String model, Bitmap bitmap, int width, int darkness, int offset, boolean isDithering) {
        return pack(darknessOf(bitmap, width), width, darkness, isDithering);
    }
}
