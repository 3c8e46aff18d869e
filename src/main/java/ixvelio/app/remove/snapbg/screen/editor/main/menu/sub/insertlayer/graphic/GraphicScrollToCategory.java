/*
 * Moves the graphic list to the first entry of a chosen category: the category adapter's entry at
 * index gives a category string, the graphic adapter's items are searched for an item whose id
 * equals it, and that item is selected and scrolled to unless it is already selected.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic;

import graphics.GraphicCategory;
import graphics.GraphicItem;

import java.util.Iterator;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class GraphicScrollToCategory extends SuspendLambda implements Function2<Object, Object, Object> {

    public final GraphicController graphicController;
    public final int index;

    public GraphicScrollToCategory(int index, GraphicController graphicController, Continuation continuation) {
        super(2, continuation);
        this.index = index;
        this.graphicController = graphicController;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is not needed, so only the index and controller are carried into the
        // new instance.
        return new GraphicScrollToCategory(this.index, this.graphicController, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GraphicScrollToCategory) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        int i = this.index;
        // An index outside the category list, negative or past the end, makes the coroutine finish
        // without any change.
        if (i >= 0 && i < this.graphicController.getCategoryAdapter().getItems().size()) {
            String category = ((GraphicCategory) this.graphicController.getCategoryAdapter().getItems().get(this.index)).getCategory();
            // Position of the entry whose id matches the category, or -1
            Iterator it = this.graphicController.getGraphicAdapter().getItems().iterator();
            int position = 0;
            while (true) {
                if (!it.hasNext()) {
                    // Reaching the end without a match sets -1, the not-found value tested below.
                    position = -1;
                    break;
                }
                // Intrinsics.areEqual compares with equals and tolerates null ids; for ids a, b, c
                // and category b the loop stops with position 1.
                if (Intrinsics.areEqual(((GraphicItem) it.next()).getId(), category)) {
                    break;
                }
                position++;
            }
            // A category with no matching item leaves the selection and the scroll position
            // unchanged.
            if (position >= 0) {
                GraphicItem graphicItem = (GraphicItem) this.graphicController.getGraphicAdapter().getItems().get(position);
                // Skipping an item that is already selected avoids a redundant selection update
                // and scroll.
                if (!Intrinsics.areEqual(this.graphicController.getGraphicAdapter().getSelectedItem(), graphicItem)) {
                    this.graphicController.getGraphicAdapter().setSelectedItem(graphicItem);
                    this.graphicController.getRecyclerView().scrollToPosition(position);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
