package app.main

import androidx.activity.OnBackPressedCallback

/** The back button on the main screen: it closes the top popup, else MainFragment.handleBackPress. */
class BackPressedCallback(private val fragment: MainFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (fragment.webViewManager.webViewStack.isNotEmpty()) {
            fragment.closePopup()
        } else {
            fragment.handleBackPress()
        }
    }
}
