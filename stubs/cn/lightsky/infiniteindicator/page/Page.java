// Stand-in for InfiniteIndicator (cn.lightsky.infiniteindicator, not served): one banner page.
package cn.lightsky.infiniteindicator.page;

public class Page {
    public final Object res;
    public final OnPageClickListener onPageClickListener;

    /**
     * The data argument is dropped, though the library's Page keeps it in a field.
     */
    public Page(String data, Object res, OnPageClickListener listener) {
        this.res = res;
        this.onPageClickListener = listener;
    }
}
