/*
 * Replaces the default current-location drawing with a circle centered on the user's position and
 * a centered indicator image. The circle's radius is the fix's accuracy in meters, converted to
 * screen pixels. The paint, the drawable and the reusable points are created on the first draw and
 * kept for later draws.
 */
package com.ixnonia.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Projection;
import com.ixnonia.android.R;

/**
 * An overlay to display the accuracy of the user's current location.
 */
public final class LocationAccuracyOverlay extends MyLocationOverlay {

    private Paint paint;
    private Point accuracyPoint;
    private Point myPoint;
    private Drawable indicatorDrawable;
    private int indicatorWidth;
    private int indicatorHeight;
    private boolean active = false;

    public LocationAccuracyOverlay(Context context, MapView mapView) {
        super(context, mapView);
    }

    @Override
    protected final void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix,
                                  GeoPoint myLocation, long when) {
        active = true;
        if (active) {
            // Created on the first draw and reused afterwards, so later frames allocate no new
            // paint, drawable or points.
            if (indicatorDrawable == null) {
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStrokeWidth(2.0f);
                indicatorDrawable = mapView.getContext().getResources()
                        .getDrawable(R.drawable.ic_maps_indicator_current_position);
                indicatorWidth = indicatorDrawable.getIntrinsicWidth();
                indicatorHeight = indicatorDrawable.getIntrinsicHeight();
                myPoint = new Point();
                accuracyPoint = new Point();
            }

            Projection projection = mapView.getProjection();
            double latitude = lastFix.getLatitude();
            double longitude = lastFix.getLongitude();
            float accuracy = lastFix.getAccuracy();

            // Distance in meters of one degree of longitude at this latitude
            float[] result = new float[1];
            // Dividing the accuracy by this distance turns meters into degrees of longitude. Near
            // the equator one degree is about 111 km, so an accuracy of 50 m is about 0.00045
            // degrees, or about 450 in the microdegree units that GeoPoint takes.
            Location.distanceBetween(latitude, longitude, latitude, longitude + 1,
                    result);
            float longitudeLineDistance = result[0];

            GeoPoint leftGeo = new GeoPoint((int) (latitude * 1e6),
                    (int) ((longitude - accuracy / longitudeLineDistance) * 1e6));
            projection.toPixels(leftGeo, accuracyPoint);

            projection.toPixels(myLocation, myPoint);

            // The projected point lies west of the fix by the accuracy distance, so the difference
            // in x is the radius in pixels at the current zoom.
            int radius = myPoint.x - accuracyPoint.x;
            paint.setColor(0xFF6666FF);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(myPoint.x, myPoint.y, radius, paint);
            // The same color with alpha 0x18 fills the circle faintly beneath the opaque outline.
            paint.setColor(0x186666FF);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(myPoint.x, myPoint.y, radius, paint);

            // Centers the indicator on the fix; halving with integers means an odd width such as
            // 25 spans 24 pixels.
            indicatorDrawable.setBounds(myPoint.x - indicatorWidth / 2, myPoint.y - indicatorHeight / 2,
                    myPoint.x + indicatorWidth / 2,
                    myPoint.y + indicatorHeight / 2);
            indicatorDrawable.draw(canvas);
        }
    }
}
