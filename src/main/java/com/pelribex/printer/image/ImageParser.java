package com.pelribex.printer.image;

import android.graphics.Bitmap;

import com.pelribex.printer.BitmapManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the commands that print a bitmap: the alignment (ESC a), then the image as raster bit
 * images (GS v 0) in bands the printer can buffer.
 */
public final class ImageParser {
    private static final int BAND_ROWS = 256;

    public enum DitheringType {
        /** Each dot black or white by the threshold alone. */
        NONE,
        /** Error diffusion, for photographs. */
        FLOYD_STEINBERG
    }

    private ImageParser() {
    }

    public static List<byte[]> getPrintBitmapCommand(Bitmap bitmap, int align, int width, int darkness) {
        return getPrintBitmapCommand(bitmap, align, width, darkness, DitheringType.NONE);
    }

    public static List<byte[]> getPrintBitmapCommand(Bitmap bitmap, int align, int width, int darkness, DitheringType type) {
        if (width <= 0) {
            throw new IllegalArgumentException("width " + width);
        }
        byte[] data = BitmapManager.pack(BitmapManager.darknessOf(bitmap, width), width, darkness,
                type == DitheringType.FLOYD_STEINBERG);
        int rowBytes = BitmapManager.bytesOfWidth(width);
        int height = data.length / rowBytes;
        List<byte[]> commands = new ArrayList<>();
        commands.add(new byte[]{0x1b, 0x61, (byte) Math.max(0, Math.min(2, align))});
        for (int top = 0; top < height; top += BAND_ROWS) {
            int rows = Math.min(BAND_ROWS, height - top);
            byte[] band = new byte[8 + rowBytes * rows];
            band[0] = 0x1d;
            band[1] = 0x76;
            band[2] = 0x30;
            band[3] = 0x00;
            band[4] = (byte) (rowBytes & 0xff);
            band[5] = (byte) (rowBytes >> 8);
            band[6] = (byte) (rows & 0xff);
            band[7] = (byte) (rows >> 8);
            System.arraycopy(data, top * rowBytes, band, 8, rowBytes * rows);
            commands.add(band);
        }
        return commands;
    }
}
