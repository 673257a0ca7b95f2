// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

/** The variant holding IP pools. */
public final class U implements h0 {
    public final C0 pools;

    public U(C0 pools) {
        this.pools = pools;
    }
}
