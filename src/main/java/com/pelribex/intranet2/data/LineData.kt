package com.pelribex.intranet2.data

import com.google.gson.annotations.SerializedName

/**
 * Every field but command may be null, and the print code supplies its own defaults for nulls.
 * Command selects the branch that runs.
 */
data class LineData(
    @SerializedName("Command") val command: Int,
    @SerializedName("Align") val align: Int? = null,
    @SerializedName("NVImageNumber") val nvImageNumber: Int? = null,
    @SerializedName("Bold") val bold: Boolean? = null,
    @SerializedName("Underline") val underline: Boolean? = null,
    @SerializedName("FontWidth") val fontWidth: Int? = null,
    @SerializedName("FontHeight") val fontHeight: Int? = null,
    @SerializedName("Value") val value: String? = null,
    @SerializedName("LineFeedCount") val lineFeedCount: Int? = null,
    @SerializedName("CutMode") val cutMode: Int? = null,
    @SerializedName("BarcodeSize") val barcodeSize: Int? = 5,
    @SerializedName("BarcodeLabelPosition") val barcodeLabelPosition: Int? = null,
    @SerializedName("BarcodeWidth") val barcodeWidth: Int? = null,
    @SerializedName("Dimension2DCodeType") val dimension2DCodeType: Int? = null
)
