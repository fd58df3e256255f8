package com.dorrilor.android.bclient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorrilor.android.bclient.activity.main.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShelfShotsTmp extends AppTestBase {
    @Test
    public void shots() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.goods_shelf_ll).performClick();
        PullToRefreshListView right = (PullToRefreshListView) main.findViewById(R.id.frag_shelf_listView2);
        idleUntil(() -> right.getRefreshableView().getAdapter() != null && right.getRefreshableView().getAdapter().getCount() > 2);
        idleUntil(() -> false, 1500);
        shot(main, "/tmp/shelfshots/shelf.png");
        main.findViewById(R.id.g_shelf_add).performClick();
        com.dorrilor.android.bclient.fragment.ShelfFragment f = org.robolectric.util.ReflectionHelpers.getField(main, "shelfFragment");
        View pop = f.popupWindow.getContentView();
        f.popupWindow.getContentView().findViewById(R.id.frag_shelf_add_hand).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity edit = start(com.dorrilor.android.bclient.activity.shelf.GoodsEditAct.class, new Intent(open));
        idleUntil(() -> false, 2500);
        shot(edit, "/tmp/shelfshots/edit.png");
    }

    private void shot(Activity a, String path) throws Exception {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        FileOutputStream o = new FileOutputStream(path);
        b.compress(Bitmap.CompressFormat.PNG, 100, o);
        o.close();
    }
}
