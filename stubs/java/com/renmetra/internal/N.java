// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

/** The variant holding a country. */
public final class N implements h0 {
    public final String countryCode;
    public final m ipDistribution;

    public N(String countryCode, m ipDistribution) {
        this.countryCode = countryCode;
        this.ipDistribution = ipDistribution;
    }
}
