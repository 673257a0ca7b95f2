// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

import java.util.List;

/**
 * V2 source, protobuf-lite message { oneof variant { bool none = 1; v0.Lists lists = 2;
 * Pools pools = 3; Endpoint endpoint = 4; Country country = 5; EndpointInfo endpoint_info = 6; }
 * string id = 7; }. The raw message info strings are explained at v0.
 */
public final class r4 extends GeneratedMessageLite<r4, r4.Builder> {
    static final r4 DEFAULT_INSTANCE = new r4();
    private static final Parser<r4> PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);

    static {
        registerDefaultInstance(r4.class, DEFAULT_INSTANCE);
    }

    private Object variant_;
    private int variantCase_;
    private String id_ = "";

    public static Parser<r4> h() {
        return PARSER;
    }

    /** Returns the number of the oneof field that is set, or 0 when none is. */
    public int f() {
        return variantCase_;
    }

    public String e() {
        return id_;
    }

    public v0.Lists g() {
        return variantCase_ == 2 ? (v0.Lists) variant_ : v0.Lists.DEFAULT_INSTANCE;
    }

    public Pools a() {
        return variantCase_ == 3 ? (Pools) variant_ : Pools.DEFAULT_INSTANCE;
    }

    public Endpoint d() {
        return variantCase_ == 4 ? (Endpoint) variant_ : Endpoint.DEFAULT_INSTANCE;
    }

    public Country c() {
        return variantCase_ == 5 ? (Country) variant_ : Country.DEFAULT_INSTANCE;
    }

    public EndpointInfo b() {
        return variantCase_ == 6 ? (EndpointInfo) variant_ : EndpointInfo.DEFAULT_INSTANCE;
    }

    @Override
    protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: return new r4();
            case NEW_BUILDER: return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE,
                        "\u0000\u0007\u0001\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u003a\u0000"
                                + "\u0002\u003c\u0000\u0003\u003c\u0000\u0004\u003c\u0000\u0005\u003c\u0000"
                                + "\u0006\u003c\u0000\u0007\u0208",
                        new Object[] {"variant_", "variantCase_", v0.Lists.class, Pools.class,
                                Endpoint.class, Country.class, EndpointInfo.class, "id_"});
            case GET_DEFAULT_INSTANCE: return DEFAULT_INSTANCE;
            case GET_PARSER: return PARSER;
            case GET_MEMOIZED_IS_INITIALIZED: return (byte) 1;
            default: return null;
        }
    }

    /** Builder the lite runtime asks for. */
    public static final class Builder extends GeneratedMessageLite.Builder<r4, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    /** IP pools of a V2 source, { repeated m4 v4 = 1; repeated m4 v6 = 2; }. */
    public static final class Pools extends GeneratedMessageLite<Pools, Pools.Builder> {
        static final Pools DEFAULT_INSTANCE = new Pools();
        private static final Parser<Pools> PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);

        static {
            registerDefaultInstance(Pools.class, DEFAULT_INSTANCE);
        }

        private Internal.ProtobufList<m4> v4_ = emptyProtobufList();
        private Internal.ProtobufList<m4> v6_ = emptyProtobufList();

        public List<m4> a() {
            return v4_;
        }

        public List<m4> b() {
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
                            new Object[] {"v4_", m4.class, "v6_", m4.class});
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

    /**
     * Endpoint of a V2 source,
     * { string host = 1; string path = 2; int32 port = 3; j4 transport = 4; i4 ip_family = 5; }.
     */
    public static final class Endpoint extends GeneratedMessageLite<Endpoint, Endpoint.Builder> {
        static final Endpoint DEFAULT_INSTANCE = new Endpoint();
        private static final Parser<Endpoint> PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);

        static {
            registerDefaultInstance(Endpoint.class, DEFAULT_INSTANCE);
        }

        private String host_ = "";
        private String path_ = "";
        private int port_;
        private int transport_;
        private int ipFamily_;

        public String e() {
            return host_;
        }

        public String a() {
            return path_;
        }

        public int c() {
            return port_;
        }

        public j4 d() {
            return j4.forNumber(transport_);
        }

        public i4 b() {
            return i4.forNumber(ipFamily_);
        }

        @Override
        protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: return new Endpoint();
                case NEW_BUILDER: return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE,
                            "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000"
                                    + "\u0001\u0208\u0002\u0208\u0003\u0004\u0004\f\u0005\f",
                            new Object[] {"host_", "path_", "port_", "transport_", "ipFamily_"});
                case GET_DEFAULT_INSTANCE: return DEFAULT_INSTANCE;
                case GET_PARSER: return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED: return (byte) 1;
                default: return null;
            }
        }

        /** Builder the lite runtime asks for. */
        public static final class Builder extends GeneratedMessageLite.Builder<Endpoint, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }

    /** Country of a V2 source, { string country_code = 1; f4 security_level = 2; }. */
    public static final class Country extends GeneratedMessageLite<Country, Country.Builder> {
        static final Country DEFAULT_INSTANCE = new Country();
        private static final Parser<Country> PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);

        static {
            registerDefaultInstance(Country.class, DEFAULT_INSTANCE);
        }

        private String countryCode_ = "";
        private int securityLevel_;

        public String a() {
            return countryCode_;
        }

        public f4 b() {
            return f4.forNumber(securityLevel_);
        }

        @Override
        protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: return new Country();
                case NEW_BUILDER: return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE,
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000"
                                    + "\u0001\u0208\u0002\f",
                            new Object[] {"countryCode_", "securityLevel_"});
                case GET_DEFAULT_INSTANCE: return DEFAULT_INSTANCE;
                case GET_PARSER: return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED: return (byte) 1;
                default: return null;
            }
        }

        /** Builder the lite runtime asks for. */
        public static final class Builder extends GeneratedMessageLite.Builder<Country, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }

    /** Endpoint info of a V2 source, { string endpoint_id = 1; bytes info = 2; }. */
    public static final class EndpointInfo extends GeneratedMessageLite<EndpointInfo, EndpointInfo.Builder> {
        static final EndpointInfo DEFAULT_INSTANCE = new EndpointInfo();
        private static final Parser<EndpointInfo> PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);

        static {
            registerDefaultInstance(EndpointInfo.class, DEFAULT_INSTANCE);
        }

        private String endpointId_ = "";
        private ByteString info_ = ByteString.EMPTY;

        public String b() {
            return endpointId_;
        }

        public ByteString a() {
            return info_;
        }

        @Override
        protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: return new EndpointInfo();
                case NEW_BUILDER: return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE,
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000"
                                    + "\u0001\u0208\u0002\n",
                            new Object[] {"endpointId_", "info_"});
                case GET_DEFAULT_INSTANCE: return DEFAULT_INSTANCE;
                case GET_PARSER: return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED: return (byte) 1;
                default: return null;
            }
        }

        /** Builder the lite runtime asks for. */
        public static final class Builder extends GeneratedMessageLite.Builder<EndpointInfo, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }
}
