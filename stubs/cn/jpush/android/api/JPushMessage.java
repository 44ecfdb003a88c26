// Stand-in for the JPush SDK's JPushMessage: the result of a tag operation.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Holds only the sequence, error code and tags; the SDK's class also has an alias.
 */
public class JPushMessage {
    private final int sequence;
    private final int errorCode;
    private final Set<String> tags;

    public JPushMessage(int sequence, int errorCode, Set<String> tags) {
        this.sequence = sequence;
        this.errorCode = errorCode;
        this.tags = tags;
    }

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Set<String> getTags() {
        return tags;
    }

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + sequence + ", errorCode=" + errorCode + ", tags=" + tags + "}";
    }
}
