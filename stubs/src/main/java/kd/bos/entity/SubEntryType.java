// Stand-in for the host platform's metadata: a sub-entry inside an entry.
package kd.bos.entity;

public class SubEntryType extends EntryType {

    public SubEntryType(String name) {
        super(name);
    }
}
