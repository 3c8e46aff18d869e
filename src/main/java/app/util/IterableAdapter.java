/*
 * Adapts several kinds of source object to a Kotlin Sequence; iterator picks how to get an
 * Iterator from source based on kind. Each kind must be paired with a matching source type. A
 * mismatch shows up only when iterator is called, as a ClassCastException.
 */
package app.util;

import android.view.ViewGroup;

import java.io.BufferedReader;
import java.util.Iterator;

import androidx.core.view.ViewGroupKt;

import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.sequences.Sequence;

public final class IterableAdapter<T> implements Sequence<T> {
    public final int kind;
    public final Object source;

    /**
     * Shortcut for kind 3, which reads the reader line by line.
     */
    public IterableAdapter(BufferedReader source) {
        this.kind = 3;
        this.source = source;
    }

    public IterableAdapter(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    // kind selects how source is iterated: view children, array, iterable, reader lines, sequence builder or plain iterator
    @Override
    public final Iterator<T> iterator() {
        switch (kind) {
            case 0:
                return (Iterator) ViewGroupKt.iterator((ViewGroup) this.source);
            case 1:
                return (Iterator) ArrayIteratorKt.iterator((Object[]) this.source);
            case 2:
                return ((Iterable) this.source).iterator();
            case 3:
                // The reader is consumed as lines are read, so a second iteration yields only the
                // lines not yet read.
                return (Iterator) TextStreamsKt.lineSequence((BufferedReader) this.source).iterator();
            case 4:
                Function2 block = (Function2) this.source;
                // A null block fails here with an exception naming the parameter.
                Intrinsics.checkNotNullParameter(block, "block");
                return SequencesKt.iterator(block);
            default:
                // Returns the stored iterator itself, so every call shares one position and a
                // second iteration resumes where the first stopped.
                return (Iterator) this.source;
        }
    }
}
