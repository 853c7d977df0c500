/*
 * Map overlay that draws each vehicle as a colored teardrop marker with a heading arrow and keeps
 * an info balloon on the tapped vehicle. addItem and clearItems change the list, and each change
 * repopulates the base overlay, which then reads size and createItem. onTap records the vehicle
 * id, so later addItem calls for that id move the balloon and refresh its data. onItemSelected
 * supplies the item that MapItemOverlay shows in the balloon.
 */
package com.ixnonia.android.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;

import java.util.ArrayList;
import java.util.Iterator;

public final class VehicleOverlay extends MapItemOverlay
{
  protected int selectedVehicleId;

	private ArrayList items = new ArrayList();

	Paint fillPaint, strokePaint, arrowPaint;

	protected float scale;

 final OverlayLock	lock = new OverlayLock(this);

  public VehicleOverlay(Drawable defaultMarker, MapView mapView, float density)
  {
	 super(boundCenterBottom(defaultMarker), mapView);

	 // Densities above 2 all map to 2.5: 3.0 gives 2.5, while 1.5 and 2.0 are used as they are.
	 scale = density > 2 ? 2.5f : density;

	 strokePaint = new Paint();
	 strokePaint.setColor(0x19337F);
	 strokePaint.setAlpha(200);
	 strokePaint.setStyle(Paint.Style.STROKE);
	 strokePaint.setStrokeWidth(2.5f);
	 strokePaint.setAntiAlias(true);

	 fillPaint = new Paint();
	 fillPaint.setColor(0x3366FF);
	 fillPaint.setAlpha(85);
	 fillPaint.setStyle(Paint.Style.FILL);
	 fillPaint.setAntiAlias(true);

	 arrowPaint = new Paint();
	 arrowPaint.setColor(Color.BLACK);
	 arrowPaint.setAlpha(128);
	 arrowPaint.setStyle(Paint.Style.FILL);
	 arrowPaint.setAntiAlias(true);

	 populate();
  }

  @Override
	protected final void onItemSelected(int index) 
	{
		super.onItemSelected(index);
		// MapItemOverlay.showBalloon reads balloonItem, so it must point at the tapped item before
		// the balloon is shown.
		this.balloonItem = (VehicleOverlayItem) items.get(index);
	}


  public final void addItem(VehicleOverlayItem overlay)
  {
	 items.add(overlay);
	 
	 if (overlay.getVehicleId() == selectedVehicleId)
	 {
			GeoPoint point = overlay.getPoint();

			BalloonView balloon = this.balloon;
			if (balloon != null) {
				// The balloon follows its vehicle and shows the vehicle's new data.
				this.balloonItem = overlay;
				balloon.setData(overlay);
				MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
						MapView.LayoutParams.WRAP_CONTENT, point, MapView.LayoutParams.BOTTOM_CENTER);
				params.mode = MapView.LayoutParams.MODE_MAP;
				balloon.setLayoutParams(params);
			}
	 }
	 
	 // Drops the remembered focus index before repopulating, so the base overlay keeps no index
	 // into the old list.
	 setLastFocusedIndex(-1);
	 populate();
  }

  public final void clearItems(){
	 items.clear();
	 setLastFocusedIndex(-1);
	 populate();
  }

  @Override
	protected final OverlayItem createItem(int i) 
	{
		return (VehicleOverlayItem) items.get(i);
	}

  @Override
  public final void draw(Canvas canvas, MapView mapView, boolean shadow)
  {
	 synchronized (lock) {
		// Vehicles are drawn only in the non-shadow pass.
		if (!shadow) 
		{
		   Iterator iterator = items.iterator();
		   while (iterator.hasNext()) 
		   {
					VehicleOverlayItem overlay = (VehicleOverlayItem) iterator.next();

					Projection projection = mapView.getProjection();

					int color = overlay.getColor();
					fillPaint.setColor(color);
					fillPaint.setAlpha(216);
					// Halves each channel for a darker outline. The mask clears each channel's low
					// bit so the shift does not carry it into the next channel: 0x3366FF becomes
					// 0x19337F.
					strokePaint.setColor((0xfefefe & color) >> 1);
					strokePaint.setAlpha(255);

					// calculate perceived luminosity
					// equation is (w[r]*r + w[g]*g + w[b]*b)/255 where w[x] are the weighted values
					boolean darkColor = (0.3 *(Color.red(color) / 255.0) + 0.59 * (Color.green(color) / 255.0) + 0.11 * (Color.blue(color) / 255.0)) < 0.5;

					// For 0x3366FF the weighted sum is 0.3*0.2 + 0.59*0.4 + 0.11*1.0 ≈ 0.41, which
					// is below 0.5, so its arrow is white.
					if (darkColor) 
					{
						arrowPaint.setColor(Color.WHITE);
						arrowPaint.setAlpha(178);
					} 
					else 
					{
						arrowPaint.setColor((color & 0xfefefe) >> 1);
						arrowPaint.setAlpha(200);
					}

					Point point = projection.toPixels(overlay.getPoint(), null);

					float cx = point.x;
					float cy = point.y;

					// Five quadratic curves trace a teardrop 20*scale wide and 50*scale tall whose
					// tip sits on the vehicle's position.
					Path busPath = new Path();
					busPath.moveTo(cx, cy);
					busPath.rQuadTo(0, -15 * scale, -10 * scale, -30 * scale);
					busPath.rQuadTo(-8 * scale, -10 * scale, 0, -20 * scale);
					busPath.rQuadTo(10 * scale, -8 * scale, 20 * scale, 0);
					busPath.rQuadTo(8 * scale, 10 * scale, 0, 20 * scale);
					busPath.rQuadTo(-10 * scale, 15 * scale, -10 * scale, 30 * scale);
					busPath.close();
					canvas.drawPath(busPath, fillPaint);
					canvas.drawPath(busPath, strokePaint);

					canvas.save(Canvas.MATRIX_SAVE_FLAG);
					// Rotating about a point 40*scale above the tip, inside the bulb, turns the
					// arrow in place by the heading in degrees; restore undoes the rotation before
					// the next vehicle.
					canvas.rotate(overlay.getHeading(), point.x, point.y - 40 * scale);

					float centerX = point.x;
					float centerY = point.y;

					Path arrowPath = new Path();
					arrowPath.moveTo(centerX, centerY - 50 * scale);
					arrowPath.rLineTo(-5 * scale, 15 * scale);
					arrowPath.rQuadTo(5 * scale, -5 * scale, 10 * scale, 0);
					arrowPath.rLineTo(-5 * scale, -15 * scale);
					arrowPath.close();

					canvas.drawPath(arrowPath, arrowPaint);

					canvas.restore();
			}
		}
	 }
  }


  @Override
  public final boolean onTap(int i)
  {
	  // Stored before super.onTap so that addItem can match the same vehicle when its position is
	  // updated.
	  selectedVehicleId = ((VehicleOverlayItem)items.get(i)).getVehicleId();
		return super.onTap(i);
  }

  public final int size()
  {
	 return items.size();
  }
}
