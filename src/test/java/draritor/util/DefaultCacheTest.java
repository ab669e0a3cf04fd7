/*
 * Tests the cache's shared per-id instances, the static size and class settings that getInstance
 * uses, least-recently-used eviction, waiting for a key, and the exposed read/write lock. Static
 * settings changed by a test are restored in finally so that later tests see the defaults.
 */
package draritor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.locks.ReadWriteLock;

import org.junit.Test;

public class DefaultCacheTest {
    
    /**
     * Gives setCacheClass a subclass that has the same String-id constructor as DefaultCache.
     */
    public static class OtherCache extends DefaultCache {
        public OtherCache(String id) {
            super(id);
        }
    }
    
    /**
     * After delay ms a background thread puts "value" under key. An interrupt during the sleep
     * skips the put.
     */
    private static void putLater(final Cache cache, final Object key, final long delay) {
        new Thread(() -> {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                return;
            }
            cache.putObject(key, "value");
        }).start();
    }
    
    @Test
    public void getInstanceSharesOneSizedCachePerId() {
        assertEquals(Cache.DEFAULT_SIZE, DefaultCache.getInitialSize());
        // Static and global, so it must be set before getInstance builds the cache for it to get
        // capacity 2.
        DefaultCache.setInitialSize(2);
        try {
            Cache cache = DefaultCache.getInstance("shared-sized");
            assertSame(cache, DefaultCache.getInstance("shared-sized"));
            assertNotSame(cache, DefaultCache.getInstance("shared-other"));
            cache.putObject("a", 1);
            cache.putObject("b", 2);
            cache.putObject("c", 3);
            // With capacity 2, putting "c" evicts "a", the entry used least recently.
            assertNull(cache.getObject("a"));
            assertEquals(3, cache.getObject("c"));
        } finally {
            DefaultCache.setInitialSize(Cache.DEFAULT_SIZE);
        }
    }
    
    @Test
    public void setCacheClassChoosesWhatGetInstanceBuilds() {
        DefaultCache.setCacheClass(OtherCache.class);
        try {
            assertSame(OtherCache.class, DefaultCache.getInstance("class-other").getClass());
        } finally {
            // Null restores the default class, as the check after the finally block shows.
            DefaultCache.setCacheClass(null);
        }
        assertSame(DefaultCache.class, DefaultCache.getInstance("class-default").getClass());
    }
    
    @Test
    public void storesAndEvictsLeastRecentlyUsed() {
        DefaultCache cache = new DefaultCache("store");
        cache.setSize(2);
        cache.putObject("a", 1);
        cache.putObject("b", 2);
        // Reading "a" makes it the most recently used, so the order becomes b, a and putting "c"
        // evicts "b".
        assertEquals(1, cache.getObject("a"));
        cache.putObject("c", 3);
        assertNull(cache.getObject("b"));
        assertEquals(1, cache.getObject("a"));
        assertEquals(3, cache.removeObject("c"));
        assertNull(cache.getObject("c"));
        cache.clear();
        assertNull(cache.getObject("a"));
        
        assertEquals("store", cache.getId());
        // Equality goes by id, not by identity.
        assertEquals(cache, new DefaultCache("store"));
        DefaultCache random = new DefaultCache();
        // The no-argument constructor picks a fresh id each time, and that cache is not
        // registered, so getInstance with its id builds a different object.
        assertNotEquals(random.getId(), new DefaultCache().getId());
        assertNotSame(random, DefaultCache.getInstance(random.getId()));
    }
    
    @Test
    public void waitValueAvailableReturnsOnPutOfKey() {
        Cache cache = DefaultCache.getInstance("wait-put");
        // The put of "other" at 50 ms must not end the wait; only the put of "key" at 150 ms does.
        putLater(cache, "other", 50);
        putLater(cache, "key", 150);
        long start = System.currentTimeMillis();
        cache.waitValueAvailable("key", 20000);
        assertTrue(System.currentTimeMillis() - start < 10000);
        assertEquals("value", cache.getObject("key"));
    }
    
    @Test
    public void waitValueAvailableLimits() {
        Cache cache = new DefaultCache();
        long start = System.currentTimeMillis();
        cache.waitValueAvailable("key", 0);
        assertTrue(System.currentTimeMillis() - start < 1000);
        
        start = System.currentTimeMillis();
        cache.waitValueAvailable("key", 300);
        assertTrue(System.currentTimeMillis() - start >= 280);
        
        putLater(cache, "other", 200);
        start = System.currentTimeMillis();
        // A negative timeout does not return at once. The call takes at least 150 ms, the only put
        // in that time is of "other" at 200 ms, and it returns with "key" still absent.
        cache.waitValueAvailable("key", -1);
        assertTrue(System.currentTimeMillis() - start >= 150);
        assertNull(cache.getObject("key"));
    }
    
    @Test
    public void readWriteLockGuardsCompoundSteps() throws Exception {
        Cache cache = new DefaultCache();
        final ReadWriteLock lock = cache.getReadWriteLock();
        assertNotNull(lock);
        final boolean[] readable = new boolean[1];
        lock.writeLock().lock();
        try {
            cache.putObject("a", 1);
            cache.putObject("b", cache.getObject("a"));
            // Runs on another thread, because the holder of the write lock could take the read
            // lock itself.
            Thread reader = new Thread(() -> readable[0] = lock.readLock().tryLock());
            reader.start();
            reader.join();
        } finally {
            lock.writeLock().unlock();
        }
        // Checked after unlocking: the failed tryLock shows the lock excluded readers while the
        // two steps ran.
        assertFalse(readable[0]);
        assertEquals(1, cache.getObject("b"));
    }
}
