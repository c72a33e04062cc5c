package remoteconfig;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class DeviceInfo extends GeneratedMessageLite<DeviceInfo, DeviceInfo.DeviceInfoBuilder> implements DeviceInfoOrBuilder {
  private DeviceInfo() {
    advertiserId_ = "";
    appUserId_ = "";
    deviceId_ = "";
    acquisitionSource_ = "";
    acquisitionCampaign_ = "";
    oS_ = "";
    osVersion_ = "";
    packageName_ = "";
    packageVersion_ = "";
    deviceModel_ = "";
    deviceBrand_ = "";
    locale_ = "";
    timeZoneAbv_ = "";
    timeZone_ = "";
    carrier_ = "";
  }
  private long timestamp_;
  /**
   * <code>int64 timestamp = 1;</code>
   * @param value The timestamp to set.
   */
  private void setTimestamp(long value) {
    
    timestamp_ = value;
  }
  private String advertiserId_;
  private String appUserId_;
  private String deviceId_;
  /**
   * <code>string deviceId = 4;</code>
   * @param value The deviceId to set.
   */
  private void setDeviceId(String value) {
    value.getClass();
    deviceId_ = value;
  }
  private String acquisitionSource_;
  private String acquisitionCampaign_;
  private String oS_;
  /**
   * <code>string OS = 7;</code>
   * @param value The oS to set.
   */
  private void setOS(String value) {
    value.getClass();
    oS_ = value;
  }
  private String osVersion_;
  /**
   * <code>string osVersion = 8;</code>
   * @param value The osVersion to set.
   */
  private void setOsVersion(String value) {
    value.getClass();
    osVersion_ = value;
  }
  private String packageName_;
  /**
   * <code>string packageName = 9;</code>
   * @param value The packageName to set.
   */
  private void setPackageName(String value) {
    value.getClass();
    packageName_ = value;
  }
  private String packageVersion_;
  /**
   * <code>string packageVersion = 10;</code>
   * @param value The packageVersion to set.
   */
  private void setPackageVersion(String value) {
    value.getClass();
    packageVersion_ = value;
  }
  private String deviceModel_;
  /**
   * <code>string deviceModel = 11;</code>
   * @param value The deviceModel to set.
   */
  private void setDeviceModel(String value) {
    value.getClass();
    deviceModel_ = value;
  }
  private String deviceBrand_;
  /**
   * <code>string deviceBrand = 12;</code>
   * @param value The deviceBrand to set.
   */
  private void setDeviceBrand(String value) {
    value.getClass();
    deviceBrand_ = value;
  }
  private String locale_;
  /**
   * <code>string locale = 13;</code>
   * @param value The locale to set.
   */
  private void setLocale(String value) {
    value.getClass();
    locale_ = value;
  }
  private String timeZoneAbv_;
  /**
   * <code>string timeZoneAbv = 14;</code>
   * @param value The timeZoneAbv to set.
   */
  private void setTimeZoneAbv(String value) {
    value.getClass();
    timeZoneAbv_ = value;
  }
  private String timeZone_;
  /**
   * <code>string timeZone = 15;</code>
   * @param value The timeZone to set.
   */
  private void setTimeZone(String value) {
    value.getClass();
    timeZone_ = value;
  }
  private String carrier_;
  /**
   * <code>string carrier = 16;</code>
   * @param value The carrier to set.
   */
  private void setCarrier(String value) {
    value.getClass();
    carrier_ = value;
  }

  public static DeviceInfo.DeviceInfoBuilder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  public static final class DeviceInfoBuilder extends GeneratedMessageLite.Builder<DeviceInfo, DeviceInfoBuilder> implements
          DeviceInfoOrBuilder {
    // Construct using remoteconfig.DeviceInfo.newBuilder()
    public DeviceInfoBuilder() {
      super(DEFAULT_INSTANCE);
    }

    public DeviceInfoBuilder setTimestamp(long value) {
      copyOnWrite();
      applyTimestamp(instance, value);
      return this;
    }

    public DeviceInfoBuilder setDeviceId(String value) {
      copyOnWrite();
      applyDeviceId(instance, value);
      return this;
    }

    public DeviceInfoBuilder setOS(String value) {
      copyOnWrite();
      applyOS(instance, value);
      return this;
    }

    public DeviceInfoBuilder setOsVersion(String value) {
      copyOnWrite();
      applyOsVersion(instance, value);
      return this;
    }

    public DeviceInfoBuilder setPackageName(String value) {
      copyOnWrite();
      applyPackageName(instance, value);
      return this;
    }

    public DeviceInfoBuilder setPackageVersion(String value) {
      copyOnWrite();
      applyPackageVersion(instance, value);
      return this;
    }

    public DeviceInfoBuilder setDeviceModel(String value) {
      copyOnWrite();
      applyDeviceModel(instance, value);
      return this;
    }

    public DeviceInfoBuilder setDeviceBrand(String value) {
      copyOnWrite();
      applyDeviceBrand(instance, value);
      return this;
    }

    public DeviceInfoBuilder setLocale(String value) {
      copyOnWrite();
      applyLocale(instance, value);
      return this;
    }

    public DeviceInfoBuilder setTimeZoneAbv(String value) {
      copyOnWrite();
      applyTimeZoneAbv(instance, value);
      return this;
    }

    public DeviceInfoBuilder setTimeZone(String value) {
      copyOnWrite();
      applyTimeZone(instance, value);
      return this;
    }

    public DeviceInfoBuilder setCarrier(String value) {
      copyOnWrite();
      applyCarrier(instance, value);
      return this;
    }
  }
  @Override
  public final Object dynamicMethod(
          GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new DeviceInfo();
      }
      case NEW_BUILDER: {
        return new DeviceInfoBuilder();
      }
      case BUILD_MESSAGE_INFO: {
        Object[] objects = new Object[] {
                "timestamp_",
                "advertiserId_",
                "appUserId_",
                "deviceId_",
                "acquisitionSource_",
                "acquisitionCampaign_",
                "oS_",
                "osVersion_",
                "packageName_",
                "packageVersion_",
                "deviceModel_",
                "deviceBrand_",
                "locale_",
                "timeZoneAbv_",
                "timeZone_",
                "carrier_",
        };
        java.lang.String info =
                "\u0000\u0010\u0000\u0000\u0001\u0010\u0010\u0000\u0000\u0000\u0001\u0002\u0002\u0208" +
                        "\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0208\b\u0208\t\u0208\n" +
                        "\u0208\u000b\u0208\f\u0208\r\u0208\u000e\u0208\u000f\u0208\u0010\u0208";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<DeviceInfo> parser = PARSER;
        if (parser == null) {
          synchronized (DeviceInfo.class) {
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


  public static final DeviceInfo DEFAULT_INSTANCE;
  static {
    DeviceInfo defaultInstance = new DeviceInfo();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
            DeviceInfo.class, defaultInstance);
  }

  public static DeviceInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static volatile Parser<DeviceInfo>
          PARSER;

  public static void applyCarrier(DeviceInfo instance, String value) {
    instance.setCarrier(value);
  }

  public static void applyDeviceId(DeviceInfo instance, String value) {
    instance.setDeviceId(value);
  }

  public static void applyDeviceBrand(DeviceInfo instance, String value) {
    instance.setDeviceBrand(value);
  }


  public static void applyLocale(DeviceInfo instance, String value) {
    instance.setLocale(value);
  }


  public static void applyTimeZoneAbv(DeviceInfo instance, String value) {
    instance.setTimeZoneAbv(value);
  }

  public static void applyTimeZone(DeviceInfo instance, String value) {
    instance.setTimeZone(value);
  }

  public static void applyDeviceModel(DeviceInfo instance, String value) {
    instance.setDeviceModel(value);
  }

  public static void applyPackageVersion(DeviceInfo instance, String value) {
    instance.setPackageVersion(value);
  }

  public static void applyPackageName(DeviceInfo instance, String value) {
    instance.setPackageName(value);
  }

  public static void applyOsVersion(DeviceInfo instance, String value) {
    instance.setOsVersion(value);
  }

  public static void applyOS(DeviceInfo instance, String value) {
    instance.setOS(value);
  }

  public static void applyTimestamp(DeviceInfo instance, long value) {
    instance.setTimestamp(value);
  }
}
