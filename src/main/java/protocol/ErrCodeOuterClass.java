package protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ErrCodeOuterClass {
    private ErrCodeOuterClass() {
    }

    public interface EventRequestOrBuilder extends MessageLiteOrBuilder {
        String getAcquisitionSource();

        ByteString getAcquisitionSourceBytes();

        String getAdvertiserId();

        ByteString getAdvertiserIdBytes();

        String getAppUserId();

        ByteString getAppUserIdBytes();

        String getDeviceId();

        ByteString getDeviceIdBytes();

        Event getEvent();

        EventExtInfo getExtInfo();

        String getSDKVersion();

        ByteString getSDKVersionBytes();

        String getSessionId();

        ByteString getSessionIdBytes();

        long getTimestamp();

        boolean hasEvent();

        boolean hasExtInfo();
    }

    public static final class EventRequest extends GeneratedMessageLite<EventRequest, EventRequest.Builder> implements EventRequestOrBuilder {
        public static final int ACQUISITIONSOURCE_FIELD_NUMBER = 8;
        public static final int ADVERTISERID_FIELD_NUMBER = 2;
        public static final int APPUSERID_FIELD_NUMBER = 3;
        private static final EventRequest DEFAULT_INSTANCE;
        public static final int DEVICEID_FIELD_NUMBER = 6;
        public static final int EVENT_FIELD_NUMBER = 5;
        public static final int EXTINFO_FIELD_NUMBER = 4;
        private static volatile Parser<EventRequest> PARSER = null;
        public static final int SDKVERSION_FIELD_NUMBER = 9;
        public static final int SESSIONID_FIELD_NUMBER = 7;
        public static final int TIMESTAMP_FIELD_NUMBER = 1;
        private String acquisitionSource_;
        private String advertiserId_;
        private String appUserId_;
        private String deviceId_;
        private Event event_;
        private EventExtInfo extInfo_;
        private String sDKVersion_;
        private String sessionId_;
        private long timestamp_;

        static {
            EventRequest eventRequest = new EventRequest();
            DEFAULT_INSTANCE = eventRequest;
            GeneratedMessageLite.registerDefaultInstance(EventRequest.class, eventRequest);
        }

        private EventRequest() {
            String empty = "";
            this.advertiserId_ = empty;
            this.appUserId_ = empty;
            this.deviceId_ = empty;
            this.sessionId_ = empty;
            this.acquisitionSource_ = empty;
            this.sDKVersion_ = empty;
        }

        private void clearAcquisitionSource() {
            this.acquisitionSource_ = getDefaultInstance().getAcquisitionSource();
        }

        private void clearAdvertiserId() {
            this.advertiserId_ = getDefaultInstance().getAdvertiserId();
        }

        private void clearAppUserId() {
            this.appUserId_ = getDefaultInstance().getAppUserId();
        }

        private void clearDeviceId() {
            this.deviceId_ = getDefaultInstance().getDeviceId();
        }

        private void clearEvent() {
            this.event_ = null;
        }

        private void clearExtInfo() {
            this.extInfo_ = null;
        }

        private void clearSDKVersion() {
            this.sDKVersion_ = getDefaultInstance().getSDKVersion();
        }

        private void clearSessionId() {
            this.sessionId_ = getDefaultInstance().getSessionId();
        }

        private void clearTimestamp() {
            this.timestamp_ = 0L;
        }

        public static EventRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private void mergeEvent(Event event) {
            event.getClass();
            Event current = this.event_;
            if (current != null && current != Event.getDefaultInstance()) {
                this.event_ = Event.newBuilder(this.event_).mergeFrom(event).buildPartial();
            } else {
                this.event_ = event;
            }
        }

        private void mergeExtInfo(EventExtInfo eventExtInfo) {
            eventExtInfo.getClass();
            EventExtInfo current = this.extInfo_;
            if (current != null && current != EventExtInfo.getDefaultInstance()) {
                this.extInfo_ = EventExtInfo.newBuilder(this.extInfo_).mergeFrom(eventExtInfo).buildPartial();
            } else {
                this.extInfo_ = eventExtInfo;
            }
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static EventRequest parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static EventRequest parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Parser<EventRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setAcquisitionSource(String value) {
            value.getClass();
            this.acquisitionSource_ = value;
        }

        private void setAcquisitionSourceBytes(ByteString value) {
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.acquisitionSource_ = value.toStringUtf8();
        }

        private void setAdvertiserId(String value) {
            value.getClass();
            this.advertiserId_ = value;
        }

        private void setAdvertiserIdBytes(ByteString value) {
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.advertiserId_ = value.toStringUtf8();
        }

        private void setAppUserId(String value) {
            value.getClass();
            this.appUserId_ = value;
        }

        private void setAppUserIdBytes(ByteString value) {
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.appUserId_ = value.toStringUtf8();
        }

        private void setDeviceId(String value) {
            value.getClass();
            this.deviceId_ = value;
        }

        private void setDeviceIdBytes(ByteString value) {
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.deviceId_ = value.toStringUtf8();
        }

        private void setEvent(Event event) {
            event.getClass();
            this.event_ = event;
        }

        private void setExtInfo(EventExtInfo eventExtInfo) {
            eventExtInfo.getClass();
            this.extInfo_ = eventExtInfo;
        }

        private void setSDKVersion(String value) {
            value.getClass();
            this.sDKVersion_ = value;
        }

        private void setSDKVersionBytes(ByteString value) {
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.sDKVersion_ = value.toStringUtf8();
        }

        private void setSessionId(String value) {
            value.getClass();
            this.sessionId_ = value;
        }

        private void setSessionIdBytes(ByteString value) {
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.sessionId_ = value.toStringUtf8();
        }

        private void setTimestamp(long value) {
            this.timestamp_ = value;
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new EventRequest();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\t\u0000\u0000\u0001\t\t\u0000\u0000\u0000\u0001\u0002\u0002\u0208\u0003\u0208\u0004\t\u0005\t\u0006\u0208\u0007\u0208\b\u0208\t\u0208", new Object[]{"timestamp_", "advertiserId_", "appUserId_", "extInfo_", "event_", "deviceId_", "sessionId_", "acquisitionSource_", "sDKVersion_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<EventRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (EventRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
        public String getAcquisitionSource() {
            return this.acquisitionSource_;
        }

        @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
        public ByteString getAcquisitionSourceBytes() {
            return ByteString.copyFromUtf8(this.acquisitionSource_);
        }

        @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
        public String getAdvertiserId() {
            return this.advertiserId_;
        }

        @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
        public ByteString getAdvertiserIdBytes() {
            return ByteString.copyFromUtf8(this.advertiserId_);
        }

        @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
        public String getAppUserId() {
            return this.appUserId_;
        }

        @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
        public ByteString getAppUserIdBytes() {
            return ByteString.copyFromUtf8(this.appUserId_);
        }

        @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
        public String getDeviceId() {
            return this.deviceId_;
        }

        @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
        public ByteString getDeviceIdBytes() {
            return ByteString.copyFromUtf8(this.deviceId_);
        }

        @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
        public Event getEvent() {
            Event event = this.event_;
            return event == null ? Event.getDefaultInstance() : event;
        }

        @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
        public EventExtInfo getExtInfo() {
            EventExtInfo eventExtInfo = this.extInfo_;
            return eventExtInfo == null ? EventExtInfo.getDefaultInstance() : eventExtInfo;
        }

        @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
        public String getSDKVersion() {
            return this.sDKVersion_;
        }

        @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
        public ByteString getSDKVersionBytes() {
            return ByteString.copyFromUtf8(this.sDKVersion_);
        }

        @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
        public String getSessionId() {
            return this.sessionId_;
        }

        @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
        public ByteString getSessionIdBytes() {
            return ByteString.copyFromUtf8(this.sessionId_);
        }

        @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
        public long getTimestamp() {
            return this.timestamp_;
        }

        @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
        public boolean hasEvent() {
            return this.event_ != null;
        }

        @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
        public boolean hasExtInfo() {
            return this.extInfo_ != null;
        }

        public static Builder newBuilder(EventRequest eventRequest) {
            return DEFAULT_INSTANCE.createBuilder(eventRequest);
        }

        public static EventRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static EventRequest parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
        }

        public static EventRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<EventRequest, Builder> implements EventRequestOrBuilder {
            public Builder clearAcquisitionSource() {
                copyOnWrite();
                ((EventRequest) this.instance).clearAcquisitionSource();
                return this;
            }

            public Builder clearAdvertiserId() {
                copyOnWrite();
                ((EventRequest) this.instance).clearAdvertiserId();
                return this;
            }

            public Builder clearAppUserId() {
                copyOnWrite();
                ((EventRequest) this.instance).clearAppUserId();
                return this;
            }

            public Builder clearDeviceId() {
                copyOnWrite();
                ((EventRequest) this.instance).clearDeviceId();
                return this;
            }

            public Builder clearEvent() {
                copyOnWrite();
                ((EventRequest) this.instance).clearEvent();
                return this;
            }

            public Builder clearExtInfo() {
                copyOnWrite();
                ((EventRequest) this.instance).clearExtInfo();
                return this;
            }

            public Builder clearSDKVersion() {
                copyOnWrite();
                ((EventRequest) this.instance).clearSDKVersion();
                return this;
            }

            public Builder clearSessionId() {
                copyOnWrite();
                ((EventRequest) this.instance).clearSessionId();
                return this;
            }

            public Builder clearTimestamp() {
                copyOnWrite();
                ((EventRequest) this.instance).clearTimestamp();
                return this;
            }

            @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
            public String getAcquisitionSource() {
                return this.instance.getAcquisitionSource();
            }

            @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
            public ByteString getAcquisitionSourceBytes() {
                return this.instance.getAcquisitionSourceBytes();
            }

            @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
            public String getAdvertiserId() {
                return this.instance.getAdvertiserId();
            }

            @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
            public ByteString getAdvertiserIdBytes() {
                return this.instance.getAdvertiserIdBytes();
            }

            @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
            public String getAppUserId() {
                return this.instance.getAppUserId();
            }

            @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
            public ByteString getAppUserIdBytes() {
                return this.instance.getAppUserIdBytes();
            }

            @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
            public String getDeviceId() {
                return this.instance.getDeviceId();
            }

            @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
            public ByteString getDeviceIdBytes() {
                return this.instance.getDeviceIdBytes();
            }

            @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
            public Event getEvent() {
                return this.instance.getEvent();
            }

            @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
            public EventExtInfo getExtInfo() {
                return this.instance.getExtInfo();
            }

            @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
            public String getSDKVersion() {
                return this.instance.getSDKVersion();
            }

            @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
            public ByteString getSDKVersionBytes() {
                return this.instance.getSDKVersionBytes();
            }

            @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
            public String getSessionId() {
                return this.instance.getSessionId();
            }

            @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
            public ByteString getSessionIdBytes() {
                return this.instance.getSessionIdBytes();
            }

            @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
            public long getTimestamp() {
                return this.instance.getTimestamp();
            }

            @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
            public boolean hasEvent() {
                return this.instance.hasEvent();
            }

            @Override // protocol.ErrCodeOuterClass.EventRequestOrBuilder
            public boolean hasExtInfo() {
                return this.instance.hasExtInfo();
            }

            public Builder mergeEvent(Event event) {
                copyOnWrite();
                ((EventRequest) this.instance).mergeEvent(event);
                return this;
            }

            public Builder mergeExtInfo(EventExtInfo eventExtInfo) {
                copyOnWrite();
                ((EventRequest) this.instance).mergeExtInfo(eventExtInfo);
                return this;
            }

            public Builder setAcquisitionSource(String value) {
                copyOnWrite();
                ((EventRequest) this.instance).setAcquisitionSource(value);
                return this;
            }

            public Builder setAcquisitionSourceBytes(ByteString value) {
                copyOnWrite();
                ((EventRequest) this.instance).setAcquisitionSourceBytes(value);
                return this;
            }

            public Builder setAdvertiserId(String value) {
                copyOnWrite();
                ((EventRequest) this.instance).setAdvertiserId(value);
                return this;
            }

            public Builder setAdvertiserIdBytes(ByteString value) {
                copyOnWrite();
                ((EventRequest) this.instance).setAdvertiserIdBytes(value);
                return this;
            }

            public Builder setAppUserId(String value) {
                copyOnWrite();
                ((EventRequest) this.instance).setAppUserId(value);
                return this;
            }

            public Builder setAppUserIdBytes(ByteString value) {
                copyOnWrite();
                ((EventRequest) this.instance).setAppUserIdBytes(value);
                return this;
            }

            public Builder setDeviceId(String value) {
                copyOnWrite();
                ((EventRequest) this.instance).setDeviceId(value);
                return this;
            }

            public Builder setDeviceIdBytes(ByteString value) {
                copyOnWrite();
                ((EventRequest) this.instance).setDeviceIdBytes(value);
                return this;
            }

            public Builder setEvent(Event event) {
                copyOnWrite();
                ((EventRequest) this.instance).setEvent(event);
                return this;
            }

            public Builder setExtInfo(EventExtInfo eventExtInfo) {
                copyOnWrite();
                ((EventRequest) this.instance).setExtInfo(eventExtInfo);
                return this;
            }

            public Builder setSDKVersion(String value) {
                copyOnWrite();
                ((EventRequest) this.instance).setSDKVersion(value);
                return this;
            }

            public Builder setSDKVersionBytes(ByteString value) {
                copyOnWrite();
                ((EventRequest) this.instance).setSDKVersionBytes(value);
                return this;
            }

            public Builder setSessionId(String value) {
                copyOnWrite();
                ((EventRequest) this.instance).setSessionId(value);
                return this;
            }

            public Builder setSessionIdBytes(ByteString value) {
                copyOnWrite();
                ((EventRequest) this.instance).setSessionIdBytes(value);
                return this;
            }

            public Builder setTimestamp(long value) {
                copyOnWrite();
                ((EventRequest) this.instance).setTimestamp(value);
                return this;
            }

            private Builder() {
                super(EventRequest.DEFAULT_INSTANCE);
            }

            public Builder setEvent(Event.Builder builder) {
                copyOnWrite();
                ((EventRequest) this.instance).setEvent(builder.build());
                return this;
            }

            public Builder setExtInfo(EventExtInfo.Builder builder) {
                copyOnWrite();
                ((EventRequest) this.instance).setExtInfo(builder.build());
                return this;
            }
        }

        public static EventRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static EventRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static EventRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static EventRequest parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static EventRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static EventRequest parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static EventRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
    }

    public static final class EventResponse extends GeneratedMessageLite<EventResponse, EventResponse.Builder> implements EventResponseOrBuilder {
        private static final EventResponse DEFAULT_INSTANCE;
        private static volatile Parser<EventResponse> PARSER = null;
        public static final int STATUS_FIELD_NUMBER = 1;
        private boolean status_;

        static {
            EventResponse eventResponse = new EventResponse();
            DEFAULT_INSTANCE = eventResponse;
            GeneratedMessageLite.registerDefaultInstance(EventResponse.class, eventResponse);
        }

        private EventResponse() {
        }

        private void clearStatus() {
            this.status_ = false;
        }

        public static EventResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static EventResponse parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static EventResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Parser<EventResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setStatus(boolean value) {
            this.status_ = value;
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new EventResponse();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0007", new Object[]{"status_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<EventResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (EventResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override // protocol.ErrCodeOuterClass.EventResponseOrBuilder
        public boolean getStatus() {
            return this.status_;
        }

        public static Builder newBuilder(EventResponse eventResponse) {
            return DEFAULT_INSTANCE.createBuilder(eventResponse);
        }

        public static EventResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static EventResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
        }

        public static EventResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<EventResponse, Builder> implements EventResponseOrBuilder {
            public Builder clearStatus() {
                copyOnWrite();
                ((EventResponse) this.instance).clearStatus();
                return this;
            }

            @Override // protocol.ErrCodeOuterClass.EventResponseOrBuilder
            public boolean getStatus() {
                return this.instance.getStatus();
            }

            public Builder setStatus(boolean value) {
                copyOnWrite();
                ((EventResponse) this.instance).setStatus(value);
                return this;
            }

            private Builder() {
                super(EventResponse.DEFAULT_INSTANCE);
            }
        }

        public static EventResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static EventResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static EventResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static EventResponse parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static EventResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static EventResponse parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static EventResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
    }

    public interface EventResponseOrBuilder extends MessageLiteOrBuilder {
        boolean getStatus();
    }

    public interface EventExtInfoOrBuilder extends MessageLiteOrBuilder {
        int getAvailableStorageSize();

        String getCarrier();

        ByteString getCarrierBytes();

        String getDeviceBrand();

        ByteString getDeviceBrandBytes();

        String getDeviceModel();

        ByteString getDeviceModelBytes();

        int getExtStorageSize();

        String getLocale();

        ByteString getLocaleBytes();

        String getOS();

        ByteString getOSBytes();

        String getOsVersion();

        ByteString getOsVersionBytes();

        String getPackageName();

        ByteString getPackageNameBytes();

        String getPackageVersion();

        ByteString getPackageVersionBytes();

        int getPackageVersionCode();

        double getScreenDensity();

        int getScreenHeight();

        int getScreenWidth();

        String getTimeZone();

        String getTimeZoneAbv();

        ByteString getTimeZoneAbvBytes();

        ByteString getTimeZoneBytes();
    }

    public static final class EventExtInfo extends GeneratedMessageLite<EventExtInfo, EventExtInfo.Builder> implements EventExtInfoOrBuilder {
        public static final int AVAILABLESTORAGESIZE_FIELD_NUMBER = 14;
        public static final int CARRIER_FIELD_NUMBER = 9;
        private static final EventExtInfo DEFAULT_INSTANCE;
        public static final int DEVICEBRAND_FIELD_NUMBER = 15;
        public static final int DEVICEMODEL_FIELD_NUMBER = 5;
        public static final int EXTSTORAGESIZE_FIELD_NUMBER = 13;
        public static final int LOCALE_FIELD_NUMBER = 6;
        public static final int OSVERSION_FIELD_NUMBER = 2;
        public static final int OS_FIELD_NUMBER = 1;
        public static final int PACKAGENAME_FIELD_NUMBER = 3;
        public static final int PACKAGEVERSIONCODE_FIELD_NUMBER = 16;
        public static final int PACKAGEVERSION_FIELD_NUMBER = 4;
        private static volatile Parser<EventExtInfo> PARSER = null;
        public static final int SCREENDENSITY_FIELD_NUMBER = 12;
        public static final int SCREENHEIGHT_FIELD_NUMBER = 11;
        public static final int SCREENWIDTH_FIELD_NUMBER = 10;
        public static final int TIMEZONEABV_FIELD_NUMBER = 7;
        public static final int TIMEZONE_FIELD_NUMBER = 8;
        private int availableStorageSize_;
        private String carrier_;
        private String deviceBrand_;
        private String deviceModel_;
        private int extStorageSize_;
        private String locale_;
        private String oS_;
        private String osVersion_;
        private String packageName_;
        private String packageVersion_;
        private int packageVersionCode_;
        private double screenDensity_;
        private int screenHeight_;
        private int screenWidth_;
        private String timeZone_;
        private String timeZoneAbv_;

        static {
            EventExtInfo eventExtInfo = new EventExtInfo();
            DEFAULT_INSTANCE = eventExtInfo;
            GeneratedMessageLite.registerDefaultInstance(EventExtInfo.class, eventExtInfo);
        }

        private EventExtInfo() {
            String empty = "";
            this.oS_ = empty;
            this.osVersion_ = empty;
            this.packageName_ = empty;
            this.packageVersion_ = empty;
            this.deviceModel_ = empty;
            this.locale_ = empty;
            this.timeZoneAbv_ = empty;
            this.timeZone_ = empty;
            this.carrier_ = empty;
            this.deviceBrand_ = empty;
        }

        private void clearAvailableStorageSize() {
            this.availableStorageSize_ = 0;
        }

        private void clearCarrier() {
            this.carrier_ = getDefaultInstance().getCarrier();
        }

        private void clearDeviceBrand() {
            this.deviceBrand_ = getDefaultInstance().getDeviceBrand();
        }

        private void clearDeviceModel() {
            this.deviceModel_ = getDefaultInstance().getDeviceModel();
        }

        private void clearExtStorageSize() {
            this.extStorageSize_ = 0;
        }

        private void clearLocale() {
            this.locale_ = getDefaultInstance().getLocale();
        }

        private void clearOS() {
            this.oS_ = getDefaultInstance().getOS();
        }

        private void clearOsVersion() {
            this.osVersion_ = getDefaultInstance().getOsVersion();
        }

        private void clearPackageName() {
            this.packageName_ = getDefaultInstance().getPackageName();
        }

        private void clearPackageVersion() {
            this.packageVersion_ = getDefaultInstance().getPackageVersion();
        }

        private void clearPackageVersionCode() {
            this.packageVersionCode_ = 0;
        }

        private void clearScreenDensity() {
            this.screenDensity_ = 0.0d;
        }

        private void clearScreenHeight() {
            this.screenHeight_ = 0;
        }

        private void clearScreenWidth() {
            this.screenWidth_ = 0;
        }

        private void clearTimeZone() {
            this.timeZone_ = getDefaultInstance().getTimeZone();
        }

        private void clearTimeZoneAbv() {
            this.timeZoneAbv_ = getDefaultInstance().getTimeZoneAbv();
        }

        public static EventExtInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static EventExtInfo parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static EventExtInfo parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Parser<EventExtInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setAvailableStorageSize(int value) {
            this.availableStorageSize_ = value;
        }

        private void setCarrier(String value) {
            value.getClass();
            this.carrier_ = value;
        }

        private void setCarrierBytes(ByteString value) {
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.carrier_ = value.toStringUtf8();
        }

        private void setDeviceBrand(String value) {
            value.getClass();
            this.deviceBrand_ = value;
        }

        private void setDeviceBrandBytes(ByteString value) {
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.deviceBrand_ = value.toStringUtf8();
        }

        private void setDeviceModel(String value) {
            value.getClass();
            this.deviceModel_ = value;
        }

        private void setDeviceModelBytes(ByteString value) {
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.deviceModel_ = value.toStringUtf8();
        }

        private void setExtStorageSize(int value) {
            this.extStorageSize_ = value;
        }

        private void setLocale(String value) {
            value.getClass();
            this.locale_ = value;
        }

        private void setLocaleBytes(ByteString value) {
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.locale_ = value.toStringUtf8();
        }

        private void setOS(String value) {
            value.getClass();
            this.oS_ = value;
        }

        private void setOSBytes(ByteString value) {
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.oS_ = value.toStringUtf8();
        }

        private void setOsVersion(String value) {
            value.getClass();
            this.osVersion_ = value;
        }

        private void setOsVersionBytes(ByteString value) {
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.osVersion_ = value.toStringUtf8();
        }

        private void setPackageName(String value) {
            value.getClass();
            this.packageName_ = value;
        }

        private void setPackageNameBytes(ByteString value) {
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.packageName_ = value.toStringUtf8();
        }

        private void setPackageVersion(String value) {
            value.getClass();
            this.packageVersion_ = value;
        }

        private void setPackageVersionBytes(ByteString value) {
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.packageVersion_ = value.toStringUtf8();
        }

        private void setPackageVersionCode(int value) {
            this.packageVersionCode_ = value;
        }

        private void setScreenDensity(double value) {
            this.screenDensity_ = value;
        }

        private void setScreenHeight(int value) {
            this.screenHeight_ = value;
        }

        private void setScreenWidth(int value) {
            this.screenWidth_ = value;
        }

        private void setTimeZone(String value) {
            value.getClass();
            this.timeZone_ = value;
        }

        private void setTimeZoneAbv(String value) {
            value.getClass();
            this.timeZoneAbv_ = value;
        }

        private void setTimeZoneAbvBytes(ByteString value) {
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.timeZoneAbv_ = value.toStringUtf8();
        }

        private void setTimeZoneBytes(ByteString value) {
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.timeZone_ = value.toStringUtf8();
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new EventExtInfo();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0010\u0000\u0000\u0001\u0010\u0010\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0208\b\u0208\t\u0208\n\u0004\u000b\u0004\f\u0000\r\u0004\u000e\u0004\u000f\u0208\u0010\u0004", new Object[]{"oS_", "osVersion_", "packageName_", "packageVersion_", "deviceModel_", "locale_", "timeZoneAbv_", "timeZone_", "carrier_", "screenWidth_", "screenHeight_", "screenDensity_", "extStorageSize_", "availableStorageSize_", "deviceBrand_", "packageVersionCode_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<EventExtInfo> parser = PARSER;
                    if (parser == null) {
                        synchronized (EventExtInfo.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public int getAvailableStorageSize() {
            return this.availableStorageSize_;
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public String getCarrier() {
            return this.carrier_;
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public ByteString getCarrierBytes() {
            return ByteString.copyFromUtf8(this.carrier_);
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public String getDeviceBrand() {
            return this.deviceBrand_;
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public ByteString getDeviceBrandBytes() {
            return ByteString.copyFromUtf8(this.deviceBrand_);
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public String getDeviceModel() {
            return this.deviceModel_;
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public ByteString getDeviceModelBytes() {
            return ByteString.copyFromUtf8(this.deviceModel_);
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public int getExtStorageSize() {
            return this.extStorageSize_;
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public String getLocale() {
            return this.locale_;
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public ByteString getLocaleBytes() {
            return ByteString.copyFromUtf8(this.locale_);
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public String getOS() {
            return this.oS_;
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public ByteString getOSBytes() {
            return ByteString.copyFromUtf8(this.oS_);
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public String getOsVersion() {
            return this.osVersion_;
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public ByteString getOsVersionBytes() {
            return ByteString.copyFromUtf8(this.osVersion_);
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public String getPackageName() {
            return this.packageName_;
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public ByteString getPackageNameBytes() {
            return ByteString.copyFromUtf8(this.packageName_);
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public String getPackageVersion() {
            return this.packageVersion_;
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public ByteString getPackageVersionBytes() {
            return ByteString.copyFromUtf8(this.packageVersion_);
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public int getPackageVersionCode() {
            return this.packageVersionCode_;
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public double getScreenDensity() {
            return this.screenDensity_;
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public int getScreenHeight() {
            return this.screenHeight_;
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public int getScreenWidth() {
            return this.screenWidth_;
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public String getTimeZone() {
            return this.timeZone_;
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public String getTimeZoneAbv() {
            return this.timeZoneAbv_;
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public ByteString getTimeZoneAbvBytes() {
            return ByteString.copyFromUtf8(this.timeZoneAbv_);
        }

        @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
        public ByteString getTimeZoneBytes() {
            return ByteString.copyFromUtf8(this.timeZone_);
        }

        public static Builder newBuilder(EventExtInfo eventExtInfo) {
            return DEFAULT_INSTANCE.createBuilder(eventExtInfo);
        }

        public static EventExtInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static EventExtInfo parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
        }

        public static EventExtInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<EventExtInfo, Builder> implements EventExtInfoOrBuilder {
            public Builder clearAvailableStorageSize() {
                copyOnWrite();
                ((EventExtInfo) this.instance).clearAvailableStorageSize();
                return this;
            }

            public Builder clearCarrier() {
                copyOnWrite();
                ((EventExtInfo) this.instance).clearCarrier();
                return this;
            }

            public Builder clearDeviceBrand() {
                copyOnWrite();
                ((EventExtInfo) this.instance).clearDeviceBrand();
                return this;
            }

            public Builder clearDeviceModel() {
                copyOnWrite();
                ((EventExtInfo) this.instance).clearDeviceModel();
                return this;
            }

            public Builder clearExtStorageSize() {
                copyOnWrite();
                ((EventExtInfo) this.instance).clearExtStorageSize();
                return this;
            }

            public Builder clearLocale() {
                copyOnWrite();
                ((EventExtInfo) this.instance).clearLocale();
                return this;
            }

            public Builder clearOS() {
                copyOnWrite();
                ((EventExtInfo) this.instance).clearOS();
                return this;
            }

            public Builder clearOsVersion() {
                copyOnWrite();
                ((EventExtInfo) this.instance).clearOsVersion();
                return this;
            }

            public Builder clearPackageName() {
                copyOnWrite();
                ((EventExtInfo) this.instance).clearPackageName();
                return this;
            }

            public Builder clearPackageVersion() {
                copyOnWrite();
                ((EventExtInfo) this.instance).clearPackageVersion();
                return this;
            }

            public Builder clearPackageVersionCode() {
                copyOnWrite();
                ((EventExtInfo) this.instance).clearPackageVersionCode();
                return this;
            }

            public Builder clearScreenDensity() {
                copyOnWrite();
                ((EventExtInfo) this.instance).clearScreenDensity();
                return this;
            }

            public Builder clearScreenHeight() {
                copyOnWrite();
                ((EventExtInfo) this.instance).clearScreenHeight();
                return this;
            }

            public Builder clearScreenWidth() {
                copyOnWrite();
                ((EventExtInfo) this.instance).clearScreenWidth();
                return this;
            }

            public Builder clearTimeZone() {
                copyOnWrite();
                ((EventExtInfo) this.instance).clearTimeZone();
                return this;
            }

            public Builder clearTimeZoneAbv() {
                copyOnWrite();
                ((EventExtInfo) this.instance).clearTimeZoneAbv();
                return this;
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public int getAvailableStorageSize() {
                return this.instance.getAvailableStorageSize();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public String getCarrier() {
                return this.instance.getCarrier();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public ByteString getCarrierBytes() {
                return this.instance.getCarrierBytes();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public String getDeviceBrand() {
                return this.instance.getDeviceBrand();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public ByteString getDeviceBrandBytes() {
                return this.instance.getDeviceBrandBytes();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public String getDeviceModel() {
                return this.instance.getDeviceModel();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public ByteString getDeviceModelBytes() {
                return this.instance.getDeviceModelBytes();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public int getExtStorageSize() {
                return this.instance.getExtStorageSize();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public String getLocale() {
                return this.instance.getLocale();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public ByteString getLocaleBytes() {
                return this.instance.getLocaleBytes();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public String getOS() {
                return this.instance.getOS();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public ByteString getOSBytes() {
                return this.instance.getOSBytes();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public String getOsVersion() {
                return this.instance.getOsVersion();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public ByteString getOsVersionBytes() {
                return this.instance.getOsVersionBytes();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public String getPackageName() {
                return this.instance.getPackageName();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public ByteString getPackageNameBytes() {
                return this.instance.getPackageNameBytes();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public String getPackageVersion() {
                return this.instance.getPackageVersion();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public ByteString getPackageVersionBytes() {
                return this.instance.getPackageVersionBytes();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public int getPackageVersionCode() {
                return this.instance.getPackageVersionCode();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public double getScreenDensity() {
                return this.instance.getScreenDensity();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public int getScreenHeight() {
                return this.instance.getScreenHeight();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public int getScreenWidth() {
                return this.instance.getScreenWidth();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public String getTimeZone() {
                return this.instance.getTimeZone();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public String getTimeZoneAbv() {
                return this.instance.getTimeZoneAbv();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public ByteString getTimeZoneAbvBytes() {
                return this.instance.getTimeZoneAbvBytes();
            }

            @Override // protocol.ErrCodeOuterClass.EventExtInfoOrBuilder
            public ByteString getTimeZoneBytes() {
                return this.instance.getTimeZoneBytes();
            }

            public Builder setAvailableStorageSize(int value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setAvailableStorageSize(value);
                return this;
            }

            public Builder setCarrier(String value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setCarrier(value);
                return this;
            }

            public Builder setCarrierBytes(ByteString value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setCarrierBytes(value);
                return this;
            }

            public Builder setDeviceBrand(String value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setDeviceBrand(value);
                return this;
            }

            public Builder setDeviceBrandBytes(ByteString value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setDeviceBrandBytes(value);
                return this;
            }

            public Builder setDeviceModel(String value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setDeviceModel(value);
                return this;
            }

            public Builder setDeviceModelBytes(ByteString value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setDeviceModelBytes(value);
                return this;
            }

            public Builder setExtStorageSize(int value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setExtStorageSize(value);
                return this;
            }

            public Builder setLocale(String value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setLocale(value);
                return this;
            }

            public Builder setLocaleBytes(ByteString value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setLocaleBytes(value);
                return this;
            }

            public Builder setOS(String value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setOS(value);
                return this;
            }

            public Builder setOSBytes(ByteString value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setOSBytes(value);
                return this;
            }

            public Builder setOsVersion(String value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setOsVersion(value);
                return this;
            }

            public Builder setOsVersionBytes(ByteString value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setOsVersionBytes(value);
                return this;
            }

            public Builder setPackageName(String value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setPackageName(value);
                return this;
            }

            public Builder setPackageNameBytes(ByteString value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setPackageNameBytes(value);
                return this;
            }

            public Builder setPackageVersion(String value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setPackageVersion(value);
                return this;
            }

            public Builder setPackageVersionBytes(ByteString value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setPackageVersionBytes(value);
                return this;
            }

            public Builder setPackageVersionCode(int value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setPackageVersionCode(value);
                return this;
            }

            public Builder setScreenDensity(double value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setScreenDensity(value);
                return this;
            }

            public Builder setScreenHeight(int value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setScreenHeight(value);
                return this;
            }

            public Builder setScreenWidth(int value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setScreenWidth(value);
                return this;
            }

            public Builder setTimeZone(String value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setTimeZone(value);
                return this;
            }

            public Builder setTimeZoneAbv(String value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setTimeZoneAbv(value);
                return this;
            }

            public Builder setTimeZoneAbvBytes(ByteString value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setTimeZoneAbvBytes(value);
                return this;
            }

            public Builder setTimeZoneBytes(ByteString value) {
                copyOnWrite();
                ((EventExtInfo) this.instance).setTimeZoneBytes(value);
                return this;
            }

            private Builder() {
                super(EventExtInfo.DEFAULT_INSTANCE);
            }
        }

        public static EventExtInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static EventExtInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static EventExtInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static EventExtInfo parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static EventExtInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static EventExtInfo parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static EventExtInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
    }

    public interface EventOrBuilder extends MessageLiteOrBuilder {
        String getName();

        ByteString getNameBytes();

        String getParam();

        ByteString getParamBytes();

        String getValue();

        ByteString getValueBytes();
    }

    public static final class Event extends GeneratedMessageLite<Event, Event.Builder> implements EventOrBuilder {
        private static final Event DEFAULT_INSTANCE;
        public static final int NAME_FIELD_NUMBER = 1;
        public static final int PARAM_FIELD_NUMBER = 13;
        private static volatile Parser<Event> PARSER = null;
        public static final int VALUE_FIELD_NUMBER = 2;
        private String name_;
        private String param_;
        private String value_;

        static {
            Event event = new Event();
            DEFAULT_INSTANCE = event;
            GeneratedMessageLite.registerDefaultInstance(Event.class, event);
        }

        private Event() {
            String empty = "";
            this.name_ = empty;
            this.value_ = empty;
            this.param_ = empty;
        }

        private void clearName() {
            this.name_ = getDefaultInstance().getName();
        }

        private void clearParam() {
            this.param_ = getDefaultInstance().getParam();
        }

        private void clearValue() {
            this.value_ = getDefaultInstance().getValue();
        }

        public static Event getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Event parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Event parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Parser<Event> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setName(String value) {
            value.getClass();
            this.name_ = value;
        }

        private void setNameBytes(ByteString value) {
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.name_ = value.toStringUtf8();
        }

        private void setParam(String value) {
            value.getClass();
            this.param_ = value;
        }

        private void setParamBytes(ByteString value) {
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.param_ = value.toStringUtf8();
        }

        private void setValue(String value) {
            value.getClass();
            this.value_ = value;
        }

        private void setValueBytes(ByteString value) {
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.value_ = value.toStringUtf8();
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Event();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\r\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\r\u0208", new Object[]{"name_", "value_", "param_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Event> parser = PARSER;
                    if (parser == null) {
                        synchronized (Event.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override // protocol.ErrCodeOuterClass.EventOrBuilder
        public String getName() {
            return this.name_;
        }

        @Override // protocol.ErrCodeOuterClass.EventOrBuilder
        public ByteString getNameBytes() {
            return ByteString.copyFromUtf8(this.name_);
        }

        @Override // protocol.ErrCodeOuterClass.EventOrBuilder
        public String getParam() {
            return this.param_;
        }

        @Override // protocol.ErrCodeOuterClass.EventOrBuilder
        public ByteString getParamBytes() {
            return ByteString.copyFromUtf8(this.param_);
        }

        @Override // protocol.ErrCodeOuterClass.EventOrBuilder
        public String getValue() {
            return this.value_;
        }

        @Override // protocol.ErrCodeOuterClass.EventOrBuilder
        public ByteString getValueBytes() {
            return ByteString.copyFromUtf8(this.value_);
        }

        public static Builder newBuilder(Event event) {
            return DEFAULT_INSTANCE.createBuilder(event);
        }

        public static Event parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static Event parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
        }

        public static Event parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Event, Builder> implements EventOrBuilder {
            public Builder clearName() {
                copyOnWrite();
                ((Event) this.instance).clearName();
                return this;
            }

            public Builder clearParam() {
                copyOnWrite();
                ((Event) this.instance).clearParam();
                return this;
            }

            public Builder clearValue() {
                copyOnWrite();
                ((Event) this.instance).clearValue();
                return this;
            }

            @Override // protocol.ErrCodeOuterClass.EventOrBuilder
            public String getName() {
                return this.instance.getName();
            }

            @Override // protocol.ErrCodeOuterClass.EventOrBuilder
            public ByteString getNameBytes() {
                return this.instance.getNameBytes();
            }

            @Override // protocol.ErrCodeOuterClass.EventOrBuilder
            public String getParam() {
                return this.instance.getParam();
            }

            @Override // protocol.ErrCodeOuterClass.EventOrBuilder
            public ByteString getParamBytes() {
                return this.instance.getParamBytes();
            }

            @Override // protocol.ErrCodeOuterClass.EventOrBuilder
            public String getValue() {
                return this.instance.getValue();
            }

            @Override // protocol.ErrCodeOuterClass.EventOrBuilder
            public ByteString getValueBytes() {
                return this.instance.getValueBytes();
            }

            public Builder setName(String value) {
                copyOnWrite();
                ((Event) this.instance).setName(value);
                return this;
            }

            public Builder setNameBytes(ByteString value) {
                copyOnWrite();
                ((Event) this.instance).setNameBytes(value);
                return this;
            }

            public Builder setParam(String value) {
                copyOnWrite();
                ((Event) this.instance).setParam(value);
                return this;
            }

            public Builder setParamBytes(ByteString value) {
                copyOnWrite();
                ((Event) this.instance).setParamBytes(value);
                return this;
            }

            public Builder setValue(String value) {
                copyOnWrite();
                ((Event) this.instance).setValue(value);
                return this;
            }

            public Builder setValueBytes(ByteString value) {
                copyOnWrite();
                ((Event) this.instance).setValueBytes(value);
                return this;
            }

            private Builder() {
                super(Event.DEFAULT_INSTANCE);
            }
        }

        public static Event parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Event parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Event parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Event parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Event parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static Event parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Event parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
    }

    public enum ErrCode implements Internal.EnumLite {
        OK(0),
        UNRECOGNIZED(-1);

        public static final int OK_VALUE = 0;
        private static final Internal.EnumLiteMap<ErrCode> internalValueMap = new Internal.EnumLiteMap<ErrCode>() {
            @Override // com.google.protobuf.Internal.EnumLiteMap
            public ErrCode findValueByNumber(int number) {
                return ErrCode.forNumber(number);
            }
        };
        private final int value;

        private static final class ValueVerifier implements Internal.EnumVerifier {
            static final Internal.EnumVerifier VERIFIER = new ValueVerifier();

            private ValueVerifier() {
            }

            @Override // com.google.protobuf.Internal.EnumVerifier
            public boolean isInRange(int number) {
                return ErrCode.forNumber(number) != null;
            }
        }

        ErrCode(int value) {
            this.value = value;
        }

        public static ErrCode forNumber(int value) {
            if (value != 0) {
                return null;
            }
            return OK;
        }

        public static Internal.EnumLiteMap<ErrCode> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return ValueVerifier.VERIFIER;
        }

        @Override // com.google.protobuf.Internal.EnumLite
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        @Deprecated
        public static ErrCode valueOf(int value) {
            return forNumber(value);
        }
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }
}
