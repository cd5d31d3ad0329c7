package app.main;

import android.util.Log;

import androidx.lifecycle.ViewModelKt;

import com.pelribex.intranet2.view.MainActivity;

import app.network.NetworkState;

public final class NetworkStatusCollector extends app.coroutines.LambdaContinuation implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;
    public boolean networkConnected;

    public NetworkStatusCollector(MainActivity mainActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation continuation, Object obj) {
        NetworkStatusCollector networkStatusCollector = new NetworkStatusCollector(this.activity, continuation);
        networkStatusCollector.networkConnected = ((Boolean) obj).booleanValue();
        return networkStatusCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NetworkStatusCollector networkStatusCollector = (NetworkStatusCollector) create((kotlin.coroutines.Continuation) obj2, (Boolean) obj);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        networkStatusCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        NetworkState.connected = this.networkConnected;
        MainActivity mainActivity = this.activity;
        Log.d(mainActivity.tag, "NetworkStat isConnected: " + this.networkConnected);
        MainViewModel mainViewModel = (MainViewModel) mainActivity.viewModel.getValue();
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(mainViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new AppVersionCheck(mainViewModel, mainActivity).run(continuation));
        return kotlin.Unit.INSTANCE;
    }
}
