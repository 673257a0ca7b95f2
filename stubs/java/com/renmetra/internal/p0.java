// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

/** Pool entry of a v0 source, protobuf-lite message { bytes first = 1; bytes second = 2; }. */
public final class p0 extends GeneratedMessageLite<p0, p0.Builder> {
    static final p0 DEFAULT_INSTANCE = new p0();
    private static final Parser<p0> PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);

    static {
        registerDefaultInstance(p0.class, DEFAULT_INSTANCE);
    }

    private ByteString first_ = ByteString.EMPTY;
    private ByteString second_ = ByteString.EMPTY;

    public ByteString a() {
        return first_;
    }

    public ByteString b() {
        return second_;
    }

    @Override
    protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: return new p0();
            case NEW_BUILDER: return new Builder();
            case BUILD_MESSAGE_INFO:
                // Raw lite info (see v0): two fields, types 10 = bytes.
                return newMessageInfo(DEFAULT_INSTANCE,
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\n\u0002\n",
                        new Object[] {"first_", "second_"});
            case GET_DEFAULT_INSTANCE: return DEFAULT_INSTANCE;
            case GET_PARSER: return PARSER;
            case GET_MEMOIZED_IS_INITIALIZED: return (byte) 1;
            default: return null;
        }
    }

    /** Builder the lite runtime asks for. */
    public static final class Builder extends GeneratedMessageLite.Builder<p0, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
