package di;

import android.app.Application;

import app.api.ApiService;
import app.main.MainViewModel;
import app.network.NetworkMonitor;

import javax.inject.Provider;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application's component: the one NetworkMonitor, the API service and the view models that
 * need them.
 */
public final class AppComponent {
    /** System property with the API server's base URL; runs and tests here point it at 127.0.0.1. */
    public static final String API_BASE_URL_PROPERTY = "intranet.api.baseUrl";
    public static final String DEFAULT_API_BASE_URL = "https://app.example/";

    public final Application application;
    public final Provider<NetworkMonitor> networkMonitorProvider;
    public final ApiService apiService;
    private NetworkMonitor networkMonitor;

    public AppComponent(Application application) {
        this.application = application;
        this.networkMonitorProvider = this::networkMonitor;
        this.apiService = new Retrofit.Builder()
                .baseUrl(System.getProperty(API_BASE_URL_PROPERTY, DEFAULT_API_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    private synchronized NetworkMonitor networkMonitor() {
        if (networkMonitor == null) {
            networkMonitor = new NetworkMonitor(application);
        }
        return networkMonitor;
    }

    public MainViewModel mainViewModel() {
        return new MainViewModel(apiService);
    }
}
