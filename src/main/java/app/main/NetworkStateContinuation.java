/*
 * Runs as a coroutine body that reacts to each NetworkEvent for a MainFragment. invoke builds a
 * fresh instance through create, which stores the event in state, and then runs invokeSuspend.
 * When the network becomes available, the web view is shown again and a page is loaded if a
 * restore is pending or no URL is set. When the network is lost, pendingRestore is set, and a
 * reload happens only if no URL is set. An unstable network is only logged. pendingRestore is
 * shared with the fragment: a loss sets it and the next available event clears it after loading.
 */
package app.main;

import android.util.Log;
import android.webkit.WebView;

import app.coroutines.LambdaContinuation;
import app.databinding.MainBinding;
import app.network.NetworkAvailable;
import app.network.NetworkEvent;
import app.network.NetworkLost;
import app.network.NetworkUnstable;
import app.web.MainWebViewManager;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkStateContinuation extends LambdaContinuation implements Function2<Object, Object, Object> {
    /**
     * Holds the NetworkEvent given to create and read once by invokeSuspend.
     */
    public Object state;
    public final MainFragment fragment;

    public NetworkStateContinuation(MainFragment mainFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = mainFragment;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        NetworkStateContinuation networkStateContinuation = new NetworkStateContinuation(this.fragment, continuation);
        // The event is kept on the new instance so invokeSuspend can read it.
        networkStateContinuation.state = obj;
        return networkStateContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is the event and the second is the continuation, in the reverse order
        // of create's parameters.
        return ((NetworkStateContinuation) create((Continuation) obj2, (NetworkEvent) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result is rethrown here before any event is handled.
        ResultKt.throwOnFailure(obj);
        NetworkEvent networkEvent = (NetworkEvent) this.state;
        boolean z = networkEvent instanceof NetworkAvailable;
        MainFragment mainFragment = this.fragment;
        if (z) {
            MainWebViewManager mainWebViewManager = mainFragment.webViewManager;
            if (mainWebViewManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webViewManager");
                throw null;
            }
            Log.d("MainWebViewManager", "setNetworkOnlineState");
            MainBinding mainBinding = ((MainFragment) mainWebViewManager.fragment).binding;
            if (mainBinding != null) {
                ((WebView) mainWebViewManager.webView).setVisibility(0);
                mainBinding.offlineLayout.setVisibility(8);
            } else {
                Log.w("ViewBindingExt", "binding not ready, skip");
            }
            // Loading stops here only when no restore is pending and a URL is already set. For
            // example, pendingRestore false with currentUrl "x" returns at once.
            if (!mainFragment.pendingRestore) {
                MainWebViewManager mainWebViewManager2 = mainFragment.webViewManager;
                if (mainWebViewManager2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webViewManager");
                    throw null;
                }
                if (mainWebViewManager2.currentUrl.length() != 0) {
                    return Unit.INSTANCE;
                }
            }
            Log.d(mainFragment.logTag, "네트워크 연결됨 -> 페이지 로드 수행");
            MainWebViewManager mainWebViewManager3 = mainFragment.webViewManager;
            if (mainWebViewManager3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webViewManager");
                throw null;
            }
            // With no URL yet the main URL is loaded; otherwise the last currentUrl is loaded
            // again.
            if (mainWebViewManager3.currentUrl.length() == 0) {
                mainFragment.loadMainUrl();
            } else {
                WebView webView = mainFragment.mainWebView;
                if (webView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mainWebView");
                    throw null;
                }
                MainWebViewManager mainWebViewManager4 = mainFragment.webViewManager;
                if (mainWebViewManager4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webViewManager");
                    throw null;
                }
                webView.loadUrl(mainWebViewManager4.currentUrl);
            }
            // pendingRestore is cleared only after a load on this path, never on the early return
            // above.
            mainFragment.pendingRestore = false;
            return Unit.INSTANCE;
        }
        if (networkEvent instanceof NetworkLost) {
            Log.d(mainFragment.logTag, "네트워크 끊김 감지");
            mainFragment.pendingRestore = true;
            MainWebViewManager mainWebViewManager5 = mainFragment.webViewManager;
            if (mainWebViewManager5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webViewManager");
                throw null;
            }
            // A non-empty currentUrl means the page stays as it is until the network returns.
            if (mainWebViewManager5.currentUrl.length() == 0) {
                MainWebViewManager mainWebViewManager6 = mainFragment.webViewManager;
                if (mainWebViewManager6 != null) {
                    mainWebViewManager6.reload();
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("webViewManager");
                throw null;
            }
            return Unit.INSTANCE;
        }
        // Any other NetworkEvent subtype throws NoWhenBranchMatchedException.
        if (!(networkEvent instanceof NetworkUnstable)) {
            throw new NoWhenBranchMatchedException();
        }
        Integer num = new Integer(Log.d(mainFragment.logTag, "네트워크 불안정"));
        return Unit.INSTANCE;
    }
}
