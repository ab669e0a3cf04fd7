/*
 * Cache built on MyBatis decorators: an LRU layer over a synchronized layer over a map, named by
 * an id. A static registry hands out one shared instance per id through getInstance; it builds
 * that instance by reflection from a configurable class and sizes it from a mutable static value.
 * setInitialSize and setCacheClass therefore affect only instances created afterwards. putObject
 * notifies on this object's monitor, which wakes threads blocked in waitValueAvailable so they can
 * re-check their key.
 */
package draritor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReadWriteLock;

import org.apache.ibatis.cache.decorators.LruCache;
import org.apache.ibatis.cache.decorators.SynchronizedCache;
import org.apache.ibatis.cache.impl.PerpetualCache;

public class DefaultCache implements Cache {
    
    @SuppressWarnings("all")
    private static volatile int initialSize = Cache.DEFAULT_SIZE;
    
    /**
     * Must have a public String constructor, because getInstance calls it by reflection.
     */
    private static Class<? extends Cache> implCacheClass = DefaultCache.class;
    
    /**
     * Guarded by its own monitor inside getInstance; nothing here removes entries, so each id
     * keeps its first instance.
     */
    private static final Map<String, Cache> instances = new HashMap<String, Cache>();
    
    public static int getInitialSize() {
        return initialSize;
    }
    
    public static void setInitialSize(int initialSize) {
        DefaultCache.initialSize = initialSize;
    }
    
    public static void setCacheClass(Class<? extends Cache> cacheClass) {
        if (cacheClass == null) {
            implCacheClass = DefaultCache.class;
        } else {
            try {
                // getConstructor throws when no public String constructor exists, and that is
                // rethrown as IllegalArgumentException; because the call sits inside an assert, it
                // runs only when assertions are enabled.
                assert (cacheClass.getConstructor(String.class) != null);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
            implCacheClass = cacheClass;
        }
    }
    
    public static Cache getInstance(final String id) {
        Cache c = null;
        synchronized (DefaultCache.instances) {
            c = DefaultCache.instances.get(id);
            if (c == null) {
                try {
                    // Creation happens while the registry lock is held, so concurrent callers with
                    // the same id receive the same instance.
                    c = implCacheClass.getConstructor(String.class).newInstance(id);
                } catch (Exception e) {
                    throw new RuntimeException("Failed instantiating DefaultCache", e);
                }
                // Applied after construction, so initialSize replaces any size the implementation
                // set for itself.
                c.setSize(initialSize);
                DefaultCache.instances.put(id, c);
            }
        }
        return c;
    }
    
    private LruCache delegate;
    
    public DefaultCache() {
        this(UUID.randomUUID().toString());
    }
    
    public DefaultCache(final String id) {
        // LruCache evicts the least recently used keys beyond its size, and SynchronizedCache
        // serializes access to the underlying PerpetualCache map.
        this.delegate = new LruCache(new SynchronizedCache(new PerpetualCache(id)));
    }
    
    @Override
    public String getId() {
        return this.delegate.getId();
    }
    
    @Override
    public int getSize() {
        return this.delegate.getSize();
    }
    
    @Override
    public void setSize(int size) {
        this.delegate.setSize(size);
    }
    
    @Override
    public void putObject(Object key, Object value) {
        // notifyAll requires this monitor, which is the same one that waitValueAvailable waits on.
        synchronized (this) {
            this.delegate.putObject(key, value);
            this.notifyAll();
        }
    }
    
    @Override
    public Object getObject(Object key) {
        return this.delegate.getObject(key);
    }
    
    @Override
    public Object removeObject(Object key) {
        return this.delegate.removeObject(key);
    }
    
    @Override
    public void clear() {
        this.delegate.clear();
    }
    
    @Override
    public int hashCode() {
        // Hashing and equality both follow the id, so two instances with the same id compare
        // equal.
        return this.getId().hashCode();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj instanceof DefaultCache) {
            return this.getId().equals(((Cache) obj).getId());
        }
        // The argument here is not a DefaultCache, so the identity comparison is always false.
        return super.equals(obj);
    }
    
    @Override
    public void waitValueAvailable(Object key, long millis) {
        long start = System.currentTimeMillis();
        long remaining = millis;
        synchronized (this) {
            // A negative timeout waits for a single notification from any putObject and does not
            // check whether key itself now has a value.
            if (millis < 0) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    throw new RuntimeException("Failed waiting", e);
                }
            } else {
                // Re-checks the key after every wake-up and returns silently on timeout; a millis
                // of 0 returns at once. Example: millis 500, and a put for another key at 200 ms
                // leads to a further wait of 300.
                while (this.getObject(key) == null && remaining > 0) {
                    try {
                        remaining = millis - (System.currentTimeMillis() - start);
                        if (remaining > 0) {
                            this.wait(remaining);
                        }
                    } catch (InterruptedException ie) {
                        throw new RuntimeException("Failed waiting", ie);
                    }
                }
            }
        }
    }
    
    @Override
    public ReadWriteLock getReadWriteLock() {
        return this.delegate.getReadWriteLock();
    }
    
}
