// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

/** Address bytes and their IP family. */
public final class B0 {
    public final byte[] bytes;
    public final F0 family;

    public B0(byte[] bytes, F0 family) {
        this.bytes = bytes;
        this.family = family;
    }
}
