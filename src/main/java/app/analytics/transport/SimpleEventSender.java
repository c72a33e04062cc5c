/*
 * Sends one event on the blocking stub with a ten-second deadline, putting value into the event's
 * value field and ignoring params and listener. It serves the batched performance upload. Once any
 * response arrives, whatever its status, the tracker's bean list is cleared. An exception returns
 * false and leaves the list for the next try.
 */
package app.analytics.transport;

import android.content.Context;
import android.util.Log;

import app.analytics.AnalyticsCore;
import app.analytics.PerformanceTracker;

import com.island.analytics.performance.PerformanceListener;
import com.island.analytics.util.TokenCredentials;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import protocol.ErrCodeOuterClass;
import protocol.EventdGrpc;

public class SimpleEventSender extends EventSender {
    @Override
    public boolean send(String eventName, String value, HashMap<String, Object> params, PerformanceListener listener) {
        Context context = AnalyticsCore.getContext();
        try {
            String carrierName = getCarrierName(context);
            this.ensureChannel();
            EventdGrpc.EventdBlockingStub stub = EventdGrpc.newBlockingStub(channel).withCallCredentials(new TokenCredentials(AnalyticsCore.getAuthToken()));
            //CollectEnvInfo
            ErrCodeOuterClass.EventExtInfo.Builder extInfoBuilder = buildExtInfo(context, carrierName);
            //Event
            ErrCodeOuterClass.Event.Builder eventBuilder = ErrCodeOuterClass.Event.newBuilder();
            // value must be non-null, since the protobuf setter rejects null.
            eventBuilder.setName(eventName).setValue(value);
            long timestamp = System.currentTimeMillis();
            ErrCodeOuterClass.EventRequest.Builder eventRequestBuilder = buildEventRequest(context, extInfoBuilder, eventBuilder, timestamp);
            ErrCodeOuterClass.EventResponse eventResponse = stub.withDeadlineAfter(10, TimeUnit.SECONDS).fireEvent((eventRequestBuilder.build()));
            Log.e("EventdGrpc", "result:" + eventResponse);
            // Takes the tracker's class lock, which uploadPerformance already holds when it calls
            // this.
            PerformanceTracker.clearPerformance();
            return eventResponse.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
