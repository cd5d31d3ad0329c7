/*
 * Coroutine lambda that takes each connectivity value as a Boolean, stores it in the shared
 * NetworkState.connected flag, logs it and launches an app version check. create copies the value
 * into a fresh instance bound to the given continuation, invoke runs that instance at once, and
 * invokeSuspend never suspends.
 */
package app.main;

import android.util.Log;

import androidx.lifecycle.ViewModelKt;

import com.pelribex.intranet2.view.MainActivity;

import app.coroutines.LambdaContinuation;
import app.network.NetworkState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class NetworkStatusCollector extends LambdaContinuation implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public boolean networkConnected;

    public NetworkStatusCollector(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        NetworkStatusCollector networkStatusCollector = new NetworkStatusCollector(this.activity, continuation);
        // The incoming argument must be a Boolean; it is unboxed here and carried to invokeSuspend
        // in this field.
        networkStatusCollector.networkConnected = ((Boolean) obj).booleanValue();
        return networkStatusCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NetworkStatusCollector networkStatusCollector = (NetworkStatusCollector) create((Continuation) obj2, (Boolean) obj);
        Unit unit = Unit.INSTANCE;
        networkStatusCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        NetworkState.connected = this.networkConnected;
        MainActivity mainActivity = this.activity;
        Log.d(mainActivity.tag, "NetworkStat isConnected: " + this.networkConnected);
        MainViewModel mainViewModel = (MainViewModel) mainActivity.viewModel.getValue();
        // A new AppVersionCheck coroutine starts for every value, connected or not. It runs in the
        // view model's scope, so it is cancelled when that view model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(mainViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new AppVersionCheck(mainViewModel, mainActivity).run(continuation));
        return Unit.INSTANCE;
    }
}
