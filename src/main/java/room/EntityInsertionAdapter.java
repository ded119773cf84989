/*
 * insert acquires the shared statement, has the subclass bind the entity's values, and executes
 * it. The statement is released in finally even if binding or execution throws.
 */
package room;

import androidx.room.RoomDatabase;

import sqlite.SupportSQLiteStatement;

public abstract class EntityInsertionAdapter<T> extends SharedSQLiteStatement {
    protected abstract void bind(SupportSQLiteStatement statement, T entity);

    public EntityInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    public final void insert(T entity) {
        SupportSQLiteStatement stmt = acquire();
        try {
            bind(stmt, entity);
            stmt.executeInsert();
        } finally {
            release(stmt);
        }
    }
}
