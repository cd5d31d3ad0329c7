package app.data

import androidx.lifecycle.LifecycleOwner
import app.main.MainViewModel
import app.ui.LiveDataObserver
import app.ui.ResultDispatcher

/**
 * The push token handler: it observes the view model's token upload status while owner lives;
 * onSaved runs after a registration was saved.
 */
class DataLoader(owner: LifecycleOwner, val viewModel: MainViewModel, val onSaved: () -> Unit) {
    init {
        viewModel.status.observe(owner, LiveDataObserver(ResultDispatcher(1, this), 0))
    }
}
