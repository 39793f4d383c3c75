package kd.bos.algo;

import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the platform's data set: the rows of one query, held in memory.
 */
public class DataSet implements Iterable<Row>, AutoCloseable {
    private final List<Row> rows;

    public DataSet(List<Row> rows) {
        this.rows = rows;
    }

    @Override
    public Iterator<Row> iterator() {
        return rows.iterator();
    }

    @Override
    public void close() {
    }
}
