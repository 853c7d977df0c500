/*
 * Backs a list that mixes agency section headers, selectable route rows and label-only rows, keyed
 * by position in two sparse arrays. addSectionItem and addRouteItem append at the next position.
 * getItemViewType gives 0 for a section key, 2 for a RouteItem with no route, and 1 otherwise.
 * getView inflates a layout for each kind, caches its views in a holder tag and binds the data.
 * Checkbox states come from the selected id lists, which are held by reference. The select-all
 * listener and typefaces are attached only when a row is inflated, so they must be set before the
 * list first draws.
 */
package com.ixnonia.android.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnonia.android.R;
import com.ixnonia.android.view.BadgeView;

import java.util.List;

public final class MixedListAdapter extends BaseAdapter
{
    /**
     * Fixes one layout per row kind: the route layout for 1, the section layout for 0 and the
     * simple layout for 2.
     */
    public MixedListAdapter(Context context)
    {
        LayoutInflater layoutInflater = (LayoutInflater)
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater = layoutInflater;

        routeLayoutRes = R.layout.list_item_route;
        sectionLayoutRes = R.layout.list_item_section;
        simpleLayoutRes = R.layout.list_item_simple;
        sectionItems = new SparseArray();
        routeItems = new SparseArray();
    }

    /**
     * Drops all rows but keeps the selected id lists, the listener and the typefaces, so a rebuilt
     * list shows the same selections.
     */
    public final void clear()
    {
        sectionItems.clear();
        routeItems.clear();
        itemCount = 0;
    }

    public final void setSectionTypeface(Typeface typeface)
    {
        sectionTypeface = typeface;
    }

    /**
     * The listener is attached to select-all checkboxes only at inflation, so rows created before
     * this call never get it.
     */
    public final void setSelectAllListener(View.OnClickListener listener)
    {
        selectAllListener = listener;
    }

    public final void addSectionItem(SectionItem item)
    {
        // Stores the section at the current count; for example, a section followed by two routes
        // occupies positions 0, 1 and 2.
        SparseArray sparseArray = sectionItems;
        int pos = getCount();
        Object obj = item;
        sparseArray.put(pos, obj);
        itemCount = itemCount + 1;
    }

    public final void addRouteItem(RouteItem item)
    {
        SparseArray sparseArray = routeItems;
        int pos = getCount();
        Object obj = item;
        sparseArray.put(pos, obj);
        itemCount = itemCount + 1;
    }

    public final void setSelectedSectionIds(List selectedSectionIds)
    {
        // The list is kept by reference and is matched against Integer agency ids in getView.
        this.selectedSectionIds = selectedSectionIds;
    }

    public final boolean areAllItemsEnabled()
    {
        return false;
    }

    public final List getSelectedRouteIds()
    {
        // Returns the same list object given to setSelectedRouteIds, or null if none was set, so a
        // change made on either side shows on the other.
        List selectedRouteIds = this.selectedRouteIds;
        return selectedRouteIds;
    }

    public final void setRouteTypeface(Typeface typeface)
    {
        routeTypeface = typeface;
    }

    public final void setSelectedRouteIds(List selectedRouteIds)
    {
        this.selectedRouteIds = selectedRouteIds;
    }

    public final int getCount()
    {
        return itemCount;
    }

    public final Object getItem(int i)
    {
        Object object;
        // Any position that is not a section key is looked up in routeItems.
        if(getItemViewType(i) == 0)
        {
            object = sectionItems.get(i);
        }
        else
        {
            object = routeItems.get(i);
        }

        return object;
    }

    public final long getItemId(int i)
    {
        return i;
    }

    public final int getItemViewType(int position)
    {
        int n;
        // A position in neither array makes the RouteItem lookup yield null, and reading its route
        // then throws a NullPointerException.
        if(sectionItems.indexOfKey(position) >= 0)
        {
            n = 0;

        }
        else if(((RouteItem)routeItems.get(position)).route == null)
        {
            // A RouteItem whose route is null is drawn as its label alone.
            n = 2;

        }
        else
        {
            n = 1;
        }

        return n;
    }

