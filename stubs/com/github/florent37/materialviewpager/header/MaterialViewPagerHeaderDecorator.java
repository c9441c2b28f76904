// Stand-in for MaterialViewPager (not served here): leaves the header's height free above a
// RecyclerView's first item, so that the list starts below the header.
package com.github.florent37.materialviewpager.header;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.florent37.materialviewpager.MaterialViewPager;

public class MaterialViewPagerHeaderDecorator extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = (int) (MaterialViewPager.HEADER_HEIGHT_DP * parent.getResources().getDisplayMetrics().density);
        }
    }
}
