package com.norratec.tax;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norratec.tax.activitys.MainActivity;
import com.norratec.tax.activitys.NewFeatureActivity;
import com.norratec.tax.views.PageControlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void welcomePagesLeadToMainScreen() {
        Host.device("http://127.0.0.1:9/appServer/");
        NewFeatureActivity activity = Robolectric.setupActivity(NewFeatureActivity.class);
        ViewPager pager = activity.findViewById(R.id.new_feature_vp);
        PageControlView dots = activity.findViewById(R.id.new_feature_pageControl);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals(R.drawable.dot_blue, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
        View start = ((ViewGroup) pager.getChildAt(pager.getChildCount() - 1)).getChildAt(0);
        start.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
