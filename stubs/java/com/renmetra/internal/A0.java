// Stand-in for a class of the bundled outside SDK com.renmetra (not obtainable); only what its
// ProtoSourceParserV1, ProtoSourceParserV2 and DeviceBuilder call.
package com.renmetra.internal;

/** Turns serialized source bytes into a source. */
public interface A0 {
    /** Returns the parsed source, or null when the bytes cannot be parsed. */
    Y0 a(byte[] bytes);
}
