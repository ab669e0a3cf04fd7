/*
 * Checks that both exception types keep the code, the cause and, for the checked one, the message
 * given to their constructors.
 */
package draritor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class DraritorExceptionTest {
    
    @Test
    public void exceptionsKeepCodeMessageAndCause() {
        Throwable cause = new IllegalStateException("root");
        try {
            // Each assertion sits in a catch block, so an exception of another type would escape
            // and fail the test.
            throw new DraritorException(404, "missing", cause);
        } catch (DraritorException e) {
            assertEquals(404, e.getCode());
            assertEquals("missing", e.getMessage());
            assertSame(cause, e.getCause());
        }
        try {
            throw new DraritorRuntimeException(500, cause);
        } catch (DraritorRuntimeException e) {
            assertEquals(500, e.getCode());
            assertSame(cause, e.getCause());
        }
    }
}
