/*
 * Builds an A2 protobuf message through the protobuf-lite builder, starting from A2's default
 * instance and returning the builder from each setter so calls can be chained.
 */
package com.renmetra.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.Objects;

public final class DeviceBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public DeviceBuilder() {
        super(A2.DEFAULT_INSTANCE);
    }

    public DeviceBuilder setAndroidName() {
        // copyOnWrite must run before reading this.instance, so the write lands in the builder's
        // own copy of the message and not in the shared default instance.
        copyOnWrite();
        A2 device = (A2) this.instance;
        device.name_ = "android";
        return this;
    }

    public DeviceBuilder setVersion(String value) {
        copyOnWrite();
        A2 device = (A2) this.instance;
        // A null version is rejected before assignment.
        Objects.requireNonNull(value);
        device.version_ = value;
        return this;
    }
}
