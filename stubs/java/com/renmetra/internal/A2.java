// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

/**
 * Device, protobuf-lite message { string name = 1; string version = 2; } built by DeviceBuilder,
 * which sets the fields directly, so they and DEFAULT_INSTANCE are package-private. The raw
 * message info string is explained at v0. It extends the raw type because DeviceBuilder extends
 * the raw builder.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class A2 extends GeneratedMessageLite {
    static final A2 DEFAULT_INSTANCE = new A2();
    private static final Parser<A2> PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);

    static {
        registerDefaultInstance(A2.class, DEFAULT_INSTANCE);
    }

    String name_ = "";
    String version_ = "";

    @Override
    protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: return new A2();
            case NEW_BUILDER: return new DeviceBuilder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE,
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000"
                                + "\u0001\u0208\u0002\u0208",
                        new Object[] {"name_", "version_"});
            case GET_DEFAULT_INSTANCE: return DEFAULT_INSTANCE;
            case GET_PARSER: return PARSER;
            case GET_MEMOIZED_IS_INITIALIZED: return (byte) 1;
            default: return null;
        }
    }
}
