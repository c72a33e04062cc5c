package remoteconfig;

import com.google.protobuf.r0;

/**
 * Adds no members; shared by DeviceInfo and its builder as a type.
 */
public interface DeviceInfoOrBuilder extends r0 {
}
