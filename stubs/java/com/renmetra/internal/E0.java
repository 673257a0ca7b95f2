// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

/** A pair of addresses from one pool entry. */
public final class E0 {
    public final B0 first;
    public final B0 second;

    public E0(B0 first, B0 second) {
        this.first = first;
        this.second = second;
    }
}
