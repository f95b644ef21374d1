/*
 * Typed parameter binding for SQL statements, with close called when the statement is finished.
 */
package unnamed;

/**
 * Binds values to the 1-based parameters of a SQL statement.
 */
public interface SqlBindable {
    void bindBlob(int index, byte[] value);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindNull(int index);

    /** The value comes first. */
    void bindString(String value, int index);

    void close();
}
