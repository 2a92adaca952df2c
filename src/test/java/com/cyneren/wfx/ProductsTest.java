package com.cyneren.wfx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyneren.wfx.module.search.SearchResultActivity;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.rock.android.tagselector.views.TagSelectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Catalogue;

/** The supplier's catalogue: goods tab, search, product detail, forwarding, brands, suppliers (jobs C1-C10). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen, that shows a page of products at once
public class ProductsTest {
    private final AppDriver d = new AppDriver();

    /** Logs a new account in and opens the goods tab. */
    private void goodsTab(String mobile) {
        ApiServer.createAccount(mobile, "secret", "小商");
        d.firstStart(mobile, "secret");
        d.tap("取消");
        d.tap("商品");
    }

    /** Scrolls the goods list to its end. */
    private void scrollToEnd() {
        ListView rows = d.find(R.id.p_gridview, PullToRefreshListView.class).getRefreshableView();
        rows.setSelection(rows.getCount() - 2); // the last row; the footer after it takes no selection
        d.idleUntil(() -> rows.getLastVisiblePosition() == rows.getCount() - 1);
    }

    /** Drags the goods list up from its end, as a user asks for the next page. */
    private void pullUp() {
        scrollToEnd();
        PullToRefreshListView list = d.find(R.id.p_gridview, PullToRefreshListView.class);
        float x = list.getWidth() / 2f, y = list.getHeight() - 20;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
        d.idleUntil(() -> true);
    }

    /** Types the keyword into the search view with the id and submits it, as the keyboard's search key does. */
    private void search(int searchView, String key) {
        EditText field = d.find(searchView, MaterialSearchView.class).getSearchSrcTextView();
        field.setText(key);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        d.idleUntil(() -> true);
    }

    /** Opens the drop-down menu of the goods list's tab (0 categories, 1 sorting). */
    private void openMenu(int tab) {
        d.find(R.id.productAllTagSelectView, TagSelectView.class).getTabView(tab).getTextView().performClick();
        d.idleUntil(() -> true);
    }

    /** The first index of each text among the shown ones, in the order given, must rise. */
    private void assertShownInOrder(String... parts) {
        List<String> texts = d.texts();
        int last = -1;
        for (String part : parts) {
            int at = texts.indexOf(part);
            assertTrue(part + " not after the one before in " + texts, at > last);
            last = at;
        }
    }

    @Test
    public void goodsTabListsTheProductsFiltersByCategoryAndSorts() {
        Catalogue.Tag dresses = Catalogue.category("连衣裙"), shoes = Catalogue.category("运动鞋");
        Catalogue.product("碎花长裙", "199.00", "120.00").category(dresses).stock(5);
        Catalogue.product("纯色短裙", "99.00", "60.00").category(dresses).stock(5);
        Catalogue.product("轻便跑鞋", "299.00", "180.00").category(shoes).stock(5);
        goodsTab("13820000001");
        d.see("轻便跑鞋");
        d.see("¥ 180.00");
        assertShownInOrder("轻便跑鞋", "纯色短裙", "碎花长裙"); // newest first

        openMenu(0); // the title says 全部商品 too
        d.tap("连衣裙");
        d.idleUntil(() -> !d.texts().contains("轻便跑鞋") && d.texts().contains("碎花长裙"));

        d.tap("商品排序");
        d.tap("售价高至低");
        d.idleUntil(() -> d.texts().indexOf("碎花长裙") >= 0 && d.texts().indexOf("碎花长裙") < d.texts().indexOf("纯色短裙"));
        d.tap("售价高至低");
        d.tap("售价低至高");
        d.idleUntil(() -> d.texts().indexOf("纯色短裙") >= 0 && d.texts().indexOf("纯色短裙") < d.texts().indexOf("碎花长裙"));
        assertFalse(d.texts().contains("轻便跑鞋"));
    }

    @Test
    public void pullingUpAtTheEndShowsTheNextPage() {
        for (int i = 1; i <= 11; i++) Catalogue.product(String.format("第%02d件", i), "10.00", "8.00").stock(1);
        goodsTab("13820000002");
        d.see("第11件");
        pullUp();
        d.idleUntil(() -> d.find(R.id.p_gridview, PullToRefreshListView.class).getRefreshableView().getCount() > 12);
        scrollToEnd();
        d.see("第01件");
        assertShownInOrder("第02件", "第01件");
    }

    @Test
    public void searchShowsTheMatchingProductsKeepsTheKeywordAndShowsNoMatchAsEmpty() {
        Catalogue.product("真丝围巾", "89.00", "50.00").stock(3);
        Catalogue.product("羊毛围巾", "129.00", "70.00").stock(3);
        Catalogue.product("纯棉短袜", "19.00", "9.00").stock(3);
        goodsTab("13820000003");
        d.tap("搜索");
        search(R.id.search_view, "围巾");
        d.next(SearchResultActivity.class);
        d.see("真丝围巾");
        d.see("羊毛围巾");
        assertFalse(d.texts().contains("纯棉短袜"));

        search(R.id.searchView, "");
        assertTrue(ShadowToast.showedToast("请输入搜索内容!"));
        search(R.id.searchView, "没有这件");
        d.see("没有找到相关内容");
        assertFalse(d.texts().contains("真丝围巾"));

        d.back();
        d.tap("搜索");
        d.find(R.id.search_view, MaterialSearchView.class).getSearchSrcTextView().setText("围");
        d.tap("围巾"); // the keyword searched before
        d.next(SearchResultActivity.class);
        d.see("羊毛围巾");
    }
}
