/*
 * Contract for objects that expose an identifier, typed as Object.
 */
package draritor.audit;

public interface Traversable {
    
    public Object getId();
}
