/*
 * Declares no members beyond the protobuf-lite accessor contract DeviceInfo implements.
 */
package remoteconfig;

import com.google.protobuf.MessageLiteOrBuilder;

public interface DeviceInfoOrBuilder extends MessageLiteOrBuilder {
}
