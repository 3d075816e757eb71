/*
 * Drives the filter screen through Robolectric with native graphics and checks the applied effect,
 * the save path and the backend calls. Before each test, openFilter sets static editor state and
 * opens the screen on a 60x40 four-colour picture. The save tests go Done button, then a dialog
 * button, then an idle main looper, then reading the Pictures folder and SharedPaths.filePath. The
 * network tests start a MockWebServer on port 18555, which is where the app's requests must
 * arrive. They shut it down afterwards so the next test can bind the same port.
 */
package com.MelleZo.JanuaryPhotoEditor_26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Base64;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity.EDITOR_P_Filter_activity;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity.EDITOR_P_Save_PreViewActivity;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity.EDITOR_P_Sticker_text_activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import a2.DownloadTask;
import app.config.AppConfig;
import app.config.CacheSigner;
import app.config.QuoteApi;
import c2.DownloadCallback;
import common.SharedPaths;
import model.Item;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import w1.EditorSession;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterTest {
    private EDITOR_P_Filter_activity filter;

    @Before
    public void openFilter() {
        // Background work runs at once, so the save is done when the tap returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The editor mode and the composite picture are static and outlive a test, so each test
        // resets them before the screen opens; the screen shows compositeBitmap, which is why the
        // pixel checks below can use Ui.picture's known quarter colours.
        EditorSession.mode = 0;
        EDITOR_P_Sticker_text_activity.compositeBitmap = Ui.picture(60, 40);
        filter = Ui.open(EDITOR_P_Filter_activity.class, null);
    }

    @Test
    public void effectChangesThePixelsAndNoneBringsBackTheOriginal() {
        ImageView image = filter.findViewById(R.id.idIVOriginalImage);
        RecyclerView effects = filter.findViewById(R.id.rvEffectList);
        // The effect list has 23 entries, and position 0 restores the unfiltered picture, as the
        // rest of this test shows.
        assertEquals(23, effects.getAdapter().getItemCount());

        Ui.tap(effects, 2);
        assertEquals(2, EDITOR_P_Filter_activity.filterIndex);
        // Pixel (5,5) is in the top-left quarter of the 60x40 picture (x below 30, y below 20),
        // whose colour is 0xFFD03020, so any real effect has to change it.
        assertNotEquals(0xFFD03020, shown(image).getPixel(5, 5));
        Ui.tap(effects, 0);
        assertEquals(0xFFD03020, shown(image).getPixel(5, 5));
        // Pixel (55,35) is in the bottom-right quarter, so checking two opposite corners shows
        // that the whole original came back, not one region.
        assertEquals(0xFFE0C020, shown(image).getPixel(55, 35));
    }

    @Test
    public void removeWatermarkSavesOnePngAndOpensThePreview() {
        // Saved pictures go in a "Photo Editor" folder under the public Pictures directory; each
        // test starts with fresh Robolectric storage, so the folder holds only this save.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Editor");
        filter.findViewById(R.id.filter_done_btn).performClick();
        // Done only opens a dialog; its remove button is the save path that leaves out the
        // watermark.
        ShadowDialog.getLatestDialog().findViewById(R.id.remove_btn).performClick();
        // The background save already ran inline; idling runs whatever it posted back to the main
        // thread, such as starting the preview.
        Ui.idle();

        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertEquals(saved[0].getPath(), SharedPaths.filePath);
        Ui.assertNames(EDITOR_P_Save_PreViewActivity.class, shadowOf(filter).getNextStartedActivity());
        // The saved PNG keeps the source picture's 60-pixel width, so the save writes the picture
        // at full size.
        assertEquals(60, android.graphics.BitmapFactory.decodeFile(SharedPaths.filePath).getWidth());
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndOpensNoPreview() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A file where the app's folder goes, so the picture cannot be written.
        new File(pictures, "Photo Editor").createNewFile();
        // filePath is cleared first, so the null check below proves that the failed save recorded
        // no path.
        SharedPaths.filePath = null;
        filter.findViewById(R.id.filter_done_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.remove_btn).performClick();
        Ui.idle();

        // The failed write has to show this exact toast text and must neither record a path nor
        // start the preview.
        assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
        assertNull(SharedPaths.filePath);
        assertNull(shadowOf(filter).getNextStartedActivity());
    }

    @Test
    public void saveInMode101TellsTheBackendOfTheDownloadInASignedRequest() throws Exception {
        MockWebServer backend = new MockWebServer();
        // One queued reply is enough because exactly one request is expected.
        backend.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"method\":\"get_quotes_download2\"}"));
        backend.start(18555);
        try {
            EditorSession.mode = 101;
            // AppConfig.title is static state that the request has to carry back as its id.
            AppConfig.title = "42";
            filter.findViewById(R.id.filter_done_btn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.with_btn).performClick();
            Ui.idle();

            // takeRequest waits up to 5 seconds and returns null if nothing arrived, which the
            // next assertion turns into a failure.
            RecordedRequest request = backend.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(request);
            // The body is a form field "data=" whose value is URL-encoded Base64 of a JSON object,
            // so it is unwrapped in that order: strip the prefix, URL-decode, Base64-decode,
            // parse.
            String data = URLDecoder.decode(request.getBody().readUtf8().substring("data=".length()), "UTF-8");
            JSONObject json = new JSONObject(new String(Base64.decode(data, Base64.DEFAULT)));
            assertEquals("get_quotes_download2", json.getString("method"));
            assertEquals("42", json.getString("id"));
            // The sign must equal CacheSigner.md5 of the signing key followed by the salt that the
            // request itself carries, so every request can be checked on its own.
            assertEquals(CacheSigner.md5("SIGN_KEY_PLACEHOLDER" + json.getString("salt")), json.getString("sign"));
        } finally {
            // Shutting down in finally frees port 18555 even when an assertion fails.
            backend.shutdown();
        }
    }

    /**
     * Reads the bitmap the image view currently shows; this works only while its drawable is a
     * BitmapDrawable.
     */
    private static Bitmap shown(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void downloadTaskHandsOnTheReplyAndAFailureWithoutACode() throws Exception {
        final List<String> results = new ArrayList<>();
        DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onStart() {
                results.add("start");
            }

            @Override
            public void onResult(String code, String message, String method, ArrayList<Item> list, int resultCount) {
                results.add(code + " " + method + " " + (list.isEmpty() ? "-" : list.get(0).getId()) + " " + resultCount);
            }
        };
        MockWebServer backend = new MockWebServer();
        backend.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"method\":\"m\",\"items\":[{\"id\":\"7\"}],\"count\":9}"));
        backend.start(18555);
        // The first task meets the queued reply, and its callback should receive the code, the
        // method, the first item's id and the count.
        new DownloadTask(callback, new QuoteApi(filter).buildRequest("m", 0, "7")).execute();
        Ui.idle();
        // With the server stopped, the second task's request cannot connect, which exercises the
        // failure path.
        backend.shutdown();
        new DownloadTask(callback, new QuoteApi(filter).buildRequest("m", 0, "7")).execute();
        Ui.idle();
        // onStart runs both times; a failure gives a null code and method, an empty list (printed
        // as "-") and a count of 0.
        assertEquals(List.of("start", "200 m 7 9", "start", "null null - 0"), results);
    }
}
