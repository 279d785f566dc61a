/*
 * Describes one queued request: target uri, method, employee id, body text or file, state, last
 * update time, retry count and whether the body is encrypted. Builder collects the values,
 * optionally encrypting the body, and TaskQueue.enqueue turns a built Task into table columns.
 * writeToParcel writes the fields in a fixed order and the Parcel constructor reads them back in
 * that same order, so the two must change together. equals and hashCode leave out the body of
 * encrypted tasks.
 */
package com.calvotro.taskqueue;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;

public class Task implements Parcelable {
    public final String uri;
    public final HttpMethod method;
    public final String employeeId;
    public final String postData;
    public final File postFile;
    public final TaskState state;
    public final Timestamp updated;
    public final Integer tries;
    /**
     * Null when the builder never sets it; writeToParcel sends null as 0, so a parceled copy reads
     * back false.
     */
    public final Boolean encrypted;

    public static final Creator<Task> CREATOR;

    static {
        // The Creator built here is stored in CREATOR, where the Parcelable framework finds it.
        CREATOR = new Creator<Task>() {
            @Override
            public Task[] newArray(int size) {
                return new Task[size];
            }

            @Override
            public Task createFromParcel(Parcel source) {
                // Delegates to the Parcel constructor, which reads the fields in writeToParcel's
                // order.
                return new Task(source);
            }
        };
    }

    /**
     * Reachable only through Builder.build, so each value, null included, arrives exactly as the
     * builder held it.
     */
    private Task(final String uri, final HttpMethod method, final String employeeId,
                 final String postData, final File postFile, final TaskState state,
                 final Timestamp updated, final Integer tries, final Boolean encrypted) {
        this.uri = uri;
        this.method = method;
        this.employeeId = employeeId;
        this.postData = postData;
        this.postFile = postFile;
        this.state = state;
        this.updated = updated;
        this.tries = tries;
        this.encrypted = encrypted;
    }

    /**
     * Reads the nine fields in exactly the order writeToParcel writes them; a mismatch would shift
     * every later value. Enums come back through valueOf on their names, and updated is parsed
     * from its Timestamp.toString form.
     */
    public Task(Parcel source) {
        this.uri = source.readString();
        this.method = HttpMethod.valueOf(source.readString());
        this.employeeId = source.readString();
        this.postData = source.readString();
        this.postFile = new File(source.readString());
        this.state = TaskState.valueOf(source.readString());
        this.updated = Timestamp.valueOf(source.readString());
        this.tries = (Integer) source.readSerializable();
        // Any nonzero int reads as true; the writer sends only 1 or 0.
        this.encrypted = source.readInt() != 0;
    }

    @Override
    public String toString() {
        return new ReflectiveToString(this).toString();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Task task = (Task) o;

        if (employeeId != null ? !employeeId.equals(task.employeeId) : task.employeeId != null)
            return false;
        if (encrypted != null ? !encrypted.equals(task.encrypted) : task.encrypted != null)
            return false;
        if (method != task.method) return false;
        // A null encrypted, which is the default when the builder never sets it, counts as not
        // encrypted.
        if (!Boolean.TRUE.equals(encrypted)) {
            // encrypted was already matched above, so both tasks take this branch or both skip it,
            // which keeps equals symmetric; two encrypted tasks that differ only in ciphertext
            // compare equal.
            if (postData != null ? !postData.equals(task.postData) : task.postData != null)
                return false;
        }
        if (postFile != null ? !postFile.equals(task.postFile) : task.postFile != null) return false;
        if (state != task.state) return false;
        if (tries != null ? !tries.equals(task.tries) : task.tries != null) return false;
        if (updated != null ? !updated.equals(task.updated) : task.updated != null) return false;
        return uri != null ? uri.equals(task.uri) : task.uri == null;
    }

