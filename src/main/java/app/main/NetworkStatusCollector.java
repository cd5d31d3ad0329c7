package app.main;

import android.util.Log;

import androidx.lifecycle.V_2;

import com.pelribex.intranet2.view.MainActivity;

import app.network.NetworkState;
import app.util.K5_2;

public final class NetworkStatusCollector extends h6.g_2 implements n6.p_2 {
    public final MainActivity activity;
    public boolean networkConnected;

    public NetworkStatusCollector(MainActivity mainActivity, f6.d_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final f6.d_2 d(f6.d_2 continuation, Object obj) {
        NetworkStatusCollector networkStatusCollector = new NetworkStatusCollector(this.activity, continuation);
        networkStatusCollector.networkConnected = ((Boolean) obj).booleanValue();
        return networkStatusCollector;
    }

    @Override  // n6.p_2
    public final Object h(Object obj, Object obj2) {
        NetworkStatusCollector networkStatusCollector = (NetworkStatusCollector) d((f6.d_2) obj2, (Boolean) obj);
        c6.j unit = c6.j.a;
        networkStatusCollector.k(unit);
        return unit;
    }

    @Override
    public final Object k(Object obj) {
        K5_2.b(obj);
        NetworkState.connected = this.networkConnected;
        MainActivity mainActivity = this.activity;
        Log.d(mainActivity.tag, "NetworkStat isConnected: " + this.networkConnected);
        MainViewModel mainViewModel = (MainViewModel) mainActivity.viewModel.n();
        w6.u_2.i(V_2.g(mainViewModel), null, new AppVersionCheck(mainViewModel, mainActivity, null), 3);
        return c6.j.a;
    }
}
