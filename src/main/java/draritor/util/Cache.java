/*
 * Keyed object store with an id and an adjustable size, a way to block until a key gets a value,
 * and an exposed read/write lock.
 */
package draritor.util;

import java.util.concurrent.locks.ReadWriteLock;

public interface Cache {
    
    public static final int DEFAULT_SIZE = 1024;
    
    public String getId();
    
    public int getSize();
    
    public void setSize(int size);
    
    public void putObject(Object key, Object value);
    
    public Object getObject(Object key);
    
    public Object removeObject(Object key);
    
    public void clear();
    
    public void waitValueAvailable(Object key, long millis);
    
    public ReadWriteLock getReadWriteLock();
}
