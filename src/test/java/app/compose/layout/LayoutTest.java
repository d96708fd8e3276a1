/*
 * Tests the layout classes: deep copying and printing of elements, padding sums, and the
 * ColumnLambda, LayoutLambda and WrapperLambda composables. The lambdas run against a UiComposer
 * that records each emitted root in order, and each test reads composer.roots by index to see what
 * one call produced. The int arguments choose among a lambda's behaviours, and the tests pin down
 * each behaviour by its output alone.
 */
package app.compose.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import composables.ComposableBlock;

import compose.UiComposer;

import kotlin.jvm.functions.Function0;

import glance.ElementModifier;
import glance.EmptyModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import layout.LayoutState;

import org.junit.Test;

import platform.ViewContent;

import ui.ComposedElement;
import ui.ModifierElement;
import ui.ModifierStart;
import ui.UiModifier;

import widgets.Placeholder;

import windows.WindowOptions;

public class LayoutTest {
    /**
     * A modifier whose only trait is its printed name, so assertions can match it by identity and
     * the node printouts show it.
     */
    private static final ElementModifier PADDED = new ElementModifier() {
        @Override
        public String toString() {
            return "padding(4)";
        }
    };

    /**
     * A content block that emits one Placeholder carrying PADDED, through LayoutLambda with 0, as
     * the column test confirms.
     */
    private static ComposableBlock placeholder() {
        return (composer, changed) -> new LayoutLambda(0, PADDED).invoke(composer, changed);
    }

    @Test
    public void elementsCopyDeepAndDescribeThemselves() {
        EmittableBox box = new EmittableBox();
        EmittableRow row = new EmittableRow();
        row.children.add(new EmittableColumn());
        box.children.add(row);
        // The copy has to be deep: neither the row nor its nested column may be shared, yet the
        // copy prints exactly like the original.
        EmittableBox copy = (EmittableBox) box.copy();
        assertNotSame(row, copy.children.get(0));
        assertNotSame(row.children.get(0), ((EmittableRow) copy.children.get(0)).children.get(0));
        assertEquals(box.toString(), copy.toString());
        // A fresh row prints the default modifier and Start/Top alignments, then its children on
        // indented new lines.
        assertTrue(row.toString().startsWith("EmittableRow(modifier=GlanceModifier, horizontalAlignment=Start, verticalAlignment=Top, children=[\n  EmittableColumn("));
    }

    @Test
    public void paddingAddsJoinsAndCompares() {
        // A sum adds dp and joins the lists in order, so 4 with [1] plus 8 with [2] gives 12 with
        // [1, 2].
        PaddingDimension sum = new PaddingDimension(4f, List.of(1)).plus(new PaddingDimension(8f, List.of(2)));
        assertEquals(new PaddingDimension(12f, List.of(1, 2)), sum);
        // Equality depends on list order, so [2, 1] does not match.
        assertFalse(sum.equals(new PaddingDimension(12f, List.of(2, 1))));
        // The int form is checked only by its results: (8f, 1) has dp 0, and (8f, 0) equals (8f,
        // List.of()).
        assertEquals(0f, new PaddingDimension(8f, 1).dp, 0f);
        assertEquals(new PaddingDimension(8f, List.of()), new PaddingDimension(8f, 0));
    }

    @Test
    public void columnLambdaComposesAGlanceColumnOrALayout() {
        UiComposer composer = new UiComposer();
        // The second argument ends up in verticalAlignment and the third in horizontalAlignment,
        // as the next assertion checks, and the content becomes the column's only child.
        new ColumnLambda(PADDED, 2, 1, placeholder(), 0).invoke(composer, 0);
        EmittableColumn column = (EmittableColumn) composer.roots.get(0);
        assertEquals(List.of(2, 1, PADDED), List.of(column.verticalAlignment, column.horizontalAlignment, column.modifier));
        assertEquals(PADDED, ((Placeholder) column.children.get(0)).modifier);
        UiModifier tagged = new ModifierElement("tag");
        // The four-argument form emits a map-based layout node instead, which holds the same
        // modifier object and one child.
        new ColumnLambda(tagged, placeholder(), 0, 0).invoke(composer, 0);
        Map<?, ?> layout = (Map<?, ?>) composer.roots.get(1);
        assertSame(tagged, layout.get("modifier"));
        assertEquals(1, ((List<?>) layout.get("children")).size());
    }

