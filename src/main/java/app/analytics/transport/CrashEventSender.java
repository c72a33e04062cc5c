/*
 * Sends a crash report synchronously on a blocking stub with no deadline. It always uses the event
 * name fatal_crash with the given value and ignores eventName and params. Any failure (a false
 * status, a gRPC status error or another exception) stores the value as a fatal_crash
 * PendingEvent. The return value tells whether the server accepted the report.
 */
package app.analytics.transport;

import android.content.Context;
import android.util.Log;

import app.analytics.AnalyticsCore;

import com.island.analytics.performance.PerformanceBean;
import com.island.analytics.performance.PerformanceListener;
import com.island.analytics.util.TokenCredentials;
import com.island.crashreporter.storage.CrashDatabase;
import com.island.crashreporter.storage.PendingEvent;

import io.grpc.StatusRuntimeException;

import java.util.HashMap;

import protocol.ErrCodeOuterClass;
import protocol.EventdGrpc;

public class CrashEventSender extends EventSender {
    @Override
    public boolean send(String eventName, String value, HashMap<String, Object> params, PerformanceListener listener) {
        long beginTime = System.currentTimeMillis();
        Context context = AnalyticsCore.getContext();
        try {
            String carrierName = getCarrierName(context);
            this.ensureChannel();
            EventdGrpc.EventdBlockingStub stub = EventdGrpc.newBlockingStub(channel).withCallCredentials(new TokenCredentials(AnalyticsCore.getAuthToken()));
            //CollectEnvInfo
            ErrCodeOuterClass.EventExtInfo.Builder extInfoBuilder = buildExtInfo(context, carrierName);
            //Event
            ErrCodeOuterClass.Event.Builder eventBuilder = ErrCodeOuterClass.Event.newBuilder();
            // value must be non-null, since the protobuf setter throws on null, and that ends in
            // the generic catch.
            eventBuilder.setName("fatal_crash").setValue(value);
            long timestamp = System.currentTimeMillis();
            ErrCodeOuterClass.EventRequest.Builder eventRequestBuilder = buildEventRequest(context, extInfoBuilder, eventBuilder, timestamp);
            // Blocks the calling thread until the server replies or the call fails.
            ErrCodeOuterClass.EventResponse eventResponse = stub.fireEvent((eventRequestBuilder.build()));
            if (!eventResponse.getStatus()) {
                CrashDatabase.getInstance(context).eventDao().insert(new PendingEvent("fatal_crash", value, System.currentTimeMillis()));
                Log.e("CrashUtils", "send failed, save to db");
            }
            // Code 0 means accepted and 1 rejected, with the milliseconds elapsed since beginTime.
            listener.onPerformance(new PerformanceBean("Eventd.FireEvent", eventResponse.getStatus() ? 0 : 1, (int) (System.currentTimeMillis() - beginTime)));
            Log.d("EventdGrpc", "result:" + eventResponse);
            return eventResponse.getStatus();
        } catch (StatusRuntimeException e) {
            // Unlike AsyncEventSender, a status error is both stored and timed here.
            CrashDatabase.getInstance(context).eventDao().insert(new PendingEvent("fatal_crash", value, System.currentTimeMillis()));
            listener.onPerformance(new PerformanceBean("Eventd.FireEvent", e.getStatus().getCode().value(), (int) (System.currentTimeMillis() - beginTime)));
            return false;
        } catch (Exception e) {
            // Other exceptions are stored, but no timing bean is reported.
            CrashDatabase.getInstance(context).eventDao().insert(new PendingEvent("fatal_crash", value, System.currentTimeMillis()));
            Log.e("CrashUtils", "send failed, save to db");
            e.printStackTrace();
            return false;
        }
    }
}
