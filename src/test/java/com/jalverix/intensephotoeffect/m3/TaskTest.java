package com.jalverix.intensephotoeffect.m3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Task rules: one completion; only successes reach listeners, on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    private final List<String> calls = new ArrayList<>();

    private OnCompleteListener<String> recorder() {
        return new OnCompleteListener<String>() {
            @Override
            public void onComplete(String result) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                calls.add(result);
            }
        };
    }

    @Test
    public void aTaskCompletesOnlyOnce() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        source.getTask().addOnCompleteListener(recorder());
        assertTrue(source.trySetResult("first"));
        assertFalse(source.trySetResult("second"));
        assertFalse(source.trySetException(new Exception("late")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(source.getTask().isSuccessful());
        assertEquals("first", source.getTask().getResult());
        assertEquals(List.of("first"), calls);

        TaskCompletionSource<String> failed = new TaskCompletionSource<>();
        assertTrue(failed.trySetException(new Exception("boom")));
        assertFalse(failed.trySetResult("after"));
        assertFalse(failed.getTask().isSuccessful());
    }

    @Test
    public void aFailureReachesNoListener() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        source.getTask().addOnCompleteListener(recorder());
        Exception cause = new Exception("boom");
        source.trySetException(cause);
        source.getTask().addOnCompleteListener(recorder());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.isEmpty());
        try {
            source.getTask().getResult();
            fail();
        } catch (TaskExecutionException e) {
            assertSame(cause, e.getCause());
        }
    }

    @Test
    public void listenersRunLaterOnTheMainThread() throws Exception {
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();
        source.getTask().addOnCompleteListener(recorder());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                source.trySetResult("done");
            }
        });
        worker.start();
        worker.join();
        // Added after completion: still posted, never run inline.
        source.getTask().addOnCompleteListener(recorder());
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("done", "done"), calls);
    }
}
