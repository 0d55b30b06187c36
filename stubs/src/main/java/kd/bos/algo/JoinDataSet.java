// Stand-in for the host platform's data sets: a join being built over two data sets.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JoinDataSet {

    private final DataSet left;
    private final DataSet right;
    private final JoinType type;
    private String on;
    private JoinHint hint = new JoinHint();
    private String[] leftFields;
    private String[] rightFields;

    JoinDataSet(DataSet left, DataSet right, JoinType type) {
        this.left = left;
        this.right = right;
        this.type = type;
    }

    public JoinDataSet on(String leftField, String rightField) {
        on = "a.\"" + leftField + "\" = b.\"" + rightField + "\"";
        return this;
    }

    public JoinDataSet hint(JoinHint hint) {
        this.hint = hint;
        return this;
    }

    /**
     * With nullAsZero, a right-hand numeric column without a match gives 0.
     */
    public JoinDataSet select(String[] leftFields, String[] rightFields) {
        this.leftFields = leftFields;
        this.rightFields = rightFields;
        return this;
    }

    public DataSet finish() {
        List<String> columns = new ArrayList<>();
        for (String f : leftFields) {
            columns.add("a.\"" + f + "\" AS \"" + f + "\"");
        }
        for (Field f : right.getRowMeta().getFields()) {
            if (Arrays.asList(rightFields).contains(f.getName())) {
                String column = "b.\"" + f.getName() + "\"";
                columns.add((hint.isNullAsZero() && f.isNumeric() ? "COALESCE(" + column + ",0)" : column)
                        + " AS \"" + f.getName() + "\"");
            }
        }
        return DataSet.derive("SELECT " + String.join(",", columns) + " FROM " + left.getTable() + " a "
                + (type == JoinType.LEFT ? "LEFT" : "INNER") + " JOIN " + right.getTable() + " b ON " + on);
    }
}
