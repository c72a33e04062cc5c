/*
 * Holds one analytics key and its value in public fields; EventTracker.track copies them into a
 * map, and toString prints both.
 */
package abc.scanner.mix;

public class AnalyticsParam {
    public String key;
    public Object value;

    public AnalyticsParam(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return "EventObject{" +
                "key='" + key + '\'' +
                ", value=" + value +
                '}';
    }
}
