/*
 * Gson maps the JSON keys VER and FILE_URL onto these nullable fields.
 */
package com.pelribex.intranet2.data.apiData

import com.google.gson.annotations.SerializedName as JsonName

data class UpdateData(
    @JsonName("VER") val version: String?,
    @JsonName("FILE_URL") val fileUrl: String?
)
