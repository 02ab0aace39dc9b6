package com.android.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.lib.utils.PointInPolygon;
import com.google.gson.Gson;
import com.prirofen.app.server.data.GeofencePojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void geofenceStoredAsTheAppStoresItTellsInsideFromOutside() {
        Gson gson = new Gson();
        GeofencePojo pojo = gson.fromJson("{\"geofenceid\":7,\"geofencename\":\"Depot\",\"geofencepointPojos\":["
                + "{\"latitude\":\"12.0\",\"longitude\":\"77.0\"},{\"latitude\":\"12.0\",\"longitude\":\"78.0\"},"
                + "{\"latitude\":\"13.0\",\"longitude\":\"78.0\"},{\"latitude\":\"13.0\",\"longitude\":\"77.0\"}]}",
                GeofencePojo.class);
        String geofencepoints = gson.toJson(pojo.getGeofencepointPojos());

        assertTrue(new PointInPolygon().isPointInPolygon(geofencepoints, 12.5, 77.5));
        assertFalse(new PointInPolygon().isPointInPolygon(geofencepoints, 14.0, 77.5));
        assertTrue(new PointInPolygon(geofencepoints, 12.5, 77.5).isPointInPolygon());
        assertFalse(new PointInPolygon(geofencepoints, 14.0, 77.5).isPointInPolygon());
    }
}
