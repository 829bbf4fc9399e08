/*
 * Runs TagHandler's sync, listing and clear calls and turns their asynchronous callbacks into
 * plain values the test can compare. Each helper (sync, clearAll, groups, tagList, tags, guids)
 * starts one call on the TagHandler singleton. It then drives SdkTestSupport.runUntil until the
 * callback has set a done flag, so every test reads as sequential code. Listings become sorted
 * "id:name" strings, so assertions do not depend on the order in which rows come back. setUp and
 * tearDown bracket each test with initialize and release, so each test starts from the same SDK
 * state.
 */
package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The jobs of TagHandler behind the licence (SdkTestSupport puts the SDK in the state a
 * successful init leaves) against the content server stand-in, whose tags (stubs/content-server/
 * data/tags.json) the sync stores: sync, the three listings, clear, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TagHandlerTest {

    @Before
    public void setUp() {
        SdkTestSupport.initialize();
    }

    @After
    public void tearDown() {
        // Undoes initialize, so the next test's setUp starts the SDK again rather than reusing
        // this test's state.
        SdkTestSupport.release();
    }

    @Test
    public void syncServerStoresTheServersTagsForTheListings() {
        // Returns only after onSuccess or onFailure, because the helper waits on the done flag.
        Sync sync = sync();
        assertNull(sync.failure);
        // The last progress report must be 1.0 within 1e-9, so the sync reported itself complete
        // and not merely stopped.
        assertEquals(1.0, sync.progress.get(sync.progress.size() - 1), 1e-9);

        // Groups read as "id:name:isFreeTag", so "102:Shade family:true" is the only free-tag
        // group of the lipstick type here.
        assertEquals(Arrays.asList("101:Finish:false", "102:Shade family:true"), groups(TagType.LIPSTICK));
        assertEquals(Arrays.asList("1011:Matte", "1012:Gloss"), tags(TagType.LIPSTICK, "101"));
        // guids looks products up by a tag id, here tag 1021 of group 102.
        assertEquals(Collections.singletonList("prod-lipstick-velvet"), guids(TagType.LIPSTICK, "1021"));
        assertEquals(Arrays.asList("look-everyday", "look-gloss"), guids(TagType.LOOK, "2011"));
        assertEquals(Collections.singletonList("201:Occasion:false"), groups(TagType.LOOK));
    }

    @Test
    public void clearAllEmptiesTheListingsAndTheNextSyncAsksForEverythingAgain() {
        // The first sync fills the tables, and the listing below proves there are rows for
        // clearAll to remove.
        sync();
        assertEquals(Arrays.asList("1011:Matte", "1012:Gloss"), tags(TagType.LIPSTICK, "101"));
        clearAll();

        assertEquals(Collections.emptyList(), groups(TagType.LIPSTICK));
        assertEquals(Collections.emptyList(), tags(TagType.LIPSTICK, "101"));
        assertEquals(Collections.emptyList(), guids(TagType.LIPSTICK, "1011"));
        // The digests went with the rows: the next sync sends none and stores the tags again.
        int before = SdkTestSupport.server().requests().size();
        sync();
        List<String> asked = tagRequests(before);
        // Each sync makes two getGenericTag requests, one per tag type (sku and look, as the next
        // test checks).
        assertEquals(2, asked.size());
        for (String request : asked) {
            // The request text is the assertion message, so a failure prints the whole request.
            assertFalse(request, request.contains("messagedigest="));
        }
        assertEquals(Arrays.asList("1011:Matte", "1012:Gloss"), tags(TagType.LIPSTICK, "101"));
    }

    @Test
    public void aSecondSyncSendsTheStoredDigestAndKeepsTheRowsOnNotModified() {
        sync();
        int before = SdkTestSupport.server().requests().size();
        Sync again = sync();
        assertNull(again.failure);
        List<String> asked = tagRequests(before);
        assertEquals(2, asked.size());
        // The sku request comes first and the look request second, and each carries a
        // messagedigest, so the first sync's digests were stored.
        assertTrue(asked.get(0), asked.get(0).contains("type=sku") && asked.get(0).contains("messagedigest="));
        assertTrue(asked.get(1), asked.get(1).contains("type=look") && asked.get(1).contains("messagedigest="));
        assertEquals(1.0, again.progress.get(again.progress.size() - 1), 1e-9);
        // The rows from the first sync are still listed after the second one.
        assertEquals(Arrays.asList("1011:Matte", "1012:Gloss"), tags(TagType.LIPSTICK, "101"));
    }

    @Test
    public void contourTagsAreListedUnderTheirOwnStyleOnly() {
        sync();
        assertEquals(Collections.singletonList("1061:Cheekbones"), tags(TagType.CONTOUR, "106"));
        assertEquals(Collections.singletonList("prod-contour-sculpt"), guids(TagType.CONTOUR, "1061"));
        assertEquals(Collections.singletonList("106:Sculpt:false"), groups(TagType.CONTOUR));
        // Same feature type, another style: the product's subtype is "contour".
        assertEquals(Collections.emptyList(), tags(TagType.HIGHLIGHTER, "106"));
        assertEquals(Collections.emptyList(), groups(TagType.HIGHLIGHTER_AND_CONTOUR));
        // Eyelash products carry subtypes too, but only the contour styles are told apart.
        assertEquals(Arrays.asList("1041:Volume", "1042:Length"), tags(TagType.MASCARA, "104"));
    }

    @Test
    public void withImagesFromFilesTheThumbnailsAreDownloadedAndClearAllDeletesThem() {
        // Initializes again over setUp's default configuration, this time with thumbnails taken
        // from files.
        SdkTestSupport.initialize(Configuration.builder(PerfectLib.ModelPath.assets("model"))
                .setImageSource(Configuration.ImageSource.FILE)
                .build());
        // Clearing first makes the next sync send no digests and store every tag again, so the
        // thumbnails are fetched under the new image source.
        clearAll();
        assertNull(sync().failure);
        List<Tag> tags = tagList(TagType.LIPSTICK, "101");
        assertEquals(2, tags.size());
        List<File> files = new ArrayList<>();
        for (Tag tag : tags) {
            // With the FILE source, getThumbnail holds a local path; the check needs a regular
            // file with at least one byte.
            File file = new File(tag.getThumbnail());
            assertTrue(tag.getThumbnail(), file.isFile() && file.length() > 0);
            files.add(file);
        }
        // clearAll must delete the thumbnail files along with the rows.
        clearAll();
        for (File file : files) {
            assertFalse(file.getPath(), file.exists());
        }
    }

    @Test
    public void clearAllIsRefusedWhileASyncRuns() {
        Sync sync = new Sync();
        // The sync is started and not waited for, so it is still in progress when clearAll is
        // called.
        TagHandler.getInstance().syncServer(sync);
        Result<Void> cleared = new Result<>();
        TagHandler.getInstance().clearAll(cleared.clearCallback());
        // Refused at once, on the calling thread.
        assertTrue(cleared.failure instanceof IllegalStateException);
        // The sync is allowed to finish before tearDown, and it must still succeed after the
        // refused clear.
        SdkTestSupport.runUntil(() -> sync.done);
        assertNull(sync.failure);
    }

    @Test
    public void aCanceledSyncReportsNothingAndStoresNothing() {
        Sync sync = new Sync();
        Cancelable cancelable = TagHandler.getInstance().syncServer(sync);
        // Canceled right after starting, before the test has driven any of the sync's work.
        cancelable.cancel();
        assertTrue(cancelable.isCanceled());
        // Long enough for the stand-in to answer both requests.
        long until = System.currentTimeMillis() + 2000;
        // The condition only becomes true with time, so runUntil keeps driving pending work for
        // two seconds.
        SdkTestSupport.runUntil(() -> System.currentTimeMillis() > until);

        // done stays false: neither onSuccess nor onFailure was called.
        assertFalse(sync.done);
        assertEquals(Collections.emptyList(), groups(TagType.LIPSTICK));
        assertEquals(Collections.emptyList(), groups(TagType.LOOK));
    }

    // --- helpers ---

    private static List<String> tagRequests(int from) {
        List<String> requests = SdkTestSupport.server().requests();
        // Keeps requests from index from to the end; from must not exceed the current request
        // count, or subList throws.
        return requests.subList(from, requests.size()).stream()
                .filter(r -> r.contains("/service/channel/getGenericTag"))
                .collect(Collectors.toList());
    }

    private static Sync sync() {
        Sync sync = new Sync();
        TagHandler.getInstance().syncServer(sync);
        SdkTestSupport.runUntil(() -> sync.done);
        return sync;
    }

    private static void clearAll() {
        Result<Void> cleared = new Result<>();
        TagHandler.getInstance().clearAll(cleared.clearCallback());
        SdkTestSupport.runUntil(() -> cleared.done);
        if (cleared.failure != null) {
            // A failed clear becomes an AssertionError with the failure as its cause, so the test
            // stops there.
            throw new AssertionError("clearAll failed", cleared.failure);
        }
    }

    private static List<String> groups(TagType type) {
        Result<List<TagGroup>> result = new Result<>();
        TagHandler.getInstance().listGroups(type, new TagHandler.ListGroupsCallback() {
            @Override
            public void onSuccess(List<TagGroup> groups) {
                result.succeed(groups);
            }

            @Override
            public void onFailure(Throwable throwable) {
                result.fail(throwable);
            }
        });
        // Each group is written as id, name and free-tag flag, then sorted as strings.
        return result.await().stream()
                .map(g -> g.getTagGroupId() + ":" + g.getName() + ":" + g.isFreeTag())
                .sorted()
                .collect(Collectors.toList());
    }

    private static List<Tag> tagList(TagType type, String groupId) {
        Result<List<Tag>> result = new Result<>();
        TagHandler.getInstance().listTags(type, groupId, new TagHandler.ListTagsCallback() {
            @Override
            public void onSuccess(List<Tag> tags) {
                result.succeed(tags);
            }

            @Override
            public void onFailure(Throwable throwable) {
                result.fail(throwable);
            }
        });
        // Returns the Tag objects in the order the callback gave them; the thumbnail test needs
        // the objects, not strings.
        return result.await();
    }

    private static List<String> tags(TagType type, String groupId) {
        return tagList(type, groupId).stream()
                .map(t -> t.getTagId() + ":" + t.getName())
                .sorted()
                .collect(Collectors.toList());
    }

    private static List<String> guids(TagType type, String tagId) {
        Result<List<String>> result = new Result<>();
        TagHandler.getInstance().listGuids(type, tagId, new TagHandler.ListGuidsCallback() {
            @Override
            public void onSuccess(List<String> guids) {
                result.succeed(guids);
            }

            @Override
            public void onFailure(Throwable throwable) {
                result.fail(throwable);
            }
        });
        // Sorts a copy, leaving the list passed to the callback untouched.
        List<String> guids = new ArrayList<>(result.await());
        Collections.sort(guids);
        return guids;
    }

    /** One callback's outcome. */
    static final class Result<T> {
        /**
         * The fields are volatile, so writes made by a callback on another thread are seen by the
         * runUntil loop polling done.
         */
        volatile boolean done;
        volatile T value;
        volatile Throwable failure;

        void succeed(T value) {
            // The value is written before done; a reader that sees done as true also sees the
            // value, because of volatile ordering.
            this.value = value;
            done = true;
        }

        void fail(Throwable throwable) {
            // The same ordering holds for failure, so await never sees done without the failure
            // that caused it.
            failure = throwable;
            done = true;
        }

        T await() {
            SdkTestSupport.runUntil(() -> done);
            if (failure != null) {
                // Turns a failed listing into an AssertionError, so the listing helpers return
                // only on success.
                throw new AssertionError(failure);
            }
            return value;
        }

        TagHandler.ClearAllCallback clearCallback() {
            return new TagHandler.ClearAllCallback() {
                @Override
                public void onSuccess() {
                    // ClearAllCallback's onSuccess carries no value, so null is stored as the
                    // result.
                    succeed(null);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    fail(throwable);
                }
            };
        }
    }

    /** A syncServer callback: its progress reports and its end. */
    static final class Sync implements TagHandler.SyncServerCallback {
        /**
         * A synchronized list, so progress reports added from a callback thread do not race the
         * test's reads.
         */
        final List<Double> progress = Collections.synchronizedList(new ArrayList<>());
        volatile boolean done;
        volatile Throwable failure;

        @Override
        public void onSuccess() {
            done = true;
        }

        @Override
        public void onFailure(Throwable throwable) {
            // The failure is set before done, for the same reason as in Result.
            failure = throwable;
            done = true;
        }

        @Override
        public void progress(double percentage) {
            progress.add(percentage);
        }
    }
}
