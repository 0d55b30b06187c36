// Stand-in for the host platform's data sets: join types.
package kd.bos.algo;

public enum JoinType {
    INNER, LEFT
}
