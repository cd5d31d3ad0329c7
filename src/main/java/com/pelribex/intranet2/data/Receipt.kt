/*
 * Top-level receipt JSON read by Gson; PrintReceipt prints LineDataList entries in order.
 */
package com.pelribex.intranet2.data

import com.google.gson.annotations.SerializedName as b_2

data class Receipt (
    @b_2("PortNumber") val portNumber: Int,
    @b_2("Count") val count: Int,
    @b_2("LineDataList") val lineDataList: List<LineData>
)
