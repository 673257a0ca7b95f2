// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

/** The variant of a V2 source whose case ProtoSourceParserV2 does not recognize. */
public final class g0 implements h0 {
    public static final g0 a = new g0();

    private g0() {
    }
}
