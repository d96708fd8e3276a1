// Stands in for Glance's Emittable.
package glance;

public abstract class Element {
    public abstract Element copy();

    public abstract ElementModifier getModifier();

    public abstract void setModifier(ElementModifier modifier);
}
