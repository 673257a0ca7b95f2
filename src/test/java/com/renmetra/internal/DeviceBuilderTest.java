/*
 * Serializes an A2 built by DeviceBuilder and parses it back with the message's own parser,
 * reading the package-private fields; a null version is rejected by the builder's setter.
 */
package com.renmetra.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** Tests of DeviceBuilder. */
public class DeviceBuilderTest {
    @Test
    public void buildsDeviceWhoseBytesParseBack() throws Exception {
        A2 device = (A2) new DeviceBuilder().setAndroidName().setVersion("2.3.1").build();
        A2 parsed = (A2) device.getParserForType().parseFrom(device.toByteArray());
        assertEquals("android", parsed.name_);
        assertEquals("2.3.1", parsed.version_);
    }

    @Test
    public void rejectsNullVersion() {
        assertThrows(NullPointerException.class, () -> new DeviceBuilder().setVersion(null));
    }
}
