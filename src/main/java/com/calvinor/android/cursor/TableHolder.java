/*
 * Base for classes that hold a non-null SQLiteDatabase and report two boolean table flags through
 * TableOptions. TableOptions is immutable; it is made with its Builder and combined with merge,
 * which keeps each flag set in either operand.
 */
package com.calvinor.android.cursor;

import android.database.sqlite.SQLiteDatabase;

import java.util.Objects;

public abstract class TableHolder {

    private final SQLiteDatabase database;

    public TableHolder(final SQLiteDatabase database) {
        this.database = Objects.requireNonNull(database);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public abstract TableOptions getOptions();

    public static final class TableOptions {

        public final boolean primary;

        public final boolean secondary;

        // Default options.
        public static final TableOptions DEFAULT = new TableOptions(false, false);


        /**
         * Private, so instances come only from DEFAULT, the Builder or merge.
         */
        private TableOptions(final boolean primary, final boolean secondary) {
            this.primary = primary;
            this.secondary = secondary;
        }

        /**
         * Creates a new builder for {@link TableOptions}.
         *
         * @return a new {@link Builder}
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * The flags combine as a logical OR: merging a primary-only value with a secondary-only
         * value sets both. Merging DEFAULT with DEFAULT returns DEFAULT itself, because build
         * reuses it.
         */
        public TableOptions merge(TableOptions options) {
            Builder builder = TableOptions.newBuilder();
            if (options.primary || this.primary) {
                builder.setPrimary();
            }
            if (options.secondary || this.secondary) {
                builder.setSecondary();
            }
            return builder.build();
        }

        /**
         * Builder to create new {@link TableOptions}.
         */
        public static final class Builder {

            private boolean primary;
            private boolean secondary;

            /**
             * Creates a new {@link TableOptions} with the specified options.
             *
             * @return A new {@link TableOptions}, or {@link #DEFAULT} when no option is set.
             */
            public TableOptions build() {
                // With no flag set, the shared DEFAULT is returned instead of a new object.
                if (primary || secondary) {
                    return new TableOptions(primary, secondary);
                }
                return DEFAULT;
            }

            public Builder setPrimary() {
                primary = true;
                return this;
            }

            public Builder setSecondary() {
                secondary = true;
                return this;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            TableOptions that = (TableOptions) o;

            if (primary != that.primary) {
                return false;
            }
            return secondary == that.secondary;
        }

        @Override
        public int hashCode() {
            // Each flag mix gets its own code: neither gives 0, secondary only 1, primary only 31,
            // and both 32.
            int result = (primary ? 1 : 0);
            result = 31 * result + (secondary ? 1 : 0);
            return result;
        }
    }
}
