// Stand-in server for the telemetry event service (protocol.Eventd/FireEvent) and the remote-config service
// (remote_config.RemoteConfig/Get), on 127.0.0.1 only: records each EventRequest (a log line each and a list),
// answers status true unless told otherwise, and answers Get with the entries of a properties file.
package telemetry;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServerServiceDefinition;
import io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.ServerCalls;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import protocol.ErrCodeOuterClass.EventRequest;
import protocol.ErrCodeOuterClass.EventResponse;
import protocol.EventdGrpc;

public class TelemetryServer {
    /** The remote-config entries the start and the tests serve. */
    public static final File DEFAULT_CONFIG = new File("stubs/telemetry/remote-config.properties");

    /** Every EventRequest received, in order. */
    public final List<EventRequest> events = new CopyOnWriteArrayList<>();
    /** The status the service answers. */
    public volatile boolean status = true;

    private final File configFile;
    private final Server server;

    public TelemetryServer(int port, File configFile) {
        this.configFile = configFile;
        MethodDescriptor<byte[], byte[]> getMethod = MethodDescriptor.<byte[], byte[]>newBuilder()
                .setType(MethodDescriptor.MethodType.UNARY)
                .setFullMethodName(MethodDescriptor.generateFullMethodName("remote_config.RemoteConfig", "Get"))
                .setRequestMarshaller(new BytesMarshaller())
                .setResponseMarshaller(new BytesMarshaller())
                .build();
        server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", port))
                .addService(ServerServiceDefinition.builder(EventdGrpc.SERVICE_NAME)
                        .addMethod(EventdGrpc.getFireEventMethod(), ServerCalls.asyncUnaryCall((request, observer) -> {
                            events.add(request);
                            System.out.println("[telemetry] event " + request.getEvent().getName()
                                    + " value=" + request.getEvent().getValue() + " param=" + request.getEvent().getParam()
                                    + " device=" + request.getDeviceId() + " os=" + request.getExtInfo().getOS()
                                    + " model=" + request.getExtInfo().getDeviceModel()
                                    + " package=" + request.getExtInfo().getPackageName() + " status=" + status);
                            observer.onNext(EventResponse.newBuilder().setStatus(status).build());
                            observer.onCompleted();
                        }))
                        .build())
                .addService(ServerServiceDefinition.builder("remote_config.RemoteConfig")
                        .addMethod(getMethod, ServerCalls.asyncUnaryCall((request, observer) -> {
                            try {
                                System.out.println("[telemetry] remote config for device " + deviceIdOf(request));
                                observer.onNext(encodeConfig());
                                observer.onCompleted();
                            } catch (IOException e) {
                                observer.onError(io.grpc.Status.INTERNAL.withCause(e).asRuntimeException());
                            }
                        }))
                        .build())
                .build();
    }

    public TelemetryServer start() throws IOException {
        server.start();
        System.out.println("[telemetry] listening on 127.0.0.1:" + server.getPort());
        return this;
    }

    public int getPort() {
        return server.getPort();
    }

    public void stop() {
        server.shutdownNow();
    }

    /** ConfigResponse { int64 version = 1; repeated ConfigEntry parameters = 2; }, ConfigEntry { string key = 1; string value = 2; } */
    private byte[] encodeConfig() throws IOException {
        Properties properties = new Properties();
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(configFile), StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeInt64(1, configFile.lastModified() / 1000);
        for (java.util.Map.Entry<Object, Object> entry : new TreeMap<>(properties).entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            out.writeTag(2, com.google.protobuf.WireFormat.WIRETYPE_LENGTH_DELIMITED);
            out.writeUInt32NoTag(CodedOutputStream.computeStringSize(1, key) + CodedOutputStream.computeStringSize(2, value));
            out.writeString(1, key);
            out.writeString(2, value);
        }
        out.flush();
        return bytes.toByteArray();
    }

    /** Field 4 (deviceId) of the DeviceInfo request. */
    private static String deviceIdOf(byte[] request) throws IOException {
        CodedInputStream in = CodedInputStream.newInstance(request);
        int tag;
        while ((tag = in.readTag()) != 0) {
            if (tag == ((4 << 3) | com.google.protobuf.WireFormat.WIRETYPE_LENGTH_DELIMITED)) {
                return in.readString();
            }
            in.skipField(tag);
        }
        return "";
    }

    private static class BytesMarshaller implements MethodDescriptor.Marshaller<byte[]> {
        @Override
        public InputStream stream(byte[] value) {
            return new ByteArrayInputStream(value);
        }

        @Override
        public byte[] parse(InputStream stream) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = stream.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
