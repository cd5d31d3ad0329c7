package com.pelribex.intranet2.data

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import android.util.Log

import com.pelribex.printer.Printer

import java.util.Locale

/**
 * PrintReceipt is a utility object that provides functionality for printing
 * receipt data using an instance of the Printer class. It parses input
 * JSON data and executes printer commands such as printing text, QR codes,
 * barcodes, line feeds and paper cuts.
 *
 */
object PrintReceipt {
    private const val TAG = "PrintReceipt"

    /**
     * Prints a receipt using the provided Printer instance and JSON-formatted input data.
     *
     * @param printer The Printer instance to handle printer commands and printing operations.
     * @param json The JSON string containing the receipt data to be printed.
     * @param value Optional parameter for cash receipt data, used with certain commands.
     */
    fun printReceipt(printer: Printer, json: String, value: String = "") {
        Log.d(TAG, "Printing receipt")
        val gson = Gson()
        // Parse the json string to a Receipt object
        val receipt: Receipt? = try {
            // A null parse result throws at the size log below and is caught, so nothing prints.
            val parsed: Receipt? = gson.fromJson(json, Receipt::class.java)
            Log.d(TAG, "Receipt object loaded successfully. ${parsed!!.lineDataList.size} lineData found.")
            parsed
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, "Failed to parse JSON to Receipt: ${e.message}")
            null
        } catch (e: Exception) {
            Log.e(TAG, "An unexpected error occurred: ${e.message}")
            null
        }

        val locale = Locale.KOREA

        // Carried over between lines: the last text style and the cash receipt data
        var textStyle = 0
        // A non-empty value passed in wins over every barcode line. Otherwise the last barcode
        // line's value is kept for later QR lines.
        var cashReceipt = value

        // Print line by line
        receipt?.lineDataList?.forEach { lineData ->
            when (lineData.command) {
                5 -> {
                    Log.d(TAG, "NVImage")
                }

                4 -> {
                    Log.d(TAG, "Image command")
                }

                // Text
                0 -> {
                    val text = lineData.value ?: ""
                    val align = lineData.align ?: 0
                    val fontHeight = lineData.fontHeight ?: 0x11
                    val isBold = lineData.bold ?: false
                    val isUnderline = lineData.underline == true
                    // Reset per text line so styles don't leak between lines. The last value is
                    // reused for the QR caption. Bold plus underline gives 16 or 0xc = 28.
                    textStyle = 0
                    if (isBold) {
                        textStyle = 16
                        Log.d(TAG, "Bold text: $text")
                    }
                    if (isUnderline) {
                        textStyle = textStyle or 0xc
                        Log.d(TAG, "Underlined text: $text")
                    }

                    printer.printText(
                        text,
                        align,
                        textStyle,
                        fontHeight,
                        locale
                    )
                    printer.lineFeed(1)
                }

                // Cut
                7 -> {
                    printer.cutPaper()
                }

                // Barcode
                2 -> {
                    val align = lineData.align ?: 0
                    val fontWidth = lineData.fontWidth ?: 0
                    val fontHeight = lineData.fontHeight ?: 0x11
                    // This tests the parameter, not cashReceipt, so one passed-in value is never
                    // overwritten.
                    if (value.isEmpty()) {
                        cashReceipt = lineData.value ?: ""
                    }

                    val barcodeSize = lineData.barcodeSize
                    val barcodeLabelPosition = lineData.barcodeLabelPosition ?: 0
                    val barcodeWidth = lineData.barcodeWidth
                    val dimension2dCodeType = lineData.dimension2DCodeType

                    Log.d("Printer", "Barcode command")

                    // This prints cashReceipt rather than this line's own value, which it matches
                    // only when no value was passed in.
                    printer.print1dBarCode(
                        cashReceipt,
                        73, // barcode type
                        align,
                        fontWidth,
                        fontHeight,
                        barcodeLabelPosition
                    )
                    printer.lineFeed(1)
                }

                // QR code
                3 -> {
                    var align = lineData.align ?: 0
                    val barcodeSize = lineData.barcodeSize ?: 5
                    val fontHeight = lineData.fontHeight ?: 0x11
                    val dimension2dCodeType =
                        lineData.dimension2DCodeType ?: 50

                    printer.printQrCode(lineData.value, align, barcodeSize, dimension2dCodeType)
                    printer.lineFeed(1)
                    // The caption under a QR code prints only when some cash receipt text is
                    // known.
                    if (cashReceipt.isNotEmpty()) {
                        printer.printText(cashReceipt, align, textStyle, 0, locale)
                        printer.lineFeed(1)
                    }
                    Log.d(TAG, "QR code command")
                }

                1 -> {
                    Log.d(TAG, "Printer initialization command")
                }

                // Line feed
                6 -> {
                    // A missing count still feeds one line.
                    val lineCount = lineData.lineFeedCount ?: 1
                    printer.lineFeed(lineCount)
                }

                else -> Log.d(TAG, "Unknown command: ${lineData.command}")
            }
        }
    }
}
