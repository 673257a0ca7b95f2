// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

/** The variant that carries no payload. */
public final class V implements h0 {
    public static final V a = new V();

    private V() {
    }
}
