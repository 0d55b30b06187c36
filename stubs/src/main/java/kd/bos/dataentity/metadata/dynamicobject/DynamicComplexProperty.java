// Stand-in for the host platform's metadata: a property holding one DynamicObject of another type.
package kd.bos.dataentity.metadata.dynamicobject;

public abstract class DynamicComplexProperty extends DynamicProperty {

    public DynamicComplexProperty(String name) {
        super(name);
    }

    public abstract DynamicObjectType getDynamicComplexPropertyType();
}
