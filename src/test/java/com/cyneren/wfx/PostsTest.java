package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.cyneren.wfx.comm.Gallery.GalleryActivity;
import com.cyneren.wfx.module.dynamic.PicturesActivity;
import com.cyneren.wfx.module.post.IndexAddActivity;
import com.cyneren.wfx.module.post.IndexDetailActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.PullToRefreshYLBaseWebView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Posts;

/** The "动态" tab: the feed, a post's detail with likes and comments, publishing, pictures (job F10). */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {
    private final AppDriver d = new AppDriver();

    @Test
    public void theFeedListsPostsNewestFirstAndLoadsTheNextPageOnScroll() {
        ApiServer.createAccount("13880000001", "secret1", "阿一");
        ApiServer.createAccount("13880000002", "secret2", "阿二");
        for (int i = 1; i <= 11; i++) Posts.post("13880000002", null, "第" + i + "帖", "内容" + i);
        d.firstStart("13880000001", "secret1");
        d.tap("取消");
        d.tap("动态");
        d.see("第11帖");
        List<String> texts = d.texts();
        assertTrue(texts.indexOf("第11帖") < texts.indexOf("第10帖"));

        PullToRefreshRecyclerView list = d.find(R.id.listview, PullToRefreshRecyclerView.class);
        scrollToEnd(list);
        d.see("第2帖");
        assertFalse(d.texts().contains("第1帖"));
        pullUp(list);
        scrollToEnd(list);
        d.see("第1帖");
    }

    /**
     * The page of a post (the server's, not rendered here) gets its url; its comment and delete links open the
     * input bar and take a comment away. An empty comment is not sent, a blank one the server refuses.
     */
    @Test
    public void aPostsDetailTakesCommentsRepliesAndDeletions() {
        ApiServer.createAccount("13880000003", "secret3", "阿三");
        ApiServer.createAccount("13880000004", "secret4", "阿四");
        String id = Posts.post("13880000004", null, "求评论", "说说看");
        String theirs = Posts.comment("13880000004", id, "沙发");
        d.firstStart("13880000003", "secret3");
        d.tap("取消");
        d.tap("动态");
        d.tap("求评论");
        d.next(IndexDetailActivity.class);
        WebView page = d.find(R.id.webview, PullToRefreshYLBaseWebView.class).getRefreshableView();
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/forum/topic/id/" + id));

        link(page, "ylwfx:topiccomment:");
        d.tap("发送");
        d.type(R.id.et_input_bar, "   ");
        d.tap("发送");
        d.idleUntil(() -> ShadowToast.showedToast("评论内容不能为空"));
        assertEquals(Arrays.asList("沙发"), Posts.comments(id));
        d.type(R.id.et_input_bar, "写得好");
        d.tap("发送");
        d.idleUntil(() -> Posts.comments(id).size() == 2);
        d.idleUntil(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:app.add("));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("写得好"));

        link(page, "ylwfx:topiccomment:" + theirs);
        d.type(R.id.et_input_bar, "同意");
        d.tap("发送");
        d.idleUntil(() -> Posts.comments(id).contains("同意"));

        link(page, "ylwfx:commentdelete:" + theirs);
        d.idleUntil(() -> ShadowToast.showedToast("删除失败"));
        String mine = Posts.commentId(id, "写得好");
        link(page, "ylwfx:commentdelete:" + mine);
        d.idleUntil(() -> ShadowToast.showedToast("删除成功"));
        assertEquals("javascript:app.del(\"" + mine + "\");", shadowOf(page).getLastLoadedUrl());
        assertEquals(Arrays.asList("沙发", "同意"), Posts.comments(id));
    }

    /**
     * Publishing (from a page's link): a title and a text are asked for; a picture picked from the gallery goes
     * to Qiniu with the post, which then heads the feed, and its picture opens in the viewer.
     */
    @Test
    public void aPublishedPostWithAPictureHeadsTheFeedAndItsPictureOpens() throws Exception {
        ApiServer.createAccount("13880000005", "secret5", "阿五");
        d.firstStart("13880000005", "secret5");
        d.tap("取消");
        galleryPhoto();
        d.tap("动态");
        d.route("ylwfx:sendtopic");
        d.next(IndexAddActivity.class);
        d.type(R.id.et_title, "新品到了");
        d.tap("发布");
        d.idleUntil(() -> ShadowToast.showedToast("请填写标题和内容"));
        d.type(R.id.et_content, "快来看看");
        d.tap("添加图片");
        d.tap("从相册选择");
        d.next(GalleryActivity.class);
        d.find(R.id.galleryImage, View.class).performClick();
        d.tap("完成");
        d.up();
        d.tap("发布");
        d.up();

        String id = Posts.byTitle("新品到了");
        assertEquals(1, Posts.images(id).size());
        d.see("新品到了");
        assertEquals("新品到了", d.texts().get(1));
        GridView grid = d.find(R.id.postPhotosGridView, GridView.class);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        d.next(PicturesActivity.class);
        d.see("1/1");
    }

    /** A photo in the phone's gallery (the media store holds its path), which the app may read. */
    private static void galleryPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaStoreStandIn media = new MediaStoreStandIn();
        media.paths.add(file.getAbsolutePath());
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The phone's media store, holding the photos a test puts in its gallery. */
    private static class MediaStoreStandIn extends ContentProvider {
        final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String column = projection[c];
                    row[c] = column.equals(MediaStore.Images.Media.DATA) ? paths.get(i)
                            : column.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? "相机"
                            : column.equals(MediaStore.Images.Media._ID) ? i + 1 : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    /** The page of the post navigates to a link of the app's scheme. */
    private void link(WebView page, String url) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        d.idleUntil(() -> true);
    }

    private void scrollToEnd(PullToRefreshRecyclerView list) {
        RecyclerView rv = list.getRefreshableView();
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        d.idleUntil(() -> true);
    }

    /** A finger drags the list up from its end and lets go. */
    private void pullUp(View list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * list.getHeight() / 12f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - list.getHeight() * 10 / 12f, 0));
        d.idleUntil(() -> true);
    }
}
