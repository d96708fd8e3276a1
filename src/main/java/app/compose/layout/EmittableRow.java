/*
 * Represents a row node in an emitted element tree, holding a modifier, horizontal and vertical
 * alignment codes, and the inherited children. copy clones the node field by field and adds a copy
 * of each child, taken in source order, to the new row. toString lists horizontal before vertical
 * alignment, the reverse of the column's order, and renders each through its describe method.
 */
package app.compose.layout;

import kotlin.collections.CollectionsKt;

import glance.Element;
import glance.ElementModifier;
import glance.EmptyModifier;
import glance.ParentElement;

import java.util.ArrayList;

public final class EmittableRow extends ParentElement {
    public ElementModifier modifier = EmptyModifier.INSTANCE;
    public int horizontalAlignment = 0;
    public int verticalAlignment = 0;

    public EmittableRow() {
        super(0, 3);
    }

    @Override
    public final Element copy() {
        EmittableRow emittableRow = new EmittableRow();
        emittableRow.modifier = modifier;
        emittableRow.horizontalAlignment = horizontalAlignment;
        emittableRow.verticalAlignment = verticalAlignment;
        ArrayList source;
        // Presizing uses the child count, and the copies are appended in a single addAll after the
        // loop finishes.
        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source = this.children, 10));
        int size = source.size();
        int i = 0;
        while (i < size) {
            Object child = source.get(i);
            i++;
            list.add(((Element) child).copy());
        }
        emittableRow.children.addAll(list);
        return emittableRow;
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
        return "EmittableRow(modifier=" + modifier + ", horizontalAlignment=" + HorizontalAlignment.describe(horizontalAlignment) + ", verticalAlignment=" + VerticalAlignment.describe(verticalAlignment)
                + ", children=[\n" + childrenText() + "\n])";
    }
}
