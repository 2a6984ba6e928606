/*
 * Continuation frame for the saxParser suspend function. It keeps the handler, the resumed result
 * and the state label across a suspension.
 */
package app.converters;

import l6.ContinuationImpl;
import l6.DebugMetadata;

import app.coroutines3.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.welbera.dataprovider.utils.SAXCoroutineParserKt", f = "SAXCoroutineParser.kt", l = {114}, m = "saxParser")
public final class SaxParserContinuation extends ContinuationImpl {
    public SaxHandler handler;
    public Object result;
    public int label;

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Setting the top bit marks this call as a resumption, so saxParser reads its state from
        // this frame rather than from the null arguments.
        this.label |= Integer.MIN_VALUE;
        return SaxParserKt.saxParser(null, null, this);
    }

    public SaxParserContinuation() {
        super(null);
        throw null;
    }

    public SaxParserContinuation(Continuation<? super SaxParserContinuation> continuation) {
        super(continuation);
    }
}
