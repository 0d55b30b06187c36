// Stand-in for the host platform's data sets: a group-by being built over a data set.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupbyDataSet {

    private final DataSet source;
    private final String[] keys;
    private final List<String> sums = new ArrayList<>();

    GroupbyDataSet(DataSet source, String[] keys) {
        this.source = source;
        this.keys = keys;
    }

    public GroupbyDataSet sum(String field) {
        sums.add("SUM(" + field + ") AS " + field);
        return this;
    }

    public DataSet finish() {
        List<String> columns = new ArrayList<>(Arrays.asList(keys));
        columns.addAll(sums);
        return DataSet.derive("SELECT " + String.join(",", columns) + " FROM " + source.getTable() + " GROUP BY "
                + String.join(",", keys));
    }
}
