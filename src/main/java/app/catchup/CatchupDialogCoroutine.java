/*
 * Suspend lambda over a Menu and a continuation that completes without ever suspending: invoke
 * builds a fresh instance through create and runs invokeSuspend at once with Unit.
 */
package app.catchup;

import com.welbera.dataprovider.models.Menu;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.welbera.androidiptv.catchup.CatchupDialog$Builder$catchupFor$1", f = "CatchupDialog.kt", l = {}, m = "invokeSuspend")
public final class CatchupDialogCoroutine extends SuspendLambda implements Function2 {
    public CatchupDialogCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        // Each call returns a new instance bound to the given completion, with arity 2; the first
        // argument is not kept.
        return (Continuation<Unit>) (Continuation) new CatchupDialogCoroutine(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CatchupDialogCoroutine) create((Menu) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure if the coroutine was resumed with one, before returning its fixed
        // result.
        ResultKt.throwOnFailure(obj);
        return f6.u_2.h;
    }
}
