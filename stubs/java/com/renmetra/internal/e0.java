// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

/** The variant of a V1 source whose case ProtoSourceParserV1 does not recognize. */
public final class e0 implements h0 {
    public static final e0 a = new e0();

    private e0() {
    }
}
