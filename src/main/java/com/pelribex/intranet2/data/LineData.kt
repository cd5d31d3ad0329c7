/*
 * Describes one receipt line as Gson reads it from JSON: Command picks the print action in
 * PrintReceipt, and the nullable fields carry that action's settings.
 */
package com.pelribex.intranet2.data

import com.google.gson.annotations.SerializedName as b_2

/**
 * For a null field, PrintReceipt uses its own fallback value, such as alignment 0 or font height
 * 0x11.
 */
data class LineData(
    @b_2("Command") val command: Int,
    @b_2("Align") val align: Int? = null,
    @b_2("NVImageNumber") val nvImageNumber: Int? = null,
    @b_2("Bold") val bold: Boolean? = null,
    @b_2("Underline") val underline: Boolean? = null,
    @b_2("FontWidth") val fontWidth: Int? = null,
    @b_2("FontHeight") val fontHeight: Int? = null,
    @b_2("Value") val value: String? = null,
    @b_2("LineFeedCount") val lineFeedCount: Int? = null,
    @b_2("CutMode") val cutMode: Int? = null,
    @b_2("BarcodeSize") val barcodeSize: Int? = 5,
    @b_2("BarcodeLabelPosition") val barcodeLabelPosition: Int? = null,
    @b_2("BarcodeWidth") val barcodeWidth: Int? = null,
    @b_2("Dimension2DCodeType") val dimension2DCodeType: Int? = null
)
