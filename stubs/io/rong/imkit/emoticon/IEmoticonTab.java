// Stand-in for the RongCloud IM SDK (not served by any registry): an emoticon tab of the input bar. This
// stand-in's input bar has no emoticon board, so it asks nothing of a tab.
package io.rong.imkit.emoticon;

/**
 * The SDK's tab also supplies its icon and page views; this one supplies none.
 */
public interface IEmoticonTab {
}
