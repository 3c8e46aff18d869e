/*
 * Launches the gallery load for a GalleryController: invoke builds a fresh copy bound to the given
 * coroutine scope, and invokeSuspend starts a GalleryLoadCoroutine in that scope and keeps its Job
 * on the controller as loadJob, so the controller can reach the running load later.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.gallery;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import media.GalleryPickerSource;

public final class GalleryCollector extends SuspendLambda implements Function2<Object, Object, Object> {

    // Coroutine scope handed in through create()
    public Object value;
    public final GalleryController controller;
    public final GalleryPickerSource source;

    public GalleryCollector(GalleryController controller, GalleryPickerSource source, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.source = source;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        GalleryCollector collector = new GalleryCollector(this.controller, this.source, continuation);
        // The scope is kept on the new instance because invokeSuspend runs on the copy, not on
        // this one.
        collector.value = obj;
        return collector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GalleryCollector) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, so no load is launched in that
        // case.
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.value;
        this.controller.loadJob = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GalleryLoadCoroutine(this.controller, this.source, null));
        return Unit.INSTANCE;
    }
}
