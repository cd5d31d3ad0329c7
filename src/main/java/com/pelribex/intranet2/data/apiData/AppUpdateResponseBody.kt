/*
 * Update check reply: a code, a message and update data that may be null.
 */
package com.pelribex.intranet2.data.apiData

data class AppUpdateResponseBody(
    val code: String,
    val message: String,
    val data: UpdateData?
)
