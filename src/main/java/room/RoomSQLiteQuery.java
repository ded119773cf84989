/*
 * Pools reusable SQL query objects keyed by capacity; each object stores one SQL string and typed
 * bind arguments until they are replayed onto a SupportSQLiteProgram. acquire takes the smallest
 * pooled object whose capacity covers the needed argument count, or builds a new one. The bind
 * methods record a type code and value per 1-based index, and bindTo copies them onto the target
 * program. release puts the object back and trims the pool. A caller must be finished with an
 * object before releasing it, since the next acquire may hand it out again.
 */
package room;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import sqlite.SupportSQLiteProgram;
import sqlite.SupportSQLiteQuery;

public class RoomSQLiteQuery implements SupportSQLiteQuery, SupportSQLiteProgram {
    /**
     * Shared across threads, with every access inside synchronized(QUERY_POOL). Keyed by capacity,
     * so the pool holds at most one object per capacity, and a put on release replaces any object
     * already stored under that key.
     */
    static final TreeMap<Integer, RoomSQLiteQuery> QUERY_POOL = new TreeMap();
    final int capacity;
    private final int[] bindingTypes;
    final byte[][] blobBindings;
    int bindArgCount;
    final double[] doubleBindings;
    final long[] longBindings;
    /**
     * volatile, so a query string set by init is visible to a thread that later calls getSql.
     */
    private volatile String query;
    final String[] stringBindings;

    private RoomSQLiteQuery(int capacity) {
        this.capacity = capacity;
        // Arrays get capacity+1 slots because SQLite bind indexes start at 1, which leaves slot 0
        // unused; for capacity 3, indexes 1 to 3 fit.
        int i = capacity + 1;
        this.bindingTypes = new int[i];
        this.longBindings = new long[i];
        this.doubleBindings = new double[i];
        this.stringBindings = new String[i];
        this.blobBindings = new byte[i][];
    }

    private static void pruneCache() {
        // Trims only once more than 15 objects are pooled, then cuts down to 10, removing the
        // largest capacities first. With 16 entries, toBeRemoved is 6, so the loop removes six
        // keys from the top and returns when the counter reaches 0.
        if (QUERY_POOL.size() > 15) {
            int toBeRemoved = QUERY_POOL.size() - 10;
            Iterator<Integer> iter = QUERY_POOL.descendingKeySet().iterator();
            while (true) {
                int toBeRemoved2 = toBeRemoved - 1;
                if (toBeRemoved <= 0) {
                    return;
                }
                iter.next();
                iter.remove();
                toBeRemoved = toBeRemoved2;
            }
        }
    }

    public static RoomSQLiteQuery acquire(String query, int argumentCount) {
        RoomSQLiteQuery roomSQLiteQuery;
        synchronized (QUERY_POOL) {
            // ceilingEntry picks the smallest capacity not below argumentCount; with pooled
            // capacities 2 and 8, a request for 3 gets the 8. Removing the entry inside the lock
            // keeps a second caller from taking the same object.
            Map.Entry<Integer, RoomSQLiteQuery> entry = QUERY_POOL.ceilingEntry(Integer.valueOf(argumentCount));
            if (entry != null) {
                QUERY_POOL.remove(entry.getKey());
                roomSQLiteQuery = entry.getValue();
                // init resets only the query and bindArgCount, not the binding arrays. Each index
                // up to argumentCount must therefore be bound again before bindTo, or values left
                // from the previous use are replayed.
                roomSQLiteQuery.init(query, argumentCount);
                return roomSQLiteQuery;
            }
        }
        // Built outside the lock, with a capacity exactly equal to argumentCount.
        RoomSQLiteQuery sqLiteQuery = new RoomSQLiteQuery(argumentCount);
        sqLiteQuery.init(query, argumentCount);
        return sqLiteQuery;
    }

    void init(String query, int bindArgCount) {
        this.query = query;
        this.bindArgCount = bindArgCount;
    }

    public void release() {
        synchronized (QUERY_POOL) {
            QUERY_POOL.put(Integer.valueOf(this.capacity), this);
            pruneCache();
        }
    }

    @Override
    public String getSql() {
        return this.query;
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        // Walks indexes 1 to bindArgCount rather than to capacity, so a larger pooled object binds
        // only the requested count. Codes 1 to 5 match bindNull, bindLong, bindDouble, bindString
        // and bindBlob. Code 0, an index never bound on a fresh object, falls to default and is
        // skipped.
        for (int index = 1; index <= this.bindArgCount; index++) {
            int i = this.bindingTypes[index];
            if (i != 1) {
                switch (i) {
                    case 2:
                        program.bindLong(index, this.longBindings[index]);
                        break;
                    case 3:
                        program.bindDouble(index, this.doubleBindings[index]);
                        break;
                    case 4:
                        program.bindString(index, this.stringBindings[index]);
                        break;
                    case 5:
                        program.bindBlob(index, this.blobBindings[index]);
                        break;
                    default:
                        break;
                }
            } else {
                program.bindNull(index);
            }
        }
    }

    @Override
    public void bindNull(int index) {
        this.bindingTypes[index] = 1;
    }

    @Override
    public void bindLong(int index, long value) {
        this.bindingTypes[index] = 2;
        this.longBindings[index] = value;
    }

    @Override
    public void bindDouble(int index, double value) {
        this.bindingTypes[index] = 3;
        this.doubleBindings[index] = value;
    }

    @Override
    public void bindString(int index, String value) {
        this.bindingTypes[index] = 4;
        this.stringBindings[index] = value;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        this.bindingTypes[index] = 5;
        this.blobBindings[index] = value;
    }

    /**
     * Does nothing; the object returns to the pool through release, not close.
     */
    @Override
    public void close() {
    }
}
