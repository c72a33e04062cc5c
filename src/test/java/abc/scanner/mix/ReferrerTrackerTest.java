/*
 * Checks that the install referrer answered by the Play Store's referrer service shows up on the
 * About screen, but only after the version label has been tapped five times. The test registers a
 * store package, resolves the bind intent to the referrer service component, and binds that
 * component to an IGetInstallReferrerService stub whose a method returns REFERRER under
 * install_referrer. trackInstallReferrer is run and the main looper drained, so the binding and
 * its answer complete before AboutActivity is created. The version label must still show the plain
 * version text before any taps.
 */
package abc.scanner.mix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import abc.scanner.ui.AboutActivity;
import com.ruelaparicio.smartscanner.R;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReferrerTrackerTest {
    private static final String REFERRER = "utm_source=newsletter&utm_campaign=spring";

    @Test
    public void referrerFromThePlayStoreShowsOnAboutAfterFiveTaps() {
        Application app = RuntimeEnvironment.getApplication();
        // a Play Store that answers the referrer service, bound through Robolectric
        ComponentName component = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        Intent intent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(component);
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        // Installing the store package lets package-manager lookups of com.android.vending
        // succeed.
        shadowOf(app.getPackageManager()).installPackage(store);
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = component.getPackageName();
        resolve.serviceInfo.name = component.getClassName();
        // Resolving the bind intent to this service is what lets a bind by action find the
        // component.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, resolve);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle a(Bundle request) {
                Bundle answer = new Bundle();
                answer.putString("install_referrer", REFERRER);
                return answer;
            }
        });

        ReferrerTracker.trackInstallReferrer(app);
        // Binding and the service answer are posted to the main looper, so it is idled before the
        // About screen reads the result.
        shadowOf(Looper.getMainLooper()).idle();

        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        TextView version = about.findViewById(R.id.version), shown = about.findViewById(R.id.test_referrer);
        assertEquals(about.getString(R.string.version, "1.0.7"), version.getText().toString());
        for (int i = 0; i < 4; i++) {
            version.performClick();
        }
        // Four taps are one short of the reveal, so the referrer field is still empty.
        assertEquals("", shown.getText().toString());
        version.performClick();
        assertEquals(REFERRER, shown.getText().toString());
    }
}
