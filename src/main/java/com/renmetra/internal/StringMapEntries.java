/*
 * Holds one shared MapEntryLite prototype for protobuf map fields whose keys and values are both
 * strings.
 */
package com.renmetra.internal;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class StringMapEntries {
    public static final MapEntryLite STRING_ENTRY = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
}
