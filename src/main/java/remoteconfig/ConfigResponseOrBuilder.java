package remoteconfig;

import com.google.protobuf.r0;

/**
 * Adds no members; shared by ConfigResponse and its builder as a type.
 */
public interface ConfigResponseOrBuilder extends r0 {
}
