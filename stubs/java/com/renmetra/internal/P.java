// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

/** The variant holding an endpoint. */
public final class P implements h0 {
    public final String host;
    public final String path;
    public final int port;
    public final O transport;
    public final F0 family;

    public P(String host, String path, int port, O transport, F0 family) {
        this.host = host;
        this.path = path;
        this.port = port;
        this.transport = transport;
        this.family = family;
    }
}
