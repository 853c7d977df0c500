/*
 * Callout panel for one transit stop, built from an XML layout. onFinishInflate looks up the stop
 * name, stop code, arrival header, route list and content views, so setStop, setRoutes,
 * clearRoutes, showContent and setArrivalPredictionsEnabled may be called only after inflation.
 * Route rows come from a RouteArrivalsAdapter created in the constructor. The typeface setters and
 * setArrivalPredictionsEnabled pass their values to that adapter, setRoutes fills it and
 * updatePredictions feeds it arrival data. clearRoutes hides and empties the content, and
 * showContent reveals it.
 */
package com.ixnonia.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnonia.android.R;
import com.ixnonia.android.adapters.RouteArrivalsAdapter;
import com.ixnonia.android.model.RouteComparator;
import com.ixnonia.feeds.dto.Route;
import com.ixnonia.feeds.dto.Stop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class StopCallout extends BorderedLayout
{
	protected Context context;
	protected Typeface lightFace, regularFace, regularBoldFace,condensedBoldFace;

	protected ListView routesList;
	private LayoutInflater inflater;

	private TextView stopNameView, stopCodeView, arrivalView;
	
	private View stopCodeSeparator;
	private RelativeLayout contentLayout;
  
	protected RouteArrivalsAdapter routesAdapter;

	private boolean arrivalPredictionsEnabled;
	private Stop stop;
	private Boolean hasRoutes = false;

	public StopCallout(Context _context)
	{
		super(_context);
		// Runs after BorderedLayout's own private initPaints, which is a separate method. This one
		// stores the context and creates routesAdapter, so the adapter exists before any setter
		// uses it.
		initPaints(_context);
	}

	public StopCallout(Context _context, AttributeSet attrs)
	{
		super(_context, attrs);
		initPaints(_context);
	}

	// ----------------------------------------------------------------------
	// Public Methods
	// ----------------------------------------------------------------------

	public final void clearRoutes()
	{
		// Hides the content and empties the adapter; setRoutes otherwise only appends to it.
		contentLayout.setVisibility(View.GONE);
		routesList.setVisibility(View.GONE);
		routesAdapter.clear();
		routesAdapter.notifyDataSetChanged();
	}
	
	public final void updatePredictions(HashMap _result)
	{
		// The map replaces the adapter's arrival data, and notifyDataSetChanged then redraws the
		// rows.
		routesAdapter.setArrivals(_result);
		routesAdapter.notifyDataSetChanged();
	}
	
	public final void setRoutes(List _routes, List _currentRouteIds)
	{    
		List routeList = new ArrayList();
		
		// Null or empty routes, or null current ids, leave routeList empty, so the call changes
		// nothing below.
		if(_routes != null && _routes.size() > 0)
		{
			if(_currentRouteIds != null)
			{
				Iterator iter = _routes.iterator();
				while(iter.hasNext())
				{
					Route route = (Route)iter.next();
					// Keeps only routes whose id is current: with routes 1, 2, 3 and current ids
					// [3, 1], routeList holds routes 1 and 3, which are then sorted with
					// RouteComparator.
					if(_currentRouteIds.contains(route.id))
					{
						routeList.add(route);
					}
				}
				
				Collections.sort(routeList, new RouteComparator());
			}
		}
		
		
		
		if (routeList.size() > 0) {
			Iterator voIt = routeList.iterator();
			while (voIt.hasNext()) {
			  Route _route = (Route)voIt.next();
			  routesAdapter.addRoute(_route);	
			}
		    
		    // The adapter is attached on the first non-empty call and reused after that.
		    if(routesList.getAdapter() == null) routesList.setAdapter(routesAdapter);
	
		    routesAdapter.notifyDataSetChanged();
		    routesList.requestLayout();
		     
		    hasRoutes = true;
		}
	}
	
	public final void showContent()
	{
		routesList.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.VISIBLE);
	}
	
	
	// ----------------------------------------------------------------------
	// Private Methods
	// ----------------------------------------------------------------------

	private void initPaints(Context _context)
	{
		context = _context;
		inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
    routesAdapter = new RouteArrivalsAdapter(context);
	}

	
	public Typeface getCondensedBoldFace() {
		return condensedBoldFace;
	}

	public Typeface getLightFace() {
		return lightFace;
	}

	public Typeface getRegularBoldFace() {
		return regularBoldFace;
	}

	public Typeface getRegularFace() {
		return regularFace;
	}

	@Override
	protected void onFinishInflate() 
	{
	 super.onFinishInflate();
	 stopNameView = (TextView)this.findViewById(R.id.stopname);
	 stopCodeView = (TextView)this.findViewById(R.id.stopcode2);
	 // Typefaces are applied here only if they were set before inflation finished; setLightFace
	 // and setCondensedBoldFace do not change these views themselves.
	 if(this.lightFace != null) 
	 {
	   stopNameView.setTypeface(lightFace);
	   stopCodeView.setTypeface(lightFace);
	 }
	 if(this.condensedBoldFace != null)
	 {
	   ((TextView)this.findViewById(R.id.routeField)).setTypeface(condensedBoldFace);
	   ((TextView)this.findViewById(R.id.arrivalField)).setTypeface(condensedBoldFace);
	 }
   
   stopCodeSeparator = this.findViewById(R.id.stopCodeSeperator);
   
	 arrivalView = (TextView)this.findViewById(R.id.arrivalField);
	 routesList = (ListView)this.findViewById(android.R.id.list);
   contentLayout = (RelativeLayout)this.findViewById(R.id.contentRelLayout);
  
	 routesList.invalidate();
	}


	public void setArrivalPredictionsEnabled(Boolean _arrivalPredictionsEnabled)
  {
		arrivalPredictionsEnabled = _arrivalPredictionsEnabled;
		// The argument is unboxed, so null throws. The adapter receives the flag, and the arrival
		// header is shown or hidden to match.
		this.routesAdapter.setShowArrivals(_arrivalPredictionsEnabled.booleanValue());
		
		if(_arrivalPredictionsEnabled) this.arrivalView.setVisibility(View.VISIBLE);
		else this.arrivalView.setVisibility(View.GONE);
  }

	/**
	 * Condensed bold goes to the adapter's short names, regular bold to arrivals and regular to
	 * long names.
	 */
	public void setCondensedBoldFace(Typeface condensedBoldFace)
  {
	  this.condensedBoldFace = condensedBoldFace;
	  this.routesAdapter.setShortNameTypeface(condensedBoldFace);
  }
	
	public void setLightFace(Typeface lightFace)
  {
	  this.lightFace = lightFace;
  }

	public void setRegularBoldFace(Typeface regularBoldFace)
  {
	  this.regularBoldFace = regularBoldFace;
	  this.routesAdapter.setArrivalsTypeface(regularBoldFace);
  }

	public void setRegularFace(Typeface regularFace)
  {
	  this.regularFace = regularFace;
	  this.routesAdapter.setLongNameTypeface(regularFace);
  }

	
	public void setStop(Stop _stop)
    {
      stop = _stop;
      // Requires a non-null stop and an inflated view.
      this.stopNameView.setText(this.stop.name);
      if (null == this.stop.code){
        this.stopCodeView.setVisibility(View.GONE);
        this.stopCodeSeparator.setVisibility(View.GONE);
      }
      else
      {
        // Pad the stop code with leading zeros to three characters
        String code = this.stop.code;
        if (code != null)
        {
          // Examples: "" gives "000", "7" gives "007" and "42" gives "042"; four or more
          // characters, such as "1234", pass unchanged.
          if (code.length() == 0)
          {
            code = "000";
          }
          else if (code.length() == 1)
          {
            code = "00" + code;
          }
          else if (code.length() == 2)
          {
            code = "0" + code;
          }
        }
        else
        {
          code = "";
        }
        this.stopCodeView.setText(code);
        this.stopCodeView.setVisibility(View.VISIBLE);
        this.stopCodeSeparator.setVisibility(View.VISIBLE);
      }
      
    }
}
