// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

/** The variant holding an endpoint id and its info bytes. */
public final class M implements h0 {
    public final String endpointId;
    public final byte[] endpointInfo;

    public M(String endpointId, byte[] endpointInfo) {
        this.endpointId = endpointId;
        this.endpointInfo = endpointInfo;
    }
}
