/*
 * Sends one event without blocking the caller. It builds the request from device info, the event
 * name, an optional value and the params as JSON, then fires it on the async stub with a
 * ten-second deadline. The outcome arrives in the observer callbacks: a false status or an error
 * stores the event as a PendingEvent in CrashDatabase and reports a timing bean to the listener.
 * The return value is always true, meaning only that a send was attempted.
 */
package app.analytics.transport;

import android.content.Context;
import android.util.Log;

import app.analytics.AnalyticsCore;

import com.google.gson.Gson;
import com.island.analytics.performance.PerformanceBean;
import com.island.analytics.performance.PerformanceListener;
import com.island.analytics.util.TokenCredentials;
import com.island.crashreporter.storage.CrashDatabase;
import com.island.crashreporter.storage.PendingEvent;

import io.grpc.StatusRuntimeException;
import io.grpc.stub.StreamObserver;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import protocol.ErrCodeOuterClass;
import protocol.EventdGrpc;

public class AsyncEventSender extends EventSender {
    @Override
    public boolean send(final String eventName, String value, final HashMap<String, Object> params, final PerformanceListener listener) {
        // Elapsed time for each bean is measured from here; for example, a start at 1000 and a
        // reply at 1350 give 350 ms.
        final long beginTime = System.currentTimeMillis();
        // Captured as final so the callbacks can still reach the database after send has returned.
        final Context context = AnalyticsCore.getContext();
        try {
            String carrierName = getCarrierName(context);
            this.ensureChannel();
            EventdGrpc.EventdStub stub = EventdGrpc.newStub(channel).withCallCredentials(new TokenCredentials(AnalyticsCore.getAuthToken()));
            //CollectEnvInfo
            ErrCodeOuterClass.EventExtInfo.Builder extInfoBuilder = buildExtInfo(context, carrierName);
            //Event
            ErrCodeOuterClass.Event.Builder eventBuilder = ErrCodeOuterClass.Event.newBuilder();
            eventBuilder.setName(eventName);
            // Protobuf setters reject null, so the value is set only when present, and an empty
            // value counts as absent.
            if (value != null && !value.isEmpty())
                eventBuilder.setValue(value);
            if (params != null)
                eventBuilder.setParam(new Gson().toJson(params));
            long timeStamp = System.currentTimeMillis();
            ErrCodeOuterClass.EventRequest.Builder eventRequestBuilder = buildEventRequest(context, extInfoBuilder, eventBuilder, timeStamp);
            stub.withDeadlineAfter(10, TimeUnit.SECONDS).fireEvent(eventRequestBuilder.build(), new StreamObserver<ErrCodeOuterClass.EventResponse>() {
                @Override
                public void onNext(ErrCodeOuterClass.EventResponse response) {
                    Log.d("EventGrpc", "result:" + response);
                    if (!response.getStatus()) {
                        // Only the name and the params JSON are stored, not the value; null params
                        // become "".
                        CrashDatabase.getInstance(context).eventDao().insert(new PendingEvent(eventName, params == null ? "" : new Gson().toJson(params), System.currentTimeMillis()));
                        Log.e("sendEvent", "send failed, save to db");
                    }
                    // Result code 0 marks a true status and 1 a false one; the listener must be
                    // non-null here.
                    listener.onPerformance(new PerformanceBean("Eventd.FireEvent", response.getStatus() ? 0 : 1, (int) (System.currentTimeMillis() - beginTime)));
                }

                @Override
                public void onError(Throwable t) {
                    Log.e("EventGrpc", "error:" + t.toString());
                    CrashDatabase.getInstance(context).eventDao().insert(new PendingEvent(eventName, params == null ? "" : new Gson().toJson(params), System.currentTimeMillis()));
                    // The bean's code here is the numeric gRPC status code.
                    listener.onPerformance(new PerformanceBean("Eventd.FireEvent", ((StatusRuntimeException)t).getStatus().getCode().value(), (int) (System.currentTimeMillis() - beginTime)));
                }

                @Override
                public void onCompleted() {

                }
            });
        } catch (StatusRuntimeException e) {
            // A status error raised while preparing the call is only timed, not stored; other
            // exceptions below are stored but not timed.
            listener.onPerformance(new PerformanceBean("Eventd.FireEvent", e.getStatus().getCode().value(), (int) (System.currentTimeMillis() - beginTime)));
        } catch (Exception e) {
            CrashDatabase.getInstance(context).eventDao().insert(new PendingEvent(eventName, params == null ? "" : new Gson().toJson(params), System.currentTimeMillis()));
            Log.e("sendEvent", "send failed, save to db");
            e.printStackTrace();
        }
        return true;
    }
}
