/*
 * Declares no members beyond the protobuf-lite accessor contract ConfigResponse implements.
 */
package remoteconfig;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ConfigResponseOrBuilder extends MessageLiteOrBuilder {
}
