/*
 * Drives the PIN pad and the admin settings screen under Robolectric, clicking views as a user
 * would and checking toasts, started intents and dialogs. The first test writes the admin PIN file
 * into the app's files directory before AppRun starts the app. The second test builds
 * AdminSettingsActivity on its own. After a click that may post work, AppRun.idle runs the main
 * looper so that work has run before anything is asserted.
 */
package com.pelribex.intranet2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.main.PinDialogFragment;

import com.pelribex.intranet2.support.AppRun;
import com.pelribex.intranet2.support.RecordingWebView;
import com.pelribex.intranet2.view.AdminSettingsActivity;
import com.pelribex.intranet2.view.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The PIN pad and the admin settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class AdminTest {

    /**
     * Clicks one key for each character of digits, indexing the array by the character minus '0',
     * so "12" clicks btnNum1 and then btnNum2. A character outside 0-9 gives an index outside the
     * ten-entry array and throws. A single idle after the last key runs any work the clicks posted
     * before the caller asserts.
     */
    private static void type(PinDialogFragment pad, String digits) {
        View[] keys = {pad.binding.btnNum0, pad.binding.btnNum1, pad.binding.btnNum2, pad.binding.btnNum3,
                pad.binding.btnNum4, pad.binding.btnNum5, pad.binding.btnNum6, pad.binding.btnNum7,
                pad.binding.btnNum8, pad.binding.btnNum9};
        for (char c : digits.toCharArray()) keys[c - '0'].performClick();
        AppRun.idle();
    }

    @Test
    public void longPressOpensThePinPadWhichOpensAdminOnlyForTheDeployersPin() throws Exception {
        // The PIN is stored with a trailing newline, and the test still expects the typed digits
        // alone to open the admin screen.
        File secrets = new File(RuntimeEnvironment.getApplication().getFilesDir(), "secrets");
        secrets.mkdirs();
        Files.writeString(new File(secrets, "adminPin").toPath(), "473920\n");
        AppRun run = AppRun.start();
        // A long press on the bottom image layout opens the pad. The pad is then looked up by its
        // tag in the main fragment's child fragment manager, not the activity's.
        run.fragment.binding.bottomImageLayout.performLongClick();
        AppRun.idle();
        PinDialogFragment pad = (PinDialogFragment) run.fragment.getChildFragmentManager().findFragmentByTag("PinDialogFragment");

        // A full wrong entry must show the error toast, empty the typed PIN and deselect the first
        // dot, so the pad starts again from nothing. No activity may start.
        type(pad, "000000");
        assertEquals("비밀번호가 틀렸습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("", pad.pin);
        assertFalse(pad.binding.viewPin1.isSelected());
        assertNull(shadowOf(run.activity).getNextStartedActivity());

        // After two digits the second dot is selected. Each backspace drops the last digit, so two
        // presses leave the pad empty before the next entry.
        type(pad, "12");
        assertTrue(pad.binding.viewPin2.isSelected());
        pad.binding.btnBackspace.performClick();
        assertEquals("1", pad.pin);
        pad.binding.btnBackspace.performClick();

        // The year and month are no PIN.
        type(pad, new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(new Date()));
        // No activity is started, so this entry is rejected like any other wrong PIN.
        assertNull(shadowOf(run.activity).getNextStartedActivity());

        // The PIN from the file starts AdminSettingsActivity and dismisses the pad, so it is no
        // longer added.
        type(pad, "473920");
        Intent admin = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(AdminSettingsActivity.class.getName(), admin.getComponent().getClassName());
        assertFalse(pad.isAdded());
    }

    @Test
    public void adminPrinterSettingGoesBackToMainAndUpAsksToExit() {
        // setup() runs create, start and resume, so the binding exists before any view is clicked.
        AdminSettingsActivity admin = Robolectric.buildActivity(AdminSettingsActivity.class).setup().get();
        admin.binding.printerSetting.performClick();
        Intent main = shadowOf(admin).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // Up shows an exit dialog titled with R.string.exit_application. Its negative button
        // closes the dialog and leaves the activity running.
        admin.binding.up.performClick();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(admin.getString(R.string.exit_application), shadowOf(exit).getTitle().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        assertFalse(exit.isShowing());
        assertFalse(admin.isFinishing());

        // A second press shows a new dialog, read back as the latest one. Its positive button
        // finishes the activity.
        admin.binding.up.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertTrue(admin.isFinishing());
    }
}