    @Override
    public int hashCode() {
        // Folds the fields equals compares with the usual multiplier 31, hashing null as 0.
        int result = uri != null ? uri.hashCode() : 0;
        result = 31 * result + (method != null ? method.hashCode() : 0);
        result = 31 * result + (employeeId != null ? employeeId.hashCode() : 0);
        // Same check as equals. postData is left out of the hash for encrypted tasks so that
        // the hash stays consistent with equals.
        if (!Boolean.TRUE.equals(encrypted)) {
            result = 31 * result + (postData != null ? postData.hashCode() : 0);
        }
        result = 31 * result + (postFile != null ? postFile.hashCode() : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (updated != null ? updated.hashCode() : 0);
        result = 31 * result + (tries != null ? tries.hashCode() : 0);
        result = 31 * result + (encrypted != null ? encrypted.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract read by Task(Parcel); method, postFile, state and updated are
        // dereferenced here, so they must be non-null to parcel a task.
        dest.writeString(uri);
        dest.writeString(method.name());
        dest.writeString(employeeId);
        dest.writeString(postData);
        dest.writeString(postFile.getPath());
        dest.writeString(state.name());
        dest.writeString(updated.toString());
        // Serializable carries the Integer, including null.
        dest.writeSerializable(tries);
        dest.writeInt(Boolean.TRUE.equals(encrypted) ? 1 : 0);
    }

    /**
     * Fields start null and build copies them as they are; a task without uri or method is refused
     * later by the NOT NULL columns when TaskDatabase inserts it.
     */
    public static final class Builder {
        private String uri = null;
        private HttpMethod method = null;
        private String employeeId = null;
        private String postData = null;
        private File postFile = null;
        private TaskState state = null;
        private Timestamp updated = null;
        private Integer tries = null;
        private Boolean encrypted = null;

        public Builder() {
            // do nothing
        }

        public final Builder setUri(final String value) {
            this.uri = value;
            return this;
        }

        public final Builder setMethod(final HttpMethod value) {
            this.method = value;
            return this;
        }

        public final Builder setEmployeeId(final String value) {
            this.employeeId = value;
            return this;
        }

        /**
         * Stores the plain value with encrypted false first, then swaps in ciphertext and true
         * only when encryption was requested and returned a result; a failed or null encryption
         * leaves the plain text and false. A later setEncrypted call overrides the flag without
         * touching postData.
         */
        public final Builder setPostDataEncrypted(final String value, final boolean encrypt) {
            this.postData = value;
            this.encrypted = false;

            if (encrypt) {
                final String encrypted = encrypt(value);
                if (encrypted != null) {
                    this.postData = encrypted;
                    this.encrypted = true;
                }
            }

            return this;
        }

        @Deprecated
        public final Builder setPostFile(final File value) {
            this.postFile = value;
            return this;
        }

        public final Builder setState(final TaskState value) {
            this.state = value;
            return this;
        }

        public final Builder setUpdated(final Timestamp value) {
            this.updated = value;
            return this;
        }

        public final Builder setTries(final Integer value) {
            this.tries = value;
            return this;
        }

        public final Builder setEncrypted(final Boolean value) {
            this.encrypted = value;
            return this;
        }

        /**
         * Encrypts the UTF-8 bytes and turns the cipher bytes into a String as ASCII. Returns null
         * for null input, or after logging any failure other than an unsupported encoding, which
         * is rethrown unchecked.
         */
        private static String encrypt(final String postData) {
            if (postData == null) return null;

            try {
                byte[] cipher = PgpEncryptor.requireInstance().encrypt(postData.getBytes("UTF-8"));
                return new String(cipher, "ASCII");
            } catch (final UnsupportedEncodingException e) {
                // should never happen
                throw new RuntimeException(e);
            } catch (final Exception e) {
                Log.e("taskqueue", "encryption failed", e);
                return null;
            }
        }

        public final Task build() {
            return new Task(uri, method, employeeId, postData, postFile, state, updated, tries, encrypted);
        }

    }

}
