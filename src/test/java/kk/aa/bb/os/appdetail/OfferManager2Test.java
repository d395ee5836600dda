/*
 * Exercises OfferManager2 through the calls the offer wall makes: the list request, the detail
 * request, opening a task, and the install listener. Each asynchronous call becomes a blocking
 * step. A callback fills an AtomicReference, and await polls until it is non-null. Recorder throws
 * AssertionError from any list callback a test does not override, so an unexpected outcome
 * surfaces in the callback itself. The last test clears TaskStatusStore's private statuses map by
 * reflection, then destroys the manager and asks for it again before listening.
 */
package kk.aa.bb.os.appdetail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.dm.hz.StandInTest;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kk.aa.bb.libs.adsbase.core.store.TaskStatusStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The offer SDK as the offer wall calls it, against the stand-in ad server (catalogue.json "sdk":
 * of its four ads the parser keeps 9001, ad type 3, and 9002, ad type 5).
 */
@RunWith(RobolectricTestRunner.class)
public class OfferManager2Test extends StandInTest {

    /**
     * JUnit makes a new test object per test, so this runs before each test; whether it yields a
     * new manager is up to getInstance.
     */
    private OfferManager2 manager = OfferManager2.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void defaultListArrivesOnMainThreadWithPointsAndMode() throws Exception {
        // AtomicReference lets the anonymous callback hand back a value, which a local variable
        // cannot take from inside a callback.
        final AtomicReference<Boolean> onMain = new AtomicReference<Boolean>();
        final AtomicReference<TaskList> list = new AtomicReference<TaskList>();
        manager.requestListAsync(1, false, new Recorder() {
            @Override
            public void onLoadAppSumDataSuccess(Context c, TaskList l) {
                // Only the thread is recorded here; the assertion comes after await, so a false
                // value fails the test, not the callback.
                onMain.set(Looper.myLooper() == Looper.getMainLooper());
                list.set(l);
            }
        });
        // With channel 1 only the success callback is overridden, so an error code or a plain
        // failure throws from Recorder.
        await(list);

        assertTrue(onMain.get());
        assertEquals(2, list.get().size());
        TaskInfo album = list.get().get(0);
        TaskInfo fitness = list.get().get(1);
        assertEquals(9001, album.getId());
        assertEquals("com.standin.ym.album", album.getPkg());
        assertEquals(150, album.getPoint());
        assertEquals(ModeCodes.MODE_ONE, album.getMode());
        assertEquals(9002, fitness.getId());
        assertEquals(80, fitness.getPoints());
        assertEquals(ModeCodes.MODE_FOUR, fitness.getMode());
        // The MODE_FOUR task carries its steps as a sub-task group of two.
        assertEquals(2, fitness.getSubTaskGroup().size());
    }

    @Test
    public void replyCodeOtherThanZeroEndsInFailedWithCode() throws Exception {
        final AtomicReference<Integer> code = new AtomicReference<Integer>();
        // Channel 2 asks for ad type 2, which the stand-in refuses with c = -3.
        manager.requestListAsync(2, false, new Recorder() {
            @Override
            public void onLoadAppSumDataFailedWithErrorCode(int c) {
                code.set(c);
            }
        });
        await(code);

        // The server's code is passed through unchanged; a success or a plain failure would throw
        // from Recorder instead.
        assertEquals(-3, code.get().intValue());
    }

    @Test
    public void detailCarriesDescriptionAndScreenshots() throws Exception {
        // Uses the first listed ad, 9001, so the detail is that ad's.
        AppDetailInfo detail = loadDetail(loadList().get(0));

        assertEquals(9001, detail.getId());
        assertEquals("相册管家", detail.getTitle());
        // AppDetailInfo.setDescription puts a line break between the characters (hidden-string key).
        assertEquals("整理照片的好帮手", detail.getDescription().replace("\n", ""));
        // Screenshot paths become absolute URLs on the test server's origin, kept in reply order.
        assertArrayEquals(new String[] { server.origin() + "/img/ym9001_s1.png", server.origin() + "/img/ym9001_s2.png" },
                detail.getScreenshots());
    }

