/*
 * Client side of a unary gRPC call that sends a DeviceInfo and receives a ConfigResponse.
 * getGetMethod builds the method descriptor once and caches it in a static volatile field shared
 * by all callers. Marshallers in that descriptor come from each message's default instance.
 * newStub wraps a channel in a RemoteConfigStub, whose get makes a blocking call through the
 * cached descriptor.
 */
package remoteconfig;

public final class RemoteConfigGrpc {

  // Static method descriptors that strictly reflect the proto.
  public static volatile io.grpc.MethodDescriptor<remoteconfig.DeviceInfo,
      remoteconfig.ConfigResponse> getGetMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = "remote_config.RemoteConfig/Get",
      requestType = remoteconfig.DeviceInfo.class,
      responseType = remoteconfig.ConfigResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<remoteconfig.DeviceInfo,
      remoteconfig.ConfigResponse> getGetMethod() {
    io.grpc.MethodDescriptor<remoteconfig.DeviceInfo, remoteconfig.ConfigResponse> getGetMethod;
    // The volatile field is read once into a local, so the common path takes no lock. The second
    // check inside the lock stops two threads that both saw null from each building a descriptor.
    if ((getGetMethod = RemoteConfigGrpc.getGetMethod) == null) {
      synchronized (RemoteConfigGrpc.class) {
        if ((getGetMethod = RemoteConfigGrpc.getGetMethod) == null) {
          io.grpc.MethodDescriptor.Builder<remoteconfig.DeviceInfo, remoteconfig.ConfigResponse> builder = io.grpc.MethodDescriptor.newBuilder();
          builder.setType(io.grpc.MethodDescriptor.MethodType.UNARY);
          builder.setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName("remote_config.RemoteConfig", "Get"));
          builder.setSampledToLocalTracing(true);
          // The default instance supplies the parser that turns received bytes back into that
          // message type.
          builder.setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
              remoteconfig.DeviceInfo.getDefaultInstance()));
          builder.setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
              remoteconfig.ConfigResponse.getDefaultInstance()));
          // Writes the finished descriptor to the shared field and the local together, so later
          // calls return it without locking.
          RemoteConfigGrpc.getGetMethod = getGetMethod = builder.build();
        }
      }
    }
    return getGetMethod;
  }

  /**
   * Creates a new blocking-style stub for the service.
   */
  public static RemoteConfigStub newStub(io.grpc.Channel channel) {
    // The factory gives the stub base class a way to create RemoteConfigStub instances, starting
    // from default call options.
    return io.grpc.stub.AbstractBlockingStub.newStub(
            new io.grpc.stub.AbstractStub.StubFactory<RemoteConfigStub>() {
        @java.lang.Override
        public RemoteConfigStub newStub(
            io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new RemoteConfigStub(channel, callOptions);
        }
            }, channel);
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service RemoteConfig.
   * <pre>
   * Protobuf service definition:
   * service RemoteConfig {
   * rpc Get (DeviceInfo) returns (ConfigResponse) { }
   * }
   *</pre>
   */
  public static final class RemoteConfigStub extends io.grpc.stub.AbstractBlockingStub<RemoteConfigStub> {
    public RemoteConfigStub(
            io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * The base class calls build to make a new stub on the same channel whenever call options
     * change, such as adding a deadline.
     */
    @java.lang.Override
    public RemoteConfigStub build(
            io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new RemoteConfigStub(channel, callOptions);
    }

    /**
     * <pre>
     * Retrieves remote configurations
     *</pre>
     */
    public remoteconfig.ConfigResponse get(remoteconfig.DeviceInfo request) {
      // Blocks the calling thread until the server replies. A failed call is thrown as a
      // StatusRuntimeException rather than returned.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
              getChannel(), RemoteConfigGrpc.getGetMethod(), getCallOptions(), request);
    }
  }

}
