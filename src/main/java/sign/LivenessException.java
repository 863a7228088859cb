/*
 * Carries a library error code next to the message. The int constructor turns codes 1 to 4 into
 * fixed texts and any other code into a generic one; the message-only constructor sets the code to
 * -1.
 */
package sign;

/**
 * A failure of the liveness SDK: a message, or a library error code.
 */
public class LivenessException extends Exception {
    private final int code;

    public LivenessException(String message) {
        super(message);
        this.code = -1;
    }

    public LivenessException(int code) {
        super(messageFor(code));
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    private static String messageFor(int code) {
        switch (code) {
            case 1:
                return "invalid password, only ASCII characters are allowed";
            case 2:
                return "invalid license";
            case 3:
                return "license expired";
            case 4:
                return "model files missing";
            default:
                // Unknown codes keep the number in the text, so 7 gives "liveness sdk error: 7".
                return "liveness sdk error: " + code;
        }
    }
}
