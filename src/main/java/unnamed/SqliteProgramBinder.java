/*
 * Adapts an SQLiteProgram to SqlBindable by forwarding each bind call, and close, to the wrapped
 * program.
 */
package unnamed;

import android.database.sqlite.SQLiteProgram;

public class SqliteProgramBinder implements SqlBindable {
    public final SQLiteProgram program;

    /**
     * Indices pass through unchanged; SQLiteProgram bind indices start at 1.
     */
    @Override
    public final void bindBlob(int i, byte[] bytes) {
        this.program.bindBlob(i, bytes);
    }

    @Override
    public final void bindDouble(int i, double d) {
        this.program.bindDouble(i, d);
    }

    @Override
    public final void bindLong(int i, long j) {
        this.program.bindLong(i, j);
    }

    @Override
    public final void bindNull(int i) {
        this.program.bindNull(i);
    }

    /**
     * Unlike the other bind methods, this one takes the value before the index, so the arguments
     * are swapped when forwarding.
     */
    @Override
    public final void bindString(String value, int i) {
        this.program.bindString(i, value);
    }

    @Override
    public final void close() {
        this.program.close();
    }

    public SqliteProgramBinder(SQLiteProgram program) {
        this.program = program;
    }
}
