// Stand-in for the host platform's ORM: hints on how a filter matches.
package kd.bos.orm.query;

public enum QFilterHint {
    FTLIKE_CONTAINS
}
