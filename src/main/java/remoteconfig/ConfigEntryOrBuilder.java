package remoteconfig;

import com.google.protobuf.r0;

/**
 * Adds no members; shared by ConfigEntry and its builder as a type.
 */
public interface ConfigEntryOrBuilder extends r0 {
}
