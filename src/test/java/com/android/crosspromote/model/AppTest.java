/*
 * Checks App's parcel round trip, its sort order and its equality in one test.
 */
package com.android.crosspromote.model;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest
{
    @Test
    public void parcelsCarriedFieldsSortsByPositionAndHashesByPackageName()
    {
        App camera = new App("com.example.camera");
        camera.setTitle("Camera");
        camera.setPriority(2);
        camera.setOnline(true);
        camera.setPosition(3);
        camera.setPending(true);
        camera.addBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        Parcel parcel = Parcel.obtain();
        camera.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        App copy = App.CREATOR.createFromParcel(parcel);
        assertEquals("Camera", copy.getTitle());
        assertEquals(2, copy.getPriority());
        assertTrue(copy.isOnline());
        // Pending was set true but comes back false, so it is not written to the parcel.
        assertFalse(copy.isPending());
        // The added bitmap is not parceled either.
        assertTrue(copy.getBitmaps().isEmpty());
        // A result of 0 against a fresh App shows that the position of 3 is not carried and that
        // compareTo does not separate different package names.
        assertEquals(0, copy.compareTo(new App("com.example.other")));

        App notes = new App("com.example.notes");
        notes.setPosition(1);
        List<App> apps = new ArrayList<>(List.of(camera, notes));
        Collections.sort(apps);
        // Sorting is ascending by position, so notes at 1 comes before camera at 3.
        assertEquals(List.of(notes, camera), apps);

        App sameCamera = new App("com.example.camera");
        sameCamera.setPriority(7);
        // The two Apps share a package name but differ in priority, and the set keeps one, so
        // equality rests on the package name.
        assertEquals(1, new HashSet<>(List.of(camera, sameCamera)).size());
    }
}
