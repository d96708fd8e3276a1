/*
 * Adapts several composable entry points to one two-argument lambda, with kind picking the branch
 * and target holding the single captured value. Most kinds pass the composer to a render call on
 * target. Kind 3 instead emits a layout node by hand around the content lambda held in target.
 * Kind 5 is a fold step over modifiers: it receives two modifiers rather than a composer and a
 * changed value, and its target is the composer. Both constructors store kind and target the same
 * way.
 */
package app.compose.layout;

import adapters.GroupHash;

import androidx.compose.ui.layout.LayoutIdKt;

import composables.ComposableBlock;

import compose.ComposeUtils;
import compose.LocalsMap;
import compose.UiComposer;

import foundation.BoxMeasure;
import foundation.MeasureRule;

import glance.ElementModifier;

import groups.ContentGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.TypeIntrinsics;

import layout.LayoutHelpers;

import material.MaterialContent;

import nodes.NodeFactory;
import nodes.NodeOps;
import nodes.NodeSetter;

import platform.HostContent;
import platform.ViewContent;

import ui.Alignments;
import ui.ComposedElement;
import ui.Materializer;
import ui.ModifierElement;
import ui.ModifierStart;
import ui.UiModifier;

import widgets.Placeholder;

import windows.WindowContent;

// kind selects which composable call this lambda forwards to
public final class LayoutLambda extends Lambda implements Function2 {
    public final int kind;
    public final Object target;

    public LayoutLambda(int ignored, int kind, Object target) {
        super(2);
        this.kind = kind;
        this.target = target;
    }

    public LayoutLambda(int kind, Object target) {
        super(2);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object rawFirst, Object rawSecond) {
        switch (kind) {
            case 0:
                {
                    UiComposer composer = (UiComposer) rawFirst;
                    ((Number) rawSecond).intValue();
                    Placeholder.render((ElementModifier) target, composer, 1);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    UiComposer composer = (UiComposer) rawFirst;
                    int changed = ((Number) rawSecond).intValue();
                    // Content runs only when shouldRun allows it; the second argument is true
                    // unless the low two bits of changed equal 2, so changed 2 passes false and
                    // changed 3 passes true.
                    if (composer.shouldRun(changed & 1, (changed & 3) != 2)) {
                        ((ViewContent) target).render(0, composer);
                    } else {
                        composer.skipRest();
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    UiComposer composer = (UiComposer) rawFirst;
                    ((Number) rawSecond).intValue();
                    ((HostContent) target).render(ComposeUtils.updateFlags(1), composer);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    UiComposer composer = (UiComposer) rawFirst;
                    int changed = ((Number) rawSecond).intValue();
                    Integer zero = 0;
                    // The whole node is skipped only when the low two bits of changed are 2 and
                    // the composer is already skipping. For example, changed 6 has low bits 2 and
                    // skips on a skipping composer, while changed 3 always emits.
                    if ((changed & 3) == 2 && composer.isSkipping()) {
                        composer.skipRest();
                    } else {
                        UiModifier modifier = LayoutIdKt.layoutId(ModifierStart.INSTANCE, "Container");
                        Function2 content = (Function2) target;
                        // The two startGroup calls, startNode and ContentGroup.start come before
                        // content runs, and the four endGroup calls come after it. The order of
                        // these steps must be kept, and nothing between them may leave early.
                        composer.startGroup(733328855);
                        MeasureRule measureRule = BoxMeasure.policy(Alignments.DEFAULT, true, composer, 48);
                        composer.startGroup(-1323940314);
                        // The hash comes from the composer's compound key. It is written to the
                        // node only while inserting, or when it differs from the remembered value.
                        int hashCode = Long.hashCode(composer.compoundKey);
                        LocalsMap locals = composer.locals();
                        NodeFactory factory = NodeOps.CONSTRUCTOR;
                        ComposableBlock materialized = LayoutHelpers.materializer(modifier);
                        composer.startNode();
                        // A new node is built from the factory only while inserting; otherwise the
                        // node already at this position is reused, and the setNodeValue calls
                        // below refresh its measure rule and locals.
                        if (composer.inserting) {
                            composer.createNode(factory);
                        } else {
                            composer.reuseNode();
                        }
                        ComposeUtils.setNodeValue(NodeOps.SET_MEASURE, composer, measureRule);
                        ComposeUtils.setNodeValue(NodeOps.SET_LOCALS, composer, locals);
                        NodeSetter hashSetter = NodeOps.SET_HASH;
                        if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), hashCode)) {
                            GroupHash.apply(hashCode, composer, hashCode, hashSetter);
                        }
                        ContentGroup.start(composer, materialized, composer, zero, 2058660585);
                        // Content runs inside the content group with 0 as its changed argument.
                        content.invoke(composer, zero);
                        composer.endGroup(false);
                        composer.endGroup(true);
                        composer.endGroup(false);
                        composer.endGroup(false);
                    }
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    UiComposer composer = (UiComposer) rawFirst;
                    ((Number) rawSecond).intValue();
                    ((MaterialContent) target).render(ComposeUtils.updateFlags(1), composer);
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    // rawFirst is the modifier accumulated so far and rawSecond the next element;
                    // the result is the accumulation followed by that element, so folding A then B
                    // yields A.then(B).
                    UiModifier outer = (UiModifier) rawFirst;
                    UiModifier element = (ModifierElement) rawSecond;
                    UiComposer composer = (UiComposer) target;
                    // A composed element is replaced by materializing what its factory returns for
                    // the start modifier, the composer and 0. Any other element is appended as it
                    // is.
                    if (element instanceof ComposedElement) {
                        Function3 factory = ((ComposedElement) element).factory;
                        TypeIntrinsics.beforeCheckcastToFunctionOfArity(factory, 3);
                        Integer zero = 0;
                        element = Materializer.materialize(composer, (UiModifier) factory.invoke(ModifierStart.INSTANCE, composer, zero));
                    }
                    return outer.then(element);
                }
            // Any kind not matched above lands here, and its target must be a WindowContent.
            default:
                {
                    UiComposer composer = (UiComposer) rawFirst;
                    ((Number) rawSecond).intValue();
                    ((WindowContent) target).render(ComposeUtils.updateFlags(1), composer);
                    return Unit.INSTANCE;
                }
        }
    }
}
