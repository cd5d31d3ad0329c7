package app.main

import androidx.activity.OnBackPressedCallback

/** The back button on the main screen: MainFragment.handleBackPress. */
class BackPressedCallback(private val fragment: MainFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        fragment.handleBackPress()
    }
}
