/*
 * Runs the app's main web screen. It inflates the layout, checks that every required child view is
 * present, and connects a JavaScript bridge, the page and chrome clients and a download listener
 * through a MainWebViewManager. It also sets up the shake/brightness controller and the barcode
 * scanner controller. When the view is created, startup either goes to the manager, or the
 * fragment loads a notification URL, or it POSTs the main page with the app version and an
 * encrypted phone number. Popup WebViews sit in popupStack, which the manager shares; closePopup
 * and onDestroyView remove them from the top down. The fragment also supplies its own wrapped
 * context, a lazily built component and a view model factory drawn from that component, and it
 * sends back presses through handleBackPress and a two-second double-press exit.
 */
package app.main

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.component.ComponentManager
import app.component.ComponentSource
import app.component.ContextWrapperHolder
import app.di.FragmentComponentImpl
import app.network.NetworkMonitor
import app.update.UpdateState
import app.util.AesUtil
import app.util.PhoneNumberUtil
import androidx.viewbinding.ViewBindings as ViewFinder
import app.data.DataLoader
import app.databinding.MainBinding
import app.ui.BarcodeScannerController
import app.ui.FileDownloadListener
import app.ui.JavaScriptBridge
import app.ui.MainWebChromeClient
import app.ui.MainWebViewClient
import app.ui.ShakeAndBrightnessController
import app.web.MainWebViewManager
import com.pelribex.intranet2.R
import com.pelribex.intranet2.utils.AppPref
import java.net.URLEncoder
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.launch

/**
 * Implements ComponentSource so that collaborators can reach the dependency component through
 * component().
 */
class MainFragment() : Fragment(), ComponentSource {

    companion object {
        /**
         * Stops loading, detaches the chrome client, removes child views and then destroys the
         * view, in that order. Each step has its own try block, so if one call throws, the
         * remaining steps still run. A null view returns at once.
         */
        private fun destroyWebView(view: WebView?) {
            if (view == null) return
            try { view.stopLoading() } catch (_: Throwable) {}
            view.webChromeClient = null
            try { view.removeAllViews() } catch (_: Throwable) {}
            try { view.destroy() } catch (_: Throwable) {}
        }
    }

