// Stand-in for MaterialViewPager (not served here): a small working replacement. A header shows the
// listener's HeaderDesign for the current page with a title strip over it; the ViewPager lies on
// top and its pages leave the header's height free (MaterialViewPagerHeaderDecorator).
package com.github.florent37.materialviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.florent37.materialviewpager.header.HeaderDesign;

public class MaterialViewPager extends FrameLayout {
    public static final int HEADER_HEIGHT_DP = 200;

    private final ImageView header;
    private final TitleStrip titleStrip;
    private final ViewPager viewPager;
    private Listener listener;

    public interface Listener {
        HeaderDesign getHeaderDesign(int page);
    }

    /**
     * This stub hands attrs only to FrameLayout, whereas the real MaterialViewPager also reads its
     * viewpager_ layout attributes from them, so those attributes have no effect here.
     */
    public MaterialViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        int headerHeight = (int) (HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density);
        header = new ImageView(context);
        header.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        titleStrip = new TitleStrip(context);
        addView(titleStrip, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showHeader(position);
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public TitleStrip getPagerTitleStrip() {
        return titleStrip;
    }

    public void setMaterialViewPagerListener(Listener listener) {
        this.listener = listener;
        showHeader(viewPager.getCurrentItem());
    }

    private void showHeader(int page) {
        HeaderDesign design = listener == null ? null : listener.getHeaderDesign(page);
        if (design != null) {
            header.setBackgroundColor(design.getColor());
            header.setImageDrawable(design.getDrawable());
        }
    }

    /** Shows the current page's title at the bottom of the header. */
    public static class TitleStrip extends TextView {
        TitleStrip(Context context) {
            super(context);
            setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }

        public void setViewPager(final ViewPager pager) {
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setText(pager.getAdapter().getPageTitle(position));
                }
            });
            setText(pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        }
    }
}