    @Test
    public void openTaskDownloadsTheOffersFile() throws Exception {
        final AppDetailInfo detail = loadDetail(loadList().get(0));
        // openTask is given an Activity taken through resume, as the wall would pass its own.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        manager.openTask(activity, detail);
        final AtomicReference<File> file = new AtomicReference<File>();
        // updateAndGet keeps a file once found. Until then, each poll asks DownloadManager's cache
        // again for the file of the detail's download URL.
        await(() -> file.updateAndGet(f -> f != null ? f : DownloadManager.getInstance(RuntimeEnvironment.getApplication())
                .getCachedFile(detail.getDownloadUrl(), null)) != null);

        // The file is compared byte for byte with a fresh download of the same URL.
        InputStream in = new URL(detail.getDownloadUrl()).openStream();
        assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.get().toPath()));
        in.close();
    }

    @Test
    public void aListedAppAlreadyOnTheDeviceIsReportedAlsoAfterTheWallClosedAndReopened() throws Exception {
        // The statuses map is private, so it is reached by reflection on the store from
        // getInstance(null) and emptied before the package is installed.
        Field seen = TaskStatusStore.class.getDeclaredField("statuses"); // a fresh device: the SDK has seen no list yet
        seen.setAccessible(true);
        ((Map<?, ?>) seen.get(TaskStatusStore.getInstance(null))).clear();
        PackageInfo album = new PackageInfo();
        album.packageName = "com.standin.ym.album";
        // Robolectric's installPackage makes the package manager report "com.standin.ym.album" as
        // installed, which matches ad 9001's package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(album);
        manager.destroy(); // the offer wall closes, and its next opening asks for the manager again
        // The field is reassigned, so loadList and the listener below use the manager handed out
        // after destroy.
        manager = OfferManager2.getInstance(RuntimeEnvironment.getApplication());
        List<Integer> reported = new ArrayList<Integer>();
        // Only the ad id is kept; the reason is ignored.
        TaskListener listener = (adId, reason) -> reported.add(adId);
        manager.registerListener(listener);

        loadList();
        // The report can come after the list, so the test polls until 9001 is among the ids.
        await(() -> reported.contains(9001));
        // Unregistering keeps this listener from being called in later tests if the manager
        // outlives this one.
        manager.unregisterListener(listener);
    }

    /**
     * Requests channel 1 and returns the list. Any other outcome throws through Recorder's
     * defaults.
     */
    private TaskList loadList() throws Exception {
        final AtomicReference<TaskList> list = new AtomicReference<TaskList>();
        manager.requestListAsync(1, false, new Recorder() {
            @Override
            public void onLoadAppSumDataSuccess(Context c, TaskList l) {
                list.set(l);
            }
        });
        await(list);
        return list.get();
    }

    private AppDetailInfo loadDetail(TaskInfo task) throws Exception {
        final AtomicReference<AppDetailInfo> detail = new AtomicReference<AppDetailInfo>();
        // Both failure callbacks record nothing, so a failed detail shows only as await never
        // seeing a result.
        manager.loadMetaAsync(task, new AppDetailListener() {
            @Override
            public void onLoadAppDetailDataSuccess(Context c, AppDetailInfo d) {
                detail.set(d);
            }

            @Override
            public void onLoadAppDetailDataFailedWithErrorCode(int code) {
            }

            @Override
            public void onLoadAppDetailDataFailed() {
            }
        });
        await(detail);
        return detail.get();
    }

    /**
     * Wraps StandInTest's await(condition) for results delivered through an AtomicReference: done
     * once the value is non-null.
     */
    private static <T> void await(AtomicReference<T> result) throws Exception {
        await(() -> result.get() != null);
    }

    /** A list callback that fails the test on any outcome it does not override. */
    private abstract static class Recorder implements AppSumDataListener {
        @Override
        public void onLoadAppSumDataSuccess(Context c, TaskList list) {
            throw new AssertionError("unexpected list");
        }

        @Override
        public void onLoadAppSumDataFailed() {
            throw new AssertionError("no reply");
        }

        @Override
        public void onLoadAppSumDataFailedWithErrorCode(int code) {
            throw new AssertionError("code " + code);
        }
    }
}
