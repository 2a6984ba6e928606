/*
 * A coroutine body that runs one blocking SAX parse of a stream with a handler, both captured at
 * construction. create copies those captures onto a new continuation, invoke builds such a copy
 * and runs it at once, and invokeSuspend does the work. The body has no suspension point, so a
 * single invokeSuspend call parses to the end and returns Unit.
 */
package app.converters;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;

import kotlin.ResultKt;
import kotlin.Unit;

import java.io.InputStream;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.welbera.dataprovider.utils.SAXCoroutineParser$parse$2", f = "SAXCoroutineParser.kt", l = {}, m = "invokeSuspend")
public final class SaxParseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SaxHandler $handler;
    public final InputStream $stream;

    public SaxParseCoroutine(SaxHandler saxHandler, InputStream inputStream, Continuation<? super SaxParseCoroutine> continuation) {
        // The arity 2 matches the two-argument invoke of Function2.
        super(2, (Continuation) continuation);
        this.$handler = saxHandler;
        this.$stream = inputStream;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        // The scope argument is ignored and only the continuation differs, so each run gets its
        // own instance sharing the same handler and stream.
        return (Continuation) new SaxParseCoroutine(this.$handler, this.$stream, (Continuation) continuation);
    }

    @Override // s6.Function2
    @Nullable
    public final Object invoke(@Nullable Object coroutineScope, @Nullable Object continuation) {
        return ((SaxParseCoroutine) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // If the coroutine was resumed with a failure, that exception is rethrown before any
            // parsing starts.
            ResultKt.throwOnFailure(obj);
            this.$handler.parser.parse(this.$stream, this.$handler);
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // Any failure, including checked parser or IO exceptions, reaches the caller unchanged
            // rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked parser exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
