/*
 * Packs one of three composable calls, with up to two captured values and a content lambda, into a
 * two-argument lambda that later receives the composer. The general constructor takes kind from
 * its caller, while the modifier-and-alignment constructor fixes kind 0. invoke casts first,
 * second and content back according to kind, so callers must store the types that branch expects.
 */
package app.compose.layout;

import boxes.BoxContent;

import composables.ComposableBlock;

import compose.ComposeUtils;
import compose.UiComposer;

import glance.ElementModifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import layout.LayoutHelpers;
import layout.LayoutState;

import popups.PopupContent;

import ui.UiModifier;

import windows.WindowOptions;

// kind selects which composable call this lambda forwards to
public final class WrapperLambda extends Lambda implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Function2 content;
    public final int flags;

    public WrapperLambda(Object first, Object second, Function2 content, int flags, int kind) {
        super(2);
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.content = content;
        this.flags = flags;
    }

    /**
     * Fixing kind 0 means first is an ElementModifier and second a BoxAlignment, matching the
     * casts in invoke's first branch.
     */
    public WrapperLambda(ElementModifier modifier, BoxAlignment alignment, ComposableBlock content, int ignored, int flags) {
        super(2);
        kind = 0;
        first = modifier;
        second = alignment;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawChanged) {
        switch (kind) {
            case 0:
                {
                    UiComposer composer = (UiComposer) rawComposer;
                    ((Number) rawChanged).intValue();
                    // The fixed value 385 comes before the captured flags, which are passed in
                    // unchanged.
                    BoxContent.render((ElementModifier) first, (BoxAlignment) second, (ComposableBlock) content, composer, 385, flags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    UiComposer composer = (UiComposer) rawComposer;
                    ((Number) rawChanged).intValue();
                    LayoutState state = (LayoutState) first;
                    UiModifier modifier = (UiModifier) second;
                    // Here and in the default branch, bit 0 of flags is set before updateFlags;
                    // case 0 passes flags as stored.
                    int updated = ComposeUtils.updateFlags(flags | 1);
                    LayoutHelpers.layoutWithState(state, modifier, content, composer, updated);
                    return Unit.INSTANCE;
                }
            // Any kind other than 0 and 1 reaches here, where first must be a Function0 and second
            // a WindowOptions.
            default:
                {
                    UiComposer composer = (UiComposer) rawComposer;
                    ((Number) rawChanged).intValue();
                    PopupContent.render((Function0) first, (WindowOptions) second, (ComposableBlock) content, composer, ComposeUtils.updateFlags(flags | 1));
                    return Unit.INSTANCE;
                }
        }
    }
}
