/*
 * Request body for an app update check, each field preset to a default.
 */
package com.pelribex.intranet2.data.apiData

data class AppUpdateRequestBody(
    var com_id: String="pelribex_aws",
    val rct_code: String = "1001",
    val pos_id: String = "100101",
    val app_kind: String = "PG13",
    val app_group: String = "PH01"
)
