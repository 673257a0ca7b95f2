// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

/** IP family of an address or endpoint. */
public enum F0 {
    V4, V6, ANY
}
