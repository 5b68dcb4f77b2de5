/*
 * Wraps one remote-config string and converts it on demand. A kind of 0 makes the string, long,
 * double and boolean getters return empty, 0, 0.0 or false without reading the value. Otherwise
 * getString returns the value as stored, while the numeric and boolean getters trim it first and
 * parse it. A null or unparsable value throws IllegalArgumentException.
 */
package app.core;

import remoteconfig.RemoteConfigValue;

public class ConfigValue implements RemoteConfigValue {
    /**
     * 0 makes each getter return its default.
     */
    public final int kind;
    public final String value;

    public ConfigValue(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    /**
     * Goes through getString, so a null value throws here as well.
     */
    public final String getTrimmedString() {
        return getString().trim();
    }

    @Override
    public double getDouble() {
        if (this.kind == 0) {
            return 0.0d;
        }
        String trimmedString = getTrimmedString();
        try {
            return Double.valueOf(trimmedString).doubleValue();
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(String.format("[Value: %s] cannot be converted to a %s.", trimmedString, "double"), e);
        }
    }

    @Override
    public long getLong() {
        if (this.kind == 0) {
            return 0L;
        }
        String trimmedString = getTrimmedString();
        try {
            // A trimmed "42" gives 42, while "4.2" fails Long parsing and is rethrown as
            // IllegalArgumentException.
            return Long.valueOf(trimmedString).longValue();
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(String.format("[Value: %s] cannot be converted to a %s.", trimmedString, "long"), e);
        }
    }

    @Override
    public String getString() {
        if (this.kind == 0) {
            return "";
        }
        String str = this.value;
        if (str == null) {
            throw new IllegalArgumentException("Value is null, and cannot be converted to the desired type.");
        }
        return str;
    }

    @Override
    public int getInt() {
        return this.kind;
    }

    @Override
    public boolean getBoolean() {
        if (this.kind == 0) {
            return false;
        }
        String trimmedString = getTrimmedString();
        // TRUE_PATTERN is tried first, so text matching both patterns counts as true; text
        // matching neither throws.
        if (CodeTextWatcher.TRUE_PATTERN.matcher(trimmedString).matches()) {
            return true;
        }
        if (CodeTextWatcher.FALSE_PATTERN.matcher(trimmedString).matches()) {
            return false;
        }
        throw new IllegalArgumentException(String.format("[Value: %s] cannot be converted to a %s.", trimmedString, "boolean"));
    }
}
