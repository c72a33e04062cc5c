/*
 * Base for the senders: it owns one gRPC channel shared by every subclass instance and builds the
 * request parts common to all of them. A subclass calls getCarrierName, ensureChannel and
 * buildExtInfo for device and app details. It then calls buildEventRequest to wrap its Event with
 * the timestamp, ids and install source. The target address and transport mode come from system
 * properties read once when the class loads.
 */
package app.analytics.transport;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.analytics.AnalyticsCore;

import com.island.analytics.performance.PerformanceListener;
import com.island.analytics.util.AppInfo;
import com.island.analytics.util.DeviceIdProvider;
import com.island.analytics.util.ScreenUtils;
import com.island.analytics.util.StorageUtils;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import java.util.HashMap;
import java.util.TimeZone;

import protocol.ErrCodeOuterClass;

public abstract class EventSender {

    /**
     * Because this is static, the first sender to call ensureChannel fixes the host, port and
     * transport for all senders; later changes to those fields do not affect it.
     */
    protected static ManagedChannel channel;
    /** The event service's address; tests and the start point it at the stand-in on 127.0.0.1. */
    public static String host = System.getProperty("telemetry.host", "telemetry.example");
    /**
     * The default is used when telemetry.port is unset or not an integer.
     */
    public static int port = Integer.getInteger("telemetry.port", 443);
    /**
     * Boolean.getBoolean is true only when the property equals "true", ignoring case, so when it
     * is unset the channel uses TLS.
     */
    public static boolean plaintext = Boolean.getBoolean("telemetry.plaintext");

    private String getInstallSource(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("analyticer.xml", Context.MODE_PRIVATE);
        // Shares the analyticer.xml preferences with the first-open flag; a missing install source
        // is sent as "".
        String source = preferences.getString("install_source", "");
        return source;
    }

    protected ErrCodeOuterClass.EventRequest.Builder buildEventRequest(Context context, ErrCodeOuterClass.EventExtInfo.Builder extInfoBuilder, ErrCodeOuterClass.Event.Builder builder, long timestamp) {
        ErrCodeOuterClass.EventRequest.Builder eventRequestBuilder = ErrCodeOuterClass.EventRequest.newBuilder();
        eventRequestBuilder.setExtInfo(extInfoBuilder);
        eventRequestBuilder.setEvent(builder);
        eventRequestBuilder.setTimestamp(timestamp);
        // Comes back as "" when no advertiser id is set.
        String adId = AnalyticsCore.getAdvertiserId();
        eventRequestBuilder.setAdvertiserId(adId.isEmpty() ? "" : adId);
        eventRequestBuilder.setDeviceId(new DeviceIdProvider(context).getDeviceId().toString());
        eventRequestBuilder.setSDKVersion("1.1.2");
        eventRequestBuilder.setAcquisitionSource(getInstallSource(context));
        return eventRequestBuilder;
    }

    protected String getCarrierName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Read on each send, so it follows the current network.
        return telephonyManager.getNetworkOperatorName();
    }

    protected ErrCodeOuterClass.EventExtInfo.Builder buildExtInfo(Context context, String carrierName) {
        ErrCodeOuterClass.EventExtInfo.Builder extInfoBuilder = ErrCodeOuterClass.EventExtInfo.newBuilder();
        extInfoBuilder.setOS("android").setOsVersion(Build.VERSION.RELEASE).setPackageName(context.getPackageName())
                .setPackageVersion(AppInfo.getPackageVersion(context))
                .setDeviceModel(Build.MODEL)
                .setCarrier(carrierName)
                .setLocale(context.getResources().getConfiguration().locale.toString())
                .setTimeZone(TimeZone.getDefault().getID())
                .setTimeZoneAbv(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
                .setScreenWidth(ScreenUtils.getScreenWidth(context))
                .setScreenHeight(ScreenUtils.getScreenHeight(context))
                .setScreenDensity(ScreenUtils.getScreenDensity(context))
                .setAvailableStorageSize(StorageUtils.getAvailableStorageSize())
                .setExtStorageSize(StorageUtils.getExternalStorageSize())
                .setDeviceBrand(Build.BRAND);
        return extInfoBuilder;
    }

    public abstract boolean send(String eventName, String value, HashMap<String, Object> params, PerformanceListener listener);

    protected void ensureChannel() {
        // Built lazily on the first send and reused afterwards.
        if (this.channel == null)
            this.channel = plaintext ? ManagedChannelBuilder.forAddress(host, port).usePlaintext().build() : ManagedChannelBuilder.forAddress(host, port).build();
    }
}
