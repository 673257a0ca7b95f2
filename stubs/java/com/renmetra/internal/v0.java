// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

import java.util.List;

/**
 * V1 source, protobuf-lite message
 * { oneof variant { bool none = 1; Lists lists = 2; Pools pools = 3; } string id = 4; }.
 *
 * <p>The messages here spell their layout in protobuf-lite's raw message info: flags (0 =
 * proto3), field count, oneof count, has-bits count, lowest and highest field number, entry
 * count, map count, repeated count, check-initialized count; then per field its number and
 * type (8 string, 10 bytes, 4 int32, 12 enum, 26 repeated string, 27 repeated message, 51 +
 * type for a oneof member, followed by the oneof index; 0x200 marks UTF-8 checking). The objects
 * name the oneof's value and case fields first, then each field and message class in order.
 */
public final class v0 extends GeneratedMessageLite<v0, v0.Builder> {
    static final v0 DEFAULT_INSTANCE = new v0();
    private static final Parser<v0> PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);

    static {
        registerDefaultInstance(v0.class, DEFAULT_INSTANCE);
    }

    private Object variant_;
    private int variantCase_;
    private String id_ = "";

    public static Parser<v0> e() {
        return PARSER;
    }

    /** Returns the number of the oneof field that is set, or 0 when none is. */
    public int c() {
        return variantCase_;
    }

    public String b() {
        return id_;
    }

    public Lists d() {
        return variantCase_ == 2 ? (Lists) variant_ : Lists.DEFAULT_INSTANCE;
    }

    public Pools a() {
        return variantCase_ == 3 ? (Pools) variant_ : Pools.DEFAULT_INSTANCE;
    }

    @Override
    protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: return new v0();
            case NEW_BUILDER: return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE,
                        "\u0000\u0004\u0001\u0000\u0001\u0004\u0004\u0000\u0000\u0000"
                                + "\u0001\u003a\u0000\u0002\u003c\u0000\u0003\u003c\u0000\u0004\u0208",
                        new Object[] {"variant_", "variantCase_", Lists.class, Pools.class, "id_"});
            case GET_DEFAULT_INSTANCE: return DEFAULT_INSTANCE;
            case GET_PARSER: return PARSER;
            case GET_MEMOIZED_IS_INITIALIZED: return (byte) 1;
            default: return null;
        }
    }

    /** Builder the lite runtime asks for. */
    public static final class Builder extends GeneratedMessageLite.Builder<v0, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    /**
     * Native list and bid of a V1 or V2 source,
     * { repeated string native_list = 1; repeated string bid = 2; }.
     */
    public static final class Lists extends GeneratedMessageLite<Lists, Lists.Builder> {
        static final Lists DEFAULT_INSTANCE = new Lists();
        private static final Parser<Lists> PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);

        static {
            registerDefaultInstance(Lists.class, DEFAULT_INSTANCE);
        }

        private Internal.ProtobufList<String> nativeList_ = emptyProtobufList();
        private Internal.ProtobufList<String> bid_ = emptyProtobufList();

        public Internal.ProtobufList<String> a() {
            return nativeList_;
        }

        public Internal.ProtobufList<String> b() {
            return bid_;
        }

        @Override
        protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: return new Lists();
                case NEW_BUILDER: return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE,
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0002\u0000"
                                    + "\u0001\u021a\u0002\u021a",
                            new Object[] {"nativeList_", "bid_"});
                case GET_DEFAULT_INSTANCE: return DEFAULT_INSTANCE;
                case GET_PARSER: return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED: return (byte) 1;
                default: return null;
            }
        }

        /** Builder the lite runtime asks for. */
        public static final class Builder extends GeneratedMessageLite.Builder<Lists, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }

    /** IP pools of a V1 source, { repeated p0 v4 = 1; repeated p0 v6 = 2; }. */
    public static final class Pools extends GeneratedMessageLite<Pools, Pools.Builder> {
        static final Pools DEFAULT_INSTANCE = new Pools();
        private static final Parser<Pools> PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);

        static {
            registerDefaultInstance(Pools.class, DEFAULT_INSTANCE);
        }

        private Internal.ProtobufList<p0> v4_ = emptyProtobufList();
        private Internal.ProtobufList<p0> v6_ = emptyProtobufList();

        public List<p0> a() {
            return v4_;
        }

        public List<p0> b() {
            return v6_;
        }

        @Override
        protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: return new Pools();
                case NEW_BUILDER: return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE,
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0002\u0000"
                                    + "\u0001\u001b\u0002\u001b",
                            new Object[] {"v4_", p0.class, "v6_", p0.class});
                case GET_DEFAULT_INSTANCE: return DEFAULT_INSTANCE;
                case GET_PARSER: return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED: return (byte) 1;
                default: return null;
            }
        }

        /** Builder the lite runtime asks for. */
        public static final class Builder extends GeneratedMessageLite.Builder<Pools, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }
}
