package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.module.FragmentToActivity;
import com.cyneren.wfx.module.enterprise.RecentSaleActivity;
import com.cyneren.wfx.module.brand.BrandProductListActivity;
import com.cyneren.wfx.module.find.FindMainSearchActivity;
import com.cyneren.wfx.module.order.OrderMainActivity;
import com.cyneren.wfx.module.product.CreateForwardActivity;
import com.cyneren.wfx.module.product.EnterpriseProductAllActivity;
import com.cyneren.wfx.module.product.ProductAllActivity;
import com.cyneren.wfx.module.product.ProductDetailActivity;
import com.cyneren.wfx.module.product.prestore.PreStoreProductAllActivity;
import com.cyneren.wfx.module.search.BrandSearchResultActivity;
import com.cyneren.wfx.module.search.ProductSelectionSearchResultActivity;
import com.cyneren.wfx.module.search.TeamProductSearchResultActivity;
import com.cyneren.wfx.module.search.RecentSaleSearchActivity;
import com.cyneren.wfx.module.search.RecentSaleSearchResultActivity;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductActivity;
import com.cyneren.wfx.module.shop.publish.PublishProductActivity;
import com.cyneren.wfx.module.team.SupplierTeamHostActivity;
import com.cyneren.wfx.module.team.TeamBusinessActivity;
import com.cyneren.wfx.module.search.SearchResultActivity;
import com.cyneren.wfx.module.shopcart.ShoppingCartActivity;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.rock.android.tagselector.views.TagSelectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Catalogue;
import server.Posts;
import server.Shops;
import server.Teams;

