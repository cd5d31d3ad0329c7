package com.pelribex.intranet2.data.apiData

import com.google.gson.annotations.SerializedName

/**
 * These read the JSON keys VER and FILE_URL; either may be absent, leaving null.
 */
data class UpdateData(
    @SerializedName("VER") val version: String?,
    @SerializedName("FILE_URL") val fileUrl: String?
)
