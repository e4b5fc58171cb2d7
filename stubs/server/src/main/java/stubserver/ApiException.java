package stubserver;

/**
 * Stand-in backend (see StubServer): an endpoint's refusal. The server answers it with the HTTP
 * code and a ResultMessage body holding the text and, when given, the data (e.g. "nocredit").
 */
public class ApiException extends RuntimeException {

    private final int code;
    private final Object data;

    public ApiException(int code, String message) {
        this(code, message, "");
    }

    public ApiException(int code, String message, Object data) {
        super(message);
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