/** The supplier's catalogue: goods tab, search, product detail, forwarding, brands, suppliers. */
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

    /** A new account's start, then the supplier's goods screen through its link. */
    private void allGoods(String mobile) {
        ApiServer.createAccount(mobile, "secret", "小商");
        d.firstStart(mobile, "secret");
        d.tap("取消");
        d.route("ylwfx:allgoods:supplier_id=" + Catalogue.supplier().id);
        d.next(ProductAllActivity.class);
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

        d.tap("首页");
        d.tap("商品"); // the tab comes back with its menu at 全部商品: the list shows all again
        d.loaded();
        ListView rows = d.find(R.id.p_gridview, PullToRefreshListView.class).getRefreshableView();
        Set<String> others = new HashSet<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.product_name);
            if (name != null) others.add(name.getText().toString());
        }
        others.removeAll(Arrays.asList("碎花长裙", "纯色短裙"));
        assertFalse("only 连衣裙 listed under 全部商品", others.isEmpty());
    }

    @Test
    public void aUserTheSupplierStoppedCannotForwardItsGoods() {
        Catalogue.product("停售测试杯", "29.00", "15.00").stock(5);
        ApiServer.createAccount("13820000021", "secret", "小商");
        Catalogue.setStatus("13820000021", Catalogue.supplier().id, "forbid");
        d.firstStart("13820000021", "secret");
        d.tap("取消");
        d.tap("商品");
        d.see("停售测试杯");
        d.tap("转发销售");
        d.idleUntil(() -> ShadowToast.showedToast("您的分销合作已被取消 请联系供应商"));
        assertTrue(Catalogue.tmpProducts("13820000021").isEmpty());
        assertFalse(d.screen().isFinishing());
    }

    @Test
    public void theGoodsScreenALinkOpensFiltersByCategoryToo() {
        Catalogue.Tag kids = Catalogue.category("童装");
        Catalogue.product("儿童卫衣", "69.00", "35.00").category(kids).stock(4);
        Catalogue.product("成人卫衣", "129.00", "70.00").stock(4);
        allGoods("13820000011");
        d.see("成人卫衣");
        openMenu(0);
        d.tap("童装");
        d.idleUntil(() -> !d.texts().contains("成人卫衣") && d.texts().contains("儿童卫衣"));
        d.tap("返回");
        d.up();
    }

    @Test
    public void pullingUpAtTheEndShowsTheNextPage() {
        for (int i = 1; i <= 11; i++) Catalogue.product(String.format("第%02d件", i), "10.00", "8.00").stock(1);
        goodsTab("13820000002");
        d.see("第11件");
        pullUp();
        ListView rows = d.find(R.id.p_gridview, PullToRefreshListView.class).getRefreshableView();
        d.idleUntil(() -> rows.getCount() > 12);
        rows.setSelection(10); // the first page's last row (after the list's header): the next page follows it
        d.see("第01件");
        assertShownInOrder("第02件", "第01件");
    }

    @Test
    public void selectedProductsGoIntoTheShopInOneStep() {
        Catalogue.product("竹纤维毛巾", "39.00", "20.00").stock(9);
        Catalogue.product("竹纤维浴巾", "79.00", "45.00").stock(9);
        Catalogue.product("竹炭牙刷", "15.00", "6.00").stock(9);
        goodsTab("13820000008");
        d.see("竹纤维毛巾");
        d.tap("一键上架");
        assertTrue(ShadowToast.showedToast("请选择要上架的商品!"));

        select("竹纤维毛巾");
        select("竹纤维浴巾");
        d.see("已选择 2 款商品");
        d.tap("一键上架");
        d.see("已经成功上架2款商品");
        Set<String> inShop = new HashSet<>();
        for (JSONObject o : Shops.products("13820000008")) inShop.add(o.getString("title"));
        assertEquals(new HashSet<>(Arrays.asList("竹纤维毛巾", "竹纤维浴巾")), inShop);
        d.idleUntil(() -> d.texts().contains("已上架")); // the list, reloaded, marks them
        d.tap("去看看");
        d.next(ShopProductActivity.class);
        d.see("在售(2)");
    }

    /** The phone turned while the notice of goods put on sale shows: the notice, whose buttons the turn loses, closes. */
    @Test
    public void aTurnClosesTheOnSaleNotice() {
        Catalogue.product("麻布袋", "19.00", "8.00").stock(2);
        allGoods("13820000022");
        d.see("麻布袋");
        select("麻布袋");
        d.tap("一键上架");
        d.see("已经成功上架1款商品");
        d.screen().recreate();
        d.idleUntil(() -> true);
        assertFalse(d.texts().contains("去看看"));
    }

    /** Ticks the goods list's row of the product. */
    private void select(String title) {
        ListView rows = d.find(R.id.p_gridview, PullToRefreshListView.class).getRefreshableView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.product_name);
            if (name != null && name.getText().toString().equals(title)) {
                rows.getChildAt(i).findViewById(R.id.selectCB).performClick();
                d.idleUntil(() -> true);
                return;
            }
        }
        throw new AssertionError("no row " + title);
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

    @Test
    public void aProductOpensItsPageWhoseLinksLeadToOrderForwardAndCart() {
        Catalogue.Product p = Catalogue.product("格纹衬衫", "159.00", "90.00").image("https://img.example/shirt.jpg")
                .sku("白色/M", "159.00", "90.00", 4).sku("白色/L", "169.00", "95.00", 0);
        goodsTab("13820000004");
        int fresh = newCount();
        d.tap("格纹衬衫");
        d.next(ProductDetailActivity.class);
        WebView page = d.find(R.id.wv_view, WebView.class);
        assertEquals("https://" + System.getProperty("jalvador.sandbox.h5") + "/apps/show/" + p.id, shadowOf(page).getLastLoadedUrl());
        d.idleUntil(() -> d.find(R.id.iv_share, View.class).isEnabled()); // in stock: it may be forwarded

        follow(page, "ylwfx:takeorder:good_id=" + p.id); // the page's buy button
        d.next(OrderMainActivity.class);
        d.see("格纹衬衫");
        d.back();
        follow(page, "ylwfx:transmit:good_id=" + p.id); // the page's forward button
        d.next(CreateForwardActivity.class);
        d.back();
        d.click(R.id.rl_top_bar_cart);
        d.next(ShoppingCartActivity.class);
        d.back();

        d.back();
        d.idleUntil(() -> newCount() == fresh - 1); // opened, it is no longer new to the user
    }

    @Test
    public void thePagesAddToShopPublishesTheProductAndTellsThePageItsShopProduct() {
        Catalogue.Product p = Catalogue.product("真丝睡衣", "299.00", "160.00").stock(3);
        ApiServer.createAccount("13820000018", "secret", "小商");
        d.firstStart("13820000018", "secret");
        d.tap("取消");
        d.route("ylwfx:goods:good_id=" + p.id);
        d.next(ProductDetailActivity.class);
        WebView page = d.find(R.id.wv_view, WebView.class);
        follow(page, "ylwfx:fxpublishproduct:product_id=" + p.id); // the page's add-to-shop button
        d.next(PublishProductActivity.class);
        d.shows(R.id.btn_save);
        d.click(R.id.btn_save);
        d.up();
        List<JSONObject> inShop = Shops.products("13820000018");
        assertEquals(1, inShop.size());
        assertEquals(p.id, inShop.get(0).getString("product_id"));
        d.idleUntil(() -> ("javascript:AppShow.add2shop('" + inShop.get(0).getString("bproduct_id") + "')")
                .equals(shadowOf(page).getLastLoadedUrl()));
    }

    /** Opened to pick goods (a team's selection), the page is asked for its state as the user leaves. */
    @Test
    public void aProductPageOpenedToPickAsksThePageForItsStateOnLeaving() {
        Catalogue.Product p = Catalogue.product("手工皂", "29.00", "12.00").stock(3);
        ApiServer.createAccount("13820000019", "secret", "小商");
        d.firstStart("13820000019", "secret");
        d.tap("取消");
        d.route("ylwfx:goods:good_id=" + p.id + "&support_type=1");
        d.next(ProductDetailActivity.class);
        WebView page = d.find(R.id.wv_view, WebView.class);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/apps/show/" + p.id + "/pselect/1"));
        assertFalse(d.screen().findViewById(R.id.iv_share).isShown()); // picking, not selling
        d.back();
        assertEquals("javascript:android.__yl_bridge_invoke('ylwfx:productSelect',App.getState())", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aProductNoLongerSoldShowsTheServersMessage() {
        ApiServer.createAccount("13820000005", "secret", "小商");
        d.firstStart("13820000005", "secret");
        d.tap("取消");
        d.route("ylwfx:goods:good_id=99999999");
        d.next(ProductDetailActivity.class);
        d.idleUntil(() -> ShadowToast.showedToast("商品不存在"));
        assertFalse(d.find(R.id.iv_share, View.class).isEnabled());
    }

    @Test
    public void forwardingMakesATemporaryProductAtTheUsersPriceNotBelowCostAndOpensTheSharePanel() {
        Catalogue.Product p = Catalogue.product("亚麻长裤", "199.00", "110.00").market("259.00").stock(6);
        goodsTab("13820000006");
        d.tap("转发销售"); // on the first row, the newest product
        d.next(CreateForwardActivity.class);
        d.see("亚麻长裤");
        EditText price = d.find(R.id.et_sell_price, EditText.class);
        assertEquals("199.00", price.getText().toString());

        price.setText("100");
        d.click(R.id.btn_immediately_create);
        assertTrue(ShadowToast.showedToast("零售价需在可销售区间内"));
        assertEquals("110.00", price.getText().toString()); // brought up to the cost
        assertTrue(Catalogue.tmpProducts("13820000006").isEmpty());

        price.setText("239.00");
        d.click(R.id.btn_immediately_create);
        d.idleUntil(() -> Catalogue.tmpProducts("13820000006").size() == 1 && p.forwardCount == 1);
        assertEquals("239.00", Catalogue.tmpProducts("13820000006").get(0).prices.get(p.sku(null).id));
        d.tap("微信H5链接"); // the share panel; the share ends as the share stand-in reports, and is recorded
        d.idleUntil(() -> Catalogue.forwards("13820000006").size() == 1);
        assertEquals("tmp_product", Catalogue.forwards("13820000006").get(0).getString("f_type"));

        d.tap("取消"); // the panel closes
        d.click(R.id.btn_immediately_create); // again at the same price: the same temporary product is shared
        d.tap("微信H5链接");
        d.idleUntil(() -> Catalogue.forwards("13820000006").size() == 2);
        assertEquals(1, Catalogue.tmpProducts("13820000006").size());
        assertEquals(Catalogue.tmpProducts("13820000006").get(0).id, Catalogue.forwards("13820000006").get(1).getString("f_id"));
    }

    @Test
    public void searchWithinATeamsGoodsAndWithinTheGoodsToPickForIt() {
        ApiServer.createAccount("13820000020", "secret", "团长");
        String team = Teams.createTeam("13820000020", "搜品团", "independent");
        Catalogue.Product walnut = Catalogue.product("团购核桃", "49.00", "25.00").stock(5);
        Catalogue.Product almond = Catalogue.product("团购杏仁", "59.00", "30.00").stock(5);
        Catalogue.product("散装核桃", "19.00", "9.00").stock(5);
        Teams.pick(team, walnut.id, almond.id);
        d.firstStart("13820000020", "secret");
        d.tap("取消");
        d.route("ylwfx:team:team_id=" + team);
        d.next(TeamBusinessActivity.class);
        d.idleUntil(() -> d.screen().findViewById(R.id.id_team_search).isShown()); // once the team's info came
        d.click(R.id.id_team_search);
        d.next(TeamProductSearchResultActivity.class);
        search(R.id.searchView, "核桃");
        d.see("团购核桃");
        assertFalse(d.texts().contains("散装核桃")); // not the team's
        assertFalse(d.texts().contains("团购杏仁"));
        d.back();
        d.back();

        d.route("ylwfx:allgoods:supplier_id=" + Catalogue.supplier().id + "&support_type=2&team_id=" + team);
        d.next(ProductAllActivity.class);
        d.tap("搜索");
        d.next(ProductSelectionSearchResultActivity.class);
        search(R.id.searchView, "核桃");
        d.see("散装核桃");
        d.see("团购核桃");
        assertEquals(1, resultRow("团购核桃").is_selected); // the team has picked it
        assertEquals(0, resultRow("散装核桃").is_selected);
    }

    /** The search result list's product of the title. */
    private Product_Arr resultRow(String title) {
        ListView rows = d.find(R.id.resultListView, PullToRefreshListView.class).getRefreshableView();
        for (int i = 0; i < rows.getCount(); i++) {
            Object o = rows.getItemAtPosition(i);
            if (o instanceof Product_Arr && title.equals(((Product_Arr) o).title)) return (Product_Arr) o;
        }
        throw new AssertionError("no result " + title);
    }

    @Test
    public void brandTopicsListTheBrandsAndEachItsProductsAndSearchWithinIt() {
        Catalogue.Brand north = Catalogue.brand("北岭户外"), river = Catalogue.brand("江南织造");
        Catalogue.product("北岭冲锋衣", "599.00", "350.00").brand(north).stock(2);
        Catalogue.product("北岭登山杖", "129.00", "60.00").brand(north).stock(2);
        Catalogue.product("江南丝巾", "99.00", "40.00").brand(river).stock(2);
        ApiServer.createAccount("13820000007", "secret", "小商");
        d.firstStart("13820000007", "secret");
        d.tap("取消");
        d.route("ylwfx:brandlist");
        d.next(FragmentToActivity.class);
        d.see("江南织造");
        d.tap("北岭户外");
        d.next(BrandProductListActivity.class);
        d.see("北岭冲锋衣");
        d.see("北岭登山杖");
        assertFalse(d.texts().contains("江南丝巾"));

        d.click(R.id.tv_bar_right_title);
        d.back(); // closes the search alone
        assertEquals(BrandProductListActivity.class, d.screen().getClass());
        assertFalse(d.find(R.id.search_view, MaterialSearchView.class).isSearchOpen());
        d.click(R.id.tv_bar_right_title);
        search(R.id.search_view, "冲锋衣");
        d.next(BrandSearchResultActivity.class);
        d.see("北岭冲锋衣");
        search(R.id.searchView, "丝巾"); // another brand's
        d.see("没有找到相关内容");
    }

    @Test
    public void preStoredGoodsListThePlansProductsAndTheDepositAccountPageOpens() {
        Catalogue.Product tea = Catalogue.product("明前龙井", "268.00", "150.00").stock(5);
        Catalogue.Product cup = Catalogue.product("白瓷茶杯", "38.00", "18.00").stock(5);
        Catalogue.product("紫砂茶壶", "328.00", "200.00").stock(5);
        Catalogue.Prestore plan = Catalogue.prestore("茶叶预存", "money", tea, cup);
        Catalogue.supplier().prestoreOpen = 1;
        try {
            ApiServer.createAccount("13820000009", "secret", "小商");
            d.firstStart("13820000009", "secret");
            d.tap("取消");
            d.route("ylwfx:prestoregoods:supplier_id=" + Catalogue.supplier().id + "&prestore_id=" + plan.id);
            d.next(PreStoreProductAllActivity.class);
            d.see("可购买商品");
            d.see("白瓷茶杯");
            d.see("明前龙井");
            assertFalse(d.texts().contains("紫砂茶壶"));
            d.tap("明前龙井"); // bought with the plan: straight to ordering
            d.next(OrderMainActivity.class);
            d.see("明前龙井");
            d.back();
            d.back();

            d.tap("我的");
            d.tap("预存账户");
            d.next(YLBaseWebViewActivity.class);
            d.idleUntil(() -> ("https://" + System.getProperty("jalvador.sandbox.h5") + "/apps/prestore/index")
                    .equals(shadowOf(d.webView()).getLastLoadedUrl()));
        } finally {
            Catalogue.supplier().prestoreOpen = 0;
        }
    }

    @Test
    public void anEnterpriseMallShopManagesTheGoodsAndSharesThemByItsLinkRule() {
        Catalogue.Product cup = Catalogue.product("企业款保温杯", "89.00", "45.00").stock(3);
        ApiServer.createAccount("13820000010", "secret", "小商");
        String vshop = Shops.openVShop("13820000010", Catalogue.supplier().id, "小商企业店");
        d.firstStart("13820000010", "secret");
        d.tap("取消");
        d.route("ylwfx:goodsmanager_mmzl");
        d.next(EnterpriseProductAllActivity.class);
        d.see("商品管理");
        d.see("企业款保温杯");
        d.tap("转发销售"); // the first row's: the newest product
        d.tap("复制H5链接");
        ClipboardManager clipboard = (ClipboardManager) d.screen().getSystemService(Context.CLIPBOARD_SERVICE);
        String page = "https://" + System.getProperty("jalvador.sandbox.h5") + "/i/" + vshop + "/" + cup.id; // the vshop's product link rule, filled
        d.idleUntil(() -> clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("\n" + page));
    }

    @Test
    public void globalSearchFindsSuppliersTeamsAndGoodsByName() {
        Catalogue.supplier("2101").title = "青禾农场";
        for (String rice : new String[]{"青禾大米", "青禾糯米", "青禾黑米", "青禾香米"}) {
            Catalogue.product("2101", rice, "59.00", "30.00").stock(8);
        }
        Catalogue.product("东北小米", "29.00", "15.00").stock(8);
        ApiServer.createAccount("13820000013", "secret", "团长");
        Teams.createTeam("13820000013", "青禾分销团");
        ApiServer.createAccount("13820000012", "secret", "小商");
        d.firstStart("13820000012", "secret");
        d.tap("取消");
        d.route("ylwfx:globalsearch");
        d.next(FindMainSearchActivity.class);
        search(R.id.searchView, "  ");
        assertTrue(ShadowToast.showedToast("请输入内容~"));
        search(R.id.searchView, "青禾");
        d.see("青禾农场");
        d.see("青禾分销团");
        d.see("青禾大米");
        assertFalse(d.texts().contains("东北小米"));
        assertFalse(d.texts().contains("青禾香米")); // three a kind, the rest behind "more"
        d.tap("青禾大米");
        d.next(ProductDetailActivity.class);
        d.back();
        d.tap("查看更多商品");
        d.tap("青禾香米");
        d.next(ProductDetailActivity.class);
        d.back();
        d.back(); // from the full list to the summary alone
        assertEquals(1, Collections.frequency(d.texts(), "商品"));
        assertFalse(d.texts().contains("青禾香米"));
        search(R.id.searchView, "咖啡豆");
        d.see("暂无搜索结果");
        assertFalse(d.texts().toString().contains("青禾"));
    }

    @Test
    public void recentlyOnSaleListsTheSuppliersGoodsAndItsSearchSplitsTheShopsOwnFromTheSources() {
        Catalogue.product("羊绒袜", "39.00", "20.00").stock(2);
        Catalogue.product("羊绒围脖", "159.00", "80.00").stock(2);
        Catalogue.product("羊绒手套", "99.00", "50.00").stock(2);
        goodsTab("13820000014");
        d.see("羊绒手套");
        select("羊绒手套");
        d.tap("一键上架");
        d.see("已经成功上架1款商品");
        d.click(R.id.closeIv);

        d.route("ylwfx:recentsale:supportSearchBar=1");
        d.next(RecentSaleActivity.class);
        d.see("羊绒围脖");
        d.click(R.id.searchBar);
        search(R.id.search_view, "羊绒");
        d.next(RecentSaleSearchActivity.class);
        d.see("我的货源");
        assertShownInOrder("我卖过的商品", "羊绒手套", "我的货源", "羊绒围脖", "羊绒袜");
        d.tap("查看更多"); // the sources found three: there may be more
        d.next(RecentSaleSearchResultActivity.class);
        d.see("羊绒袜");
        d.see("羊绒手套");
    }

    /** The enterprise app is its supplier's: every request names it, so its home page is the one a user deals with. */
    @Test
    public void theSuppliersHomeShowsItsProfileAndPostsTakesADistributorAndCallsOrChatsByQq() {
        Catalogue.Supplier own = Catalogue.supplier();
        own.phone = "13900001111";
        own.qq = "123456";
        own.serviceRate = "4.8";
        Posts.supplierPost("春茶上新", "今年的头采");
        ApiServer.createAccount("13820000015", "secret", "小商");
        Catalogue.setStatus("13820000015", own.id, "cancel"); // it once stopped distributing
        try {
            d.firstStart("13820000015", "secret");
            d.tap("取消");
            d.route("ylwfx:supplier:supplier_id=" + own.id);
            d.next(SupplierTeamHostActivity.class);
            d.see(own.title);
            d.see("商家服务  4.8");
            d.see("今年的头采");

            d.tap("我要分销");
            d.idleUntil(() -> ShadowToast.showedToast("你已成为分销商"));
            assertEquals("success", Catalogue.status("13820000015", own.id));
            d.see("联系供应商"); // the distributors' menu
            d.back();
            d.route("ylwfx:supplier:supplier_id=" + own.id); // back as a distributor: the menu, no apply button
            d.next(SupplierTeamHostActivity.class);
            d.see("联系供应商");
            assertFalse(d.texts().contains("我要分销"));

            Application app = RuntimeEnvironment.getApplication();
            d.click(R.id.qqTv);
            assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456", shadowOf(app).getNextStartedActivity().getData().toString());
            shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
            d.click(R.id.telTv);
            Intent call = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:13900001111", call.getData().toString());
        } finally {
            own.phone = "";
            own.qq = "";
            own.serviceRate = "5.0";
        }
    }

    @Test
    public void aSupplierThatBlockedTheUserShowsItAndTakesNoApply() {
        ApiServer.createAccount("13820000017", "secret", "小商");
        Catalogue.setStatus("13820000017", Catalogue.supplier().id, "forbid");
        d.firstStart("13820000017", "secret");
        d.tap("取消");
        d.route("ylwfx:supplier:supplier_id=" + Catalogue.supplier().id);
        d.next(SupplierTeamHostActivity.class);
        d.see("已禁止");
        assertFalse(d.find(R.id.applyTv, View.class).isEnabled());
    }

    /** Follows a link of the product page, as the page does when a user taps it. */
    private void follow(WebView page, String url) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        d.idleUntil(() -> true);
    }

    /** The goods tab's badge: how many of the supplier's products the user has not opened yet. */
    private int newCount() {
        TabWidget tabs = d.find(android.R.id.tabs, TabWidget.class);
        TextView badge = tabs.getChildTabViewAt(1).findViewById(R.id.tv_evaluate_num);
        return badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;
    }
}
