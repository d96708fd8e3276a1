/*
 * Wraps one of two composable calls in a two-argument lambda that is invoked later with a composer
 * and a changed value. Each constructor fixes kind and stores what its branch needs in target,
 * content, flags and defaults. invoke casts these back according to kind, so the stored types must
 * match the branch. Kind 0 renders an ElementModifier through CancelHandle.render, and any other
 * kind lays out a UiModifier through LayoutHelpers.layout.
 */
package app.compose.layout;

import composables.ComposableBlock;

import compose.ComposeUtils;
import compose.UiComposer;

import glance.ElementModifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import layout.LayoutHelpers;

import ui.UiModifier;

import work.CancelHandle;

// kind selects which composable call this lambda forwards to
public final class ColumnLambda extends Lambda implements Function2 {
    public final int kind;
    public final Object target;
    public final Function2 content;
    public final int flags;
    public final int defaults;

    public ColumnLambda(UiModifier modifier, Function2 content, int flags, int defaults) {
        super(2);
        kind = 1;
        target = modifier;
        this.content = content;
        this.flags = flags;
        this.defaults = defaults;
    }

    public ColumnLambda(ElementModifier modifier, int flags, int defaults, ComposableBlock content, int ignored) {
        super(2);
        kind = 0;
        target = modifier;
        this.flags = flags;
        this.defaults = defaults;
        this.content = content;
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawChanged) {
        switch (kind) {
            case 0:
                {
                    UiComposer composer = (UiComposer) rawComposer;
                    ((Number) rawChanged).intValue();
                    ElementModifier modifier = (ElementModifier) target;
                    ComposableBlock block = (ComposableBlock) content;
                    // Flags and defaults reach render as stored, with the fixed value 3073 as the
                    // last argument.
                    CancelHandle.render(modifier, flags, defaults, block, composer, 3073);
                    return Unit.INSTANCE;
                }
            // Only the UiModifier constructor sets a kind other than 0, so target is a UiModifier
            // in this branch.
            default:
                {
                    UiComposer composer = (UiComposer) rawComposer;
                    ((Number) rawChanged).intValue();
                    UiModifier modifier = (UiModifier) target;
                    // Bit 0 is set before updateFlags, so flags 4 enter it as 5 and flags 5 stay
                    // 5; defaults pass through unchanged.
                    int updated = ComposeUtils.updateFlags(flags | 1);
                    int defaultsValue = defaults;
                    LayoutHelpers.layout(modifier, content, composer, updated, defaultsValue);
                    return Unit.INSTANCE;
                }
        }
    }
}
