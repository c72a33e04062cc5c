package remoteconfig;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class ConfigEntry extends GeneratedMessageLite<ConfigEntry, ConfigEntry.ConfigEntryBuilder> implements ConfigEntryOrBuilder {
  private ConfigEntry() {
    key_ = "";
    value_ = "";
  }
  public String key_;
  /**
   * <code>string key = 1;</code>
   * @return The key.
   */
  public String getKey() {
    return key_;
  }
  public String value_;
  /**
   * <code>string value = 2;</code>
   * @return The value.
   */
  public String getValue() {
    return value_;
  }

  public static final class ConfigEntryBuilder extends
          GeneratedMessageLite.Builder<ConfigEntry, ConfigEntryBuilder> implements
          ConfigEntryOrBuilder {
    public ConfigEntryBuilder() {
      super(DEFAULT_INSTANCE);
    }

  }
  @Override
  public final Object dynamicMethod(
          GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ConfigEntry();
      }
      case NEW_BUILDER: {
        return new ConfigEntryBuilder();
      }
      case BUILD_MESSAGE_INFO: {
        Object[] objects = new Object[] {
                "key_",
                "value_",
        };
        java.lang.String info =
                "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002" +
                        "\u0208";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<ConfigEntry> parser = PARSER;
        if (parser == null) {
          synchronized (ConfigEntry.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER =
                      parser =
                              new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                      DEFAULT_INSTANCE);
            }
          }
        }
        return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    throw new UnsupportedOperationException();
  }


  public static final ConfigEntry DEFAULT_INSTANCE;
  static {
    ConfigEntry defaultInstance = new ConfigEntry();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
            ConfigEntry.class, defaultInstance);
  }

  public static ConfigEntry defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static volatile Parser<ConfigEntry>
          PARSER;

}
