/*
 * A ViewPager with both standard constructors, so it can be built in code or inflated from a
 * layout, plus a package-visible page-change listener field that this class never sets or calls.
 */
package com.mivorio.dev623844.app677206;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The detail screen's pager.
 */
public class PhotoViewPager extends ViewPager {
    ViewPager.OnPageChangeListener scrollListener;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
