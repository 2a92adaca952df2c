// Stand-in for Qiyu customer service (com.qiyukf.unicorn, not served): the power-saving settings of the
// message connection; there is no connection here, so it has none.
package com.qiyukf.unicorn.api;

public class SavePowerConfig {
}
