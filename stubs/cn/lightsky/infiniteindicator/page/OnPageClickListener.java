// Stand-in for InfiniteIndicator (cn.lightsky.infiniteindicator, not served).
package cn.lightsky.infiniteindicator.page;

public interface OnPageClickListener {
    /** position: the page's index in the list given to addPages. */
    void onPageClick(int position, Page page);
}
