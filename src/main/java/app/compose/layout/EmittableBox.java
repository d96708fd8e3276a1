/*
 * Represents a box node in a tree of emitted elements, holding a modifier, a content alignment and
 * the children list inherited from ParentElement. copy builds a new box with the same modifier and
 * alignment, then fills it with the result of calling copy on each child in order. toString prints
 * both fields followed by the children text.
 */
package app.compose.layout;

import kotlin.collections.CollectionsKt;

import glance.Element;
import glance.ElementModifier;
import glance.EmptyModifier;
import glance.ParentElement;

import java.util.ArrayList;

public final class EmittableBox extends ParentElement {
    public ElementModifier modifier = EmptyModifier.INSTANCE;
    public BoxAlignment contentAlignment = BoxAlignment.DEFAULT;

    public EmittableBox() {
        super(0, 3);
    }

    @Override
    public final Element copy() {
        EmittableBox emittableBox = new EmittableBox();
        emittableBox.modifier = modifier;
        emittableBox.contentAlignment = contentAlignment;
        ArrayList source;
        // The list is presized to the children count, with 10 as collectionSizeOrDefault's
        // fallback for non-collections. Copies reach the new box in one addAll, only after every
        // child has been copied.
        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source = this.children, 10));
        int size = source.size();
        int i = 0;
        while (i < size) {
            Object child = source.get(i);
            i++;
            list.add(((Element) child).copy());
        }
        emittableBox.children.addAll(list);
        return emittableBox;
    }

    @Override
    public final ElementModifier getModifier() {
        return modifier;
    }

    @Override
    public final void setModifier(ElementModifier modifier) {
        this.modifier = modifier;
    }

    @Override
    public final String toString() {
        return "EmittableBox(modifier=" + modifier + ", contentAlignment=" + contentAlignment + ", children=[\n" + childrenText() + "\n])";
    }
}
