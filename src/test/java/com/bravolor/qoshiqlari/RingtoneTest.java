/*
 * Checks how the player's set-as-ringtone button gets its permissions and saves the song. The
 * write-settings grant is checked first, then storage permission is asked for or used at once, and
 * saving copies the playing song's raw audio into a folder on external storage, inserts it into
 * the media store as a ringtone and points the system ringtone setting at it. assertRingtoneSaved
 * checks each of these results and the toast shown last.
 */
package com.bravolor.qoshiqlari;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class RingtoneTest extends AppHost {
    /**
     * The two storage permissions in the order the app requests them; DENIED and GRANTED are
     * result arrays matching this order.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    @Test
    public void withoutTheWriteSettingsGrantOpensTheSystemScreen() {
        // Marking the write-settings op as errored means the app lacks that grant, so it must open
        // the system screen for its own package and never ask for storage.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        PlayerActivity player = openPlayerPlaying(main());
        player.findViewById(R.id.setAsRingtone).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, opened.getAction());
        assertEquals("package:com.bravolor.qoshiqlari", opened.getDataString());
        assertNull(shadowOf(player).getLastRequestedPermission());
    }

    @Test
    public void grantingStorageGoesOnToSaveTheRingtone() throws Exception {
        PlayerActivity player = openPlayerPlaying(main());
        player.findViewById(R.id.setAsRingtone).performClick();
        PermissionsRequest request = shadowOf(player).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);

        shadowOf(app).grantPermissions(STORAGE);
        // The grant is given to the app before the result is delivered, so checks made while
        // saving see it.
        player.onRequestPermissionsResult(request.requestCode, STORAGE, GRANTED);
        assertRingtoneSaved();
    }

    @Test
    public void withStorageAlreadyGrantedSavesAtOnce() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        PlayerActivity player = openPlayerPlaying(main());
        player.findViewById(R.id.setAsRingtone).performClick();
        assertNull(shadowOf(player).getLastRequestedPermission());
        assertRingtoneSaved();
    }

    @Test
    public void aRefusedMediaStoreInsertKeepsTheRingtone() {
        // The media authority is served by a provider whose insert returns null, so no URI comes
        // back for the saved file.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        // A ringtone setting is in place beforehand to show it is left unchanged when the insert
        // yields nothing, and the other toast text is shown.
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, "content://media/internal/audio/media/7");
        shadowOf(app).grantPermissions(STORAGE);
        openPlayerPlaying(main()).findViewById(R.id.setAsRingtone).performClick();
        assertEquals("content://media/internal/audio/media/7", Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
        assertEquals("Ringtone ga o\u02bcrnatilmadi!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void denyingStorageExplainsAndAsksAgain() {
        PlayerActivity player = openPlayerPlaying(main());
        player.findViewById(R.id.setAsRingtone).performClick();
        PermissionsRequest request = shadowOf(player).getLastRequestedPermission();
        player.onRequestPermissionsResult(request.requestCode, STORAGE, DENIED);
        // A refusal shows an explanation dialog instead of a toast, and its positive button makes
        // a new permission request.
        AlertDialog explain = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(explain.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());

        explain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(request, shadowOf(player).getLastRequestedPermission());
    }

    private void assertRingtoneSaved() throws Exception {
        // Exactly one file must be in the app's folder under external storage, named after the
        // artist and the song.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "media/Doxxim qo'shiqlari").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("Doxxim - Arazlaringda"));
        // The expected bytes come from the raw resource of the default song, so the saved file
        // must be a byte-for-byte copy.
        byte[] song = new byte[app.getResources().openRawResource(R.raw.audio_1).available()];
        app.getResources().openRawResource(R.raw.audio_1).read(song);
        assertArrayEquals(song, Files.readAllBytes(saved[0].toPath()));

        List<?> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        // The first recorded media-store insert must point at the saved file's path and flag it as
        // a ringtone.
        ContentValues values = ((org.robolectric.shadows.ShadowContentResolver.InsertStatement) inserts.get(0)).getContentValues();
        assertEquals(saved[0].getPath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        // The system ringtone must now be a media content URI, and the last toast is the one for
        // success.
        assertTrue(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE).startsWith("content://media/"));
        assertEquals("Ringtone ga o\u02bcrnatildi!", ShadowToast.getTextOfLatestToast());
    }
}
