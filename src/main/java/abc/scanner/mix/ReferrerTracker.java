/*
 * Reads the install referrer once through InstallReferrerClient and stores it in the default MMKV
 * store. On a successful connection the raw referrer is saved under test_referrer_test2. A
 * non-empty referrer that does not contain organic also sets the CAMPAIGN3 flag to true. The
 * connection is ended in a finally block after the read, whether or not the read threw.
 */
package abc.scanner.mix;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.tencent.mmkv.MMKV;

public class ReferrerTracker {

    private static void markCampaign(Context context, String referrer){
        // The test is a substring match, so a referrer containing organic anywhere leaves the flag
        // untouched. A flag that is already set is never cleared here.
        if (referrer.contains("organic")) {
            return;
        }
        MMKV.defaultMMKV().encode("CAMPAIGN3", true);
    }

    public static void trackInstallReferrer(Context context) {
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established
                        Log.d("2222", "Connection established");
                        try {
                            final ReferrerDetails response = referrerClient.getInstallReferrer();
                            String referrer = response.getInstallReferrer();
                            Log.d("2222", "referrer=" + referrer);
                            MMKV.defaultMMKV().encode("test_referrer_test2", referrer);
                            // TextUtils.isEmpty is true for null as well as for an empty string,
                            // so markCampaign never calls contains on a null referrer.
                            if (!TextUtils.isEmpty(referrer)) {
                                markCampaign(context, referrer);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        } finally {
                            // The connection is ended only in the OK branch; the other response
                            // codes just log.
                            referrerClient.endConnection();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app
                        Log.d("2222", "API not available on the current Play Store app");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established
                        Log.d("2222", "Connection could not be established");
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}
