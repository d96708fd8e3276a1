/*
 * Builds a tiny tree by hand: a Column holding a Box that holds an empty layout. Each level is a
 * ComposableBlock lambda that forwards the composer and changed flags to its lambda class, and at
 * the end each root the UiComposer collected is printed.
 */
package example;

import app.compose.layout.BoxAlignment;
import app.compose.layout.ColumnLambda;
import app.compose.layout.LayoutLambda;
import app.compose.layout.WrapperLambda;

import composables.ComposableBlock;

import compose.UiComposer;

import glance.EmptyModifier;

/** Does the Compose runtime's part: composes a Column holding a Box and prints the emitted tree. */
public final class ComposeExample {
    public static void main(String[] args) {
        UiComposer composer = new UiComposer();
        ComposableBlock placeholder = (c, changed) -> new LayoutLambda(0, EmptyModifier.INSTANCE).invoke(c, changed);
        ComposableBlock box = (c, changed) -> new WrapperLambda(EmptyModifier.INSTANCE, new BoxAlignment(1, 1), placeholder, 0, 0).invoke(c, changed);
        new ColumnLambda(EmptyModifier.INSTANCE, 0, 1, box, 0).invoke(composer, 0);
        composer.roots.forEach(System.out::println);
    }
}