    @Test
    public void layoutLambdaRunsOrSkipsItsContent() {
        List<Integer> runs = new ArrayList<>();
        // The content records the changed value it receives, so runs shows which invocations ran
        // their content and with what.
        ViewContent view = (changed, composer) -> runs.add(changed);
        UiComposer composer = new UiComposer();
        // Of the three calls with first argument 1, the first runs with skipping off and two in
        // total run, each passing 0, which gives the leading 0, 0.
        new LayoutLambda(1, view).invoke(composer, 2);
        composer.skipping = true;
        new LayoutLambda(1, view).invoke(composer, 2);
        new LayoutLambda(1, view).invoke(composer, 1);
        // First arguments 2, 4 and 6 take host, material and window content, each receiving 1 when
        // invoked with 0, so 10 + 1, 20 + 1 and 30 + 1 give 11, 21 and 31.
        new LayoutLambda(2, (platform.HostContent) (changed, c) -> runs.add(10 + changed)).invoke(composer, 0);
        new LayoutLambda(4, (material.MaterialContent) (changed, c) -> runs.add(20 + changed)).invoke(composer, 0);
        new LayoutLambda(6, (windows.WindowContent) (changed, c) -> runs.add(30 + changed)).invoke(composer, 0);
        assertEquals(List.of(0, 0, 11, 21, 31), runs);
    }

    @Test
    public void layoutLambdaBuildsTheContainerNode() {
        UiComposer composer = new UiComposer();
        // First argument 3 builds one container node, whose fields are then checked one by one.
        LayoutLambda container = new LayoutLambda(3, placeholder());
        container.invoke(composer, 0);
        Map<String, Object> node = (Map<String, Object>) composer.roots.get(0);
        assertEquals("layoutId=Container", node.get("modifier").toString());
        assertEquals("BoxMeasure(TopStart, true)", node.get("measure").toString());
        assertSame(composer.locals(), node.get("locals"));
        // The expected hash is computed inside the test from fixed constants, the same way the
        // node's hash is expected to be built.
        assertEquals(Long.hashCode(Long.rotateLeft(733328855L, 3) ^ -1323940314), node.get("hash"));
        assertEquals(1, ((List<?>) node.get("children")).size());
        // compoundKey is back to 0 once the call returns.
        assertEquals(0L, composer.compoundKey);
        // Overwriting hash and then recomposing shows that the second call reuses the existing
        // node: roots stays at one and the marker survives.
        node.put("hash", "kept");
        composer.recompose();
        container.invoke(composer, 0);
        assertEquals(1, composer.roots.size());
        assertEquals("kept", node.get("hash"));
    }

    @Test
    public void layoutLambdaFoldsModifierElements() {
        UiComposer composer = new UiComposer();
        UiModifier outer = new ModifierElement("outer");
        // First argument 5 with a composer folds an element onto a modifier, and a plain element
        // is simply appended.
        Object chained = new LayoutLambda(5, composer).invoke(outer, new ModifierElement("plain"));
        assertEquals("Modifier[outer, plain]", chained.toString());
        // A ComposedElement is replaced by what its factory builds on the start modifier, so
        // "made" appears in place of "composed".
        ComposedElement composed = new ComposedElement("composed", (start, c, changed) -> ((UiModifier) start).then(new ModifierElement("made")));
        assertEquals("Modifier[outer, made]", new LayoutLambda(5, composer).invoke(outer, composed).toString());
    }

    @Test
    public void wrapperLambdaComposesABoxALayoutWithStateOrAPopup() {
        UiComposer composer = new UiComposer();
        // Codes 2 and 1 must print as End and CenterVertically on the emitted box.
        BoxAlignment alignment = new BoxAlignment(2, 1);
        new WrapperLambda(EmptyModifier.INSTANCE, alignment, placeholder(), 0, 0).invoke(composer, 0);
        EmittableBox box = (EmittableBox) composer.roots.get(0);
        assertEquals("Alignment(horizontal=End, vertical=CenterVertically)", box.contentAlignment.toString());
        assertEquals(1, box.children.size());
        LayoutState state = new LayoutState();
        // Last argument 1 emits a map node that keeps the given LayoutState object itself, not a
        // copy.
        new WrapperLambda(state, ModifierStart.INSTANCE, placeholder(), 0, 1).invoke(composer, 0);
        assertSame(state, ((Map<?, ?>) composer.roots.get(1)).get("state"));
        Function0 dismiss = () -> null;
        WindowOptions options = new WindowOptions();
        // Last argument 2 emits a popup node that holds the options and the dismiss function
        // exactly as given.
        new WrapperLambda(dismiss, options, placeholder(), 0, 2).invoke(composer, 0);
        Map<?, ?> popup = (Map<?, ?>) composer.roots.get(2);
        assertEquals(List.of(options, dismiss), List.of(popup.get("popup"), popup.get("onDismiss")));
    }
}
