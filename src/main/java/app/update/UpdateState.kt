package app.update

/** Whether the portal may be loaded, and the portal's main list pages. */
object UpdateState {
    @JvmField
    var ready: Boolean = true

    /** Pages from which back returns to the main page. */
    @JvmField
    val pendingUrls: List<String> = listOf("https://a.portal.example/")
}
