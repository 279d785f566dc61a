/*
 * Builds strings such as Foo{a=1, b=null}: toStringHelper starts with the simple class name, and
 * each add appends one name=value pair.
 */
package com.calvotro.core.internal;

public final class Objects {
    private Objects() {}

    public static ToStringHelper toStringHelper(Object self) {
        return new ToStringHelper(self.getClass().getSimpleName());
    }

    public static final class ToStringHelper {
        private final StringBuilder sb;
        /**
         * Starts blank and becomes ", " after the first add, so no separator leads or trails the
         * pairs.
         */
        private String separator = "";

        ToStringHelper(String className) {
            sb = new StringBuilder(className).append('{');
        }

        public ToStringHelper add(String name, Object value) {
            sb.append(separator).append(name).append('=').append(value);
            separator = ", ";
            return this;
        }

        @Override
        public String toString() {
            return sb.toString() + '}';
        }
    }
}
