/*
 * Watches the accelerometer for shakes and calls onShake, staying quiet while a barcode scan is
 * running. setSensorEnabled registers or unregisters this listener according to the requested
 * state, the sensor's presence and isScanning. registered tracks attachment, so repeated calls
 * neither register twice nor unregister a detached listener. onSensorChanged reports a shake only
 * when enabled and not scanning, with a three-second debounce.
 */
package app.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ShakeAndBrightnessController implements SensorEventListener {
    /**
     * True while this listener is registered with sensorManager.
     */
    public boolean registered;
    /**
     * Wall-clock time in milliseconds of the last reported shake; 0 until the first one.
     */
    public long lastShakeTime;
    public final AppCompatActivity activity;
    public final SensorManager sensorManager;
    public final Sensor sensor;
    /**
     * Returns a Boolean; true stops both registration and shake reports.
     */
    public final Function0 isScanning;
    public final Function0 onShake;
    /**
     * Starts true; while false, onSensorChanged ignores events even if the listener is still
     * registered.
     */
    public boolean enabled;
    public final WindowManager.LayoutParams layoutParams;

    public ShakeAndBrightnessController(AppCompatActivity hostActivity, SensorManager sensorManager, Sensor sensor, Function0 isScanning, Function0 onShake) {
        Intrinsics.checkNotNullParameter(sensorManager, "sensorManager");
        this.activity = hostActivity;
        this.sensorManager = sensorManager;
        this.sensor = sensor;
        this.isScanning = isScanning;
        this.onShake = onShake;
        this.enabled = true;
        Window window = hostActivity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes, "getAttributes(...)");
        this.layoutParams = attributes;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i5) {
    }

    /**
     * Disabling unregisters only if the listener is registered. Enabling needs a sensor and no
     * active scan; during a scan registration is skipped, so a later call is needed to register
     * after the scan.
     */
    public final void setSensorEnabled(boolean z) {
        this.enabled = z;
        SensorManager sensorManager = this.sensorManager;
        if (!z) {
            if (this.registered) {
                sensorManager.unregisterListener(this);
                this.registered = false;
                Log.d("ShakeAndBrightnessController", "가속도 센서 리스너 해제");
                return;
            }
            return;
        }
        if (this.sensor == null) {
            Log.w("ShakeAndBrightnessController", "setSensorEnabled(true) 호출되었지만 가속도 센서가 없습니다.");
            return;
        }
        if (!(Boolean) this.isScanning.invoke()) {
            if (!this.registered) {
                // Rate 2 is SensorManager.SENSOR_DELAY_UI.
                sensorManager.registerListener(this, this.sensor, 2);
                this.registered = true;
                Log.d("ShakeAndBrightnessController", "가속도 센서 리스너 등록");
                return;
            }
            return;
        }
        Log.d("ShakeAndBrightnessController", "스캔 중이므로 센서 등록을 지연합니다.");
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        // isScanning is also checked for each event, because the listener may still be registered
        // when a scan starts.
        if (this.enabled && !(Boolean) this.isScanning.invoke() && sensorEvent != null) {
            float[] fArr = sensorEvent.values;
            float f = fArr[0];
            float f2 = fArr[1];
            float f3 = fArr[2];
            // Acceleration magnitude in m/s², including gravity, so a still device reads about 1
            // g. For (30, 20, 10), sqrt(1400) ≈ 37.4, and 37.4 / 9.81 ≈ 3.8 g counts as a shake.
            float sqrt = (float) Math.sqrt((f3 * f3) + ((f2 * f2) + (f * f)));
            float f4 = SensorManager.GRAVITY_EARTH;
            // A shake is an acceleration above 3.5 g; shakes are debounced by 3 seconds
            if (sqrt / f4 > 3.5f) {
                Log.d("ShakeAndBrightnessController", "흔들기 감지 (스캔 중 아님)");
                long currentTimeMillis = System.currentTimeMillis();
                long j = this.lastShakeTime;
                // Example: with the last shake at 10000 ms, an event at 12500 is ignored (13000 >
                // 12500) and one at 13000 is reported. Only reported shakes update the time, so
                // constant shaking fires about every 3 s.
                if (j + 3000 > currentTimeMillis) {
                    return;
                }
                this.lastShakeTime = currentTimeMillis;
                this.onShake.invoke();
            }
        }
    }
}