    @JvmField val logTag = "MainFragment"
    private val viewModel: MainViewModel by viewModels()
    /**
     * Stack of popup WebViews with the visible one at the end. The same instance goes to
     * MainWebViewManager, so both sides see the same entries.
     */
    private val popupStack = ArrayDeque<WebView>()
    /**
     * Registered while the fragment is constructed, as registerForActivityResult requires. The
     * result callback ignores whatever comes back.
     */
    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    /**
     * Starts the scanner only when the permission is granted; a denial does nothing.
     */
    val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> if (granted) startBarcodeScanner() }

    lateinit var networkMonitor: NetworkMonitor
    /**
     * Both onAttach overloads call injectDependencies. This flag makes sure networkMonitor is
     * fetched only once.
     */
    private var injected = false

    /**
     * Holds a value only between onCreateView and onDestroyView, which is why closePopup checks it
     * before touching views.
     */
    @JvmField var binding: MainBinding? = null
    lateinit var mainWebView: WebView
    private lateinit var onBackPressedCallback: OnBackPressedCallback
    /**
     * Millisecond time of the last press that showed the exit toast. Zero means no press yet.
     */
    private var lastBackPressTime = 0L

    // Event Handlers
    lateinit var webViewManager: MainWebViewManager
    /**
     * Kept nullable so that onDestroyView can drop it and the next onCreateView builds a bridge
     * around the new WebView.
     */
    private var javaScriptBridge: JavaScriptBridge? = null

    // 화면 밝게 기능
    private lateinit var sensorManager: SensorManager
    private var accelerometer: Sensor? = null
    lateinit var shakeAndBrightnessController: ShakeAndBrightnessController

    // 바코드 스캔 기능 변수
    private lateinit var barcodeScannerController: BarcodeScannerController
    /**
     * Read by startBarcodeScanner and onStop to tell whether a scan is in progress.
     */
    @JvmField var isScanning = false // 중복 스캔 방지 플래그

    // 데이터 로딩을 담당하는 클래스
    lateinit var fcmTokenHandler: DataLoader

    /**
     * Returns the wrapper instead of the raw context. Before the first attach it returns null.
     * Once the wrapper exists, contextReady stays true, so the wrapper keeps being returned even
     * after super's context goes null on detach.
     */
    override fun getContext(): Context?{
        if (super.getContext() == null && !contextReady) return null
        ensureContext()
        return layoutInflaterContext
    }

    private var layoutInflaterContext: ContextWrapperHolder? = null
    private var contextReady = false
    /**
     * Builds the wrapper once from the attached context. The base!! throws if this runs before
     * attach, which getContext prevents with its null check.
     */
    private fun ensureContext() {
        if (layoutInflaterContext == null) {
            val base = super.getContext()
            val ctx = ContextWrapperHolder(base!!)
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) ctx.layoutInflater = null
            }
            ctx.layoutInflater = null
            // The observer watches the fragment lifecycle, not the view lifecycle, so the wrapper
            // is cleared only when the fragment itself is destroyed.
            lifecycle.addObserver(observer)
            layoutInflaterContext = ctx
            contextReady = true
        }
    }

    /**
     * Volatile field plus a lock gives double-checked creation: concurrent component() calls build
     * at most one ComponentManager, and later calls skip the lock.
     */
    @Volatile private var componentManager: ComponentManager? = null
    private val componentLock = Any()

    override fun component(): Any = run {
        val cm = componentManager ?: synchronized(componentLock) {
            componentManager ?: ComponentManager(this).also { componentManager = it }
        }
        cm.component()
    }

    /**
     * Recomputed on every access. The cast throws ClassCastException if component() returns
     * another type. viewModels() reads this getter the first time viewModel is used.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        val base = super.defaultViewModelProviderFactory
        val entryPoint = (component() as FragmentComponentImpl).activityComponent
        return ViewModelFactory(entryPoint.viewModelKeys, base, entryPoint.singletonComponent)
    }

    /**
     * Wraps the inflater's context in a ContextWrapperHolder that holds the original inflater
     * until ON_DESTROY. It returns a clone bound to that wrapper, so views inflated by this
     * fragment get the wrapper as their context. Each call adds one more lifecycle observer.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        val ctx = ContextWrapperHolder(inflater.context)
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) ctx.layoutInflater = null
        }
        ctx.layoutInflater = inflater
        lifecycle.addObserver(observer)
        return inflater.cloneInContext(ctx)
    }

    @JvmField var pendingRestore = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d(logTag, "onCreateView")

        // MainFragment의 뷰를 만드는 공장에서 만들어줌
        val li = if (layoutInflater == null) onGetLayoutInflater(null) else layoutInflater
        // Inflates without attaching; the fragment manager attaches the returned root to the
        // container itself.
        val root = li.inflate(R.layout.main_layout, container, false)

        // 필수 뷰가 없으면 해당 ID 이름과 함께 예외를 던집니다.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))

        val bottomImageLayout = ViewFinder.findChildViewById(root, R.id.bottomImageLayout) as ImageView?
            ?: missingView(R.id.bottomImageLayout)
        val contentLayout = ViewFinder.findChildViewById(root, R.id.contentLayout) as LinearLayout?
            ?: missingView(R.id.contentLayout)
        val popupContainer = ViewFinder.findChildViewById(root, R.id.mainPopupWebviewContainer) as FrameLayout?
            ?: missingView(R.id.mainPopupWebviewContainer)
        // Only checked for presence; the progress bar is not stored in the binding.
        ViewFinder.findChildViewById(root, R.id.progressBar) as ProgressBar?
            ?: missingView(R.id.progressBar)
        val titleText = ViewFinder.findChildViewById(root, R.id.titleText) as TextView?
            ?: missingView(R.id.titleText)
        val webView = ViewFinder.findChildViewById(root, R.id.mainWebView) as WebView?
            ?: missingView(R.id.mainWebView)
        // Throws ClassCastException if the layout's root is not a ConstraintLayout.
        binding = MainBinding(root as ConstraintLayout, bottomImageLayout, contentLayout, popupContainer, titleText, webView)

        mainWebView = webView

        sensorManager = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // Without an accelerometer, the controller gets a null sensor, a MainFragmentAction with
        // code 5 and an empty trailing lambda, instead of codes 4 and 6.
        if (accelerometer == null) {
            Log.w(logTag, "가속도 센서를 찾을 수 없습니다. 흔들기 감지 기능을 비활성화합니다.")
            shakeAndBrightnessController = ShakeAndBrightnessController(
                requireActivity() as AppCompatActivity, sensorManager, null, MainFragmentAction(5, this)) {}
        } else {
            shakeAndBrightnessController = ShakeAndBrightnessController(
                requireActivity() as AppCompatActivity, sensorManager, accelerometer, MainFragmentAction(4, this), MainFragmentAction(6, this))
        }


        // Receives viewLifecycleOwner, so lifecycle-bound work in the controller ends with this
        // view rather than with the fragment.
        barcodeScannerController = BarcodeScannerController(
            requireActivity() as AppCompatActivity, viewLifecycleOwner, ActionDispatcher(this, 0), MainFragmentAction(7, this)
        )


        // The first access of viewModel triggers defaultViewModelProviderFactory and, through it,
        // component().
        val vm = viewModel

        // 데이터 로더 초기화
        fcmTokenHandler = DataLoader(viewLifecycleOwner, vm) {}

        // MainBridge 초기화 (lateinit 변수와 분리)
        if (javaScriptBridge == null) {
            javaScriptBridge = createJavaScriptBridge()
        }
        val bridge = javaScriptBridge ?: createJavaScriptBridge()

        // The manager gets the same popupStack and bridge the fragment holds. Both clients wrap
        // the manager, so page and chrome events are routed to it.
        MainWebViewManager(
            fragment = this,
            mainWebView = mainWebView,
            bridge = bridge,
            popupStack = popupStack
        ).also {
            webViewManager = it
            mainWebView.webViewClient = MainWebViewClient(it)
            mainWebView.webChromeClient = MainWebChromeClient(it)
            // With this mode, secure pages do not load plain-HTTP subresources.
            mainWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.setAcceptThirdPartyCookies(mainWebView, true)
            val settings = mainWebView.settings
            settings.javaScriptEnabled = true
            settings.textZoom = 100
            settings.allowFileAccess = true
            settings.domStorageEnabled = true
            settings.allowContentAccess = true
            // Together with multiple-window support, window.open calls are delivered to
            // MainWebChromeClient instead of replacing the current page.
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.setSupportMultipleWindows(true)
            // Pages see the bridge as window.android. It is added before onViewCreated loads
            // anything, so the first page already has it.
            mainWebView.addJavascriptInterface(bridge, "android")
            mainWebView.setDownloadListener(FileDownloadListener(it, 0))
        }

        return  binding!!.root
    }

    override fun onViewCreated(view : View, savedInstanceState: Bundle?) {
        // Runs in the view's lifecycle scope, so the collector is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            LifecycleFlowCollector(this@MainFragment).run()
        }

        // Null when there are no arguments or when the key is absent.
        val notiUrl = arguments?.getString("notiUrl")

        // 로드 준비가 안 됐으면 웹뷰 매니저가 처리하고, 아니면 알림 URL 또는 메인 URL을 직접 엽니다.
        if (!UpdateState.ready) {
            // When UpdateState is not ready, neither the notification URL nor the main page is
            // loaded here; the manager's initialize takes over.
            webViewManager.initialize()
        } else {
            // A notification URL is loaded with a GET; otherwise loadMainUrl sends a POST.
            notiUrl?.let {
                mainWebView.loadUrl(it)
            } ?: loadMainUrl()
        }

        // A tap on the bottom image uses the same double-press exit as the back button; a long
        // press opens the PIN dialog.
        binding!!.bottomImageLayout.setOnClickListener { exitOnDoubleBack() }
        binding!!.bottomImageLayout.setOnLongClickListener { onNewPhoneSettingAction(); true }
    }

    /**
     * Teardown order: popups are destroyed from the top down; the scanner dialog is dismissed and
     * its executor shut down, if the controller was ever set; then the main WebView is destroyed.
     * The bridge and binding are released before super runs. mainWebView still points at the
     * destroyed view until the next onCreateView.
     */
    override fun onDestroyView() {
        while (popupStack.isNotEmpty()) {
            destroyWebView(popupStack.removeLast())
        }
        if (::barcodeScannerController.isInitialized) {
            barcodeScannerController.dismissDialog()
            barcodeScannerController.executor.shutdown()
        }
        destroyWebView(mainWebView)
        // The bridge holds this view's WebView; the next view gets a bridge of its own.
        javaScriptBridge = null
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The callback was added with this fragment as its lifecycle owner in onAttach; here it is
        // removed explicitly once the fragment is destroyed.
        onBackPressedCallback.remove()
    }

    /**
     * Fragment's onAttach(Context) calls onAttach(Activity) when hosted by an activity, so the
     * overload below runs first. The ensureContext and injectDependencies calls here are then
     * no-ops because of their guards.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContext()
        injectDependencies()
        onBackPressedCallback = BackPressedCallback(this)
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    /**
     * On a repeat attach, the wrapper chain is unwrapped through ContextWrapper layers until an
     * Activity is reached. The attach is refused if that Activity is not the same instance as the
     * new host. On the first attach the wrapper is still null, so the check is skipped.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val ctx = layoutInflaterContext
        if (ctx != null) {
            var base: Context? = ctx
            while (base is ContextWrapper && base !is Activity) {
                base = base.baseContext
            }
            if (base !== activity) {
                throw IllegalStateException(
                    "onAttach called multiple times with different Context! " +
                            "Hilt Fragments should not be retained."
                )
            }
        }
        ensureContext()
        injectDependencies()
    }

    override fun onPause() {
        super.onPause()
        Log.d(logTag, "onPause")
        // Pauses the WebView's page processing while the fragment is not in the foreground; the
        // sensor is turned off at the same point.
        mainWebView.onPause()
        shakeAndBrightnessController.setSensorEnabled(false)
    }

    override fun onResume() {
        super.onResume()
        Log.d(logTag, "onResume")
        mainWebView.onResume()

        // onPause에서 꺼버린 센서를 다시 켭니다.
        if (!shakeAndBrightnessController.registered) {
            shakeAndBrightnessController.setSensorEnabled(true)
        }

        // 저장된 액션 URL이 있으면 한 번 로드하고 비웁니다.
        val action = AppPref.getActionUrl()
        if (action != "") {
            mainWebView.loadUrl(action)
            AppPref.setActionUrl("")
        }
    }

    override fun onStop() {
        super.onStop()
        Log.d(logTag, "onStop")
        // 바코드 스캔이 진행 중일 때 백그라운드로 가면 스캔을 멈춤
        if (isScanning) {
            barcodeScannerController.dismissDialog()
            shakeAndBrightnessController.setSensorEnabled(false)
        }
    }

    private fun injectDependencies() {
        if (!injected) {
            injected = true
            // Fetched from the singleton component's provider; requires component() to return a
            // FragmentComponentImpl.
            networkMonitor = (component() as FragmentComponentImpl).singletonComponent.networkMonitorProvider.get()
        }
    }

    /**
     * Two guards apply. isScanning stops re-entry while a scan is running. The controller's
     * barcodeApplied stops the camera from being bound again. The sensor is turned off before the
     * second guard, so it goes off even when the camera is not restarted.
     */
    fun startBarcodeScanner() {
        if (isScanning) return
        isScanning = true

        // 스캔 시작하면 화면 밝게 기능도 끄기
        shakeAndBrightnessController.setSensorEnabled(false)

        if(barcodeScannerController.barcodeApplied) return
        barcodeScannerController.barcodeApplied = true

        val context = barcodeScannerController.activity
        // The listener runs on the main executor after the future completes, so get() returns the
        // provider without blocking.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        cameraProviderFuture.addListener(
            { barcodeScannerController.startCamera(cameraProviderFuture.get()) },
            context.mainExecutor
        )
    }

    /**
     * Reloads the key and IV into AesUtil's shared fields on every call, encrypts the phone number
     * if one is found, and POSTs a form body. Example: with version 2.3 and no phone number, the
     * body is Os=AOS&Ver=2.3&app=PBAPP.
     */
    fun loadMainUrl(){
        Log.d(logTag, "loadUrl https://app.example/")
        var url ="https://app.example/"
        val context = requireContext()
        AesUtil.secretKey = AesUtil.loadValue(context, "myK")
        AesUtil.iv = AesUtil.loadValue(context, "myIV")
        val phoneNumber = PhoneNumberUtil.getPhoneNumber(context)

        // 전화번호는 AES/CBC로 암호화한 뒤 Base64로 인코딩해서 보냅니다.
        val encryptedPhoneNumber = phoneNumber?.let { plain ->
            val key = AesUtil.secretKey ?: throw IllegalStateException("AES not initialized with a secret key")
            val keySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
            val iv = AesUtil.iv ?: throw IllegalStateException("AES not initialized with an IV")
            val ivSpec = IvParameterSpec(iv.toByteArray(Charsets.UTF_8))
            val input = plain.toByteArray(Charsets.UTF_8)
            // PKCS5 padding rounds the input up to a multiple of 16 bytes. An 11-byte number
            // becomes 16 bytes of ciphertext, which is 24 Base64 characters plus the trailing
            // newline that Base64.DEFAULT adds.
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
            String(Base64.encode(cipher.doFinal(input), Base64.DEFAULT), Charsets.UTF_8)
        }

        // 앱의 현재 버전을 가져옵니다.
        val appVersion = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrDefault("1.0.0") ?: "1.0.0" // 오류 발생 시 기본값

        val postData = buildString {
            append("Os=AOS&")
            append("Ver=${appVersion}&")
            append("app=PBAPP")
            // URL-encoding turns Base64's plus, slash and equals signs into %2B, %2F and %3D, and
            // the trailing newline into %0A.
            encryptedPhoneNumber?.let { id ->
                append("&PhoneNumber=${URLEncoder.encode(id, Charsets.UTF_8.toString())}")
            }
        }.toByteArray(Charsets.UTF_8)

        // Only failures from postUrl itself are caught and logged here.
        try {
            mainWebView.postUrl(url, postData)
            Log.d(logTag, "POST data sent: $url")
        } catch (e:Exception){
            e.printStackTrace()
            Log.e(logTag, "Exception occurred while sending POST data", e)
        }
    }

    /**
     * JavaScriptBridge 생성
     */
    private fun createJavaScriptBridge(): JavaScriptBridge {
        return JavaScriptBridge(
            mainWebView,
            ActionDispatcher(this,1),
            MainFragmentAction(9, this),
            MainFragmentAction(10, this),
            MainFragmentAction(11, this),
            MainFragmentAction(12, this),
            ActionDispatcher(this,3),
            MainFragmentAction(0, this),
            MainFragmentAction(1, this),
            MainFragmentAction(2, this),
            MainFragmentAction(3, this),
            ActionDispatcher(this,2)
        )
    }

    /**
     * Does nothing when there is no view or no popup. Example: with stack [A, B], B is removed and
     * destroyed and A becomes the container's only child. With [A], the container is hidden.
     */
    fun closePopup() {
        binding ?: return

        val top = popupStack.lastOrNull() ?: return
        // The view is detached from its container before it is destroyed.
        try { binding!!.mainPopupWebviewContainer.removeView(top) } catch (_: Throwable) {}
        destroyWebView(top)
        popupStack.removeLast()
        val next = popupStack.lastOrNull()
        if (next == null) {
            binding!!.mainPopupWebviewContainer.visibility  = View.GONE
        } else {
            binding!!.mainPopupWebviewContainer.visibility  = View.VISIBLE
            binding!!.mainPopupWebviewContainer.removeAllViews()
            binding!!.mainPopupWebviewContainer.addView(
                next, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    private fun onNewPhoneSettingAction() {
        // Shown through childFragmentManager under a tag so the dialog can be found by name.
        PinDialogFragment(MainFragmentAction(8, this)).show(childFragmentManager, "PinDialogFragment")
    }
    private fun onLeftAction() {
        if (isScanning) return

        closePopup()
    }

    // 백버튼 눌렀을 때 발동하는 함수
    fun handleBackPress() {
        val url = mainWebView.url
        Log.d(logTag, "handleBackPress : 현재 url :${url}")
        if (url == "https://app.example/") {
            exitOnDoubleBack() //종료
        } else if (url != null) {
            if (url.contains("https://app.example/") || url in UpdateState.pendingUrls) {
                mainWebView.loadUrl("https://app.example/")
            } else if (mainWebView.canGoBack()) {
                Log.d(logTag, "handleWebOrAppBack: webView.goBack()")
                mainWebView.goBack()
            } else {
                exitOnDoubleBack()
            }
        } else if (mainWebView.canGoBack()) {
            Log.d(logTag, "handleWebOrAppBack: webView.goBack()")
            mainWebView.goBack()
        } else {
            exitOnDoubleBack()
        }
    }
    /**
     * Example: a press at 10000 ms shows the toast. A press at 11500 ms is 1500 ms later, under
     * 2000, so the activity finishes. A press at 12500 ms would show the toast again and reset the
     * time.
     */
    fun exitOnDoubleBack() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastBackPressTime < 2000) {
            // 2초 이내에 다시 누르면 앱 종료
            requireActivity().finish()
        } else {
            // 첫 번째 누르면 토스트 메시지
            Toast.makeText(requireContext(), "뒤로 가기를 한 번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        }
    }

    /**
     * Delivers file-chooser results to the page through manager.uploadMessage. Code 1 reads the
     * URI from the intent; code 101 uses the photoUri the manager stored earlier. Each handled
     * path sends either a URI array or null exactly once, then clears the callback so the page can
     * open another chooser.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1. 이 함수가 정상적으로 호출되는지 확인하는 첫번째 로그
        Log.e(logTag, "MainFragment onActivityResult() 호출됨. Req:$requestCode, Res:$resultCode")

        if (!::webViewManager.isInitialized) {
            // 2. 만약 webViewManager가 초기화되지 않았다면, 이 로그가 출력될 것입니다.
            Log.e(logTag, "오류: webViewManager가 초기화되지 않았습니다!")
        }

        if (::webViewManager.isInitialized) {
            val manager = webViewManager
            Log.e("MainWebViewManager", "handleActivityResult() - requestCode=$requestCode, resultCode=$resultCode")
            val callback = manager.uploadMessage
            if (callback != null) {
                // 갤러리 선택 결과
                if (requestCode == 1) {
                    if (resultCode == Activity.RESULT_OK) {
                        val uri = data?.data
                        if (uri != null) {
                            manager.uploadMessage?.onReceiveValue(arrayOf(uri))
                        } else {
                            Log.e("MainWebViewManager", "갤러리 결과 null")
                            manager.uploadMessage?.onReceiveValue(null)
                        }
                    } else {
                        callback.onReceiveValue(null)
                    }
                    // Cleared after every gallery result, so a later result cannot reach the
                    // callback again.
                    manager.uploadMessage = null
                    // 3. 작업이 끝났음을 알리는 로그
                    Log.d(logTag, "-> webViewManager가 결과를 처리했습니다.")
                    return
                }
                // 카메라 촬영 결과
                if (requestCode == 101) {
                    if (resultCode == Activity.RESULT_OK) {
                        val photoUri = manager.photoUri
                        if (photoUri != null) {
                            callback.onReceiveValue(arrayOf(photoUri))
                        } else {
                            Log.e("MainWebViewManager", "photoURI is null despite RESULT_OK")
                            manager.uploadMessage?.onReceiveValue(null)
                        }
                    } else {
                        Log.d("MainWebViewManager", "사용자 취소 또는 카메라 실패")
                        manager.uploadMessage?.onReceiveValue(null)
                    }
                    manager.uploadMessage = null
                    // Cleared too, so a later capture cannot reuse this photo's URI.
                    manager.photoUri = null
                    Log.d(logTag, "-> webViewManager가 결과를 처리했습니다.")
                    return
                }
            } else {
                Log.w("MainWebViewManager", "uploadMessage is null")
            }
        }

        // Reached for other request codes, when there is no manager, or when no callback is
        // pending; any pending callback is left as it is.
        Log.e(logTag, "-> webViewManager가 결과를 처리하지 못했습니다. (Invalid request code 등)")
    }
}
