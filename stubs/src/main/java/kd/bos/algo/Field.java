// Stand-in for the host platform's data sets: a column, with its SQL type.
package kd.bos.algo;

public class Field {

    private final String name;
    private final boolean numeric;

    public Field(String name, boolean numeric) {
        this.name = name;
        this.numeric = numeric;
    }

    public String getName() {
        return name;
    }

    public boolean isNumeric() {
        return numeric;
    }
}
