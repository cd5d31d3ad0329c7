package com.pelribex.intranet2.data

import com.google.gson.annotations.SerializedName

/**
 * Only lineDataList is read by PrintReceipt.
 */
data class Receipt (
    @SerializedName("PortNumber") val portNumber: Int,
    @SerializedName("Count") val count: Int,
    @SerializedName("LineDataList") val lineDataList: List<LineData>
)
