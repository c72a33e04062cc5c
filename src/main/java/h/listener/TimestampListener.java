/*
 * Callback interface that receives one long timestamp value per call.
 */
package h.listener;

public interface TimestampListener {
    void onTimestamp(long timestamp);
}
