package draritor;

/**
 * Unchecked counterpart of DraritorException: same numeric code and constructors, but callers need
 * not declare or catch it.
 */
@SuppressWarnings("all")
public class DraritorRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    
    private final int code;
    
    public DraritorRuntimeException(int code) {
        super();
        this.code = code;
    }
    
    public DraritorRuntimeException(int code, String message) {
        super(message);
        this.code = code;
    }
    
    public DraritorRuntimeException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }
    
    public DraritorRuntimeException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
    
    public int getCode() {
        return this.code;
    }
}
