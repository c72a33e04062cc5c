/*
 * gRPC client code for one unary call, FireEvent, on the protocol.Eventd service: it sends one
 * EventRequest and gets back one EventResponse. A single MethodDescriptor is built on first use
 * and shared by both kinds of stub. Each fireEvent call opens a new ClientCall on the stub's
 * channel with its current CallOptions. newStub gives callback-style calls that report through a
 * StreamObserver, and newBlockingStub gives calls that return the response directly. Messages are
 * encoded with the protobuf-lite marshallers.
 */
package protocol;

/**
 * Client stubs for the event service (service Eventd, rpc FireEvent), in the style of
 * remoteconfig/RemoteConfigGrpc.
 */
public final class EventdGrpc {

  /**
   * generateFullMethodName joins this prefix with the method name, giving
   * "protocol.Eventd/FireEvent".
   */
  public static final String SERVICE_NAME = "protocol.Eventd";

  /**
   * Cached descriptor, filled on first use by getFireEventMethod. It is volatile so that a thread
   * which reads it as non-null also sees the fully built object.
   */
  public static volatile io.grpc.MethodDescriptor<protocol.ErrCodeOuterClass.EventRequest,
      protocol.ErrCodeOuterClass.EventResponse> getFireEventMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + "/FireEvent",
      requestType = protocol.ErrCodeOuterClass.EventRequest.class,
      responseType = protocol.ErrCodeOuterClass.EventResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<protocol.ErrCodeOuterClass.EventRequest,
      protocol.ErrCodeOuterClass.EventResponse> getFireEventMethod() {
    // Double-checked locking. The unlocked read serves the usual case once the descriptor exists.
    // The second read, under the class lock, stops two threads that raced past the first check
    // from both storing a descriptor.
    io.grpc.MethodDescriptor<protocol.ErrCodeOuterClass.EventRequest, protocol.ErrCodeOuterClass.EventResponse> getFireEventMethod;
    if ((getFireEventMethod = EventdGrpc.getFireEventMethod) == null) {
      synchronized (EventdGrpc.class) {
        if ((getFireEventMethod = EventdGrpc.getFireEventMethod) == null) {
          EventdGrpc.getFireEventMethod = getFireEventMethod =
              io.grpc.MethodDescriptor.<protocol.ErrCodeOuterClass.EventRequest, protocol.ErrCodeOuterClass.EventResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "FireEvent"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  protocol.ErrCodeOuterClass.EventRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  protocol.ErrCodeOuterClass.EventResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getFireEventMethod;
  }

  /**
   * Creates a new async stub for the service.
   */
  public static EventdStub newStub(io.grpc.Channel channel) {
    // The factory lets the stub base class create instances. Later copies with changed options,
    // such as a deadline, go through each stub's build method.
    return io.grpc.stub.AbstractAsyncStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<EventdStub>() {
          @java.lang.Override
          public EventdStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new EventdStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new blocking-style stub for the service.
   */
  public static EventdBlockingStub newBlockingStub(io.grpc.Channel channel) {
    return io.grpc.stub.AbstractBlockingStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<EventdBlockingStub>() {
          @java.lang.Override
          public EventdBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new EventdBlockingStub(channel, callOptions);
          }
        }, channel);
  }

  public static final class EventdStub extends io.grpc.stub.AbstractAsyncStub<EventdStub> {
    private EventdStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * The base class calls this on each option change and returns a new stub over the same
     * channel, so an existing stub keeps its old options.
     */
    @java.lang.Override
    protected EventdStub build(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new EventdStub(channel, callOptions);
    }

    public void fireEvent(protocol.ErrCodeOuterClass.EventRequest request,
        io.grpc.stub.StreamObserver<protocol.ErrCodeOuterClass.EventResponse> responseObserver) {
      // A new call is opened for each request. The observer receives the single response followed
      // by completion, or an error if the call fails.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getFireEventMethod(), getCallOptions()), request, responseObserver);
    }
  }

  public static final class EventdBlockingStub extends io.grpc.stub.AbstractBlockingStub<EventdBlockingStub> {
    private EventdBlockingStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected EventdBlockingStub build(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new EventdBlockingStub(channel, callOptions);
    }

    public protocol.ErrCodeOuterClass.EventResponse fireEvent(protocol.ErrCodeOuterClass.EventRequest request) {
      // Blocks the calling thread until the single response arrives. A failed call surfaces as a
      // runtime StatusRuntimeException rather than a return value.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getFireEventMethod(), getCallOptions(), request);
    }
  }
}
