/*
 * Inflater factory that swaps in its own instance for either of two ListMenuItemView class names
 * and recolors it. It loads the class through the activity's class loader, caches the class and
 * its (Context, AttributeSet) constructor in static fields on BaseActivity, and shares that cache
 * with every activity. A ViewHighlighter is then posted so the color is applied after inflation.
 */
package com.ixnonia.android.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.InvocationTargetException;

final class ListMenuItemFactory implements LayoutInflater.Factory
{
    final BaseActivity activity;

    ListMenuItemFactory(BaseActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Returning null tells the LayoutInflater to create the view itself, so every failure below
     * falls back to normal inflation instead of throwing.
     */
    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs)
    {
        View v = null;

        if (name.equalsIgnoreCase("com.android.internal.view.menu.ListMenuItemView") ||
                name.equalsIgnoreCase("android.support.v7.internal.view.menu.ListMenuItemView"))
        {
            // The class is loaded once per process, and later calls skip straight to the cached
            // constructor.
            if (BaseActivity.listMenuItemViewClass == null)
            {
                try
                {
                    BaseActivity.listMenuItemViewClass = activity.getClassLoader().loadClass(name);
                } catch (ClassNotFoundException e)
                {
                    return v;
                }
            }

            if (BaseActivity.listMenuItemViewClass != null && BaseActivity.listMenuItemViewConstructor == null)
            {
                try
                {
                    // The lookup needs a public constructor matching CONSTRUCTOR_SIGNATURE
                    // exactly, the same pair of arguments the inflater supplies below.
                    BaseActivity.listMenuItemViewConstructor =
                            BaseActivity.listMenuItemViewClass.getConstructor(BaseActivity.CONSTRUCTOR_SIGNATURE);
                } catch (SecurityException e)
                {
                    return v;
                } catch (NoSuchMethodException e)
                {
                    return v;
                }
            }

            if (BaseActivity.listMenuItemViewConstructor != null)
            {
                try
                {
                    // Any exception thrown inside the constructor surfaces as
                    // InvocationTargetException, so every reflective failure ends in a null
                    // return.
                    v = (View)BaseActivity.listMenuItemViewConstructor.newInstance(new Object[]{context, attrs});
                    if (v == null) return null;
                }
                catch (IllegalArgumentException e)
                {
                    return v;
                } catch (InstantiationException e)
                {
                    return v;
                } catch (IllegalAccessException e)
                {
                    return v;
                } catch (InvocationTargetException e)
                {
                    return v;
                }

                // recolor the created view on the next loop
                new Handler().post(new ViewHighlighter(this, v));
            }
        }

        return v;
    }
}
