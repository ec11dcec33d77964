/*
 * Exercises small library helpers in isolation under Robolectric: type tokens built from generic
 * types, the shared executors and named threads, an advertising-id proxy talking to an in-process
 * binder stub, theme tinting of the radio button, resource lookup, and the update check on a
 * device with no Play Store. The tests share only the application object. Robolectric keeps the
 * main looper paused, so anything posted to it runs only when a test idles it.
 */
package com.jalverix.intensephotoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;
import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.install.model.InstallErrorCode;
import com.jalverix.intensephotoeffect.advertisingid.AdvertisingIdService;
import com.jalverix.intensephotoeffect.advertisingid.AdvertisingIdStub;
import com.jalverix.intensephotoeffect.binder.RemoteStub;
import com.jalverix.intensephotoeffect.executor.AppExecutors;
import com.jalverix.intensephotoeffect.m3.OnCompleteListener;
import com.jalverix.intensephotoeffect.m3.Task;
import com.jalverix.intensephotoeffect.m3.TaskExecutionException;
import com.jalverix.intensephotoeffect.reflect.TypeToken;
import com.jalverix.intensephotoeffect.res.ResourceHelper;
import com.jalverix.intensephotoeffect.thread.NamedThreadFactory;
import com.jalverix.intensephotoeffect.update.UpdateInfo;
import com.jalverix.intensephotoeffect.update.UpdateManagerFactory;
import com.jalverix.intensephotoeffect.widget.MaterialRadioButton;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library pieces other code calls and the update check without a Play Store. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * The application Robolectric creates for the current test; used wherever a plain Context is
     * enough.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void typeTokenKeepsTheGenericType() throws Exception {
        // The braces make an anonymous subclass, which records List<String> as the generic
        // superclass type argument, so a token can read it at runtime even though generics are
        // erased from plain instances.
        TypeToken<List<String>> token = new TypeToken<List<String>>() {};
        assertEquals(List.class, token.getRawType());
        // The text must use fully qualified names, the same form java.lang.reflect.Type produces
        // for a parameterized type.
        assertEquals("java.util.List<java.lang.String>", token.toString());
        java.lang.reflect.Type field = Holder.class.getDeclaredField("names").getGenericType();
        // A token made from a field's declared generic type must equal the subclass-built one, and
        // hash the same, so equality depends on the type alone and not on how the token was made.
        assertEquals(TypeToken.get(field), token);
        assertEquals(TypeToken.get(field).hashCode(), token.hashCode());
        // Map<String, Integer> must not match List<String>, so equality compares the whole type
        // and not just a shared generic shape.
        assertNotEquals(TypeToken.get(Holder.class.getDeclaredField("map").getGenericType()), token);
        try {
            // A raw anonymous subclass carries no type argument, so construction must throw at
            // once with the exact message checked below.
            new TypeToken() {};
            fail();
        } catch (RuntimeException expected) {
            assertEquals("Missing type parameter.", expected.getMessage());
        }
    }

    /**
     * Exists only so its fields' generic types can be read by reflection; the fields are never
     * assigned.
     */
    static class Holder {
        List<String> names;
        Map<String, Integer> map;
    }

    @Test
    public void appExecutorsRunOnDiskAndMainThreads() throws Exception {
        final AppExecutors executors = AppExecutors.getInstance();
        // Robolectric runs the test body on the main thread, so this is the baseline the
        // off-thread check is compared with.
        assertTrue(executors.isMainThread());
        // Starts true, so the assertion further down fails unless the disk task really ran and
        // stored false.
        final AtomicBoolean onMain = new AtomicBoolean(true);
        final CountDownLatch done = new CountDownLatch(1);
        executors.executeOnDiskIO(new Runnable() {
            @Override
            public void run() {
                onMain.set(executors.isMainThread());
                done.countDown();
            }
        });
        // Waits at most five seconds; a task that never runs fails here instead of hanging the
        // test.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(onMain.get());
        final AtomicBoolean posted = new AtomicBoolean();
        executors.postToMainThread(new Runnable() {
            @Override
            public void run() {
                posted.set(executors.isMainThread());
            }
        });
        // Posting must not run the task inline, even though the caller is already on the main
        // thread.
        assertFalse(posted.get());
        // Draining the paused main looper is what runs the posted task; afterwards it must have
        // seen itself on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(posted.get());
    }

    @Test
    public void namedThreadFactoryNamesEachThread() throws Exception {
        final AtomicReference<String> ranIn = new AtomicReference<>();
        Thread thread = new NamedThreadFactory("worker").newThread(new Runnable() {
            @Override
            public void run() {
                ranIn.set(Thread.currentThread().getName());
            }
        });
        // The thread takes the given name exactly, with no counter or suffix added, and keeps it
        // while running.
        assertEquals("worker", thread.getName());
        thread.start();
        thread.join();
        assertEquals("worker", ranIn.get());
        try {
            // A null name must be rejected at construction, before any thread is made.
            new NamedThreadFactory(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    /** A service side of the advertising-id interface, answering through binder parcels. */
    static class FakeAdIdService extends RemoteStub {
        /**
         * The limit flag stored by a code 2 call and read back by code 6, so the two calls
         * round-trip through the same stub.
         */
        boolean limit;

        FakeAdIdService() {
            super("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        }

        @Override
        protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code == 1) {
                reply.writeNoException();
                reply.writeString("ad-id-1");
            } else if (code == 2) {
                // Any nonzero int counts as true, matching how the reply writes the flag as 1 or
                // 0.
                limit = data.readInt() != 0;
                reply.writeNoException();
                reply.writeInt(limit ? 1 : 0);
            } else if (code == 6) {
                reply.writeNoException();
                reply.writeInt(limit ? 1 : 0);
            } else {
                // Unknown codes return false so the transaction is reported as not handled instead
                // of getting an empty reply.
                return false;
            }
            return true;
        }
    }

    @Test
    public void advertisingIdProxyRoundTripsThroughABinder() throws RemoteException {
        FakeAdIdService service = new FakeAdIdService();
        AdvertisingIdService proxy = AdvertisingIdStub.asInterface(service);
        // The proxy wraps the stub it was given rather than a copy, so asBinder hands back the
        // same object.
        assertEquals(service, proxy.asBinder());
        assertEquals("ad-id-1", proxy.getId());
        assertTrue(proxy.setLimitAdTracking(true));
        assertTrue(proxy.isLimitAdTrackingEnabled());
        // Turning the flag off must echo false, and a following query must then read false too.
        assertFalse(proxy.setLimitAdTracking(false));
        assertFalse(proxy.isLimitAdTrackingEnabled());
        // A null binder must give a null proxy rather than a wrapper around nothing.
        assertNull(AdvertisingIdStub.asInterface(null));
    }

    @Test
    public void materialRadioButtonTintsItsStatesFromTheTheme() {
        AppCompatActivity activity =
                Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.google.android.material.R.attr.useMaterialThemeColors, "true")
                .build();
        // The attribute set turns on theme colours at construction; the button is then attached
        // and the looper idled so the tint exists before it is read.
        MaterialRadioButton button = new MaterialRadioButton(activity, attrs);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(button);
        shadowOf(Looper.getMainLooper()).idle();
        ColorStateList tint = CompoundButtonCompat.getButtonTintList(button);
        assertNotNull(tint);
        int enabled = android.R.attr.state_enabled;
        int checked = android.R.attr.state_checked;
        // Each lookup asks for one of four states and falls back to 0 if none matches; an empty
        // array stands for disabled and unchecked.
        int onChecked = tint.getColorForState(new int[]{enabled, checked}, 0);
        int onUnchecked = tint.getColorForState(new int[]{enabled}, 0);
        int offChecked = tint.getColorForState(new int[]{checked}, 0);
        int offUnchecked = tint.getColorForState(new int[]{}, 0);
        assertEquals(MaterialColors.getColor(button,
                androidx.appcompat.R.attr.colorControlActivated), onChecked);
        assertNotEquals(onChecked, onUnchecked);
        assertNotEquals(onUnchecked, offUnchecked);
        // Once disabled, checked and unchecked must share one colour, while in the enabled state
        // the two differ.
        assertEquals(offChecked, offUnchecked);
        button.setUseMaterialThemeColors(false);
        // Turning theme colours off must remove the tint list entirely instead of leaving the old
        // one in place.
        assertNull(CompoundButtonCompat.getButtonTintList(button));
    }

    @Test
    public void resourceHelperResolvesColorsAndDrawables() {
        Context context = app;
        ColorStateList primary = ResourceHelper.getColorStateList(context, R.color.colorPrimary);
        // The primary colour resource must resolve to this exact ARGB value as its default colour.
        assertEquals(0xFF6A1B9A, primary.getDefaultColor());
        assertNotNull(ResourceHelper.getDrawable(context, R.drawable.ic_brightness));
    }

    @Test
    public void updateCheckWithoutPlayStoreFailsAndCallsNoListener() throws Exception {
        // The update check runs asynchronously, so the task is still pending when this call
        // returns.
        Task<UpdateInfo> task = UpdateManagerFactory.create(app).getAppUpdateInfo();
        final AtomicBoolean called = new AtomicBoolean();
        // The listener only records that it ran; the test requires that it never fires for a
        // failed check.
        task.addOnCompleteListener(new OnCompleteListener<UpdateInfo>() {
            @Override
            public void onComplete(UpdateInfo info) {
                called.set(true);
            }
        });
        Throwable cause = null;
        // Polls up to 100 times with 50 ms sleeps, about five seconds in all; while the task is
        // pending getResult throws IllegalStateException, and once it fails it throws
        // TaskExecutionException carrying the cause.
        for (int i = 0; i < 100 && cause == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                task.getResult();
                fail("no update info without a Play Store");
            } catch (TaskExecutionException e) {
                cause = e.getCause();
            } catch (IllegalStateException notYet) {
                Thread.sleep(50);
            }
        }
        // One more drain delivers any callback still queued after the failure, so a stray listener
        // call would be seen by the assertions below.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cause instanceof InstallException);
        assertEquals(InstallErrorCode.ERROR_PLAY_STORE_NOT_FOUND,
                ((InstallException) cause).getErrorCode());
        assertFalse(task.isSuccessful());
        assertFalse(called.get());
    }
}
