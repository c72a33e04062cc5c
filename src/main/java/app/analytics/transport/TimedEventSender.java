/*
 * Sends one event on the blocking stub with a ten-second deadline, using a timestamp supplied by
 * the caller rather than the current time. It returns whether the server accepted the event. Each
 * completed call or status error reports a timing bean to the listener; other exceptions return
 * false without one.
 */
package app.analytics.transport;

import android.content.Context;
import android.util.Log;

import app.analytics.AnalyticsCore;

import com.island.analytics.performance.PerformanceBean;
import com.island.analytics.performance.PerformanceListener;
import com.island.analytics.util.TokenCredentials;

import io.grpc.StatusRuntimeException;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import protocol.ErrCodeOuterClass;
import protocol.EventdGrpc;

public class TimedEventSender extends EventSender {

    @Override
    public boolean send(String eventName, String value, HashMap<String, Object> params, PerformanceListener listener) {
        long beginTime = System.currentTimeMillis();
        Context context = AnalyticsCore.getContext();
        boolean result = false;
        try {
            String carrierName = getCarrierName(context);
            this.ensureChannel();
            EventdGrpc.EventdBlockingStub stub = EventdGrpc.newBlockingStub(channel).withCallCredentials(new TokenCredentials(AnalyticsCore.getAuthToken()));
            //CollectEnvInfo
            ErrCodeOuterClass.EventExtInfo.Builder extInfoBuilder = buildExtInfo(context, carrierName);
            //Event
            ErrCodeOuterClass.Event.Builder eventBuilder = ErrCodeOuterClass.Event.newBuilder();
            eventBuilder.setName(eventName);
            // Names starting with fatal_crash carry value in the value field, while other names
            // carry it in the param field when it is non-empty. For example, "fatal_crash" with a
            // stack trace sets value, and "ev_app_start" with a JSON string sets param.
            if (eventName.startsWith("fatal_crash")) {
                eventBuilder.setValue(value);
            } else if (value != null && !value.isEmpty()) {
                eventBuilder.setParam(value);
            }
            // params must hold a Long under "timestamp"; null params or a missing key throw, end
            // in the generic catch and return false.
            ErrCodeOuterClass.EventRequest.Builder eventRequestBuilder = buildEventRequest(context, extInfoBuilder, eventBuilder, ((Long) params.get("timestamp")));
            ErrCodeOuterClass.EventResponse eventResponse = stub.withDeadlineAfter(10, TimeUnit.SECONDS).fireEvent((eventRequestBuilder.build()));
            Log.e("EventdGrpc", "result:" + eventResponse);
            listener.onPerformance(new PerformanceBean("Eventd.FireEvent", eventResponse.getStatus() ? 0 : 1, (int) (System.currentTimeMillis() - beginTime)));
            result = eventResponse.getStatus();
        } catch (StatusRuntimeException e) {
            // result stays false, and the bean's code is the gRPC status code.
            listener.onPerformance(new PerformanceBean("Eventd.FireEvent", e.getStatus().getCode().value(), (int) (System.currentTimeMillis() - beginTime)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
