package remoteconfig;

public final class RemoteConfigGrpc {

  // Static method descriptors that strictly reflect the proto.
  public static volatile io.grpc.p0<remoteconfig.DeviceInfo,
      remoteconfig.ConfigResponse> getGetMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = "remote_config.RemoteConfig/Get",
      requestType = remoteconfig.DeviceInfo.class,
      responseType = remoteconfig.ConfigResponse.class,
      methodType = io.grpc.p0.d_2.UNARY)
  public static io.grpc.p0<remoteconfig.DeviceInfo,
      remoteconfig.ConfigResponse> getGetMethod() {
    io.grpc.p0<remoteconfig.DeviceInfo, remoteconfig.ConfigResponse> getGetMethod;
    // Read the volatile field once; after the first build, calls return without taking the lock.
    if ((getGetMethod = RemoteConfigGrpc.getGetMethod) == null) {
      synchronized (RemoteConfigGrpc.class) {
        // Check again under the lock so concurrent first callers build the descriptor only once.
        if ((getGetMethod = RemoteConfigGrpc.getGetMethod) == null) {
          io.grpc.p0.b_2<remoteconfig.DeviceInfo, remoteconfig.ConfigResponse> builder = io.grpc.p0.f();
          builder.a(io.grpc.p0.d_2.UNARY);
          // Service and method names must match fullMethodName in the annotation above.
          builder.a(io.grpc.p0.a("remote_config.RemoteConfig", "Get"));
          builder.a(true);
          // Request side takes DeviceInfo and response side ConfigResponse, matching requestType
          // and responseType.
          builder.a(io.grpc.k1.a.b_2.a(
              remoteconfig.DeviceInfo.getDefaultInstance()));
          builder.b(io.grpc.k1.a.b_2.a(
              remoteconfig.ConfigResponse.getDefaultInstance()));
          // Set the field only after building completes, so no thread sees a partial value.
          RemoteConfigGrpc.getGetMethod = getGetMethod = builder.a();
        }
      }
    }
    return getGetMethod;
  }

  /**
   * Creates a new blocking-style stub for the service.
   */
  public static RemoteConfigStub newStub(io.grpc.e_2 channel) {
    return io.grpc.l1.b_2.newStub(
            new io.grpc.l1.d_2.a_2<RemoteConfigStub>() {
        @java.lang.Override
        public RemoteConfigStub a(
            io.grpc.e_2 channel, io.grpc.d_2 callOptions) {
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
  public static final class RemoteConfigStub extends io.grpc.l1.b_2<RemoteConfigStub> {
    public RemoteConfigStub(
            io.grpc.e_2 channel, io.grpc.d_2 callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    public RemoteConfigStub build(
            io.grpc.e_2 channel, io.grpc.d_2 callOptions) {
      // Must return a new stub carrying the given channel and options.
      return new RemoteConfigStub(channel, callOptions);
    }

    /**
     * <pre>
     * Retrieves remote configurations
     *</pre>
     */
    public remoteconfig.ConfigResponse get(remoteconfig.DeviceInfo request) {
      return io.grpc.l1.g_2.a(
              getChannel(), RemoteConfigGrpc.getGetMethod(), getCallOptions(), request);
    }
  }

}
