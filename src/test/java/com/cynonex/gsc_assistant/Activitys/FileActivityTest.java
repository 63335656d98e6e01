package com.cynonex.gsc_assistant.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cynonex.gsc_assistant.AppHarness;
import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.Deflater;

/**
 * A .dat file another app opens with FileActivity while this app is not running: any other file
 * is refused, a backup is imported and the app shows its zones.
 */
@RunWith(RobolectricTestRunner.class)
public class FileActivityTest {

    @Test
    public void backupFromAnotherAppIsImportedAndOtherFilesAreRefused() throws Exception {
        // Opened with no file at all, it just closes.
        assertTrue(Robolectric.buildActivity(FileActivity.class, new Intent(Intent.ACTION_VIEW)).setup().get().isFinishing());
        // Plain text, not compressed, so it cannot be parsed as a backup.
        byte[] text = "Shopping list: milk, bread".getBytes(StandardCharsets.UTF_8);
        // A refused file still finishes the screen, so the toast carries the outcome.
        assertTrue(open("notes.dat", text, text.length));
        assertEquals("Failed to parse file,please make sure the file is in right format!",
                ShadowToast.getTextOfLatestToast());
        // A refused file imports no zones.
        assertTrue(GSCUtils.getdbHelper().getZone().isEmpty());

        // Another phone's export: the zlib-compressed JSON of its devices and zones.
        String json = "{\"devices\":[\"00:0B:82:00:00:01\",\"00:0B:82:00:00:12\"],\"zones\":["
                + "{\"name\":\"Lobby\",\"devices\":[\"00:0B:82:00:00:01\"]},"
                + "{\"name\":\"Hall\",\"devices\":[\"00:0B:82:00:00:12\"]}]}";
        Deflater deflater = new Deflater();
        deflater.setInput(json.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        // 1024 bytes hold this small JSON once compressed; deflate returns the compressed length,
        // and only that many bytes are written.
        byte[] backup = new byte[1024];
        assertTrue(open("GSC Assistant_20240301120000.dat", backup, deflater.deflate(backup)));
        assertEquals("Import success!", ShadowToast.getTextOfLatestToast());

        // Launched after the import, so the home screen reads the zones from the database.
        AppHarness.permittedBefore();
        HomeActivity home = AppHarness.launch();
        View zones = home.findViewById(R.id.container_zone);
        assertTrue(HomeMenuTest.shows(zones, "Lobby") && HomeMenuTest.shows(zones, "Hall"));
        // One stored user per imported device.
        assertEquals(2, GSCUtils.getGSCUser().size());
    }

    /** Opens the file with FileActivity as a file manager does; true when the screen finished. */
    private static boolean open(String name, byte[] data, int length) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        // copyOf trims the buffer to length, dropping the unused tail of the compressed backup.
        Files.write(file.toPath(), java.util.Arrays.copyOf(data, length));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        FileActivity activity = Robolectric.buildActivity(FileActivity.class, view).setup().get();
        return activity.isFinishing();
    }
}
