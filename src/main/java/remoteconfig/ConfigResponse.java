package remoteconfig;

import com.google.protobuf.Internal;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import java.util.List;

public final class ConfigResponse extends GeneratedMessageLite<ConfigResponse, ConfigResponse.ConfigResponseBuilder> implements ConfigResponseOrBuilder {
  private ConfigResponse() {
    parameters_ = emptyProtobufList();
  }
  public long version_;
  /**
   * <code>int64 version = 1;</code>
   * @return The version.
   */
  public long getVersion() {
    return version_;
  }
  public Internal.ProtobufList<ConfigEntry> parameters_;
  /**
   * <code>repeated .remote_config.ConfigEntry parameters = 2;</code>
   */
  public List<ConfigEntry> getParameters() {
    return parameters_;
  }

  public static final class ConfigResponseBuilder extends
          GeneratedMessageLite.Builder<ConfigResponse, ConfigResponse.ConfigResponseBuilder> implements
          ConfigResponseOrBuilder {
    public ConfigResponseBuilder() {
      super(DEFAULT_INSTANCE);
    }

  }
  @Override
  public final Object dynamicMethod(
          GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ConfigResponse();
      }
      case NEW_BUILDER: {
        return new ConfigResponse.ConfigResponseBuilder();
      }
      case BUILD_MESSAGE_INFO: {
        Object[] objects = new Object[] {
                "version_",
                "parameters_",
                ConfigEntry.class,
        };
        java.lang.String info =
                "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u0002\u0002" +
                        "\u001b";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<ConfigResponse> parser = PARSER;
        if (parser == null) {
          synchronized (ConfigResponse.class) {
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


  public static final ConfigResponse DEFAULT_INSTANCE;
  static {
    ConfigResponse defaultInstance = new ConfigResponse();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
            ConfigResponse.class, defaultInstance);
  }

  public static ConfigResponse defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static ConfigResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static volatile Parser<ConfigResponse>
          PARSER;
}
