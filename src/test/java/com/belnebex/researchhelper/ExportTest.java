/*
 * Runs the menu's export and share actions against a research on "cat" with one added word,
 * "milk", served by a local article server. Each test reads back what the app wrote: the JPEG in
 * the files folder, the gallery insert recorded by Robolectric's content resolver and, for
 * sharing, the send intent that carries the gallery Uri.
 */
package com.belnebex.researchhelper;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;

import static com.belnebex.researchhelper.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 13 and 14: exporting and sharing the mind map.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    /**
     * A fresh folder per test holds the article files the server reads.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private ResearchActivity activity;

    @Before
    public void startResearch() throws Exception {
        server = startServer(folder.getRoot(), "Cat", "A cat likes milk.");
        activity = launch(false).get();
        // Opens the cat research; addChild then hangs "milk" under it as catmilk.
        AppTestSupport.startResearch(activity, "cat");
        addChild(activity, "cat", "milk");
        // Redrawing builds a new map view, so the added node gets a box before the export draws
        // it.
        activity.redrawVisualizeView.redrawVisualizeView();
        idle();
    }

    @After
    public void stopServer() {
        // Stops at once, freeing the port for the next test.
        server.stop(0);
    }

    /** Reads the gallery entry back through the content resolver and checks that it is a JPEG. */
    private void assertJpegIn(Uri uri) throws Exception {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            // 0xFF 0xD8 is the JPEG start-of-image marker.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    private void menu(int item) {
        activity.findViewById(R.id.ImageView_OpenMenu).performClick();
        activity.findViewById(item).performClick();
        idle();
    }

    @Test
    public void exportWritesTheWholeMapToFilesAndGallery() throws Exception {
        // Granted beforehand, so export writes without asking for the permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(R.id.RelativeLayout_MenuExport);

        File jpeg = new File(activity.getFilesDir(), "cat.jpeg");
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Reads only width and height, no pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(jpeg.getPath(), size);
        VisualizeView view = visualizeView(activity);
        // The image must be at least as large as the bounds of all boxes, so the whole map fits.
        assertTrue(size.outWidth >= view.getBiggestX() - view.getSmallestX());
        assertTrue(size.outHeight >= view.getBiggestY() - view.getSmallestY());

        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("cat.jpeg", insert.getContentValues().getAsString(MediaStore.Images.Media.TITLE));
        assertEquals("Created with Research Helper", insert.getContentValues().getAsString(MediaStore.Images.Media.DESCRIPTION));
        // No delete was recorded, so the gallery entry was kept.
        assertTrue(shadowOf(activity.getContentResolver()).getDeleteStatements().isEmpty());
        // The first insert into the shadow resolver is read back under id 1.
        assertJpegIn(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1));
        assertEquals("Research-Mindmap for cat saved in Gallery.", snackbarText(activity));
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.CardView_SettingsOverlay).getVisibility());
    }

    @Test
    public void shareAsksForStorageFirstThenSendsTheGalleryImage() throws Exception {
        menu(R.id.RelativeLayout_MenuShareMindmap);
        // Without the permission, share only asks for it.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Nothing but the permission request has started.
        shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer the request by itself, so the grant is passed in with the
        // request's own code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent as its extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(new File(activity.getFilesDir(), "cat.jpeg").exists());
        assertJpegIn((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