    public final View getView(int position, View view, ViewGroup root)
    {
        // Inflation happens only when no recycled view is passed; ListView recycles views by kind,
        // so a reused view's tag holds the matching holder class.
        int viewType = getItemViewType(position);
        SectionViewHolder holder1 = null;
        RouteViewHolder holder2 = null;
        SimpleViewHolder holder3 = null;
        View newView;
        if(view == null)
        {
            switch(viewType)
            {
            case 0:
                newView = inflater.inflate(sectionLayoutRes, root, false);
                holder1 = new SectionViewHolder();
                if(newView != null)
                {
                    TextView titleView = (TextView)newView.findViewById(R.id.list_item_section_text);
                    holder1.titleView = titleView;
                    CheckBox selectAllCheckbox = (CheckBox)newView.findViewById(R.id.select_all_checkBox);
                    holder1.selectAllCheckBox = selectAllCheckbox;
                    TextView labelView = (TextView)newView.findViewById(R.id.select_all_label);
                    holder1.labelView = labelView;
                    // Both section text views share the section typeface, which is applied once
                    // per inflated row.
                    if(sectionTypeface != null)
                    {
                        holder1.titleView.setTypeface(sectionTypeface);
                        holder1.labelView.setTypeface(sectionTypeface);
                    }
                    if(selectAllListener != null)
                    {
                        // One shared listener serves every section; it can tell sections apart
                        // through the checkbox tag that is set on each bind.
                        holder1.selectAllCheckBox.setOnClickListener(selectAllListener);
                    }
                    newView.setTag(holder1);
                }
                break;

            case 1:
                newView = inflater.inflate(routeLayoutRes, root, false);
                holder2 = new RouteViewHolder();
                if(newView != null)
                {
                    TextView textView = (TextView)newView.findViewById(R.id.routeLongNameView);
                    holder2.longNameView = textView;
                    BadgeView badgeView = (BadgeView)newView.findViewById(R.id.badgeView);
                    holder2.badgeView = badgeView;
                    CheckBox checkBox = (CheckBox)newView.findViewById(R.id.checkBox);
                    holder2.checkBox = checkBox;
                    if(routeTypeface != null)
                    {
                        holder2.longNameView.setTypeface(routeTypeface);
                    }
                    newView.setTag(holder2);
                }
                break;
            
            case 2:
                newView = inflater.inflate(simpleLayoutRes, root, false);
                holder3 = new SimpleViewHolder();
                if(newView != null)
                {
                    TextView textView = (TextView)newView.findViewById(R.id.listItemSimpleTextView);
                    holder3.textView = textView;
                    // Label-only rows use the route typeface, not the section one.
                    if(routeTypeface != null)
                    {
                        holder3.textView.setTypeface(routeTypeface);
                    }
                    newView.setTag(holder3);
                }
                break;

            default:
                newView = view;
                break;
            }
        } else
        {
            newView = view;
        }
        

        switch(viewType)
        {
            case 0: 
                if(holder1 == null)
                {
                    holder1 = (SectionViewHolder)newView.getTag();
                }
                SectionItem sectionItem = (SectionItem)getItem(position);
                String title = sectionItem.getTitle();
                // toUpperCase with no locale argument uses the device's default locale, so case
                // mapping follows that language's rules.
                String upperTitle = title.toUpperCase();
                holder1.titleView.setText(upperTitle);
                // The tag is rewritten on every bind because a recycled checkbox may have belonged
                // to another agency's section.
                Object tag = Integer.valueOf(sectionItem.getAgency().id);
                holder1.selectAllCheckBox.setTag(tag);
                if(sectionItem.hasSelectAll())
                {
                    // The label shows or hides together with the checkbox.
                    holder1.selectAllCheckBox.setVisibility(View.VISIBLE);
                    holder1.labelView.setVisibility(View.VISIBLE);
                } else
                {
                    holder1.selectAllCheckBox.setVisibility(View.GONE);
                    holder1.labelView.setVisibility(View.GONE);
                }
                // Both branches are needed so a recycled checkbox does not keep the previous row's
                // state. The list must hold Integers: a list holding 4 checks agency 4's box, but
                // a String "4" never matches.
                if(selectedSectionIds != null && selectedSectionIds.contains(Integer.valueOf(sectionItem.getAgency().id)))
                {
                    holder1.selectAllCheckBox.setChecked(true);
                    break;
                }
                holder1.selectAllCheckBox.setChecked(false);
                break;
        
            case 1:
                if(holder2 == null)
                {
                    holder2 = (RouteViewHolder)newView.getTag();
                }
                RouteItem routeItem = (RouteItem)getItem(position);
                // The same rule applies to routes: if selectedRouteIds holds the Integer 12, route
                // 12's box is checked.
                if(selectedRouteIds != null && selectedRouteIds.contains(Integer.valueOf(routeItem.route.id)))
                {
                    holder2.checkBox.setChecked(true);
                } else
                {
                    holder2.checkBox.setChecked(false);
                }
                Object object = routeItem.route;
                // Tagging the checkbox with the Route object lets a click handler read the route
                // from the checkbox itself.
                holder2.checkBox.setTag(object);
                int n = routeItem.route.id;
                // The checkbox's view id is replaced with its route's id on every bind.
                holder2.checkBox.setId(n);
                int color = routeItem.route.color;
                // The badge shows the short name in the route's text color on the route's color.
                holder2.badgeView.setForegroundColor(color);
                String shortName = routeItem.route.shortName;
                holder2.badgeView.setText(shortName);
                int textColor = routeItem.route.textColor;
                holder2.badgeView.setTextColor(textColor);
                String longName = routeItem.route.longName;
                holder2.longNameView.setText(longName);
                break;

            case 2:
                if(holder3 == null)
                {
                    holder3 = (SimpleViewHolder)newView.getTag();
                }
                RouteItem simpleItem = (RouteItem)getItem(position);
                String label = simpleItem.label;
                holder3.textView.setText(label);
                break;
        }


        return newView;
    }

    /**
     * Matches the three kinds from getItemViewType so that ListView keeps a separate recycle pool
     * for each.
     */
    public final int getViewTypeCount()
    {
        return 3;
    }

    public final boolean isEnabled(int i)
    {
        boolean isEnabled;
        // Only rows that carry a route are enabled; headers and label-only rows cannot be clicked
        // or selected.
        int type = getItemViewType(i);
        if(type == 0 || getItemViewType(i) == 2)
        {
            isEnabled = false;
        } 
        else
        {
            isEnabled = true;
        }

        return isEnabled;
    }

    /**
     * Route and label rows keyed by position; their keys never overlap with sectionItems because
     * both add methods use getCount().
     */
    protected SparseArray routeItems;

    protected SparseArray sectionItems;

    protected List selectedRouteIds;

    protected List selectedSectionIds;

    protected View.OnClickListener selectAllListener;

    protected Typeface sectionTypeface;

    protected Typeface routeTypeface;

    protected int routeLayoutRes;

    protected int sectionLayoutRes;

    protected int simpleLayoutRes;

    /**
     * Next free position; each add increments it and clear resets it.
     */
    private int itemCount = 0;

    private LayoutInflater inflater;
}
