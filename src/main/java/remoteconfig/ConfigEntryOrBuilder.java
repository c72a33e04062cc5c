/*
 * Declares no members beyond the protobuf-lite accessor contract ConfigEntry implements.
 */
package remoteconfig;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ConfigEntryOrBuilder extends MessageLiteOrBuilder {
}
