/*
 * Checks a gRPC round trip to the telemetry server's remote config service. The returned entries
 * must equal the properties in the server's default config file, and the version must be that
 * file's modification time in whole seconds. The server starts on port 0 so the system picks a
 * free port, read back with getPort. The channel and server are shut down in finally even when an
 * assertion fails.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import java.io.FileReader;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.junit.Test;

import remoteconfig.ConfigEntry;
import remoteconfig.ConfigResponse;
import remoteconfig.DeviceInfo;
import remoteconfig.RemoteConfigGrpc;
import telemetry.TelemetryServer;

public class RemoteConfigTest {
    @Test
    public void getReturnsTheServiceEntries() throws Exception {
        TelemetryServer server = new TelemetryServer(0, TelemetryServer.DEFAULT_CONFIG).start();
        // The local server is reached without TLS, so the channel uses plaintext.
        ManagedChannel channel = ManagedChannelBuilder.forAddress("127.0.0.1", server.getPort()).usePlaintext().build();
        try {
            DeviceInfo info = new DeviceInfo.DeviceInfoBuilder().setDeviceId("device-1").setOS("android").build();
            ConfigResponse response = RemoteConfigGrpc.newStub(channel).get(info);
            Map<String, String> entries = new TreeMap<>();
            // Entries go into a TreeMap, so the comparison does not depend on the order the
            // service sends them in.
            for (ConfigEntry entry : response.getParameters()) entries.put(entry.getKey(), entry.getValue());
            Properties expected = new Properties();
            try (FileReader reader = new FileReader(TelemetryServer.DEFAULT_CONFIG)) {
                expected.load(reader);
            }
            assertEquals(new TreeMap<>(expected), entries);
            // lastModified is in milliseconds; dividing by 1000 gives whole seconds, e.g. 5123
            // becomes 5.
            assertEquals(TelemetryServer.DEFAULT_CONFIG.lastModified() / 1000, response.getVersion());
        } finally {
            channel.shutdownNow();
            server.stop();
        }
    }
}
