/*
 * Holds one string key and value for an analytics event; a boolean becomes "yes" or "no" and an
 * int becomes its decimal text.
 */
package abc.scanner.analytics;

public class AnalyticsObject {
  public String key;
  public String value;

  public AnalyticsObject(String key, boolean value) {
    this(key, value ? "yes" : "no");
  }

  public AnalyticsObject(String key, int value) {
    this(key, String.valueOf(value));
  }

  public AnalyticsObject(String key, String value) {
    this.key = key;
    this.value = value;
  }
}
