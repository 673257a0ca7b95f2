// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

import java.util.List;

/** IPv4 and IPv6 pools, each a list of byte pairs. */
public final class C0 {
    public final List<E0> v4;
    public final List<E0> v6;

    public C0(List<E0> v4, List<E0> v6) {
        this.v4 = v4;
        this.v6 = v6;
    }
}
