// Stand-in for Qiyu customer service (com.qiyukf.unicorn, not served): the app's image loader the SDK would
// take avatars and pictures from; no picture is shown here, so it is never asked.
package com.qiyukf.unicorn.api;

/**
 * Empty here; Qiyu's interface declares loading methods an implementation must provide.
 */
public interface UnicornImageLoader {
}
