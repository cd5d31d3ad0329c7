/*
 * Shows the intro layout, then collects which of four runtime permissions are not yet granted and
 * requests them. If none are missing, it posts a ScreenBrightnessRunnable built with 2 and this
 * activity to the main looper after 500 ms. When the request with code 1 returns, the same
 * runnable is posted with the same delay, so both paths end in that one scheduled step.
 */
package com.pelribex.intranet2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import tasks.ScreenBrightnessRunnable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public final class IntroActivity extends AppCompatActivity {

	public final long splashDelayMillis = 500L; // 0.5s
	public final int permissionRequestCode = 1;
	public final String[] requiredPermissions = {
		"android.permission.CAMERA",
		"android.permission.WRITE_EXTERNAL_STORAGE",
		"android.permission.READ_EXTERNAL_STORAGE",
		"android.permission.POST_NOTIFICATIONS",
	};

	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
		ArrayList<String> missingPermissions = new ArrayList<>();
		for (String permission : requiredPermissions) {
			// Anything not equal to PERMISSION_GRANTED counts as missing. For example, with only
			// CAMERA granted, the other three names are requested.
			if (ContextCompat.checkSelfPermission(this, permission) !=  PackageManager.PERMISSION_GRANTED) {
				missingPermissions.add(permission);
			}
		}
		if (!missingPermissions.isEmpty()) {
			ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[0]), permissionRequestCode);
		} else {
			new Handler(Looper.getMainLooper()).postDelayed(
					new ScreenBrightnessRunnable(2, this),
					splashDelayMillis
			);
		}
	}

	@Override public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// grantResults are not read, so the runnable is posted whether the user allowed or denied
		// the permissions.
		if (requestCode == permissionRequestCode) {
			new Handler(Looper.getMainLooper()).postDelayed(
					new ScreenBrightnessRunnable(2, this),
					splashDelayMillis
			);
		}
	}// End of onRequestPermissionsResult()
}
