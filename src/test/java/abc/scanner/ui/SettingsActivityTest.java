/*
 * Checks two settings. The PDF margin dialog stores its choice and refreshes the screen. The
 * notification-bar switch posts and cancels a notification whose OCR action leads through
 * MainActivity to the camera in OCR mode. Choices are read back from AppPreferences, and the
 * notification path is followed by opening the pending intent's saved intent with Robolectric.
 */
package abc.scanner.ui;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import abc.scanner.camera.CameraActivity;
import abc.scanner.prefs.AppPreferences;
import app.scanner.view.PdfMarginDialog;
import com.ruelaparicio.smartscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static abc.scanner.docs.DocsTestSupport.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The page-size dialog's path runs in PdfExportTest, through to the next PDF. */
    @Test
    public void marginDialogStoresTheChoiceAndUpdatesTheScreen() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        click(activity.findViewById(R.id.pdf_marginse));
        Dialog marginDialog = ShadowDialog.getLatestDialog();
        assertTrue(marginDialog instanceof PdfMarginDialog);
        ((ViewGroup) marginDialog.findViewById(R.id.pdf_margin_list)).getChildAt(2).performClick();   // Narrow

        // The margin is stored under pdfMargin as its label, and picking it closes the dialog.
        assertEquals("Narrow", AppPreferences.getInstance().getString("pdfMargin", ""));
        assertTrue(text(activity, R.id.marginse).contains("Narrow"));
        assertFalse(marginDialog.isShowing());
    }

    @Test
    public void notificationSwitchPostsAndCancelsAndItsOcrActionOpensTheCameraInOcrMode() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        CompoundButton notificationSwitch = activity.findViewById(R.id.notification_bar_switch);

        // The first click turns the switch on, posting exactly one notification and saving
        // notification_bar as true.
        notificationSwitch.performClick();
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(AppPreferences.getInstance().getBoolean("notification_bar", false));

        // The second action's saved intent is opened in MainActivity, which then starts
        // CameraActivity.
        Intent ocr = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, ocr).setup().get();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        CameraActivity cameraActivity = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        // A visible rl_ocr_layout shows the camera opened in OCR mode.
        assertEquals(View.VISIBLE, cameraActivity.findViewById(R.id.rl_ocr_layout).getVisibility());

        // A second click turns the switch off and cancels the notification.
        notificationSwitch.performClick();
        assertEquals(0, shadowOf(manager).size());
    }
}
