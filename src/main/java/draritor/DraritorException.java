/*
 * Checked exception that carries an integer code along with the usual message and cause; each
 * constructor stores the code, and getCode returns it unchanged.
 */
package draritor;

@SuppressWarnings("all")
public class DraritorException extends Exception {
    private static final long serialVersionUID = 1L;
    
    /**
     * Set once by every constructor, so callers always have to supply a code.
     */
    private final int code;
    
    public DraritorException(int code) {
        super();
        this.code = code;
    }
    
    public DraritorException(int code, String message) {
        super(message);
        this.code = code;
    }
    
    public DraritorException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }
    
    public DraritorException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
    
    public int getCode() {
        return this.code;
    }
}
